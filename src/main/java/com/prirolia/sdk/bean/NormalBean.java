package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A device in the user's common (favourite) list, with its place in the list.
 */
public class NormalBean implements Serializable {
	private String devid;
	private int sortidx;
	private BaseBean baseBean;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

}
