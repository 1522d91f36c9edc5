/*
 * Holds a flat snapshot of ten values with no logic of its own. Every setter stores its argument
 * unchanged and every getter returns the stored field, so nothing checks ranges, and fields keep
 * Java defaults (0 or false) until set.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x28: the state its screens and the converters read and set.
 */
public class Device28 extends BaseBean {
	/**
	 * state, codeType and electricity are raw ints kept as given; no constants or range checks
	 * here tie them to any set of values.
	 */
	private int state;
	private int codeType;
	private int electricity;
	/**
	 * Each ...Error flag is written only by its own setter; none is derived from or cleared by
	 * another, so a flag set true stays true until false is written.
	 */
	private boolean boxError;
	private boolean electricamountError;
	private boolean fan;
	private boolean groundError;
	private boolean sweeperError;
	private boolean voice;
	private boolean wheelError;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getElectricity() {
		return electricity;
	}

	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}

	public boolean isBoxError() {
		return boxError;
	}

	public void setBoxError(boolean boxError) {
		this.boxError = boxError;
	}

	public boolean isElectricamountError() {
		return electricamountError;
	}

	public void setElectricamountError(boolean electricamountError) {
		this.electricamountError = electricamountError;
	}

	public boolean isFan() {
		return fan;
	}

	public void setFan(boolean fan) {
		this.fan = fan;
	}

	public boolean isGroundError() {
		return groundError;
	}

	public void setGroundError(boolean groundError) {
		this.groundError = groundError;
	}

	public boolean isSweeperError() {
		return sweeperError;
	}

	public void setSweeperError(boolean sweeperError) {
		this.sweeperError = sweeperError;
	}

	public boolean isVoice() {
		return voice;
	}

	/**
	 * isVoice and getVoice both read this one field, so a write here shows through either name.
	 */
	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	/** Kotlin callers read this flag as .voice as well as .isVoice. */
	public boolean getVoice() {
		return voice;
	}

	public boolean isWheelError() {
		return wheelError;
	}

	public void setWheelError(boolean wheelError) {
		this.wheelError = wheelError;
	}

}
