/*
 * Removes one device action from a scene; unlike the add and modify commands, it names the device
 * by a devid string instead of sending a Device object.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 38 客户端发送:删除场景中的设备动作。服务器回复 0x39。
 */
public class CMD38_DeleteSceneDevice extends ClientCommand {
	public static final byte Command = (byte) 0x38;

	private String sceneid;
	private String devid;

	public CMD38_DeleteSceneDevice() {
		super();
		CMDByte = Command;
	}

	public CMD38_DeleteSceneDevice(String sceneid, String devid) {
		this();
		this.sceneid = sceneid;
		this.devid = devid;
	}

	public String getSceneid() {
		return sceneid;
	}

	public String getDevid() {
		return devid;
	}
}
