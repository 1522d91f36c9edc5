package com.prirolia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of history records of one device.
 */
public class HistoryBean implements Serializable {
	private List<HistoryLowBean> hisrotyList;

	public List<HistoryLowBean> getHisrotyList() {
		return hisrotyList;
	}

	public void setHisrotyList(List<HistoryLowBean> hisrotyList) {
		this.hisrotyList = hisrotyList;
	}

}
