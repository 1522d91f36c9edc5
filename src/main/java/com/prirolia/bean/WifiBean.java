package com.prirolia.bean;

import java.io.Serializable;

/**
 * A Wi-Fi network the phone uses to configure devices.
 */
public class WifiBean implements Serializable {
	private int networkId;
	private String pwd;
	private String ssid;
	private String bssid;
	private String ip;
	private int cipherType;

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getCipherType() {
		return cipherType;
	}

	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}

}
