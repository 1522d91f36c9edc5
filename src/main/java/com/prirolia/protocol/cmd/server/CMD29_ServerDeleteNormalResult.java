/*
 * Holds the reply to removing a device from the normal list: success flag and the device's sn;
 * CMDByte is 0x29.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 29 服务器回复:删除常用设备结果。
 */
public class CMD29_ServerDeleteNormalResult extends ServerCommand {
	public static final byte Command = (byte) 0x29;

	private boolean result;
	private String sn;

	/**
	 * Leaves result false and sn null.
	 */
	public CMD29_ServerDeleteNormalResult() {
		super();
		CMDByte = Command;
	}

	public CMD29_ServerDeleteNormalResult(boolean result, String sn) {
		this();
		this.result = result;
		this.sn = sn;
	}

	public boolean isResult() {
		return result;
	}

	public String getSn() {
		return sn;
	}
}
