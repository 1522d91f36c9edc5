/*
 * Adds a device action to a scene: sceneid picks the scene and the nested Device describes the
 * action, both serialized together after byte 0x36.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 36 客户端发送:场景中添加设备动作。服务器回复 0x37。
 */
public class CMD36_AddSceneDevice extends ClientCommand {
	public static final byte Command = (byte) 0x36;

	private String sceneid;
	private Device device;

	public CMD36_AddSceneDevice() {
		super();
		CMDByte = Command;
	}

	/**
	 * Stores the Device by reference, so edits made to it before getBytes change the action that
	 * is sent.
	 */
	public CMD36_AddSceneDevice(String sceneid, Device device) {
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
