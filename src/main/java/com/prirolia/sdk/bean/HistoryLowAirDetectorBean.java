/*
 * Holds the readings of one air detector history record, set and read through plain accessors; as
 * a HistoryLowBean it can sit in a HistoryBean's list beside records of other device kinds.
 */
package com.prirolia.sdk.bean;

/**
 * One history record of an air detector: the readings at that time.
 */
public class HistoryLowAirDetectorBean extends HistoryLowBean {
	/**
	 * Each reading is kept as the String given, so nothing here parses or range-checks it, and an
	 * unset reading is null.
	 */
	private String pm25;
	private String ch2o;
	private String temp;
	private String humidity;
	private String voc;
	private String co2;

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public String getCh2o() {
		return ch2o;
	}

	public void setCh2o(String ch2o) {
		this.ch2o = ch2o;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getVoc() {
		return voc;
	}

	public void setVoc(String voc) {
		this.voc = voc;
	}

	public String getCo2() {
		return co2;
	}

	public void setCo2(String co2) {
		this.co2 = co2;
	}

}
