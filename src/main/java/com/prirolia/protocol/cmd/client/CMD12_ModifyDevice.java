/*
 * Carries a whole Device as the modification; what the server receives is that Device serialized
 * as a nested JSON object after byte 0x12.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 12 客户端发送:修改设备(名称/房间/排序/告警配置)。服务器回复 0x13。
 */
public class CMD12_ModifyDevice extends ClientCommand {
	public static final byte Command = (byte) 0x12;

	private Device device;

	public CMD12_ModifyDevice() {
		super();
		CMDByte = Command;
	}

	public CMD12_ModifyDevice(Device device) {
		this();
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
