/*
 * Carries the server's 0x77 reply, a list of ChildCat category entries, sent as a bare JSON array
 * with no wrapping object. getBytes serializes the list with CommandCodec's Gson and encodes it
 * behind the command byte. fromBytes takes byte 0 as the command code and parses the rest back
 * into the list.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.ChildCat;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 服务器响应获取分类信息列表指令<br>
 * 指令代码：0x77
 * 
 */
public class CMD77_ServerQueryCatList extends ServerCommand {
	
	/**
	 * 分类信息列表
	 */
	private List<ChildCat> catlist;
	
	public CMD77_ServerQueryCatList() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// With catlist null, Gson writes the text null rather than an empty array.
		String json = gson.toJson(catlist);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		return CommandCodec.encode(CMDByte, json);
	}

	public List<ChildCat> getCatlist() {
		return catlist;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", catlist:").append(catlist);
		return sb.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		CMDByte = objBytes[0];
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();

		// The anonymous TypeToken subclass keeps the element type ChildCat, which erasure would
		// otherwise drop, so Gson builds ChildCat objects instead of generic maps.
		Type type = new TypeToken<List<ChildCat>>() {}.getType();
		catlist = gson.fromJson(json, type);

		return this;
	}

	/**
	 * 服务器响应获取分类信息列表指令<br>
	 * 指令代码：0x77
	 * @param catlist 分类信息列表
	 */
	public CMD77_ServerQueryCatList(List<ChildCat> catlist) {
		CMDByte = Command;
		this.catlist = catlist;
	}
	
	public final static byte Command = 0x77;
}
