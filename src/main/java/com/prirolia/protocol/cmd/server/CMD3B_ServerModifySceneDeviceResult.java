/*
 * Holds the reply to modifying a scene's device action: success flag and scene id; both
 * constructors set CMDByte to 0x3B.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 3B 服务器回复:修改场景设备动作结果。
 */
public class CMD3B_ServerModifySceneDeviceResult extends ServerCommand {
	public static final byte Command = (byte) 0x3B;

	private boolean result;
	private String sceneid;

	public CMD3B_ServerModifySceneDeviceResult() {
		super();
		CMDByte = Command;
	}

	/**
	 * Chains to this() first, so CMDByte is set before the fields.
	 */
	public CMD3B_ServerModifySceneDeviceResult(boolean result, String sceneid) {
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
