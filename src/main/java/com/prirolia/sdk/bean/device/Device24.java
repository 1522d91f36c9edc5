/*
 * Keeps one 0x24 device's readings and settings as separate fields. Each setter stores its
 * argument unchanged and each getter returns it, so there is no validation, unit conversion or
 * link between fields; a field never set reads false or 0. The power flag alone has two readers,
 * isOn and getOn, which return the same field.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x24: the state its screens and the converters read and set.
 */
public class Device24 extends BaseBean {
	private boolean on;
	private int codeType;
	private int currentMode;
	private int indoorTemperatureSet;
	/**
	 * The measured indoor value is held apart from indoorTemperatureSet; writing the target never
	 * alters this reading, and writing the reading never alters the target.
	 */
	private int indoorTemperature;
	private int floorTemperatureSet;
	/**
	 * The measured floor value is likewise independent of floorTemperatureSet.
	 */
	private int floorTemperature;
	private int timeStall;
	private int limitRangeSet;
	/**
	 * floorTemperatureMaxSet and temperatureMinSet are stored without being compared with each
	 * other or with the target values, so a minimum above the maximum is kept exactly as given.
	 */
	private int floorTemperatureMaxSet;
	private int temperatureMinSet;
	private int openAndStopTempDifferenceSet;
	private int tempProtectionProbeSet;
	private int tempProbeErrorSet;
	private int relayOpenAndCloseMinTimeSet;
	/**
	 * These three on/off flags are independent and each has only an is-prefixed getter, unlike on,
	 * which also has getOn.
	 */
	private boolean calorifierOn;
	private boolean keyLockOn;
	private boolean antifreezeOn;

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

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Any int is accepted as the mode; no set of allowed modes is checked here.
	 */
	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
	}

	public int getIndoorTemperatureSet() {
		return indoorTemperatureSet;
	}

	public void setIndoorTemperatureSet(int indoorTemperatureSet) {
		this.indoorTemperatureSet = indoorTemperatureSet;
	}

	public int getIndoorTemperature() {
		return indoorTemperature;
	}

	public void setIndoorTemperature(int indoorTemperature) {
		this.indoorTemperature = indoorTemperature;
	}

	public int getFloorTemperatureSet() {
		return floorTemperatureSet;
	}

	public void setFloorTemperatureSet(int floorTemperatureSet) {
		this.floorTemperatureSet = floorTemperatureSet;
	}

	public int getFloorTemperature() {
		return floorTemperature;
	}

	public void setFloorTemperature(int floorTemperature) {
		this.floorTemperature = floorTemperature;
	}

	public int getTimeStall() {
		return timeStall;
	}

	public void setTimeStall(int timeStall) {
		this.timeStall = timeStall;
	}

	public int getLimitRangeSet() {
		return limitRangeSet;
	}

	public void setLimitRangeSet(int limitRangeSet) {
		this.limitRangeSet = limitRangeSet;
	}

	public int getFloorTemperatureMaxSet() {
		return floorTemperatureMaxSet;
	}

	public void setFloorTemperatureMaxSet(int floorTemperatureMaxSet) {
		this.floorTemperatureMaxSet = floorTemperatureMaxSet;
	}

	public int getTemperatureMinSet() {
		return temperatureMinSet;
	}

	public void setTemperatureMinSet(int temperatureMinSet) {
		this.temperatureMinSet = temperatureMinSet;
	}

	public int getOpenAndStopTempDifferenceSet() {
		return openAndStopTempDifferenceSet;
	}

	public void setOpenAndStopTempDifferenceSet(int openAndStopTempDifferenceSet) {
		this.openAndStopTempDifferenceSet = openAndStopTempDifferenceSet;
	}

	public int getTempProtectionProbeSet() {
		return tempProtectionProbeSet;
	}

	public void setTempProtectionProbeSet(int tempProtectionProbeSet) {
		this.tempProtectionProbeSet = tempProtectionProbeSet;
	}

	public int getTempProbeErrorSet() {
		return tempProbeErrorSet;
	}

	public void setTempProbeErrorSet(int tempProbeErrorSet) {
		this.tempProbeErrorSet = tempProbeErrorSet;
	}

	public int getRelayOpenAndCloseMinTimeSet() {
		return relayOpenAndCloseMinTimeSet;
	}

	/**
	 * Stored as given; no unit or lower bound is applied to this or to any other value set in this
	 * class.
	 */
	public void setRelayOpenAndCloseMinTimeSet(int relayOpenAndCloseMinTimeSet) {
		this.relayOpenAndCloseMinTimeSet = relayOpenAndCloseMinTimeSet;
	}

	public boolean isCalorifierOn() {
		return calorifierOn;
	}

	public void setCalorifierOn(boolean calorifierOn) {
		this.calorifierOn = calorifierOn;
	}

	public boolean isKeyLockOn() {
		return keyLockOn;
	}

	public void setKeyLockOn(boolean keyLockOn) {
		this.keyLockOn = keyLockOn;
	}

	public boolean isAntifreezeOn() {
		return antifreezeOn;
	}

	public void setAntifreezeOn(boolean antifreezeOn) {
		this.antifreezeOn = antifreezeOn;
	}

}
