/*
 * Holds a delete-history reply: success flag, the device sn and the entry id; CMDByte is 0x65 from
 * either constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 65 服务器回复:删除历史记录结果。
 */
public class CMD65_ServerDeleteHistoryResult extends ServerCommand {
	public static final byte Command = (byte) 0x65;

	private boolean result;
	private String sn;
	private String id;

	public CMD65_ServerDeleteHistoryResult() {
		super();
		CMDByte = Command;
	}

	/**
	 * Takes the flag first, then sn, then id; swapping the two strings still compiles.
	 */
	public CMD65_ServerDeleteHistoryResult(boolean result, String sn, String id) {
		this();
		this.result = result;
		this.sn = sn;
		this.id = id;
	}

	public boolean isResult() {
		return result;
	}

	public String getSn() {
		return sn;
	}

	public String getId() {
		return id;
	}
}
