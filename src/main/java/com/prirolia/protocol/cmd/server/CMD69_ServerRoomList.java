/*
 * Holds the room list reply as a list of GroupInfo, with CMDByte 0x69 set by the no-argument
 * constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.GroupInfo;
import java.util.List;

/**
 * 69 服务器回复:房间列表。
 */
public class CMD69_ServerRoomList extends ServerCommand {
	public static final byte Command = (byte) 0x69;

	/**
	 * Null when built without a list.
	 */
	private List<GroupInfo> rooms;

	public CMD69_ServerRoomList() {
		super();
		CMDByte = Command;
	}

	public CMD69_ServerRoomList(List<GroupInfo> rooms) {
		this();
		this.rooms = rooms;
	}

	public List<GroupInfo> getRooms() {
		return rooms;
	}
}
