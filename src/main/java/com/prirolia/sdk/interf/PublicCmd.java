/*
 * Builds protocol client commands from app beans and arguments and hands each to
 * PublicConnectServer through one private send helper; no method waits for or returns an answer.
 * Beans become Devices through PublicDeviceConvert, or through PublicUtil.setBasicInfo for list
 * edits. Code requests and added attached devices go through ReceiveCodeGet and
 * ReceiveDeviceAddOther. A history delete depends on HistoryRecords having been filled by an
 * earlier history answer. Linkage requests share one command class and remote-gateway-mode
 * requests share another, each told apart by an act string.
 */
package com.prirolia.sdk.interf;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.client.*;
import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.Condition;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.HistoryInfo;
import com.prirolia.protocol.object.SceneInfo;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.HistoryLowBean;
import com.prirolia.sdk.bean.NormalBean;
import com.prirolia.sdk.bean.SceneBaseBean;
import com.prirolia.sdk.bean.SceneBean;
import com.prirolia.sdk.bean.UserBean;
import com.prirolia.sdk.cmd.device.ReceiveDeviceAddOther;
import com.prirolia.sdk.cmd.user.ReceiveCodeGet;
import com.prirolia.sdk.dispose.HistoryRecords;
import com.prirolia.sdk.means.PublicConnectServer;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.means.PublicUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the cloud server. Each one is sent as its protocol command; the answer arrives as a
 * ResultEvent (see ResultDispatcher for the event codes).
 */
public class PublicCmd {
	private static PublicCmd instance;

	/**
	 * The instance is created on first use; synchronization keeps two threads from creating two.
	 */
	public static synchronized PublicCmd getInstance() {
		if (instance == null) {
			instance = new PublicCmd();
		}
		return instance;
	}

	/**
	 * Every request method sends through this single path.
	 */
	private void send(ClientCommand command) {
		PublicConnectServer.getInstance().send(command);
	}

	private static Device device(BaseBean bean) {
		return PublicDeviceConvert.getInstance().convertDevice(bean);
	}

	/**
	 * Only 1 selects "en_us"; any other value, including 0 and 2, selects "zh_cn".
	 */
	private static String language(int local) {
		return local == 1 ? "en_us" : "zh_cn";
	}

	// ---- user ----

	/** 登录; answer 3, then the device list 5. */
	public void receiveLogin(String username, String password, String suffix, int version) {
		// The last argument false marks a normal login; the tenant variant passes true.
		send(new CMD02_Login(username, password, suffix, version, false));
	}

	/** 租户登录; answer 3, then 5. */
	public void receiveLoginTenant(String username, String password, String suffix, int version) {
		send(new CMD02_Login(username, password, suffix, version, true));
	}

	/** 获取验证码 (type 0 注册, 1/2 短信, 3 邮箱); answer 73 (type 0) or 77. */
	public void receiveCodeGet(String username, int local, String title, int type) {
		// ReceiveCodeGet builds and sends the request itself, so this class never sees that
		// command.
		new ReceiveCodeGet().send(username, local, title, type);
	}

	/** 获取验证码发送到邮箱; answer 77. */
	public void receiveCodeGetToEmail(String username, String email, int local, String title, int type) {
		new ReceiveCodeGet().sendToEmail(username, email, local, title, type);
	}

	/** 校验验证码; answer 79. */
	public void receiveCodeVerification(String code, String token) {
		send(new CMD4E_CodeVerification(code, token));
	}

	/** 短信注册; answer 75. */
	public void receiveSMSRegister(String code, String username, String password, String suffix, String token) {
		send(new CMD4A_RegisterSMS(code, username, password, suffix, token));
	}

	/** 邮箱注册; answer 11. */
	public void receiveEMAILRegister(String username, String password, String suffix, String email, int version) {
		send(new CMD0A_RegisterEmail(username, password, suffix, email, version));
	}

	/** 短信重置密码; answer 81. */
	public void receiveSMSForgetPassword(String token, String username, String password, String suffix, String code) {
		send(new CMD50_ForgetPasswordSMS(token, username, password, suffix, code));
	}

