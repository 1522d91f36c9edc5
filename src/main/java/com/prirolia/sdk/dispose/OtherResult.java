/*
 * ResultDispatcher hands four list-shaped server answers to this class, and dispatch turns each
 * into screen beans and posts them through ResultDispatcher.post. Devices become beans through
 * PublicDeviceConvert. Devices that linkages name by sn or id are looked up in PublicUtil's device
 * cache, so a device missing from the cache is dropped from a list or left as a null bean. History
 * beans are also registered in HistoryRecords, so that a later delete can name the server record.
 */
package com.prirolia.sdk.dispose;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD2D_ServerNormalList;
import com.prirolia.protocol.cmd.server.CMD5F_ServerHistoryList;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.cmd.server.CMD81_ServerRemoteGatewayMode;
import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.HistoryInfo;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.HistoryBean;
import com.prirolia.sdk.bean.HistoryLowBean;
import com.prirolia.sdk.bean.LinkageBean;
import com.prirolia.sdk.bean.LinkageTriggerActionBean;
import com.prirolia.sdk.bean.LinkageTriggerBean;
import com.prirolia.sdk.bean.LinkageTriggerConditionBean;
import com.prirolia.sdk.bean.NormalBean;
import com.prirolia.sdk.bean.RemoteGatewayBean;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.means.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers whose beans are lists built from several protocol objects: common devices (45),
 * histories (95), linkages (123..127) and remote gateway modes (129).
 */
class OtherResult {

	static void dispatch(ServerCommand command) {
		// Masking to the low eight bits keeps the event code unsigned, so a command byte of 0x81
		// gives 129 rather than -127.
		int type = command.CMDByte & 0xFF;
		if (command instanceof CMD2D_ServerNormalList) {
			ArrayList<NormalBean> list = new ArrayList<NormalBean>();
			List<Device> devices = ((CMD2D_ServerNormalList) command).getDevices();
			// A missing device list still posts an empty list.
			if (devices != null) {
				for (int i = 0; i < devices.size(); i++) {
					NormalBean bean = new NormalBean();
					bean.setDevid(devices.get(i).getId());
					// The sort index is the 1-based position in the server's order, so the third
					// device gets 3.
					bean.setSortidx(i + 1);
					// Unlike beans(), this keeps an entry even when conversion yields null,
					// leaving its base bean null.
					bean.setBaseBean(bean(devices.get(i)));
					list.add(bean);
				}
			}
			ResultDispatcher.post(type, list);
		} else if (command instanceof CMD5F_ServerHistoryList) {
			List<HistoryLowBean> list = new ArrayList<HistoryLowBean>();
			List<HistoryInfo> histories = ((CMD5F_ServerHistoryList) command).getHistories();
			if (histories != null) {
				for (HistoryInfo h : histories) {
					HistoryLowBean bean = PublicDeviceConvert.getInstance().convertHistory(h.getId(), h.getSn(),
							h.getTime(), h.getDevdata());
					// A history that does not convert is neither posted nor recorded.
					if (bean != null) {
						// Recording the record before the post means a screen that deletes in
						// response to this event can already find it.
						HistoryRecords.put(bean, h);
						list.add(bean);
					}
				}
			}
			HistoryBean bean = new HistoryBean();
			bean.setHisrotyList(list);
			// A HistoryBean is posted even when the list is empty.
			ResultDispatcher.post(type, bean);
		} else if (command instanceof CMD7B_ServerQueryLinkageInformation) {
			CMD7B_ServerQueryLinkageInformation cmd = (CMD7B_ServerQueryLinkageInformation) command;
			// Here the event code comes from the act, not from the command byte, so one answer
			// class can produce any of the codes 123 to 127.
			ResultDispatcher.post(linkageEvent(cmd.getAct()), linkage(cmd));
		} else if (command instanceof CMD81_ServerRemoteGatewayMode) {
			CMD81_ServerRemoteGatewayMode cmd = (CMD81_ServerRemoteGatewayMode) command;
			RemoteGatewayBean bean = new RemoteGatewayBean();
			bean.setAct(cmd.getAct());
			// Devices that are missing or do not convert are dropped from the mode's list.
			bean.setDevices(beans(cmd.getDevices()));
			ResultDispatcher.post(type, bean);
		}
	}

	/** list 123, add 124, edit 125, delete 126, adddev / deldev 127 */
	static int linkageEvent(String act) {
		if ("add".equals(act)) {
			return 124;
		} else if ("edit".equals(act)) {
			return 125;
		} else if ("delete".equals(act)) {
			return 126;
		} else if ("adddev".equals(act) || "deldev".equals(act)) {
			return 127;
		}
		// Any other act, including "list" and null, falls back to 123.
		return 123;
	}

	private static LinkageBean linkage(CMD7B_ServerQueryLinkageInformation cmd) {
		List<BaseBean> devices = new ArrayList<BaseBean>();
		if (cmd.getDevicelist() != null) {
			for (SafeCondition c : cmd.getDevicelist()) {
				// The condition's sn is resolved against the local device cache, and devices not
				// cached are left out of the list.
				BaseBean b = bean(PublicUtil.getInstance().getDevice(c.getSn()));
				if (b != null) {
					devices.add(b);
				}
			}
		}
		List<LinkageTriggerBean> triggers = new ArrayList<LinkageTriggerBean>();
		if (cmd.getTriggerlist() != null) {
			for (TriggerLinkageInfo t : cmd.getTriggerlist()) {
				LinkageTriggerBean trigger = new LinkageTriggerBean();
				trigger.setKeycode(t.getKeycode());
				trigger.setName(t.getName());
				if (t.getCondition() != null) {
					LinkageTriggerConditionBean condition = new LinkageTriggerConditionBean();
					// If the cache has no device with that sn, the condition carries a null base
					// bean.
					condition.setBaseBean(bean(PublicUtil.getInstance().getDevice(t.getCondition().getSn())));
					condition.setTriggerType(t.getCondition().getTriggertype());
					trigger.setCondition(condition);
				}
				List<LinkageTriggerActionBean> actions = new ArrayList<LinkageTriggerActionBean>();
				if (t.getActionlist() != null) {
					for (ActionLinkage a : t.getActionlist()) {
						LinkageTriggerActionBean action = new LinkageTriggerActionBean();
						// Each action takes the keycode of its enclosing trigger.
						action.setKeycode(t.getKeycode());
						// A device id missing from the cache gives an action with a null base
						// bean.
						action.setBaseBean(bean(PublicUtil.getInstance().getDevice(a.getDevid())));
						action.setControlType(a.getControltype());
						actions.add(action);
					}
				}
				trigger.setActionlist(actions);
				triggers.add(trigger);
			}
		}
		LinkageBean bean = new LinkageBean();
		bean.setDevicelist(devices);
		bean.setTriggerlist(triggers);
		return bean;
	}

	private static BaseBean bean(Device device) {
		// This wrapper is null-safe, so callers can pass cache lookups straight in.
		return device == null ? null : PublicDeviceConvert.getInstance().convertBean(device);
	}

	private static List<BaseBean> beans(List<Device> devices) {
		List<BaseBean> list = new ArrayList<BaseBean>();
		if (devices != null) {
			for (Device d : devices) {
				BaseBean b = bean(d);
				if (b != null) {
					list.add(b);
				}
			}
		}
		return list;
	}
}
