/*
 * Sends the wanted room order as a list of GroupInfo objects; the resulting JSON array follows
 * list order, so reorder the list before calling getBytes.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.GroupInfo;
import java.util.List;

/**
 * 6D 客户端发送:房间排序。服务器回复 0x6D。
 */
public class CMD6D_SortRoom extends ClientCommand {
	public static final byte Command = (byte) 0x6D;

	private List<GroupInfo> rooms;

	public CMD6D_SortRoom() {
		super();
		CMDByte = Command;
	}

	public CMD6D_SortRoom(List<GroupInfo> rooms) {
		this();
		this.rooms = rooms;
	}

	public List<GroupInfo> getRooms() {
		return rooms;
	}
}
