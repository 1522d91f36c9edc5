/*
 * Keeps one 0x23 subtype 10004 device's power flag, electrical readings, lamp brightness and
 * temperature values as plain fields. Setters store their arguments unchanged and getters return
 * them; nothing is scaled, rounded or checked, and fields never set read false or 0.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x23 subtype 10004: the state its screens and the converters read and set.
 */
public class Device23_s10004 extends BaseBean {
	private boolean on;
	private int flag;
	/**
	 * The four electrical readings are doubles while the other numbers are ints, so a fractional
	 * value set here comes back exactly as stored.
	 */
	private double electricity;
	private double kw;
	private double ma;
	private double voltage;
	private int defaultPowerStatus;
	/**
	 * Two independent brightness values; setting one leaves the other as it was.
	 */
	private int pilotlampBrightnessOpen;
	private int pilotlampBrightnessClose;
	/**
	 * protectionTemp and deviceTemp are not compared here, so deviceTemp rising past
	 * protectionTemp changes no other field of this class.
	 */
	private int protectionTemp;
	private int deviceTemp;

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	/** Kotlin callers read this flag as .on as well as .isOn. */
	public boolean getOn() {
		return on;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public double getElectricity() {
		return electricity;
	}

	public void setElectricity(double electricity) {
		this.electricity = electricity;
	}

	public double getKw() {
		return kw;
	}

	public void setKw(double kw) {
		this.kw = kw;
	}

	public double getMa() {
		return ma;
	}

	public void setMa(double ma) {
		this.ma = ma;
	}

	public double getVoltage() {
		return voltage;
	}

	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}

	public int getDefaultPowerStatus() {
		return defaultPowerStatus;
	}

	public void setDefaultPowerStatus(int defaultPowerStatus) {
		this.defaultPowerStatus = defaultPowerStatus;
	}

	public int getPilotlampBrightnessOpen() {
		return pilotlampBrightnessOpen;
	}

	public void setPilotlampBrightnessOpen(int pilotlampBrightnessOpen) {
		this.pilotlampBrightnessOpen = pilotlampBrightnessOpen;
	}

	public int getPilotlampBrightnessClose() {
		return pilotlampBrightnessClose;
	}

	public void setPilotlampBrightnessClose(int pilotlampBrightnessClose) {
		this.pilotlampBrightnessClose = pilotlampBrightnessClose;
	}

	public int getProtectionTemp() {
		return protectionTemp;
	}

	public void setProtectionTemp(int protectionTemp) {
		this.protectionTemp = protectionTemp;
	}

	public int getDeviceTemp() {
		return deviceTemp;
	}

	public void setDeviceTemp(int deviceTemp) {
		this.deviceTemp = deviceTemp;
	}
}
