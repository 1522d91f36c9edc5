/*
 * Holds a modify-scene reply: success flag and the SceneInfo sent back; both constructors set
 * CMDByte to 0x33 through the no-argument one.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.SceneInfo;

/**
 * 33 服务器回复:修改场景结果。
 */
public class CMD33_ServerModifySceneResult extends ServerCommand {
	public static final byte Command = (byte) 0x33;

	private boolean result;
	/**
	 * Stored by reference, so edits by the caller reach it.
	 */
	private SceneInfo scene;

	public CMD33_ServerModifySceneResult() {
		super();
		CMDByte = Command;
	}

	public CMD33_ServerModifySceneResult(boolean result, SceneInfo scene) {
		this();
		this.result = result;
		this.scene = scene;
	}

	public boolean isResult() {
		return result;
	}

	public SceneInfo getScene() {
		return scene;
	}
}
