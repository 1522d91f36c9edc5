/*
 * Holds the timers of the device named by sn; both constructors leave CMDByte at 0x25.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.TimerInfo;
import java.util.List;

/**
 * 25 服务器回复:设备的定时列表。
 */
public class CMD25_ServerTimerList extends ServerCommand {
	public static final byte Command = (byte) 0x25;

	private String sn;
	/**
	 * The list is kept by reference, so later changes to it show through getTimers.
	 */
	private List<TimerInfo> timers;

	public CMD25_ServerTimerList() {
		super();
		CMDByte = Command;
	}

	public CMD25_ServerTimerList(String sn, List<TimerInfo> timers) {
		this();
		this.sn = sn;
		this.timers = timers;
	}

	public String getSn() {
		return sn;
	}

	public List<TimerInfo> getTimers() {
		return timers;
	}
}
