/*
 * Stores eight int camera settings. Each field name starts with int_, and its getter and setter
 * keep that prefix (getInt_hue). Every value reads 0 until set, and the setters take any int, so
 * this class enforces no range the camera accepts.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The picture settings of a camera.
 */
public class WSDKCameraParamBean implements Serializable {
	private int int_brightness;
	private int int_contrast;
	private int int_flip;
	private int int_resolution;
	private int int_hue;
	/**
	 * int_ir and int_mode are plain ints like the rest; this class gives no meaning to their
	 * values.
	 */
	private int int_ir;
	private int int_mode;
	private int int_saturation;

	public int getInt_brightness() {
		return int_brightness;
	}

	public void setInt_brightness(int int_brightness) {
		this.int_brightness = int_brightness;
	}

	public int getInt_contrast() {
		return int_contrast;
	}

	public void setInt_contrast(int int_contrast) {
		this.int_contrast = int_contrast;
	}

	public int getInt_flip() {
		return int_flip;
	}

	public void setInt_flip(int int_flip) {
		this.int_flip = int_flip;
	}

	public int getInt_resolution() {
		return int_resolution;
	}

	public void setInt_resolution(int int_resolution) {
		this.int_resolution = int_resolution;
	}

	public int getInt_hue() {
		return int_hue;
	}

	public void setInt_hue(int int_hue) {
		this.int_hue = int_hue;
	}

	public int getInt_ir() {
		return int_ir;
	}

	public void setInt_ir(int int_ir) {
		this.int_ir = int_ir;
	}

	public int getInt_mode() {
		return int_mode;
	}

	public void setInt_mode(int int_mode) {
		this.int_mode = int_mode;
	}

	public int getInt_saturation() {
		return int_saturation;
	}

	public void setInt_saturation(int int_saturation) {
		this.int_saturation = int_saturation;
	}

}
