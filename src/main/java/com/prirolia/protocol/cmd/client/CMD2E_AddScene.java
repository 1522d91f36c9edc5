/*
 * Creates a scene from a name and an integer imageno; no scene id is sent, since the class has no
 * id field.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 2E 客户端发送:新建场景。服务器回复 0x2F。
 */
public class CMD2E_AddScene extends ClientCommand {
	public static final byte Command = (byte) 0x2E;

	private String name;
	private int imageno;

	public CMD2E_AddScene() {
		super();
		CMDByte = Command;
	}

	public CMD2E_AddScene(String name, int imageno) {
		this();
		this.name = name;
		this.imageno = imageno;
	}

	public String getName() {
		return name;
	}

	public int getImageno() {
		return imageno;
	}
}
