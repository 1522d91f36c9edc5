/*
 * One command covers several actions on a device's extra info: act names the action, sn the
 * device, and info is a string map sent as a JSON object.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import java.util.Map;

/**
 * 66 客户端发送:设备附加信息 act: save/load/read/delete。服务器回复 0x67。
 */
public class CMD66_DeviceAdditionalInfo extends ClientCommand {
	public static final byte Command = (byte) 0x66;

	private String act;
	private String sn;
	private Map<String, String> info;

	public CMD66_DeviceAdditionalInfo() {
		super();
		CMDByte = Command;
	}

	/**
	 * The map is stored by reference, so entries added before getBytes are sent.
	 */
	public CMD66_DeviceAdditionalInfo(String act, String sn, Map<String, String> info) {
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
