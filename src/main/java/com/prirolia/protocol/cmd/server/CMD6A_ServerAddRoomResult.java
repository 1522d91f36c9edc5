/*
 * Holds an add-room reply: success flag and the room as a GroupInfo; both constructors leave
 * CMDByte at 0x6A.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.GroupInfo;

/**
 * 6A 服务器回复:添加房间结果(含新 id)。
 */
public class CMD6A_ServerAddRoomResult extends ServerCommand {
	public static final byte Command = (byte) 0x6A;

	private boolean result;
	/**
	 * Stored by reference; null after the no-argument constructor.
	 */
	private GroupInfo room;

	public CMD6A_ServerAddRoomResult() {
		super();
		CMDByte = Command;
	}

	public CMD6A_ServerAddRoomResult(boolean result, GroupInfo room) {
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
