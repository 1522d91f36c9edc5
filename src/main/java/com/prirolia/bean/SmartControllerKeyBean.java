/*
 * Holds the control groups of one smart controller, keyed by serial. datas is null until it is
 * set, and the stored list is the caller's own, not a copy.
 */
package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The control groups of a smart controller.
 */
public class SmartControllerKeyBean implements Serializable {
	private List<SmartControllerControlBean> datas;
	private String sn;

	public List<SmartControllerControlBean> getDatas() {
		return datas;
	}

	public void setDatas(List<SmartControllerControlBean> datas) {
		this.datas = datas;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
