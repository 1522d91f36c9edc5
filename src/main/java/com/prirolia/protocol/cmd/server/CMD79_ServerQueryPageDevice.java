/*
 * Holds the server's 0x79 reply to a paged device query: a PageDevice with the page details and
 * the list of Device entries on that page. getBytes serializes a new CMD79_ServerQueryPageDevice
 * built from the two fields and encodes it behind the command byte. fromBytes takes byte 0 as the
 * command code and parses the remaining text as a CMD78_Object, reading query and dev_list through
 * its getters.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CMD78_Object;

import java.util.List;

/**
 * 服务器回复客户端查询分页设备信息结果指令<br>
 * 指令代码：0x79<br>
 * 
 */
public class CMD79_ServerQueryPageDevice extends ServerCommand {

	/**
	 * 查询设备分页详情
	 */
	private PageDevice query;
	/**
	 * 设备列表详情
	 */
	private List<Device> dev_list;

	/**
	 * Only the command code is set; query and dev_list stay null until set or decoded.
	 */
	public CMD79_ServerQueryPageDevice() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// An instance of this same class, built from query and dev_list, is what Gson serializes,
		// so the JSON follows this class's fields.
		String json = gson.toJson(new CMD79_ServerQueryPageDevice(query, dev_list));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		return CommandCodec.encode(CMDByte, json);
	}

	public List<Device> getDev_list() {
		return dev_list;
	}

	public PageDevice getQuery() {
		return query;
	}

	public void setDev_list(List<Device> dev_list) {
		this.dev_list = dev_list;
	}

	public void setQuery(PageDevice query) {
		this.query = query;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", query:").append(query);
		sb.append(", dev_list:").append(dev_list);
		return sb.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		CMDByte = objBytes[0];

		CMDByte = objBytes[0];
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();
		
		// Decoding parses into CMD78_Object rather than into this class, so the incoming JSON has
		// to fit that class's fields for query and dev_list to be filled.
		CMD78_Object obj = gson.fromJson(json, CMD78_Object.class);
		
		query = obj.getQuery();
		dev_list = obj.getDev_list();

		return this;
	}

	/**
	 * 服务器回复客户端查询分页设备信息结果指令<br>
	 * 指令代码：0x79
	 * @param query 查询设备分页详情
	 * @param dev_list 设备列表详情
	 */
	public CMD79_ServerQueryPageDevice(PageDevice query, List<Device> dev_list) {
		CMDByte = Command;
		this.query = query;
		this.dev_list = dev_list;
	}
	
	public final static byte Command = 0x79;
}
