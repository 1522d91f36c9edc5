/*
 * Reports whether adding a master device succeeded, as a JSON command tagged with byte 0x0D.
 * getBytes packs the result flag and the Device held in status into a DeviceResult and encodes it
 * with the command byte. fromBytes parses the bytes after the command byte as a DeviceResult and
 * copies the flag and the device back onto this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.DeviceResult;

/**
 * 
 * 公共服务器:添加主设备返回
 *
 */
public class CMD0D_ServerAddMasterDeviceResult extends ServerCommand {
	/** 命令号*/
	public static final byte Command = 0x0D;
	/** 是否添加成功*/
	private boolean result;
	/**  设备信息*/
	private Device status;
	
	public CMD0D_ServerAddMasterDeviceResult() {
		super();
		CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		// Passes status in as the DeviceResult's device; on reading, that device comes back from
		// its info field.
		String json = CommandCodec.gson().toJson(new DeviceResult(result, status));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Generate JSON string is :\n" + json, 0);
		}
		return CommandCodec.encode(CMDByte, json);
	}

	public Device getStatus() {
		return status;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:");
		builder.append(result);
		builder.append(", status:");
		builder.append(status);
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
		DeviceResult jsonObject = CommandCodec.gson().fromJson(json, DeviceResult.class);
		this.result = jsonObject.result;
		// The device is read from the wrapper's info field into status, so the JSON key for the
		// device is info, not status.
		this.status = jsonObject.info;
		return this;
	}

	/**
	 * Sets both values and fixes the command byte at 0x0D.
	 */
	public CMD0D_ServerAddMasterDeviceResult(boolean result, Device status) {
		super();
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}
	
	
}