	/** 邮箱找回密码 (local 0 中文, 1 英文); answer 71. */
	public void receiveEMAILForgetPassword(String username, String suffix, String email, int local) {
		send(new CMD46_ForgetPasswordEmail(username, suffix, email, language(local)));
	}

	/** 修改用户信息 (password = 当前密码); answer 21. */
	public void receiveUserInfoModify(String password, int type, String suffix, UserBean user) {
		// The bean's tenant password is sent as well, and the tenant flag is false.
		send(new CMD14_ModifyUserInfo(password, type, suffix, user.getUsername(), user.getPassword(),
				user.getEmail(), user.getPhone(), user.getTenantPassword(), false));
	}

	/** 修改租户信息; answer 21. */
	public void receiveUserInfoModifyTenant(int type, String suffix, UserBean user) {
		// There is no current password for a tenant, so null is sent with the tenant flag true.
		send(new CMD14_ModifyUserInfo(null, type, suffix, user.getUsername(), user.getPassword(),
				user.getEmail(), user.getPhone(), user.getTenantPassword(), true));
	}

	// ---- rooms ----

	/** answer 105 */
	public void receiveRoomGet() {
		send(new CMD68_QueryRoom());
	}

	/** answer 106 */
	public void receiveRoomAdd(GroupInfo room) {
		send(new CMD6A_AddRoom(room));
	}

	/** answer 107 */
	public void receiveRoomModify(GroupInfo room) {
		send(new CMD6B_ModifyRoom(room));
	}

	/** answer 108 */
	public void receiveRoomDelete(GroupInfo room) {
		send(new CMD6C_DeleteRoom(room));
	}

	/** answer 109 */
	public void receiveRoomSort(List<GroupInfo> rooms) {
		send(new CMD6D_SortRoom(rooms));
	}

	// ---- devices ----

	/** 全部设备; answer 141. */
	public void receiveDeviceList() {
		// An empty modify list serves as the query for the full device list.
		send(new CMD8C_ModifyDeviceList(new ArrayList<Device>()));
	}

	/** 修改设备列表(排序); answer 141. */
	public void receiveDeviceListModify(List<? extends BaseBean> list) {
		List<Device> devices = new ArrayList<Device>();
		for (BaseBean bean : list) {
			// The Devices keep the order of the beans, so the list order is what the server
			// receives.
			devices.add(PublicUtil.getInstance().setBasicInfo(bean));
		}
		send(new CMD8C_ModifyDeviceList(devices));
	}

	/** 修改设备; answer 19. */
	public void receiveDeviceModify(BaseBean bean) {
		send(new CMD12_ModifyDevice(device(bean)));
	}

	/** 删除设备; answer 17. */
	public void receiveDeviceDelete(String sn) {
		send(new CMD10_DeleteDevice(sn));
	}

	/** 查询设备状态; answer 7. */
	public void receiveDeviceStatus(String sn) {
		send(new CMD16_QueryDeviceStatus(sn));
	}

	/** 添加网关; answer 13. */
	public void receiveDeviceAddCenter(String mac, String name, String roomName, String roomId) {
		send(new CMD06_AddCenterDevice(mac, name, roomName, roomId));
	}

	/** 添加附属设备; answer 13. */
	public void receiveDeviceAddOther(String sn, String password, String name, String roomId, String roomName) {
		new ReceiveDeviceAddOther().send(sn, password, name, roomId, roomName);
	}

	/** 在网关 centerId 下添加 2.4G 设备; answer 15. */
	public void receiveDeviceAdd24G(String sn, String password, String centerId, String name, String roomId,
			String roomName) {
		// The short overloads chain into the full one, filling subtype and the factory fields with
		// zeros.
		receiveDeviceAdd24G(sn, password, centerId, name, roomId, roomName, 0, 0, 0, 0);
	}

