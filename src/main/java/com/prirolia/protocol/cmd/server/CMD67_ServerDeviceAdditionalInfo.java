/*
 * Holds a device's extra information as a string-to-string map, with the act of the request and
 * the device sn; CMDByte is 0x67.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import java.util.Map;

/**
 * 67 服务器回复:设备附加信息(act 同请求)。
 */
public class CMD67_ServerDeviceAdditionalInfo extends ServerCommand {
	public static final byte Command = (byte) 0x67;

	private String act;
	private String sn;
	/**
	 * Map is stored by reference; keys and values are free-form strings.
	 */
	private Map<String, String> info;

	public CMD67_ServerDeviceAdditionalInfo() {
		super();
		CMDByte = Command;
	}

	public CMD67_ServerDeviceAdditionalInfo(String act, String sn, Map<String, String> info) {
		this();
		this.act = act;
		this.sn = sn;
		this.info = info;
	}

	public String getAct() {
		return act;
	}

	public String getSn() {
		return sn;
	}

	public Map<String, String> getInfo() {
		return info;
	}
}
