/*
 * Each setter stores its argument unchanged and each getter returns it; ints default to 0 and
 * strings to null. The SSID and BSSID accessors use upper-case names beside the lower-case bssid
 * ones, all backed by the same fields.
 */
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
	private String macAddress;
	private int linkSpeed;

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

	/** Read and written in WifiInfo's spelling (Kotlin callers also read it as .ssid). */
	public String getSSID() {
		return ssid;
	}

	/**
	 * Writes the same ssid field that getSSID reads; there is no getSsid or setSsid.
	 */
	public void setSSID(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * Assigns the same bssid field as setBssid, so either spelling works; reads go through
	 * getBssid only.
	 */
	public void setBSSID(String bssid) {
		this.bssid = bssid;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getLinkSpeed() {
		return linkSpeed;
	}

	public void setLinkSpeed(int linkSpeed) {
		this.linkSpeed = linkSpeed;
	}
}