	public void receiveDeviceAdd24G(String sn, String password, String centerId, String name, String roomId,
			String roomName, int subtype) {
		receiveDeviceAdd24G(sn, password, centerId, name, roomId, roomName, subtype, 0, 0, 0);
	}

	public void receiveDeviceAdd24G(String sn, String password, String centerId, String name, String roomId,
			String roomName, int subtype, int factorycode, int factorytype, int factorysubtype) {
		// The type is 0 and the virtual flag is false, so only subtype and the factory fields
		// describe the device.
		send(new CMD0E_AddSlaveDevice(centerId, sn, password, name, roomId, roomName, 0, subtype, factorycode,
				factorytype, factorysubtype, false));
	}

	/** 添加分路设备(遥控网关下); answer 15. */
	public void receiveDeviceAddShunt(String pid, String password, String sn, String name, String roomId,
			String roomName, int type) {
		// The parent pid takes the gateway slot, the type is passed, and subtype and the factory
		// fields are zero.
		send(new CMD0E_AddSlaveDevice(pid, sn, password, name, roomId, roomName, type, 0, 0, 0, 0, false));
	}

	/** 在设备 sn 下添加虚拟设备; answer 15. */
	public void receiveDeviceAddVirtual(String sn, String name, int type, String groupid, String place) {
		// The given sn is the parent; the new device has no sn or password, and groupid and place
		// fill the room fields.
		send(new CMD0E_AddSlaveDevice(sn, null, null, name, groupid, place, type, 0, 0, 0, 0, true));
	}

	/** 查询设备类型; answer 128. */
	public void receiveDeviceQueryType(String sn, String password) {
		// The password comes before the sn here, which is the reverse of the method's own argument
		// order.
		send(new CMD7E_QueryDeviceType(password, sn, 0, 0));
	}

	/** 设备对码; answer 97. */
	public void receiveDeviceMatch(BaseBean bean, int code) {
		send(new CMD60_DeviceMatch(bean.getSn(), code));
	}

	// ---- additional info (answer 103, act as sent) ----

	public void receiveDeviceAdditionalInfoSave(String sn, Map<String, String> info) {
		// The map is copied, so later changes by the caller do not alter the queued command.
		send(new CMD66_DeviceAdditionalInfo("save", sn, new HashMap<String, String>(info)));
	}

	public void receiveDeviceAdditionalInfoDelete(String sn, Map<String, String> info) {
		send(new CMD66_DeviceAdditionalInfo("delete", sn, new HashMap<String, String>(info)));
	}

	public void receiveDeviceAdditionalInfoLoad(String sn) {
		// Load and read send no map; the server answers with the stored info.
		send(new CMD66_DeviceAdditionalInfo("load", sn, null));
	}

	public void receiveDeviceAdditionalInfoRead(String sn) {
		send(new CMD66_DeviceAdditionalInfo("read", sn, null));
	}

	// ---- history ----

	/** answer 95 */
	public void receiveDeviceHisrotyList(String sn, String startTime, String endTime) {
		// This overload sends null period, stat and kind.
		send(new CMD5E_QueryHistory(sn, startTime, endTime, null, null, null));
	}

	/** answer 95; period (day...), stat (avg...), kind (air...). */
	public void receiveDeviceHisrotyList(String sn, String startTime, String endTime, String period, String stat,
			String kind) {
		send(new CMD5E_QueryHistory(sn, startTime, endTime, period, stat, kind));
	}

	/** answer 101 */
	public void receiveDeviceHisrotyDelete(HistoryLowBean history) {
		// The server record is found by the bean that the history answer produced.
		HistoryInfo record = HistoryRecords.get(history);
		// An unknown bean sends nothing, so no answer event follows.
		if (record != null) {
			// The record's own sn and id are sent, not fields of the bean.
			send(new CMD64_DeleteHistory(record.getSn(), record.getId()));
		}
	}

	// ---- scenes ----

	/** answer 53 */
	public void receiveSceneGet() {
		send(new CMD34_QueryScene());
	}

