/*
 * Holds an SMS registration reply: success flag and a UserInfo; the two-argument constructor calls
 * this() first, so CMDByte is 0x4B.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.UserInfo;

/**
 * 4B 服务器回复:短信注册结果。
 */
public class CMD4B_ServerRegisterSMSResult extends ServerCommand {
	public static final byte Command = (byte) 0x4B;

	private boolean result;
	/**
	 * Null after the no-argument constructor.
	 */
	private UserInfo info;

	public CMD4B_ServerRegisterSMSResult() {
		super();
		CMDByte = Command;
	}

	public CMD4B_ServerRegisterSMSResult(boolean result, UserInfo info) {
		this();
		this.result = result;
		this.info = info;
	}

	public boolean isResult() {
		return result;
	}

	public UserInfo getInfo() {
		return info;
	}
}
