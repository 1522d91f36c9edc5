/*
 * Holds seven int and four String values as a plain bean with no logic. The Strings start null and
 * the ints 0 until set, and setters keep what they are given without checks.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x2B: the state its screens and the converters read and set.
 */
public class Device2B extends BaseBean {
	/**
	 * control and subControl are stored separately; nothing here limits subControl's value by the
	 * value of control.
	 */
	private int control;
	private String functionCode;
	private int subControl;
	private int whiteLight;
	private int yellowLight;
	private int b;
	private String childType;
	/**
	 * fixedData, functionCode and driveAddress are kept as text exactly as set; this class neither
	 * parses nor validates them.
	 */
	private String fixedData;
	private int g;
	private int r;
	private String driveAddress;

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public int getSubControl() {
		return subControl;
	}

	public void setSubControl(int subControl) {
		this.subControl = subControl;
	}

	public int getWhiteLight() {
		return whiteLight;
	}

	public void setWhiteLight(int whiteLight) {
		this.whiteLight = whiteLight;
	}

	public int getYellowLight() {
		return yellowLight;
	}

	public void setYellowLight(int yellowLight) {
		this.yellowLight = yellowLight;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public String getChildType() {
		return childType;
	}

	public void setChildType(String childType) {
		this.childType = childType;
	}

	public String getFixedData() {
		return fixedData;
	}

	public void setFixedData(String fixedData) {
		this.fixedData = fixedData;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public String getDriveAddress() {
		return driveAddress;
	}

	public void setDriveAddress(String driveAddress) {
		this.driveAddress = driveAddress;
	}

}
