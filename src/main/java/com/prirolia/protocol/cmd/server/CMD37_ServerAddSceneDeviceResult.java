/*
 * Holds the reply to adding a device action to a scene: success flag and that scene's id; CMDByte
 * is 0x37.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 37 服务器回复:场景添加设备动作结果。
 */
public class CMD37_ServerAddSceneDeviceResult extends ServerCommand {
	public static final byte Command = (byte) 0x37;

	private boolean result;
	/**
	 * Only the scene id is returned, not the action itself.
	 */
	private String sceneid;

	public CMD37_ServerAddSceneDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD37_ServerAddSceneDeviceResult(boolean result, String sceneid) {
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
