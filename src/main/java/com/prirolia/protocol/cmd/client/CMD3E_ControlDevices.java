/*
 * Controls several devices in one request: the list of Device objects is serialized as a JSON
 * array, in list order, after byte 0x3E.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.device.Device;
import java.util.List;

/**
 * 3E 客户端发送:依次控制多个设备(场景执行)。服务器以 0xFC 推送各设备新状态。
 */
public class CMD3E_ControlDevices extends ClientCommand {
	public static final byte Command = (byte) 0x3E;

	private List<Device> devices;

	public CMD3E_ControlDevices() {
		super();
		CMDByte = Command;
	}

	public CMD3E_ControlDevices(List<Device> devices) {
		this();
		this.devices = devices;
	}

	public List<Device> getDevices() {
		return devices;
	}
}
