/*
 * Deletes a room by sending a full GroupInfo rather than a bare id string, unlike the device,
 * scene and timer delete commands.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.GroupInfo;

/**
 * 6C 客户端发送:删除房间。服务器回复 0x6C。
 */
public class CMD6C_DeleteRoom extends ClientCommand {
	public static final byte Command = (byte) 0x6C;

	private GroupInfo room;

	public CMD6C_DeleteRoom() {
		super();
		CMDByte = Command;
	}

	public CMD6C_DeleteRoom(GroupInfo room) {
		this();
		this.room = room;
	}

	public GroupInfo getRoom() {
		return room;
	}
}
