/*
 * Holds a create-scene reply: success flag and the SceneInfo returned; the two-argument
 * constructor runs this() first so CMDByte is 0x2F.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.SceneInfo;

/**
 * 2F 服务器回复:新建场景结果。
 */
public class CMD2F_ServerAddSceneResult extends ServerCommand {
	public static final byte Command = (byte) 0x2F;

	private boolean result;
	/**
	 * Null after the no-argument constructor until filled.
	 */
	private SceneInfo scene;

	public CMD2F_ServerAddSceneResult() {
		super();
		CMDByte = Command;
	}

	public CMD2F_ServerAddSceneResult(boolean result, SceneInfo scene) {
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
