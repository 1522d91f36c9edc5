/*
 * Holds the success flag and returned Device of an add-gateway reply; the two-argument constructor
 * calls this() first, so CMDByte is 0x07 either way.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 07 服务器回复:添加网关结果。
 */
public class CMD07_ServerAddCenterDeviceResult extends ServerCommand {
	public static final byte Command = (byte) 0x07;

	private boolean result;
	private Device info;

	/**
	 * No-argument form, which CommandCodec's reflective newInstance needs.
	 */
	public CMD07_ServerAddCenterDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD07_ServerAddCenterDeviceResult(boolean result, Device info) {
		this();
		this.result = result;
		this.info = info;
	}

	public boolean isResult() {
		return result;
	}

	public Device getInfo() {
		return info;
	}
}
