/*
 * Holds the reply to deleting a device action from a scene: success flag and the scene id, with
 * CMDByte 0x39.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 39 服务器回复:删除场景设备动作结果。
 */
public class CMD39_ServerDeleteSceneDeviceResult extends ServerCommand {
	public static final byte Command = (byte) 0x39;

	private boolean result;
	private String sceneid;

	/**
	 * Parameterless form; result stays false and sceneid null.
	 */
	public CMD39_ServerDeleteSceneDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD39_ServerDeleteSceneDeviceResult(boolean result, String sceneid) {
		this();
		this.result = result;
		this.sceneid = sceneid;
	}

	public boolean isResult() {
		return result;
	}

	public String getSceneid() {
		return sceneid;
	}
}
