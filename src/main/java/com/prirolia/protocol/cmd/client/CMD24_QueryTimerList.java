/*
 * Asks for the timers of one device, named by the sn string rather than an id; the base class
 * encodes it after byte 0x24.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 24 客户端发送:查询设备的定时列表。服务器回复 0x25。
 */
public class CMD24_QueryTimerList extends ClientCommand {
	public static final byte Command = (byte) 0x24;

	private String sn;

	public CMD24_QueryTimerList() {
		super();
		CMDByte = Command;
	}

	public CMD24_QueryTimerList(String sn) {
		this();
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}
}
