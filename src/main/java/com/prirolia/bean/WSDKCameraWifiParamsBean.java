/*
 * Plain holder for a camera's Wi-Fi configuration as raw fields. Setters store each value as given
 * and getters return it; no field is derived from another, so the numbered keys, their bit counts,
 * defkey and keyformat must be kept consistent by whoever fills the bean. Because the class is
 * Serializable, default Java serialization writes every field, the key strings included.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The Wi-Fi settings of a camera.
 */
public class WSDKCameraWifiParamsBean implements Serializable {
	private String ssid;
	/**
	 * authtype, encryp, keyformat and mode are raw int codes; this class defines no constants for
	 * them.
	 */
	private int authtype;
	private int channel;
	/**
	 * key1 to key4 each have a matching *_bits int, but key1 is declared apart from the others and
	 * all eight fields are set independently.
	 */
	private String key1;
	/**
	 * wpa_psk is a separate string from the four numbered keys; setting one leaves the others
	 * unchanged.
	 */
	private String wpa_psk;
	private int dbm0;
	private int defkey;
	private String did;
	/**
	 * enable is an int, so values other than 0 and 1 are stored as they are.
	 */
	private int enable;
	private int encryp;
	private int key1_bits;
	private String key2;
	private int key2_bits;
	private String key3;
	private int key3_bits;
	private String key4;
	private int key4_bits;
	private int keyformat;
	private int mode;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getAuthtype() {
		return authtype;
	}

	public void setAuthtype(int authtype) {
		this.authtype = authtype;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getWpa_psk() {
		return wpa_psk;
	}

	public void setWpa_psk(String wpa_psk) {
		this.wpa_psk = wpa_psk;
	}

	public int getDbm0() {
		return dbm0;
	}

	public void setDbm0(int dbm0) {
		this.dbm0 = dbm0;
	}

	public int getDefkey() {
		return defkey;
	}

	public void setDefkey(int defkey) {
		this.defkey = defkey;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getEncryp() {
		return encryp;
	}

	public void setEncryp(int encryp) {
		this.encryp = encryp;
	}

	public int getKey1_bits() {
		return key1_bits;
	}

	public void setKey1_bits(int key1_bits) {
		this.key1_bits = key1_bits;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public int getKey2_bits() {
		return key2_bits;
	}

	public void setKey2_bits(int key2_bits) {
		this.key2_bits = key2_bits;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public int getKey3_bits() {
		return key3_bits;
	}

	public void setKey3_bits(int key3_bits) {
		this.key3_bits = key3_bits;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public int getKey4_bits() {
		return key4_bits;
	}

	public void setKey4_bits(int key4_bits) {
		this.key4_bits = key4_bits;
	}

	public int getKeyformat() {
		return keyformat;
	}

	public void setKeyformat(int keyformat) {
		this.keyformat = keyformat;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
