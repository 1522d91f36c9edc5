/*
 * Pairs a TimerTask schedule with a Device and prints them inside parentheses. It is built either
 * empty and filled by setters or all at once through the two-argument constructor.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;

public class TimerInfo extends JSONObject {
	private TimerTask schedinfo;
	private Device ctrlinfo;

	public TimerInfo() {
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		// A null part prints as null, so an empty instance gives "(schedinfo:null,
		// ctrlinfo:null)".
		builder.append("schedinfo:").append(schedinfo);
		builder.append(", ctrlinfo:").append(ctrlinfo);
		return builder.append(")").toString();
	}

	public TimerInfo(TimerTask schedinfo, Device ctrlinfo) {
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}
}
