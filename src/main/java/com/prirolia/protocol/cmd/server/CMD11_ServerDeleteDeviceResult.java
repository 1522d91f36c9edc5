/*
 * Holds a delete-device reply: success flag and the Device it concerns; the two-argument
 * constructor chains to the no-argument one, which sets CMDByte.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 11 服务器回复:删除设备结果。
 */
public class CMD11_ServerDeleteDeviceResult extends ServerCommand {
	public static final byte Command = (byte) 0x11;

	private boolean result;
	/**
	 * Stored and returned as the same reference, not a copy.
	 */
	private Device device;

	public CMD11_ServerDeleteDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD11_ServerDeleteDeviceResult(boolean result, Device device) {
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
