/*
 * Holds the scene list reply as a single list of SceneInfo, with CMDByte 0x35 set by the
 * no-argument constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.SceneInfo;
import java.util.List;

/**
 * 35 服务器回复:场景列表。
 */
public class CMD35_ServerSceneList extends ServerCommand {
	public static final byte Command = (byte) 0x35;

	/**
	 * Null when no list was given.
	 */
	private List<SceneInfo> scenes;

	public CMD35_ServerSceneList() {
		super();
		CMDByte = Command;
	}

	public CMD35_ServerSceneList(List<SceneInfo> scenes) {
		this();
		this.scenes = scenes;
	}

	public List<SceneInfo> getScenes() {
		return scenes;
	}
}
