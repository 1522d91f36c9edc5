package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x27: the state its screens and the converters read and set.
 */
public class Device27 extends BaseBean {
	private boolean blowState;
	private boolean lightState;
	private boolean ventilationState;
	private boolean warmOneState;
	private boolean warmTwoState;
	private int ambientTemperature;
	private boolean blow;
	private int codeType;
	private int emperatureLimit;
	private boolean averheatedProtect;
	private boolean light;
	private boolean restoreFactorySet;
	private boolean ventilation;
	private boolean warmOne;
	private boolean warmTwo;
	private int temp;

	public boolean isBlowState() {
		return blowState;
	}

	public void setBlowState(boolean blowState) {
		this.blowState = blowState;
	}

	/** Kotlin callers read this flag as .blowState as well as .isBlowState. */
	public boolean getBlowState() {
		return blowState;
	}

	public boolean isLightState() {
		return lightState;
	}

	public void setLightState(boolean lightState) {
		this.lightState = lightState;
	}

	/** Kotlin callers read this flag as .lightState as well as .isLightState. */
	public boolean getLightState() {
		return lightState;
	}

	public boolean isVentilationState() {
		return ventilationState;
	}

	public void setVentilationState(boolean ventilationState) {
		this.ventilationState = ventilationState;
	}

	/** Kotlin callers read this flag as .ventilationState as well as .isVentilationState. */
	public boolean getVentilationState() {
		return ventilationState;
	}

	public boolean isWarmOneState() {
		return warmOneState;
	}

	public void setWarmOneState(boolean warmOneState) {
		this.warmOneState = warmOneState;
	}

	/** Kotlin callers read this flag as .warmOneState as well as .isWarmOneState. */
	public boolean getWarmOneState() {
		return warmOneState;
	}

	public boolean isWarmTwoState() {
		return warmTwoState;
	}

	public void setWarmTwoState(boolean warmTwoState) {
		this.warmTwoState = warmTwoState;
	}

	/** Kotlin callers read this flag as .warmTwoState as well as .isWarmTwoState. */
	public boolean getWarmTwoState() {
		return warmTwoState;
	}

	public int getAmbientTemperature() {
		return ambientTemperature;
	}

	public void setAmbientTemperature(int ambientTemperature) {
		this.ambientTemperature = ambientTemperature;
	}

	public boolean isBlow() {
		return blow;
	}

	public void setBlow(boolean blow) {
		this.blow = blow;
	}

	/** Kotlin callers read this flag as .blow as well as .isBlow. */
	public boolean getBlow() {
		return blow;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getEmperatureLimit() {
		return emperatureLimit;
	}

	public void setEmperatureLimit(int emperatureLimit) {
		this.emperatureLimit = emperatureLimit;
	}

	public boolean isAverheatedProtect() {
		return averheatedProtect;
	}

	public void setAverheatedProtect(boolean averheatedProtect) {
		this.averheatedProtect = averheatedProtect;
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

	public boolean isRestoreFactorySet() {
		return restoreFactorySet;
	}

	public void setRestoreFactorySet(boolean restoreFactorySet) {
		this.restoreFactorySet = restoreFactorySet;
	}

	public boolean isVentilation() {
		return ventilation;
	}

	public void setVentilation(boolean ventilation) {
		this.ventilation = ventilation;
	}

	/** Kotlin callers read this flag as .ventilation as well as .isVentilation. */
	public boolean getVentilation() {
		return ventilation;
	}

	public boolean isWarmOne() {
		return warmOne;
	}

	public void setWarmOne(boolean warmOne) {
		this.warmOne = warmOne;
	}

	/** Kotlin callers read this flag as .warmOne as well as .isWarmOne. */
	public boolean getWarmOne() {
		return warmOne;
	}

	public boolean isWarmTwo() {
		return warmTwo;
	}

	public void setWarmTwo(boolean warmTwo) {
		this.warmTwo = warmTwo;
	}

	/** Kotlin callers read this flag as .warmTwo as well as .isWarmTwo. */
	public boolean getWarmTwo() {
		return warmTwo;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

}
