/*
 * Holds a wide, flat set of on/off flags, integer settings and double readings for one device,
 * with no logic. Every setter stores its argument unchanged and every getter returns it. No field
 * is computed from another, and nothing checks ranges, so any combination of values can be stored.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x2A: the state its screens and the converters read and set.
 */
public class Device2A extends BaseBean {
	private boolean on;
	/**
	 * roomTemp, temp, deviceTemp and protectionTemp are four separate ints; nothing here relates
	 * them, so temp is not checked against protectionTemp.
	 */
	private int roomTemp;
	private int mode;
	private int speed;
	private int temp;
	private int codeType;
	private int sweep;
	/**
	 * electricity, kw, ma and voltage are doubles, so fractional readings are kept as set; they
	 * default to 0.0.
	 */
	private double electricity;
	private int brightness;
	private int codeGroup;
	private int colortemp;
	private int deviceTemp;
	/**
	 * CON, CWON and RGBON are independent; setting one true does not clear the others. They have
	 * only is- accessors, while on and pilotLamp also have get- forms.
	 */
	private boolean CON;
	private boolean CWON;
	private boolean RGBON;
	private double kw;
	private double ma;
	private boolean pilotLamp;
	private int proportion;
	private int protectionTemp;
	private int state;
	private double voltage;

	public boolean isOn() {
		return on;
	}

	/**
	 * isOn and getOn both read this field, so either name sees the value written here.
	 */
	public void setOn(boolean on) {
		this.on = on;
	}

	/** Kotlin callers read this flag as .on as well as .isOn. */
	public boolean getOn() {
		return on;
	}

	public int getRoomTemp() {
		return roomTemp;
	}

	public void setRoomTemp(int roomTemp) {
		this.roomTemp = roomTemp;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getSweep() {
		return sweep;
	}

	public void setSweep(int sweep) {
		this.sweep = sweep;
	}

	public double getElectricity() {
		return electricity;
	}

	public void setElectricity(double electricity) {
		this.electricity = electricity;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getCodeGroup() {
		return codeGroup;
	}

	public void setCodeGroup(int codeGroup) {
		this.codeGroup = codeGroup;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

	public int getDeviceTemp() {
		return deviceTemp;
	}

	public void setDeviceTemp(int deviceTemp) {
		this.deviceTemp = deviceTemp;
	}

	public boolean isCON() {
		return CON;
	}

	public void setCON(boolean CON) {
		this.CON = CON;
	}

	public boolean isCWON() {
		return CWON;
	}

	public void setCWON(boolean CWON) {
		this.CWON = CWON;
	}

	public boolean isRGBON() {
		return RGBON;
	}

	public void setRGBON(boolean RGBON) {
		this.RGBON = RGBON;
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

	public boolean isPilotLamp() {
		return pilotLamp;
	}

	public void setPilotLamp(boolean pilotLamp) {
		this.pilotLamp = pilotLamp;
	}

	/** Kotlin callers read this flag as .pilotLamp as well as .isPilotLamp. */
	public boolean getPilotLamp() {
		return pilotLamp;
	}

	public int getProportion() {
		return proportion;
	}

	public void setProportion(int proportion) {
		this.proportion = proportion;
	}

	public int getProtectionTemp() {
		return protectionTemp;
	}

	public void setProtectionTemp(int protectionTemp) {
		this.protectionTemp = protectionTemp;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public double getVoltage() {
		return voltage;
	}

	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}

}
