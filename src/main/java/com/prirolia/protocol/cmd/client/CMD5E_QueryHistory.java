/*
 * History query for one device by sn, bounded by starttime and endtime and refined by period, stat
 * and kind; every value is a String, so any time format is whatever the caller supplies.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 5E 客户端发送:查询设备历史记录。服务器回复 0x5F。
 */
public class CMD5E_QueryHistory extends ClientCommand {
	public static final byte Command = (byte) 0x5E;

	private String sn;
	private String starttime;
	private String endtime;
	private String period;
	private String stat;
	private String kind;

	public CMD5E_QueryHistory() {
		super();
		CMDByte = Command;
	}

	/**
	 * Six String parameters in field order; no parsing or checking happens here.
	 */
	public CMD5E_QueryHistory(String sn, String starttime, String endtime, String period, String stat, String kind) {
		this();
		this.sn = sn;
		this.starttime = starttime;
		this.endtime = endtime;
		this.period = period;
		this.stat = stat;
		this.kind = kind;
	}

	public String getSn() {
		return sn;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getPeriod() {
		return period;
	}

	public String getStat() {
		return stat;
	}

	public String getKind() {
		return kind;
	}
}
