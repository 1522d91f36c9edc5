/*
 * Returns the full device list as a JSON command tagged with byte 0x05. The body is the bare JSON
 * array of Device objects, with no wrapper. getBytes serializes deviceList directly, and fromBytes
 * parses the bytes after the command byte back into a List<Device>.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 公共服务器:响应所有设备列表
 *
 */
public class CMD05_ServerRespondAllDeviceList extends ServerCommand {
	/** 命令号*/
	public static final byte Command = 0x05;
	
	/**  设备列表*/
	private List<Device> deviceList;
	
	public CMD05_ServerRespondAllDeviceList() {
		super();
		CMDByte = Command;
		// Starts with an empty list, so getBytes on a fresh instance produces the JSON array "[]".
		deviceList = new ArrayList<Device>();
	}
	
	@Override
	public byte[] getBytes() {
		// The list itself is the entire body, and no outer object is written.
		String json = CommandCodec.gson().toJson(deviceList);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Generate JSON string is :\n" + json, 0);
		}
		return CommandCodec.encode(CMDByte, json);
	}

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("deviceList:");
		builder.append(deviceList);
		return builder.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		CMDByte = input[0];
		String json = new String(input, 1, input.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Read JSON string is :\n" + json, 0);
		}
		// The TypeToken carries the Device element type through erasure, so Gson builds real
		// Device entries; the old list reference is replaced, not appended to.
		deviceList = CommandCodec.gson().fromJson(json, new TypeToken<List<Device>>(){}.getType());
		return this;
	}

	public CMD05_ServerRespondAllDeviceList(List<Device> deviceList) {
		super();
		CMDByte = Command;
		this.deviceList = deviceList;
	}
	
	
}
