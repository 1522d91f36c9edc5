/*
 * Holds a modify-device reply: success flag plus the Device as returned; both constructors leave
 * CMDByte at 0x13.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 13 服务器回复:修改设备结果。
 */
public class CMD13_ServerModifyDeviceResult extends ServerCommand {
	public static final byte Command = (byte) 0x13;

	private boolean result;
	private Device device;

	/**
	 * Parameterless so reflective creation, as in CommandCodec, can build it.
	 */
	public CMD13_ServerModifyDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD13_ServerModifyDeviceResult(boolean result, Device device) {
		this();
		this.result = result;
		this.device = device;
	}

	public boolean isResult() {
		return result;
	}

	public Device getDevice() {
		return device;
	}
}
