/*
 * Lists the device actions of one scene, chosen by sceneid; no other field is sent beside the
 * command byte 0x3C.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 3C 客户端发送:查询场景中的设备动作。服务器回复 0x3D。
 */
public class CMD3C_QuerySceneDevice extends ClientCommand {
	public static final byte Command = (byte) 0x3C;

	private String sceneid;

	public CMD3C_QuerySceneDevice() {
		super();
		CMDByte = Command;
	}

	public CMD3C_QuerySceneDevice(String sceneid) {
		this();
		this.sceneid = sceneid;
	}

	public String getSceneid() {
		return sceneid;
	}
}
