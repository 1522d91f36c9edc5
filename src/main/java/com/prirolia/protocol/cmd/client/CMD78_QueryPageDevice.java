/*
 * Carries a paged device query together with a device list as a JSON command tagged with byte
 * 0x78. getBytes turns the query and dev_list fields into JSON and passes the command byte and
 * that text to CommandCodec.encode. fromBytes does the reverse on a raw frame: byte 0 is the
 * command, and the remaining bytes are JSON parsed through CMD78_Object and copied back into the
 * same two fields.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CMD78_Object;

import java.util.List;

/**
 *  78
 *  客户端发送:请求设备列表
 * */
public class  CMD78_QueryPageDevice extends ClientCommand {
	/** 命令号*/
	public static final byte Command = 0x78;
	/** 条件*/
	private PageDevice query;
	private List<Device> dev_list;
	
	public CMD78_QueryPageDevice() {
		super();
		CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		// Serializes a new command built from the current query and dev_list, not this instance
		// itself.
		String json = CommandCodec.gson().toJson(new CMD78_QueryPageDevice(query, dev_list));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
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
		StringBuilder builder = new StringBuilder();
		builder.append(", query:");
		builder.append(query);
		builder.append(", dev_list:");
		builder.append(dev_list);
		return builder.toString();
	}
	
	
	@Override
	public ClientCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		CMDByte = input[0];
		CMDByte = input[0];
		// The JSON text is every byte after the command byte, so the frame {0x78, '{', '}'} gives
		// the text "{}". An empty array fails one line earlier at input[0] with
		// ArrayIndexOutOfBoundsException.
		String json = new String(input, 1, input.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Read JSON string is :\n" + json, 0);
		}
		CMD78_Object jsonObject = CommandCodec.gson().fromJson(json, CMD78_Object.class);
		query = jsonObject.getQuery();
		dev_list = jsonObject.getDev_list();
		return this;
	}



	public CMD78_QueryPageDevice(PageDevice query,
			List<Device> dev_list) {
		super();
		CMDByte = Command;
		this.query = query;
		this.dev_list = dev_list;
	}
	
}
