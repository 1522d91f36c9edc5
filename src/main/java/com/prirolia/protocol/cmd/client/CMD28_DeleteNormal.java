/*
 * Removes a device from the common list by sn and also sends its sortidx, an int that is 0 when
 * the object is built through the no-arg constructor.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 28 客户端发送:删除常用设备。服务器回复 0x29。
 */
public class CMD28_DeleteNormal extends ClientCommand {
	public static final byte Command = (byte) 0x28;

	private String sn;
	private int sortidx;

	public CMD28_DeleteNormal() {
		super();
		CMDByte = Command;
	}

	public CMD28_DeleteNormal(String sn, int sortidx) {
		this();
		this.sn = sn;
		this.sortidx = sortidx;
	}

	public String getSn() {
		return sn;
	}

	public int getSortidx() {
		return sortidx;
	}
}
