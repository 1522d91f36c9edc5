package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x20: the state its screens and the converters read and set.
 */
public class Device20 extends BaseBean {
	private List<ExtraDevice20_ChildBean> omnipotentChildDeviceList;
	private int codeType;
	private String data;
	private boolean blow;
	private boolean blowState;
	private boolean light;
	private boolean lightState;
	private boolean on;
	private boolean onState;
	private boolean ventilation;
	private boolean ventilationState;
	private boolean warmOne;
	private boolean warmOneState;
	private boolean warmTwo;
	private boolean warmTwoState;

	public List<ExtraDevice20_ChildBean> getOmnipotentChildDeviceList() {
		return omnipotentChildDeviceList;
	}

	public void setOmnipotentChildDeviceList(List<ExtraDevice20_ChildBean> omnipotentChildDeviceList) {
		this.omnipotentChildDeviceList = omnipotentChildDeviceList;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public boolean isOnState() {
		return onState;
	}

	public void setOnState(boolean onState) {
		this.onState = onState;
	}

	/** Kotlin callers read this flag as .onState as well as .isOnState. */
	public boolean getOnState() {
		return onState;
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

}
