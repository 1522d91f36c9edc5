package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x1C subtype 5: the state its screens and the converters read and set.
 */
public class Device1C_s5 extends BaseBean {
	private boolean bakedry;
	private boolean light;
	private boolean winddry;
	private boolean disinfection;
	private int operate;
	private int position;

	public boolean isBakedry() {
		return bakedry;
	}

	public void setBakedry(boolean bakedry) {
		this.bakedry = bakedry;
	}

	/** Kotlin callers read this flag as .bakedry as well as .isBakedry. */
	public boolean getBakedry() {
		return bakedry;
	}

	public boolean isLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	/** Kotlin callers read this flag as .light as well as .isLight. */
	public boolean getLight() {
		return light;
	}

	public boolean isWinddry() {
		return winddry;
	}

	public void setWinddry(boolean winddry) {
		this.winddry = winddry;
	}

	/** Kotlin callers read this flag as .winddry as well as .isWinddry. */
	public boolean getWinddry() {
		return winddry;
	}

	public boolean isDisinfection() {
		return disinfection;
	}

	public void setDisinfection(boolean disinfection) {
		this.disinfection = disinfection;
	}

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
