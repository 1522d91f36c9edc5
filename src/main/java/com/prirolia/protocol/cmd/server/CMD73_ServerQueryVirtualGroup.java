/*
 * Holds the server's 0x73 reply to a virtual-group query, made of an operation type and a list of
 * VirtualGroup entries, and converts it to and from bytes. getBytes wraps both fields in a
 * CMD72_Object, turns it into JSON with the shared Gson from CommandCodec, and hands the command
 * byte and text to CommandCodec.encode. fromBytes reads the first byte as the command code and
 * parses the remaining bytes as CMD72_Object JSON, copying its two fields back, so both directions
 * use one JSON shape.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VirtualGroup;
import com.prirolia.protocol.object.other.CMD72_Object;

import java.util.List;

/**
 * 服务器响应查询虚拟分组信息指令<br>
 * 指令代码：0x73
 * 
 */
public class CMD73_ServerQueryVirtualGroup extends ServerCommand {

	/**
	 * 操作类型
	 */
	private String act;
	/**
	 * 分组信息列表
	 */
	private List<VirtualGroup> group_list;
	
	public CMD73_ServerQueryVirtualGroup() {
		// Only the command code is set here; act and group_list stay null until a setter or
		// fromBytes fills them.
		CMDByte = Command;
	}

	public String getAct() {
		return act;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		String json = gson.toJson(new CMD72_Object(act, group_list));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		return CommandCodec.encode(CMDByte, json);
	}

	public List<VirtualGroup> getGroup_list() {
		return group_list;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setGroup_list(List<VirtualGroup> group_list) {
		this.group_list = group_list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", group_list:").append(group_list);
		return sb.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		// The command code is taken from the incoming bytes rather than from Command, and an empty
		// array throws ArrayIndexOutOfBoundsException at this read.
		CMDByte = objBytes[0];
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();
		
		CMD72_Object obj = gson.fromJson(json, CMD72_Object.class);

		act = obj.act;
		group_list = obj.group_list;

		return this;
	}

	/**
	 * 服务器响应查询虚拟分组信息指令<br>
	 * 指令代码：0x73
	 * @param act 操作类型
	 * @param group_list 分组信息列表
	 */
	public CMD73_ServerQueryVirtualGroup(String act, List<VirtualGroup> group_list) {
		CMDByte = Command;
		this.act = act;
		this.group_list = group_list;
	}
	
	public final static byte Command = 0x73;
}
