/*
 * Names the device to delete by its id alone; byte 0x10 is set in the no-arg constructor that the
 * id constructor chains to.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 10 客户端发送:删除设备。服务器回复 0x11。
 */
public class CMD10_DeleteDevice extends ClientCommand {
	public static final byte Command = (byte) 0x10;

	private String id;

	public CMD10_DeleteDevice() {
		super();
		CMDByte = Command;
	}

	public CMD10_DeleteDevice(String id) {
		this();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
