package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x12 subtype 4: the state its screens and the converters read and set.
 */
public class Device12_s4 extends BaseBean {
	private boolean ON;
	private int roomTemp;
	private int airLuality;
	private int humidity;
	private boolean childLock;
	private boolean filter;
	private boolean negative;
	private int pm;
	private int windGear;

	public boolean isON() {
		return ON;
	}

	public void setON(boolean ON) {
		this.ON = ON;
	}

	/** Kotlin callers read this flag as .ON as well as .isON. */
	public boolean getON() {
		return ON;
	}

	public int getRoomTemp() {
		return roomTemp;
	}

	public void setRoomTemp(int roomTemp) {
		this.roomTemp = roomTemp;
	}

	public int getAirLuality() {
		return airLuality;
	}

	public void setAirLuality(int airLuality) {
		this.airLuality = airLuality;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public boolean isChildLock() {
		return childLock;
	}

	public void setChildLock(boolean childLock) {
		this.childLock = childLock;
	}

	/** Kotlin callers read this flag as .childLock as well as .isChildLock. */
	public boolean getChildLock() {
		return childLock;
	}

	public boolean isFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	/** Kotlin callers read this flag as .filter as well as .isFilter. */
	public boolean getFilter() {
		return filter;
	}

	public boolean isNegative() {
		return negative;
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
	}

	public int getPm() {
		return pm;
	}

	public void setPm(int pm) {
		this.pm = pm;
	}

	public int getWindGear() {
		return windGear;
	}

	public void setWindGear(int windGear) {
		this.windGear = windGear;
	}

}
