/*
 * Holds a modify-room reply: success flag and the room as a GroupInfo; the two-argument
 * constructor runs this() first so CMDByte is 0x6B.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.GroupInfo;

/**
 * 6B 服务器回复:修改房间结果。
 */
public class CMD6B_ServerModifyRoomResult extends ServerCommand {
	public static final byte Command = (byte) 0x6B;

	private boolean result;
	/**
	 * Same reference the constructor received.
	 */
	private GroupInfo room;

	public CMD6B_ServerModifyRoomResult() {
		super();
		CMDByte = Command;
	}

	public CMD6B_ServerModifyRoomResult(boolean result, GroupInfo room) {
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
