/*
 * Status query keyed by a device id string; the no-arg constructor sets byte 0x16 and the id
 * constructor chains to it before storing the id.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 16 客户端发送:查询设备状态。服务器以 0xFC 推送该设备。
 */
public class CMD16_QueryDeviceStatus extends ClientCommand {
	public static final byte Command = (byte) 0x16;

	private String id;

	public CMD16_QueryDeviceStatus() {
		super();
		CMDByte = Command;
	}

	public CMD16_QueryDeviceStatus(String id) {
		this();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
