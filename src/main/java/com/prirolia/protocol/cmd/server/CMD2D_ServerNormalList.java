/*
 * Holds the normal-list devices in a single list; both constructors leave CMDByte at 0x2D.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import java.util.List;

/**
 * 2D 服务器回复:常用设备列表(按顺序)。
 */
public class CMD2D_ServerNormalList extends ServerCommand {
	public static final byte Command = (byte) 0x2D;

	/**
	 * List order is kept as given, since the reference itself is stored.
	 */
	private List<Device> devices;

	public CMD2D_ServerNormalList() {
		super();
		CMDByte = Command;
	}

	public CMD2D_ServerNormalList(List<Device> devices) {
		this();
		this.devices = devices;
	}

	public List<Device> getDevices() {
		return devices;
	}
}
