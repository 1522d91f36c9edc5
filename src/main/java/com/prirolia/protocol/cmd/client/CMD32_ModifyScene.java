/*
 * Wraps a full SceneInfo serialized as a nested JSON object after byte 0x32, so the scene's own
 * fields, not this class, decide what is changed.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.SceneInfo;

/**
 * 32 客户端发送:修改场景。服务器回复 0x33。
 */
public class CMD32_ModifyScene extends ClientCommand {
	public static final byte Command = (byte) 0x32;

	private SceneInfo scene;

	public CMD32_ModifyScene() {
		super();
		CMDByte = Command;
	}

	public CMD32_ModifyScene(SceneInfo scene) {
		this();
		this.scene = scene;
	}

	public SceneInfo getScene() {
		return scene;
	}
}
