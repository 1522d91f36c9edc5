/*
 * Sends the wanted scene order as a list of scene id strings; the JSON array keeps the list's
 * order, and that order is what carries the sort.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import java.util.List;

/**
 * 44 客户端发送:场景排序。服务器回复 0x45。
 */
public class CMD44_SortScene extends ClientCommand {
	public static final byte Command = (byte) 0x44;

	private List<String> ids;

	public CMD44_SortScene() {
		super();
		CMDByte = Command;
	}

	public CMD44_SortScene(List<String> ids) {
		this();
		this.ids = ids;
	}

	public List<String> getIds() {
		return ids;
	}
}
