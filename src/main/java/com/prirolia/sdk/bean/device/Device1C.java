package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x1C: the state its screens and the converters read and set.
 */
public class Device1C extends BaseBean {
	private boolean bakedry;
	private boolean light;
	private boolean winddry;
	private int operate;
	private int bakedryTime;
	private int disinfectionTime;
	private int childType;
	private boolean disinfection;
	private int position;
	private int winddryTime;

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

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public int getBakedryTime() {
		return bakedryTime;
	}

	public void setBakedryTime(int bakedryTime) {
		this.bakedryTime = bakedryTime;
	}

	public int getDisinfectionTime() {
		return disinfectionTime;
	}

	public void setDisinfectionTime(int disinfectionTime) {
		this.disinfectionTime = disinfectionTime;
	}

	public int getChildType() {
		return childType;
	}

	public void setChildType(int childType) {
		this.childType = childType;
	}

	public boolean isDisinfection() {
		return disinfection;
	}

	public void setDisinfection(boolean disinfection) {
		this.disinfection = disinfection;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getWinddryTime() {
		return winddryTime;
	}

	public void setWinddryTime(int winddryTime) {
		this.winddryTime = winddryTime;
	}

}
