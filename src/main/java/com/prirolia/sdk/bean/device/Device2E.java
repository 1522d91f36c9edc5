/*
 * Groups nested beans for alert and electric data and lists of child and gate entries, together
 * with codeType, a password and two result flags. All of these are plain fields with no logic.
 * Nested beans, lists and the password start null until set.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x2E: the state its screens and the converters read and set.
 */
public class Device2E extends BaseBean {
	private ExtraDevice2E_AlertBean alertData;
	/**
	 * childDatas and gateDatas keep the list references passed in, so adding to a list from a
	 * getter changes this bean.
	 */
	private List<ExtraDevice2E_ChildBean> childDatas;
	private int codeType;
	private ExtraDevice2E_EelectricBean electricData;
	private List<ExtraDevice2E_GateBean> gateDatas;
	/**
	 * pwdResult and alerlResult are plain flags; nothing here sets them from password or
	 * alertData, so each changes only through its own setter.
	 */
	private boolean pwdResult;
	private String password;
	private boolean alerlResult;

	public ExtraDevice2E_AlertBean getAlertData() {
		return alertData;
	}

	public void setAlertData(ExtraDevice2E_AlertBean alertData) {
		this.alertData = alertData;
	}

	public List<ExtraDevice2E_ChildBean> getChildDatas() {
		return childDatas;
	}

	public void setChildDatas(List<ExtraDevice2E_ChildBean> childDatas) {
		this.childDatas = childDatas;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public ExtraDevice2E_EelectricBean getElectricData() {
		return electricData;
	}

	public void setElectricData(ExtraDevice2E_EelectricBean electricData) {
		this.electricData = electricData;
	}

	public List<ExtraDevice2E_GateBean> getGateDatas() {
		return gateDatas;
	}

	public void setGateDatas(List<ExtraDevice2E_GateBean> gateDatas) {
		this.gateDatas = gateDatas;
	}

	public boolean isPwdResult() {
		return pwdResult;
	}

	public void setPwdResult(boolean pwdResult) {
		this.pwdResult = pwdResult;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAlerlResult() {
		return alerlResult;
	}

	public void setAlerlResult(boolean alerlResult) {
		this.alerlResult = alerlResult;
	}

}
