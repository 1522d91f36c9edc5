/*
 * Keeps one 0x23 device's power flag, brightness, temperatures, pairing count and time list as
 * plain fields. Setters store their arguments unchanged and getters return them, with no range
 * check between curuntTemp and maxTemp; fields never set read false, 0 or, for timeList, null.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x23: the state its screens and the converters read and set.
 */
public class Device23 extends BaseBean {
	/**
	 * Read through both isOn and getOn, which return this one field.
	 */
	private boolean on;
	/**
	 * overheatedTip and overheatedSign are independent fields; setting either leaves the other
	 * unchanged.
	 */
	private boolean overheatedTip;
	private int brightness;
	private int codeType;
	private int curuntTemp;
	/**
	 * An int, unlike the boolean on; its values are not checked here.
	 */
	private int defaultPowerStatus;
	private boolean calibrationSign;
	private boolean overheatedSign;
	private int maxTemp;
	private int pairNumber;
	/**
	 * setTimeList keeps the caller's list reference, so later changes made to that list show
	 * through getTimeList.
	 */
	private List<ExtraDevice23_TimeBean> timeList;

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

	public boolean isOverheatedTip() {
		return overheatedTip;
	}

	public void setOverheatedTip(boolean overheatedTip) {
		this.overheatedTip = overheatedTip;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getCuruntTemp() {
		return curuntTemp;
	}

	public void setCuruntTemp(int curuntTemp) {
		this.curuntTemp = curuntTemp;
	}

	public int getDefaultPowerStatus() {
		return defaultPowerStatus;
	}

	public void setDefaultPowerStatus(int defaultPowerStatus) {
		this.defaultPowerStatus = defaultPowerStatus;
	}

	public boolean isCalibrationSign() {
		return calibrationSign;
	}

	public void setCalibrationSign(boolean calibrationSign) {
		this.calibrationSign = calibrationSign;
	}

	public boolean isOverheatedSign() {
		return overheatedSign;
	}

	public void setOverheatedSign(boolean overheatedSign) {
		this.overheatedSign = overheatedSign;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	public int getPairNumber() {
		return pairNumber;
	}

	public void setPairNumber(int pairNumber) {
		this.pairNumber = pairNumber;
	}

	public List<ExtraDevice23_TimeBean> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<ExtraDevice23_TimeBean> timeList) {
		this.timeList = timeList;
	}

}
