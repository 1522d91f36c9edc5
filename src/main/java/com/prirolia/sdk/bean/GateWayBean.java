package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A gateway found on the local network: its mac and ip address.
 */
public class GateWayBean implements Serializable {
	private String mac;
	private String ip;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
