package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A backup of the user's device serials, with the time it was made.
 */
public class BackupsSNBean implements Serializable {
	private String time;
	private List<SNBean> snBean;

	public BackupsSNBean() {
	}

	public BackupsSNBean(String time, List<SNBean> snBean) {
		this.time = time;
		this.snBean = snBean;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<SNBean> getSnBean() {
		return snBean;
	}

	public void setSnBean(List<SNBean> snBean) {
		this.snBean = snBean;
	}

}
