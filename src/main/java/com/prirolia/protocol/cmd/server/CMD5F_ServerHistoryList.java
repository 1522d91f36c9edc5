/*
 * Holds the history entries of the device named by sn, as a list of HistoryInfo; both constructors
 * leave CMDByte at 0x5F.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.HistoryInfo;
import java.util.List;

/**
 * 5F 服务器回复:设备历史记录。
 */
public class CMD5F_ServerHistoryList extends ServerCommand {
	public static final byte Command = (byte) 0x5F;

	private String sn;
	/**
	 * Kept by reference; order is whatever the list has.
	 */
	private List<HistoryInfo> histories;

	public CMD5F_ServerHistoryList() {
		super();
		CMDByte = Command;
	}

	public CMD5F_ServerHistoryList(String sn, List<HistoryInfo> histories) {
		this();
		this.sn = sn;
		this.histories = histories;
	}

	public String getSn() {
		return sn;
	}

	public List<HistoryInfo> getHistories() {
		return histories;
	}
}
