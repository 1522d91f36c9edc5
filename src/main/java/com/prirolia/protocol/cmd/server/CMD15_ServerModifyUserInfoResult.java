/*
 * Holds a modify-user-info reply: success flag and the UserInfo sent back; the two-argument
 * constructor calls this() first so CMDByte is 0x15.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.UserInfo;

/**
 * 15 服务器回复:修改用户信息结果。
 */
public class CMD15_ServerModifyUserInfoResult extends ServerCommand {
	public static final byte Command = (byte) 0x15;

	private boolean result;
	/**
	 * Null when built with the no-argument constructor until something sets it.
	 */
	private UserInfo info;

	public CMD15_ServerModifyUserInfoResult() {
		super();
		CMDByte = Command;
	}

	public CMD15_ServerModifyUserInfoResult(boolean result, UserInfo info) {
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
