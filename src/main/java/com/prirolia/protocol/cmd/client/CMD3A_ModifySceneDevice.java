/*
 * Same fields as the scene-device add command, sceneid plus a nested Device, but sent with byte
 * 0x3A so the server treats it as a change to an existing action.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 3A 客户端发送:修改场景中的设备动作。服务器回复 0x3B。
 */
public class CMD3A_ModifySceneDevice extends ClientCommand {
	public static final byte Command = (byte) 0x3A;

	private String sceneid;
	private Device device;

	public CMD3A_ModifySceneDevice() {
		super();
		CMDByte = Command;
	}

	public CMD3A_ModifySceneDevice(String sceneid, Device device) {
		this();
		this.sceneid = sceneid;
		this.device = device;
	}

	public String getSceneid() {
		return sceneid;
	}

	public Device getDevice() {
		return device;
	}
}