	/** answer 47 */
	public void receiveSceneAdd(String name, int imageno) {
		send(new CMD2E_AddScene(name, imageno));
	}

	/** answer 51 */
	public void receiveSceneModify(SceneBean scene) {
		send(new CMD32_ModifyScene(new SceneInfo(scene.getId(), scene.getName(), scene.getImageno(),
				scene.getShortnumber(), 0)));
	}

	/** answer 49 */
	public void receiveSceneDelete(String id) {
		send(new CMD30_DeleteScene(id));
	}

	/** answer 69 */
	public void receiveSceneSort(List<SceneBean> scenes) {
		List<String> ids = new ArrayList<String>();
		for (SceneBean scene : scenes) {
			// The ids keep the list order, which gives the new scene order.
			ids.add(scene.getId());
		}
		send(new CMD44_SortScene(ids));
	}

	/** answer 61 */
	public void receiveSceneDeviceGet(String sceneId) {
		send(new CMD3C_QuerySceneDevice(sceneId));
	}

	/** answer 55 */
	public void receiveSceneDeviceAdd(String sceneId, BaseBean bean) {
		send(new CMD36_AddSceneDevice(sceneId, device(bean)));
	}

	/** answer 59 */
	public void receiveSceneDeviceModify(String sceneId, BaseBean bean) {
		send(new CMD3A_ModifySceneDevice(sceneId, device(bean)));
	}

	/** answer 57 */
	public void receiveSceneDeviceDelete(String sceneId, String sn) {
		send(new CMD38_DeleteSceneDevice(sceneId, sn));
	}

	/** 执行场景中的设备动作; the devices' new states arrive as 252. */
	public void receiveSceneControl(List<SceneBaseBean> list) {
		List<Device> devices = new ArrayList<Device>();
		for (SceneBaseBean bean : list) {
			// Each scene entry's bean becomes one Device in the batch, in list order.
			devices.add(device(bean.getBaseBean()));
		}
		send(new CMD3E_ControlDevices(devices));
	}

	/** 一键执行场景; the devices' new states arrive as 252. */
	public void receiveSceneOneKeyControl(String id) {
		send(new CMD40_ExecuteScene(id));
	}

	// ---- common devices ----

	/** answer 45 */
	public void receiveNormalGet() {
		send(new CMD2C_QueryNormal());
	}

	/** answer 39 */
	public void receiveNormalAdd(String sn) {
		send(new CMD26_AddNormal(sn));
	}

	/** answer 41 */
	public void receiveNormalDelete(String sn, int order) {
		send(new CMD28_DeleteNormal(sn, order));
	}

	/** answer 43 */
	public void receiveNormalSort(List<NormalBean> list) {
		List<String> sns = new ArrayList<String>();
		for (NormalBean bean : list) {
			// The device ids keep the list order, which gives the new common-device order.
			sns.add(bean.getDevid());
		}
		send(new CMD2A_SortNormal(sns));
	}

	// ---- timers ----

	/** answer 37 */
	public void receiveTimerListGet(String sn) {
		send(new CMD24_QueryTimerList(sn));
	}

	/** 新建(id 为空)或修改定时; answer 35. */
	/** Deletes the timer with that id; the answer is event 33 (0x21). */
	public void receiveTimeDelete(String id) {
		send(new CMD20_DeleteTimer(id));
	}

	/**
	 * The day flags go Monday first and Sunday last, which is the order ResultDispatcher.timers
	 * reads back.
	 */
	public void receiveTimeModify(String id, int hour, int minute, boolean mon, boolean tue, boolean wed,
			boolean thu, boolean fri, boolean sat, boolean sun, boolean repeated, boolean enabled, BaseBean bean) {
		// Arrays.asList autoboxes the seven flags, and the ArrayList copy gives a resizable list.
		List<Boolean> day = new ArrayList<Boolean>(Arrays.asList(mon, tue, wed, thu, fri, sat, sun));
		TimerTask task = new TimerTask(id, hour, minute, day, repeated, enabled);
		send(new CMD22_ModifyTimer(new TimerInfo(task, device(bean))));
	}

