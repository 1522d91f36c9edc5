/*
 * Carries the server's 0x8D reply to a change of group and device relations and order, as a list
 * of Device entries sent as a bare JSON array. getBytes serializes the list with CommandCodec's
 * Gson and encodes it behind the command byte. fromBytes takes byte 0 as the command code and
 * parses the rest into a new list that replaces the current one.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器响应修改分组/设备关系和排序指令<br>
 * 指令代码：0x8D
 * 
 */
public class CMD8D_ServerRespondModifyDeviceList extends ServerCommand {

	private List<Device> deviceList;

	public CMD8D_ServerRespondModifyDeviceList() {
		CMDByte = Command;
		
		// Starting with an empty ArrayList means getBytes on a fresh instance sends [] rather than
		// null, and getDeviceList returns a list callers can add to.
		deviceList = new ArrayList<Device>();
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		String json = gson.toJson(deviceList);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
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
		StringBuilder sb = new StringBuilder();
		sb.append("deviceList:").append(deviceList);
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
		
		// TypeToken keeps the Device element type through erasure, so Gson builds Device objects
		// instead of generic maps.
		Type type = new TypeToken<List<Device>>() {}.getType();
		deviceList = gson.fromJson(json, type);

		return this;
	}

	/**
	 * 服务器响应修改分组/设备关系和排序指令<br>
	 * 指令代码：0x8D
	 * 
	 * @param deviceList
	 */
	public CMD8D_ServerRespondModifyDeviceList(List<Device> deviceList) {
		// Command is (byte) 0x8D; 141 exceeds 127, so as a Java byte it holds -115. The list given
		// here is stored as is and may be null.
		CMDByte = Command;
		this.deviceList = deviceList;
	}

	// 0x8D
	public final static byte Command = (byte) 0x8D;
}
