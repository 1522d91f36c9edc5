/*
 * Holds a device-move reply: the act, the moved device ids, a transfer code and a list of Device;
 * which fields are filled depends on the act and is not checked here.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * 85 服务器回复:设备迁移结果。
 */
public class CMD85_DeviceMoveResult extends ServerCommand {
	/**
	 * Cast because 0x85 is 133; stored as -123, masked back to 133.
	 */
	public static final byte Command = (byte) 0x85;

	private String act;
	private List<String> deviceids;
	private String transfercode;
	private List<Device> devices;

	public CMD85_DeviceMoveResult() {
		super();
		CMDByte = Command;
	}

	public CMD85_DeviceMoveResult(String act, List<String> deviceids, String transfercode, List<Device> devices) {
		this();
		this.act = act;
		this.deviceids = deviceids;
		this.transfercode = transfercode;
		this.devices = devices;
	}

	public String getAct() {
		return act;
	}

	public List<String> getDeviceids() {
		return deviceids;
	}

	public String getTransfercode() {
		return transfercode;
	}

	public List<Device> getDevices() {
		return devices;
	}
}
