/*
 * Modifies a room by sending a whole GroupInfo; the field is named room, and that name becomes the
 * JSON key for the nested object.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.GroupInfo;

/**
 * 6B 客户端发送:修改房间。服务器回复 0x6B。
 */
public class CMD6B_ModifyRoom extends ClientCommand {
	public static final byte Command = (byte) 0x6B;

	private GroupInfo room;

	public CMD6B_ModifyRoom() {
		super();
		CMDByte = Command;
	}

	public CMD6B_ModifyRoom(GroupInfo room) {
		this();
		this.room = room;
	}

	public GroupInfo getRoom() {
		return room;
	}
}
