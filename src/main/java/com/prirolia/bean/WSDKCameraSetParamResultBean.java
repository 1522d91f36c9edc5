/*
 * Pairs a parameter type code with a result code; both are raw ints that default to 0 and are
 * stored as given.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The result of changing a camera setting.
 */
public class WSDKCameraSetParamResultBean implements Serializable {
	private int paramType;
	private int result;

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
