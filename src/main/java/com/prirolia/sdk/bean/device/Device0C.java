/*
 * Holds the state of a type 0x0C device: separate on flags for the C and RGB parts, r, g and b
 * values, a brightness for each part, freq and mode, each stored and returned unchanged.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x0C: the state its screens and the converters read and set.
 */
public class Device0C extends BaseBean {
	/**
	 * CON and RGBON are independent and default to false, so either part can be on alone.
	 */
	private boolean CON;
	private boolean RGBON;
	private int b;
	/**
	 * brightnessC and brightnessRGB are kept apart; setting one leaves the other unchanged, and
	 * neither has a range check.
	 */
	private int brightnessC;
	private int brightnessRGB;
	private int g;
	private int r;
	private int freq;
	private int mode;

	public boolean isCON() {
		return CON;
	}

	public void setCON(boolean CON) {
		this.CON = CON;
	}

	public boolean isRGBON() {
		return RGBON;
	}

	public void setRGBON(boolean RGBON) {
		this.RGBON = RGBON;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getBrightnessC() {
		return brightnessC;
	}

	public void setBrightnessC(int brightnessC) {
		this.brightnessC = brightnessC;
	}

	public int getBrightnessRGB() {
		return brightnessRGB;
	}

	public void setBrightnessRGB(int brightnessRGB) {
		this.brightnessRGB = brightnessRGB;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
