/*
 * Holds six alarm values of one circuit, each an int paired with a boolean switch, filled either
 * all at once by the twelve-argument constructor or field by field through setters. Nothing in the
 * code ties a value to its switch: a disabled value keeps its number and an enabled one may still
 * be 0, so readers must check the switch themselves.
 */
package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * Alarm settings of one circuit of an electric box (2E): each value with its enable switch.
 */
public class ExtraDevice2E_AlertBean implements Serializable {
	/**
	 * The six switches default to false, so a bean from the no-argument constructor has every
	 * alarm disabled and every value 0.
	 */
	private boolean enableLimitedCoeff;
	private boolean enableLimitedPowerWarningValue;
	private boolean enableLockControl;
	private boolean enableOverheatProtectionValue;
	private boolean enableRemainingBattery;
	private boolean enableResidualOperateCurrent;
	/**
	 * Values are stored as given, with no range or sign check.
	 */
	private int limitedCoeff;
	private int limitedPowerWarningValue;
	private int lockControl;
	private int overheatProtectionValue;
	private int remainingBattery;
	private int residualOperateCurrent;

	/**
	 * Declared because a class with an explicit constructor gets no default one; removing it would
	 * break any call to new ExtraDevice2E_AlertBean().
	 */
	public ExtraDevice2E_AlertBean() {
	}

	/**
	 * Arguments come in two runs of six in the same field order, first all the switches and then
	 * all the values. For example (true, false, false, false, false, false, 5, 0, 0, 0, 0, 0)
	 * enables only limitedCoeff, with value 5. Same-typed neighbours swap without a compile error.
	 */
	public ExtraDevice2E_AlertBean(boolean enableLimitedCoeff, boolean enableLimitedPowerWarningValue, boolean enableLockControl, boolean enableOverheatProtectionValue, boolean enableRemainingBattery, boolean enableResidualOperateCurrent, int limitedCoeff, int limitedPowerWarningValue, int lockControl, int overheatProtectionValue, int remainingBattery, int residualOperateCurrent) {
		this.enableLimitedCoeff = enableLimitedCoeff;
		this.enableLimitedPowerWarningValue = enableLimitedPowerWarningValue;
		this.enableLockControl = enableLockControl;
		this.enableOverheatProtectionValue = enableOverheatProtectionValue;
		this.enableRemainingBattery = enableRemainingBattery;
		this.enableResidualOperateCurrent = enableResidualOperateCurrent;
		this.limitedCoeff = limitedCoeff;
		this.limitedPowerWarningValue = limitedPowerWarningValue;
		this.lockControl = lockControl;
		this.overheatProtectionValue = overheatProtectionValue;
		this.remainingBattery = remainingBattery;
		this.residualOperateCurrent = residualOperateCurrent;
	}

	public boolean isEnableLimitedCoeff() {
		return enableLimitedCoeff;
	}

	public void setEnableLimitedCoeff(boolean enableLimitedCoeff) {
		this.enableLimitedCoeff = enableLimitedCoeff;
	}

	public boolean isEnableLimitedPowerWarningValue() {
		return enableLimitedPowerWarningValue;
	}

	public void setEnableLimitedPowerWarningValue(boolean enableLimitedPowerWarningValue) {
		this.enableLimitedPowerWarningValue = enableLimitedPowerWarningValue;
	}

	public boolean isEnableLockControl() {
		return enableLockControl;
	}

	public void setEnableLockControl(boolean enableLockControl) {
		this.enableLockControl = enableLockControl;
	}

	public boolean isEnableOverheatProtectionValue() {
		return enableOverheatProtectionValue;
	}

	public void setEnableOverheatProtectionValue(boolean enableOverheatProtectionValue) {
		this.enableOverheatProtectionValue = enableOverheatProtectionValue;
	}

	public boolean isEnableRemainingBattery() {
		return enableRemainingBattery;
	}

	public void setEnableRemainingBattery(boolean enableRemainingBattery) {
		this.enableRemainingBattery = enableRemainingBattery;
	}

	public boolean isEnableResidualOperateCurrent() {
		return enableResidualOperateCurrent;
	}

	public void setEnableResidualOperateCurrent(boolean enableResidualOperateCurrent) {
		this.enableResidualOperateCurrent = enableResidualOperateCurrent;
	}

	/**
	 * Returns the stored value even when isEnableLimitedCoeff is false.
	 */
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

}
