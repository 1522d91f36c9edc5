/*
 * Holds a create-or-modify timer reply: success flag and the TimerInfo; the two-argument
 * constructor chains to this(), so CMDByte is 0x23 in both forms.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.TimerInfo;

/**
 * 23 服务器回复:新建/修改定时结果。
 */
public class CMD23_ServerModifyTimerResult extends ServerCommand {
	public static final byte Command = (byte) 0x23;

	private boolean result;
	/**
	 * Same reference the constructor got; no copy.
	 */
	private TimerInfo timer;

	public CMD23_ServerModifyTimerResult() {
		super();
		CMDByte = Command;
	}

	public CMD23_ServerModifyTimerResult(boolean result, TimerInfo timer) {
		this();
		this.result = result;
		this.timer = timer;
	}

	public boolean isResult() {
		return result;
	}

	public TimerInfo getTimer() {
		return timer;
	}
}
