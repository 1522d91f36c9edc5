/*
 * Holds the state of a type 0x12 subtype 3 device: the temp, carbonDioxide, formalDehyde,
 * humidity, pm and voc readings as ints, plus a date and time split into year, month, day, week,
 * hour, minute and second. Each accessor stores or returns its field unchanged.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x12 subtype 3: the state its screens and the converters read and set.
 */
public class Device12_s3 extends BaseBean {
	/**
	 * The readings are ints, so no fraction can be held, and each defaults to 0 until set.
	 */
	private int temp;
	private int carbonDioxide;
	private int formalDehyde;
	private int humidity;
	private int pm;
	private int voc;
	/**
	 * The date and time parts are independent fields with no check between them, so day 31 with
	 * month 2 is stored as given, and week is not derived from the date.
	 */
	private int year;
	private int month;
	private int day;
	private int week;
	private int hour;
	private int minute;
	private int second;

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getCarbonDioxide() {
		return carbonDioxide;
	}

	public void setCarbonDioxide(int carbonDioxide) {
		this.carbonDioxide = carbonDioxide;
	}

	public int getFormalDehyde() {
		return formalDehyde;
	}

	public void setFormalDehyde(int formalDehyde) {
		this.formalDehyde = formalDehyde;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getPm() {
		return pm;
	}

	public void setPm(int pm) {
		this.pm = pm;
	}

	public int getVoc() {
		return voc;
	}

	public void setVoc(int voc) {
		this.voc = voc;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

}
