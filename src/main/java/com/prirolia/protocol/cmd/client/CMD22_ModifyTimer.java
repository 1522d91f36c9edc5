/*
 * Wraps one TimerInfo, serialized as a nested JSON object after byte 0x22; whether the server
 * creates or updates depends on the id inside it, not on anything in this class.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.object.TimerInfo;

/**
 * 22 客户端发送:新建/修改定时(timer.schedinfo.id 为空则新建)。服务器回复 0x23。
 */
public class CMD22_ModifyTimer extends ClientCommand {
	public static final byte Command = (byte) 0x22;

	private TimerInfo timer;

	public CMD22_ModifyTimer() {
		super();
		CMDByte = Command;
	}

	public CMD22_ModifyTimer(TimerInfo timer) {
		this();
		this.timer = timer;
	}

	public TimerInfo getTimer() {
		return timer;
	}
}
