/*
 * Carries six int readings of a circuit with no constructor arguments, checks or derived values.
 * Each setter stores its argument unchanged, and each field reads 0 until set.
 */
package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * The readings of one circuit of an electric box (2E).
 */
public class ExtraDevice2E_EelectricBean implements Serializable {
	private int electricity;
	/**
	 * leakageMa and validValueMa hold whatever int a caller sets, and this class does no scaling
	 * or unit conversion.
	 */
	private int leakageMa;
	private int temp;
	private int validValueMa;
	private int validValueVoltage;
	private int efficiency;

	public int getElectricity() {
		return electricity;
	}

	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}

	public int getLeakageMa() {
		return leakageMa;
	}

	public void setLeakageMa(int leakageMa) {
		this.leakageMa = leakageMa;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getValidValueMa() {
		return validValueMa;
	}

	public void setValidValueMa(int validValueMa) {
		this.validValueMa = validValueMa;
	}

	public int getValidValueVoltage() {
		return validValueVoltage;
	}

	public void setValidValueVoltage(int validValueVoltage) {
		this.validValueVoltage = validValueVoltage;
	}

	public int getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(int efficiency) {
		this.efficiency = efficiency;
	}

}
