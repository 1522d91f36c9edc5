/*
 * Holds a delete-scene reply: success flag and the id string; CMDByte is 0x31 from whichever
 * constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 31 服务器回复:删除场景结果。
 */
public class CMD31_ServerDeleteSceneResult extends ServerCommand {
	public static final byte Command = (byte) 0x31;

	private boolean result;
	/**
	 * Scene id as a plain string, not a SceneInfo.
	 */
	private String id;

	public CMD31_ServerDeleteSceneResult() {
		super();
		CMDByte = Command;
	}

	public CMD31_ServerDeleteSceneResult(boolean result, String id) {
		this();
		this.result = result;
		this.id = id;
	}

	public boolean isResult() {
		return result;
	}

	public String getId() {
		return id;
	}
}
