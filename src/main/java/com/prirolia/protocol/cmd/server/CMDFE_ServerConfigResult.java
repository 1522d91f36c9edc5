/*
 * Holds the gateway's success flag for the server address sent by CMDConfig, with CMDByte 0xFE.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * FE 网关回复(局域网,配网时):已收到服务器地址 (CMDConfig)。
 */
public class CMDFE_ServerConfigResult extends ServerCommand {
	/**
	 * 0xFE is 254, stored as -2.
	 */
	public static final byte Command = (byte) 0xFE;

	private boolean result;

	public CMDFE_ServerConfigResult() {
		super();
		CMDByte = Command;
	}

	public CMDFE_ServerConfigResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
