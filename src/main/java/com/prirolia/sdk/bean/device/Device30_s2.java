/*
 * Holds four device settings as plain fields: a text enable flag and three whole-number induction
 * values, each setter storing its argument unchanged with no range check or conversion.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x30 subtype 2: the state its screens and the converters read and set.
 */
public class Device30_s2 extends BaseBean {
	/**
	 * Null until a setter runs, because no constructor or initializer gives it a value, so code
	 * reading it must allow for null.
	 */
	private String enableFlag;
	/**
	 * The three induction values start at 0 and accept any int, negative ones included.
	 */
	private int inductionDelay;
	private int inductionRange;
	private int inductionSensitivity;

	public String getEnableFlag() {
		return enableFlag;
	}

	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}

	public int getInductionDelay() {
		return inductionDelay;
	}

	public void setInductionDelay(int inductionDelay) {
		this.inductionDelay = inductionDelay;
	}

	public int getInductionRange() {
		return inductionRange;
	}

	public void setInductionRange(int inductionRange) {
		this.inductionRange = inductionRange;
	}

	public int getInductionSensitivity() {
		return inductionSensitivity;
	}

	public void setInductionSensitivity(int inductionSensitivity) {
		this.inductionSensitivity = inductionSensitivity;
	}

}
