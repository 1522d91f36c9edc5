/*
 * Holds a server error: an int code and a Detail object; CMDByte is 0xFF from either constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.Detail;

/**
 * FF 服务器异常消息:错误码与所涉及的设备。
 */
public class CMDFF_ServerException extends ServerCommand {
	/**
	 * 0xFF is 255, stored as -1; & 0xFF restores 255.
	 */
	public static final byte Command = (byte) 0xFF;

	private int code;
	private Detail detail;

	public CMDFF_ServerException() {
		super();
		CMDByte = Command;
	}

	public CMDFF_ServerException(int code, Detail detail) {
		this();
		this.code = code;
		this.detail = detail;
	}

	public int getCode() {
		return code;
	}

	public Detail getDetail() {
		return detail;
	}
}
