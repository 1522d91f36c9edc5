/*
 * Carries a pushed list of Device with online state; both constructors leave CMDByte at 0xFC.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * FC 服务器推送:设备上下线与状态。
 */
public class CMDFC_ServerNotifiOnline extends ServerCommand {
	/**
	 * 0xFC is 252, stored as the byte -4.
	 */
	public static final byte Command = (byte) 0xFC;

	private List<Device> deviceList;

	public CMDFC_ServerNotifiOnline() {
		super();
		CMDByte = Command;
	}

	public CMDFC_ServerNotifiOnline(List<Device> deviceList) {
		this();
		this.deviceList = deviceList;
	}

	public List<Device> getDeviceList() {
		return deviceList;
	}
}
