/*
 * Sends a list of devices to modify as a JSON command tagged with byte 0x8C. Unlike the wrapped
 * commands, the body is the bare JSON array of Device objects. getBytes serializes deviceList
 * directly, and fromBytes parses the bytes after the command byte back into a List<Device>.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 *  8C
 *  修改设备
 * */
public class  CMD8C_ModifyDeviceList extends ClientCommand {
	/** 命令号*/
	public static final byte Command = (byte) 0x8C;
	/** 要修改的设备*/
	private List<Device>  deviceList;
	
	public CMD8C_ModifyDeviceList() {
		super();
		CMDByte = Command;
		// Starts with an empty list, so getBytes on a fresh instance produces the JSON array "[]".
		deviceList = new ArrayList<Device>();
	}

	@Override
	public byte[] getBytes() {
		// No wrapper object is used; the whole body is the serialized list itself.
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
	public ClientCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		CMDByte = input[0];
		String json = new String(input, 1, input.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Read JSON string is :\n" + json, 0);
		}
		// The TypeToken keeps the Device element type despite erasure, so Gson builds Device
		// entries rather than generic maps; this replaces the list reference outright.
		deviceList = CommandCodec.gson().fromJson(json, new TypeToken<List<Device>>(){}.getType());
		return this;
	}

	public CMD8C_ModifyDeviceList(List<Device> deviceList) {
		super();
		CMDByte = Command;
		this.deviceList = deviceList;
	}
	
}
