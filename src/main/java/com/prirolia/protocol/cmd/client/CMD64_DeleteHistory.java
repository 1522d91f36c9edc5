/*
 * Deletes one history entry, identified by the record id together with the device sn, both passed
 * as Strings in the order sn, id.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 64 客户端发送:删除一条历史记录。服务器回复 0x65。
 */
public class CMD64_DeleteHistory extends ClientCommand {
	public static final byte Command = (byte) 0x64;

	private String sn;
	private String id;

	public CMD64_DeleteHistory() {
		super();
		CMDByte = Command;
	}

	public CMD64_DeleteHistory(String sn, String id) {
		this();
		this.sn = sn;
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public String getId() {
		return id;
	}
}
