/*
 * Holds six alarm values of a circuit as ints without enable switches, plus six string constants,
 * one per value. Each constant's text is its setter's name without the set prefix; for example,
 * flag_LockControl is "LockControl" for setLockControl. Constants and fields are separate, so
 * renaming a field leaves its constant unchanged.
 */
package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * Alarm settings of one circuit of an electric box (2E-10001). The flag_ names pick the value
 * Device2Es10001.setAlert changes.
 */
public class ExtraDevice2Es10001_AlertBean implements Serializable {
	/**
	 * All six start at 0, and the setters accept any int.
	 */
	private int limitedCoeff;
	private int limitedPowerWarningValue;
	private int lockControl;
	private int overheatProtectionValue;
	private int remainingBattery;
	private int residualOperateCurrent;

	public int getLimitedCoeff() {
		return limitedCoeff;
	}

	public void setLimitedCoeff(int limitedCoeff) {
		this.limitedCoeff = limitedCoeff;
	}

	public int getLimitedPowerWarningValue() {
		return limitedPowerWarningValue;
	}

	public void setLimitedPowerWarningValue(int limitedPowerWarningValue) {
		this.limitedPowerWarningValue = limitedPowerWarningValue;
	}

	public int getLockControl() {
		return lockControl;
	}

	public void setLockControl(int lockControl) {
		this.lockControl = lockControl;
	}

	public int getOverheatProtectionValue() {
		return overheatProtectionValue;
	}

	public void setOverheatProtectionValue(int overheatProtectionValue) {
		this.overheatProtectionValue = overheatProtectionValue;
	}

	public int getRemainingBattery() {
		return remainingBattery;
	}

	public void setRemainingBattery(int remainingBattery) {
		this.remainingBattery = remainingBattery;
	}

	public int getResidualOperateCurrent() {
		return residualOperateCurrent;
	}

	public void setResidualOperateCurrent(int residualOperateCurrent) {
		this.residualOperateCurrent = residualOperateCurrent;
	}

	/**
	 * These are compile-time constants, so their text is copied into the code that uses them;
	 * changing one means recompiling that code too.
	 */
	public static final String flag_LimitedCoeff = "LimitedCoeff";

	public static final String flag_LimitedPowerWarningValue = "LimitedPowerWarningValue";

	public static final String flag_LockControl = "LockControl";

	public static final String flag_OverheatProtectionValue = "OverheatProtectionValue";

	public static final String flag_RemainingBattery = "RemainingBattery";

	public static final String flag_ResidualOperateCurrent = "ResidualOperateCurrent";
}