	// ---- linkage (gateway sn; answers 123 list, 124 add, 125 edit, 126 delete, 127 devices) ----

	private void linkage(String act, String sn, TriggerLinkageInfo trigger) {
		// A null trigger sends an empty trigger list, as the list request does.
		ArrayList<TriggerLinkageInfo> triggers = new ArrayList<TriggerLinkageInfo>();
		if (trigger != null) {
			triggers.add(trigger);
		}
		send(new CMD7A_QueryLinkageInformation(act, sn, null, triggers));
	}

	public void receiveLinkageList(String sn) {
		linkage("list", sn, null);
	}

	public void receiveLinkageAdd(int keyCode, String sn, String name, String safeId, int triggerType) {
		linkage("add", sn, new TriggerLinkageInfo(keyCode, name, new Condition(safeId, triggerType),
				new ArrayList<ActionLinkage>()));
	}

	public void receiveLinkageEdit(int keyCode, String sn, String name, String safeId, int triggerType) {
		linkage("edit", sn, new TriggerLinkageInfo(keyCode, name, new Condition(safeId, triggerType),
				new ArrayList<ActionLinkage>()));
	}

	public void receiveLinkageDelete(int keyCode, String sn, String name, String safeId) {
		// A delete sends trigger type 0, and the server matches the trigger by key code.
		linkage("delete", sn, new TriggerLinkageInfo(keyCode, name, new Condition(safeId, 0),
				new ArrayList<ActionLinkage>()));
	}

	public void receiveLinkageDeviceAdd(int keyCode, String deviceId, String sn, int controlType) {
		// A device edit sends no name or condition, only one action for the given device.
		linkage("adddev", sn, new TriggerLinkageInfo(keyCode, null, null,
				new ArrayList<ActionLinkage>(Collections.singletonList(new ActionLinkage(deviceId, controlType)))));
	}

	public void receiveLinkageDeviceDelete(int keyCode, String deviceId, String sn) {
		// Removal names only the device id; the action carries no control type.
		linkage("deldev", sn, new TriggerLinkageInfo(keyCode, null, null,
				new ArrayList<ActionLinkage>(Collections.singletonList(new ActionLinkage(deviceId)))));
	}

	// ---- remote gateway modes (answer 129, act as sent) ----

	public void receiveRemoteGatewayModeAdd(String sn, String modeId, String name, int type, int count,
			String content) {
		// The mode is created on sn, with no channel and no device list.
		send(new CMD80_RemoteGatewayMode("addmode", sn, modeId, null, name, type, count, content, null));
	}

	public void receiveRemoteGatewayModeDeviceList(String pid, String modeId, String channelId) {
		send(new CMD80_RemoteGatewayMode("listdev", pid, modeId, channelId, null, 0, 0, null, null));
	}

	public void receiveRemoteGatewayModeDeviceBatchAdd(String pid, String modeId, String channelId,
			List<BaseBean> devices) {
		send(new CMD80_RemoteGatewayMode("adddev", pid, modeId, channelId, null, 0, 0, null, sns(devices)));
	}

	public void receiveRemoteGatewayModeDeviceDelete(String pid, String modeId, String deviceId, String channelId) {
		// The single device id is wrapped in a one-element list, the same shape as the batch
		// delete.
		send(new CMD80_RemoteGatewayMode("deldev", pid, modeId, channelId, null, 0, 0, null,
				Collections.singletonList(deviceId)));
	}

	public void receiveRemoteGatewayModeDeviceBatchDelete(String pid, String modeId, String channelId,
			List<BaseBean> devices) {
		send(new CMD80_RemoteGatewayMode("deldev", pid, modeId, channelId, null, 0, 0, null, sns(devices)));
	}

	private static List<String> sns(List<BaseBean> devices) {
		List<String> sns = new ArrayList<String>();
		// The sns keep the bean order.
		for (BaseBean bean : devices) {
			sns.add(bean.getSn());
		}
		return sns;
	}
}
