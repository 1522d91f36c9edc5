/*
 * Holds a remote-gateway mode reply: the act, the gateway sn, mode and channel ids, and the
 * devices in that mode; the five-argument constructor chains to the no-argument one that sets
 * CMDByte.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import java.util.List;

/**
 * 81 服务器回复:遥控网关模式(act 同请求)及该模式下的设备。
 */
public class CMD81_ServerRemoteGatewayMode extends ServerCommand {
	/**
	 * 0x81 is 129, beyond a byte, so it is stored as -127 and read back with & 0xFF.
	 */
	public static final byte Command = (byte) 0x81;

	private String act;
	private String gatewaysn;
	private String modeid;
	private String channelid;
	private List<Device> devices;

	public CMD81_ServerRemoteGatewayMode() {
		super();
		CMDByte = Command;
	}

	public CMD81_ServerRemoteGatewayMode(String act, String gatewaysn, String modeid, String channelid, List<Device> devices) {
		this();
		this.act = act;
		this.gatewaysn = gatewaysn;
		this.modeid = modeid;
		this.channelid = channelid;
		this.devices = devices;
	}

	public String getAct() {
		return act;
	}

	public String getGatewaysn() {
		return gatewaysn;
	}

	public String getModeid() {
		return modeid;
	}

	public String getChannelid() {
		return channelid;
	}

	public List<Device> getDevices() {
		return devices;
	}
}
