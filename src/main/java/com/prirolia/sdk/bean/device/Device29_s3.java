package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x29 subtype 3: the state its screens and the converters read and set.
 */
public class Device29_s3 extends BaseBean {
	private int b;
	private int g;
	private boolean charg;
	private int model;
	private int r;

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public boolean isCharg() {
		return charg;
	}

	public void setCharg(boolean charg) {
		this.charg = charg;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

}
