/*
 * Holds a delete-room reply: success flag and the room as a GroupInfo, with CMDByte 0x6C from
 * either constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.GroupInfo;

/**
 * 6C 服务器回复:删除房间结果。
 */
public class CMD6C_ServerDeleteRoomResult extends ServerCommand {
	public static final byte Command = (byte) 0x6C;

	private boolean result;
	private GroupInfo room;

	/**
	 * Leaves result false and room null until filled.
	 */
	public CMD6C_ServerDeleteRoomResult() {
		super();
		CMDByte = Command;
	}

	public CMD6C_ServerDeleteRoomResult(boolean result, GroupInfo room) {
		this();
		this.result = result;
		this.room = room;
	}

	public boolean isResult() {
		return result;
	}

	public GroupInfo getRoom() {
		return room;
	}
}
