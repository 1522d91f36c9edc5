/*
 * Holds a room reorder reply as the list of GroupInfo itself, with no separate flag; CMDByte is
 * 0x6D.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.GroupInfo;
import java.util.List;

/**
 * 6D 服务器回复:房间排序结果(排序后的列表)。
 */
public class CMD6D_ServerSortRoomResult extends ServerCommand {
	public static final byte Command = (byte) 0x6D;

	/**
	 * List order is the order given, since the reference is stored.
	 */
	private List<GroupInfo> rooms;

	public CMD6D_ServerSortRoomResult() {
		super();
		CMDByte = Command;
	}

	public CMD6D_ServerSortRoomResult(List<GroupInfo> rooms) {
		this();
		this.rooms = rooms;
	}

	public List<GroupInfo> getRooms() {
		return rooms;
	}
}
