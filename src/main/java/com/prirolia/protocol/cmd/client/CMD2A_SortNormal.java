/*
 * Sends the new order of common devices as a list of sn strings; the list is stored by reference,
 * so changes made to it before getBytes show up in the payload.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import java.util.List;

/**
 * 2A 客户端发送:常用设备排序。服务器回复 0x2B。
 */
public class CMD2A_SortNormal extends ClientCommand {
	public static final byte Command = (byte) 0x2A;

	private List<String> sns;

	public CMD2A_SortNormal() {
		super();
		CMDByte = Command;
	}

	public CMD2A_SortNormal(List<String> sns) {
		this();
		this.sns = sns;
	}

	public List<String> getSns() {
		return sns;
	}
}
