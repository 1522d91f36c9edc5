/*
 * One command covers several gateway mode actions chosen by act; the remaining eight fields
 * (gatewaysn, modeid, channelid, name, type, count, content, devids) travel together, and the
 * caller fills the ones the chosen action needs.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import java.util.List;

/**
 * 80 客户端发送:遥控网关模式 act: addmode/listdev/adddev/deldev。服务器回复 0x81。
 */
public class CMD80_RemoteGatewayMode extends ClientCommand {
	/**
	 * 0x80 is 128, outside the byte range, so the cast is required and stores -128; the byte
	 * written on the wire is still 0x80.
	 */
	public static final byte Command = (byte) 0x80;

	private String act;
	private String gatewaysn;
	private String modeid;
	private String channelid;
	private String name;
	private int type;
	private int count;
	private String content;
	private List<String> devids;

	public CMD80_RemoteGatewayMode() {
		super();
		CMDByte = Command;
	}

	/**
	 * Nine parameters mixing Strings, two ints and a list; type comes before count, and since both
	 * are ints, swapping them compiles.
	 */
	public CMD80_RemoteGatewayMode(String act, String gatewaysn, String modeid, String channelid, String name, int type, int count, String content, List<String> devids) {
		this();
		this.act = act;
		this.gatewaysn = gatewaysn;
		this.modeid = modeid;
		this.channelid = channelid;
		this.name = name;
		this.type = type;
		this.count = count;
		this.content = content;
		this.devids = devids;
	}

	public String getAct() {
		return act;
	}

	public String getGatewaysn() {
		return gatewaysn;
	}

	public String getModeid() {
		return modeid;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public String getContent() {
		return content;
	}

	public List<String> getDevids() {
		return devids;
	}
}
