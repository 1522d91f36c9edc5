/*
 * Holds the state of a type 0x0B device: separate on flags for the CW and RGB parts, r, g and b
 * values, a colour temperature, three brightness values, freq and mode. The accessors store and
 * return values unchanged.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x0B: the state its screens and the converters read and set.
 */
public class Device0B extends BaseBean {
	/**
	 * CWON and RGBON are independent, so either part can be on alone; both default to false.
	 */
	private boolean CWON;
	private boolean RGBON;
	/**
	 * r, g and b have no range check, so any int is stored as given.
	 */
	private int b;
	private int colortemp;
	private int g;
	private int r;
	/**
	 * brightness, brightnessCW and brightnessRGB are three separate fields; setting one leaves the
	 * other two unchanged.
	 */
	private int brightness;
	private int freq;
	private int mode;
	private int brightnessCW;
	private int brightnessRGB;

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

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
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

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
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

	public int getBrightnessCW() {
		return brightnessCW;
	}

	public void setBrightnessCW(int brightnessCW) {
		this.brightnessCW = brightnessCW;
	}

	public int getBrightnessRGB() {
		return brightnessRGB;
	}

	public void setBrightnessRGB(int brightnessRGB) {
		this.brightnessRGB = brightnessRGB;
	}

}
