package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Electric box 2E-10001. Replies fill codeType (51: the circuit list in childDatas; 53: the
 * readings and alarm settings of circuit currentChild). The request methods set cmd (1 read the
 * list, 2 read one circuit, 3 change one alarm setting, 4 switch a circuit, 5 clear a circuit's
 * malfunction) with currentChild and the values the request carries.
 */
public class Device2Es10001 extends BaseBean {
	private int codeType;
	private int cmd;
	private int currentChild;
	private List<ExtraDevice2Es10001_ChildBean> childDatas;
	private ExtraDevice2E_EelectricBean electricData;
	private ExtraDevice2Es10001_AlertBean alertData;
	private String alertFlag;
	private int alertValue;
	private boolean childOn;

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getCurrentChild() {
		return currentChild;
	}

	public void setCurrentChild(int currentChild) {
		this.currentChild = currentChild;
	}

	public List<ExtraDevice2Es10001_ChildBean> getChildDatas() {
		return childDatas;
	}

	public void setChildDatas(List<ExtraDevice2Es10001_ChildBean> childDatas) {
		this.childDatas = childDatas;
	}

	public ExtraDevice2E_EelectricBean getElectricData() {
		return electricData;
	}

	public void setElectricData(ExtraDevice2E_EelectricBean electricData) {
		this.electricData = electricData;
	}

	public ExtraDevice2Es10001_AlertBean getAlertData() {
		return alertData;
	}

	public void setAlertData(ExtraDevice2Es10001_AlertBean alertData) {
		this.alertData = alertData;
	}

	public String getAlertFlag() {
		return alertFlag;
	}

	public void setAlertFlag(String alertFlag) {
		this.alertFlag = alertFlag;
	}

	public int getAlertValue() {
		return alertValue;
	}

	public void setAlertValue(int alertValue) {
		this.alertValue = alertValue;
	}

	public boolean isChildOn() {
		return childOn;
	}

	public void setChildOn(boolean childOn) {
		this.childOn = childOn;
	}

	public void readList() {
		this.cmd = 1;
	}

	public void readChildInfo(int childId) {
		this.currentChild = childId;
		this.cmd = 2;
	}

	/** flag is one of the ExtraDevice2Es10001_AlertBean.flag_ names. */
	public void setAlert(int childId, String flag, int value) {
		this.currentChild = childId;
		this.alertFlag = flag;
		this.alertValue = value;
		this.cmd = 3;
	}

	public void controlChild(int childId, boolean on) {
		this.currentChild = childId;
		this.childOn = on;
		this.cmd = 4;
	}

	public void clearError(int childId) {
		this.currentChild = childId;
		this.cmd = 5;
	}
}
