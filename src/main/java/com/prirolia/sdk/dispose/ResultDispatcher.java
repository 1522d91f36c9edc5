/*
 * Routes each parsed server command, by its concrete class, to code that builds beans and posts a
 * ResultEvent on the default EventBus. Device lists, online notices and exceptions go through the
 * CMD*Result helpers, whose callbacks post. Single-device answers are converted by
 * PublicDeviceConvert, and control and modify answers are first merged into PublicUtil's cached
 * device. A successful login also notifies PublicConnectServer after the user event is posted. The
 * helper methods that build users, rooms, scenes and timers are package-visible, so OtherResult
 * shares the same post path.
 */
package com.prirolia.sdk.dispose;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.*;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneInfo;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.AdditionalInfoBean;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.DeviceTypeBean;
import com.prirolia.sdk.bean.ErrorBean;
import com.prirolia.sdk.bean.RoomBean;
import com.prirolia.sdk.bean.SceneBaseBean;
import com.prirolia.sdk.bean.SceneBean;
import com.prirolia.sdk.bean.TimerBean;
import com.prirolia.sdk.bean.UserBean;
import com.prirolia.sdk.event.ResultEvent;
import com.prirolia.sdk.listener.ErrorListener;
import com.prirolia.sdk.listener.OnBaseListener;
import com.prirolia.sdk.listener.TypeListener;
import com.prirolia.sdk.means.PublicConnectServer;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.means.PublicUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns each command received from the server (or a gateway's LAN link) into the ResultEvent the
 * screens wait for. The event type is the answer's command number (unsigned), except for the
 * linkage answer 0x7B (123..127 by act) and the device type answer 0x7F (128).
 */
public class ResultDispatcher {
	private static ResultDispatcher instance;

	/**
	 * The instance is created on first use, and synchronization keeps two threads from creating
	 * two.
	 */
	public static synchronized ResultDispatcher getInstance() {
		if (instance == null) {
			instance = new ResultDispatcher();
		}
		return instance;
	}

	public void dispatch(ServerCommand command) {
		// The anonymous listeners below capture this value, so it must stay final.
		final int type = command.CMDByte & 0xFF;
		if (command instanceof CMD03_ServerLoginRespond) {
			CMD03_ServerLoginRespond cmd = (CMD03_ServerLoginRespond) command;
			// A failed login posts nothing from this branch.
			if (cmd.isResult()) {
				UserBean user = userBean(cmd.getInfo(), null);
				// a tenant login is answered with its vuser; LoginModel saves the login model from it
				user.setLoginModel(cmd.getVuser() != null ? 1 : 0);
				post(type, user);
				// This runs only on a successful login, after the user event has been posted.
				PublicConnectServer.getInstance().loginAnswered();
			}
		} else if (command instanceof CMD05_ServerRespondAllDeviceList) {
			// These three list answers share listListener, which posts either a list or a single
			// bean under the answer's own type.
			new CMD05AllDeviceListResult().Result(command, listListener(type));
		} else if (command instanceof CMD8D_ServerRespondModifyDeviceList) {
			new CMD8DModifyDeviceListResult().Result(command, listListener(type));
		} else if (command instanceof CMDFC_ServerNotifiOnline) {
			new CMDFCNotifiOnlineResult().Result(command, listListener(type));
		} else if (command instanceof CMDFF_ServerException) {
			new CMDFFServerExceptionResult().Result(command, new ErrorListener() {
				@Override
				public void CallBack(ErrorBean errorBean) {
					// The ErrorBean is posted under the exception answer's own type.
					post(type, errorBean);
				}
			});
		} else if (command instanceof CMD7F_QueryDeviceTypeResult) {
			new CMD7FQueryDeviceTypeResult().Result(command, new TypeListener() {
				@Override
				public void CallBack(DeviceTypeBean bean) {
					// This is posted as 128, not as the answer's own 127, because 127 is already
					// the linkage device event.
					post(128, bean);
				}
			});
		} else if (command instanceof CMD09_ServerControlResult) {
			// The reported state is merged into the cache before conversion, so cached devices and
			// the posted bean agree.
			postDevice(type, update(((CMD09_ServerControlResult) command).getStatus()));
		} else if (command instanceof CMD07_ServerAddCenterDeviceResult) {
			// Add and delete answers are converted as they arrive and do not touch the cache.
			postDevice(type, ((CMD07_ServerAddCenterDeviceResult) command).getInfo());
		} else if (command instanceof CMD0D_ServerAddMasterDeviceResult) {
			postDevice(type, ((CMD0D_ServerAddMasterDeviceResult) command).getStatus());
		} else if (command instanceof CMD0F_ServerAddSlaveDeviceResult) {
			postDevice(type, ((CMD0F_ServerAddSlaveDeviceResult) command).getStatus());
		} else if (command instanceof CMD11_ServerDeleteDeviceResult) {
			postDevice(type, ((CMD11_ServerDeleteDeviceResult) command).getDevice());
		} else if (command instanceof CMD13_ServerModifyDeviceResult) {
			// Modify answers merge the new name and data into the cache, as control answers do.
			postDevice(type, update(((CMD13_ServerModifyDeviceResult) command).getDevice()));
		} else if (command instanceof CMD87_ServerRemoteKeyEvent) {
			postDevice(type, ((CMD87_ServerRemoteKeyEvent) command).getDevice());
		} else if (command instanceof CMD15_ServerModifyUserInfoResult) {
			post(type, userBean(((CMD15_ServerModifyUserInfoResult) command).getInfo(), null));
		} else if (command instanceof CMD4B_ServerRegisterSMSResult) {
			post(type, userBean(((CMD4B_ServerRegisterSMSResult) command).getInfo(), null));
		} else if (command instanceof CMD49_ServerRegisterCodeResult) {
			// The code answers carry only a token, so every user field except the token stays
			// null.
			post(type, userBean(null, ((CMD49_ServerRegisterCodeResult) command).getToken()));
		} else if (command instanceof CMD4D_ServerCheckCodeResult) {
			post(type, userBean(null, ((CMD4D_ServerCheckCodeResult) command).getToken()));
		} else if (command instanceof CMD25_ServerTimerList) {
			post(type, timers(((CMD25_ServerTimerList) command).getTimers()));
		} else if (command instanceof CMD35_ServerSceneList) {
			post(type, scenes(((CMD35_ServerSceneList) command).getScenes()));
		} else if (command instanceof CMD3D_ServerSceneDeviceList) {
			CMD3D_ServerSceneDeviceList cmd = (CMD3D_ServerSceneDeviceList) command;
			post(type, sceneDevices(cmd.getSceneid(), cmd.getDevices()));
		} else if (command instanceof CMD67_ServerDeviceAdditionalInfo) {
			CMD67_ServerDeviceAdditionalInfo cmd = (CMD67_ServerDeviceAdditionalInfo) command;
			AdditionalInfoBean bean = new AdditionalInfoBean();
			bean.setSn(cmd.getSn());
			bean.setAction(cmd.getAct());
			if (cmd.getInfo() != null) {
				// A new map is built from the info; a null info leaves the bean's map unset.
				bean.setMap(new HashMap<String, String>(cmd.getInfo()));
			}
			post(type, bean);
		} else if (command instanceof CMD69_ServerRoomList) {
			post(type, rooms(((CMD69_ServerRoomList) command).getRooms()));
		} else if (command instanceof CMD6D_ServerSortRoomResult) {
			post(type, rooms(((CMD6D_ServerSortRoomResult) command).getRooms()));
		} else if (command instanceof CMD6A_ServerAddRoomResult) {
			post(type, room(((CMD6A_ServerAddRoomResult) command).getRoom()));
		} else if (command instanceof CMD6B_ServerModifyRoomResult) {
			post(type, room(((CMD6B_ServerModifyRoomResult) command).getRoom()));
		} else if (command instanceof CMD6C_ServerDeleteRoomResult) {
			post(type, room(((CMD6C_ServerDeleteRoomResult) command).getRoom()));
		} else if (command instanceof CMD85_DeviceMoveResult) {
			// The move answer is posted as the raw command, with no bean conversion.
			post(type, command);
		} else if (command instanceof CMD2D_ServerNormalList
				|| command instanceof CMD5F_ServerHistoryList
				|| command instanceof CMD7B_ServerQueryLinkageInformation
				|| command instanceof CMD81_ServerRemoteGatewayMode) {
			// OtherResult masks the type the same way, except for the linkage answer.
			OtherResult.dispatch(command);
		} else if (command instanceof CMD01_ServerLoginPermit
				|| command instanceof CMDFE_ServerConfigResult
				|| command instanceof CMDFA_ServerQueryNotification) {
			// LAN hello / config answers go to the LAN listener; notifications are not shown
		} else {
			// the plain acknowledgements (0x0B, 0x23, 0x27 ... 0x65): the screens only need the type
			post(type, null);
		}
	}

	private OnBaseListener listListener(final int type) {
		return new OnBaseListener() {
			@Override
			public void onBaseList(List<BaseBean> list) {
				post(type, list);
			}

			@Override
			public void onBase(BaseBean bean) {
				post(type, bean);
			}
		};
	}

	/** Copies a reported state into the cached device (if known) and returns the report. */
	private Device update(Device reported) {
		if (reported == null) {
			return null;
		}
		Device cached = PublicUtil.getInstance().getDevice(reported.getId());
		// When the report is the cached object itself, copying is skipped. A null data or name
		// keeps the cached value, while the online flag is always overwritten.
		if (cached != null && cached != reported) {
			if (reported.getDevdata() != null) {
				cached.setDevdata(reported.getDevdata());
			}
			cached.setOnline(reported.isOnline());
			if (reported.getName() != null) {
				cached.setName(reported.getName());
			}
		}
		return reported;
	}

	private void postDevice(int type, Device device) {
		// A null device posts a null payload under the same type instead of skipping the event.
		BaseBean bean = device == null ? null : PublicDeviceConvert.getInstance().convertBean(device);
		post(type, bean);
	}

	static UserBean userBean(UserInfo info, String token) {
		UserBean bean = new UserBean();
		// The token is set even when it is null, as it is for user-info answers.
		bean.setToken(token);
		if (info != null) {
			bean.setUsername(info.getName());
			bean.setPassword(info.getPass());
			bean.setEmail(info.getEmail());
			bean.setPhone(info.getPhone());
			bean.setUserid(info.getUserid());
			bean.setOffset(info.getOffset());
		}
		return bean;
	}

	/**
	 * A null group gives a null room, which rooms() adds to its list as a null entry.
	 */
	static RoomBean room(GroupInfo group) {
		if (group == null) {
			return null;
		}
		RoomBean bean = new RoomBean();
		bean.setId(group.getId());
		bean.setRoomName(group.getName());
		bean.setSortidx(group.getSortidx());
		return bean;
	}

	static List<RoomBean> rooms(List<GroupInfo> groups) {
		List<RoomBean> list = new ArrayList<RoomBean>();
		if (groups != null) {
			for (GroupInfo g : groups) {
				list.add(room(g));
			}
		}
		return list;
	}

	static List<SceneBean> scenes(List<SceneInfo> scenes) {
		List<SceneBean> list = new ArrayList<SceneBean>();
		if (scenes != null) {
			for (SceneInfo s : scenes) {
				SceneBean bean = new SceneBean();
				bean.setId(s.getId());
				bean.setName(s.getName());
				bean.setImageno(s.getImageno());
				bean.setShortnumber(s.getShortnumber());
				list.add(bean);
			}
		}
		return list;
	}

	static ArrayList<SceneBaseBean> sceneDevices(String sceneid, List<SceneDeviceInfo> infos) {
		ArrayList<SceneBaseBean> list = new ArrayList<SceneBaseBean>();
		if (infos != null) {
			for (SceneDeviceInfo info : infos) {
				// Scene entries without control info, or that do not convert, are skipped.
				if (info.getCtrlinfo() == null) {
					continue;
				}
				BaseBean base = PublicDeviceConvert.getInstance().convertBean(info.getCtrlinfo());
				if (base == null) {
					continue;
				}
				SceneBaseBean bean = new SceneBaseBean();
				bean.setSceneId(sceneid);
				bean.setBaseBean(base);
				list.add(bean);
			}
		}
		return list;
	}

	/** TimerTask.day holds Monday first, Sunday last. */
	static List<TimerBean> timers(List<TimerInfo> timers) {
		List<TimerBean> list = new ArrayList<TimerBean>();
		if (timers != null) {
			for (TimerInfo t : timers) {
				TimerTask task = t.getSchedinfo();
				// A timer without schedule info is dropped from the list.
				if (task == null) {
					continue;
				}
				TimerBean bean = new TimerBean();
				bean.setId(task.getId());
				bean.setHour(task.getHour());
				bean.setMinute(task.getMinute());
				bean.setRepeated(task.isRepeated());
				bean.setEnabled(task.isEnabled());
				List<Boolean> day = task.getDay();
				// A day list of any length other than seven leaves all seven day flags at their
				// defaults.
				if (day != null && day.size() == 7) {
					bean.setMon(day.get(0));
					bean.setTue(day.get(1));
					bean.setWed(day.get(2));
					bean.setThu(day.get(3));
					bean.setFri(day.get(4));
					bean.setSat(day.get(5));
					bean.setSum(day.get(6));
				}
				// A timer without control info keeps no base bean.
				if (t.getCtrlinfo() != null) {
					bean.setBaseBean(PublicDeviceConvert.getInstance().convertBean(t.getCtrlinfo()));
				}
				list.add(bean);
			}
		}
		return list;
	}

	static void post(int type, Object obj) {
		// Each call posts a new event on the default bus.
		EventBus.getDefault().post(new ResultEvent(type, obj));
	}
}
