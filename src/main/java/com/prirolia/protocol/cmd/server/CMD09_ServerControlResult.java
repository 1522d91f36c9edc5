/*
 * Holds a control reply: success flag and the Device with its new state; both constructors leave
 * CMDByte at 9.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 09 服务器回复:控制设备结果,status 为设备的新状态。
 */
public class CMD09_ServerControlResult extends ServerCommand {
	/**
	 * 0x09 fits in a byte, so unlike 0x80 and above it needs no cast.
	 */
	public static final byte Command = 0x09;

	private boolean result;
	private Device status;

	public CMD09_ServerControlResult() {
		super();
		CMDByte = Command;
	}

	public CMD09_ServerControlResult(boolean result, Device status) {
		this();
		this.result = result;
		this.status = status;
	}

	public boolean isResult() {
		return result;
	}

	public Device getStatus() {
		return status;
	}
}
