package com.prirolia.sdk.bean;

import com.prirolia.protocol.object.Detail;
import java.io.Serializable;

/**
 * An error reported by the server: its code and detail text.
 */
public class ErrorBean implements Serializable {
	private int code;
	private Detail detail;

	public ErrorBean() {
	}

	public ErrorBean(int code, Detail detail) {
		this.code = code;
		this.detail = detail;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

}
