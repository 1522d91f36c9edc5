/*
 * Holds the reply to adding a device to the normal list: success flag and that device's sn, with
 * CMDByte 0x27.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 27 服务器回复:添加常用设备结果。
 */
public class CMD27_ServerAddNormalResult extends ServerCommand {
	public static final byte Command = (byte) 0x27;

	private boolean result;
	/**
	 * The device sn paired with the flag.
	 */
	private String sn;

	public CMD27_ServerAddNormalResult() {
		super();
		CMDByte = Command;
	}

	public CMD27_ServerAddNormalResult(boolean result, String sn) {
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
