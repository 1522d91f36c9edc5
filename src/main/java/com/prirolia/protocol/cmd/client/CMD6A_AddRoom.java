/*
 * Adds a room described by one GroupInfo, serialized as a nested JSON object after byte 0x6A; add,
 * modify and delete share this shape.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.GroupInfo;

/**
 * 6A 客户端发送:添加房间。服务器回复 0x6A。
 */
public class CMD6A_AddRoom extends ClientCommand {
	public static final byte Command = (byte) 0x6A;

	private GroupInfo room;

	public CMD6A_AddRoom() {
		super();
		CMDByte = Command;
	}

	public CMD6A_AddRoom(GroupInfo room) {
		this();
		this.room = room;
	}

	public GroupInfo getRoom() {
		return room;
	}
}
