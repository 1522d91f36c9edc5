/*
 * Wraps one Device whose fields carry the control request; getBytes serializes that nested Device
 * as a JSON object after byte 0x08, and the Device is held by reference until then.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 08 客户端发送:控制设备(device.id + device.devdata 十六进制命令)。服务器回复 0x09,
 * 并以 0xFC 推送新状态。
 */
public class CMD08_ControlDevice extends ClientCommand {
	public static final byte Command = 0x08;

	private Device device;

	public CMD08_ControlDevice() {
		super();
		CMDByte = Command;
	}

	public CMD08_ControlDevice(Device device) {
		this();
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
