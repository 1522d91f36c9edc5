/*
 * Plain data holder for one camera's SD card figures and recording settings, all kept as raw ints
 * except the did string. Setters store their argument as given and getters return it; nothing
 * validates ranges or relations, so sdfree is never checked against sdtotal. Because the class is
 * Serializable, default Java serialization writes every field.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The SD card state and recording schedule of a camera.
 */
public class WSDKCameraSDCardBean implements Serializable {
	/**
	 * record_sd_status is a raw int code; this class defines no constants for its values.
	 */
	private int record_sd_status;
	/**
	 * sdfree and sdtotal carry no unit in this class; callers must agree on one and keep sdfree at
	 * or below sdtotal themselves.
	 */
	private int sdfree;
	private int sdtotal;
	private String did;
	/**
	 * enable_audio and the other *_enable fields are ints, not booleans, so any value can be
	 * stored, not just 0 and 1.
	 */
	private int enable_audio;
	/**
	 * Seven day prefixes (fri, mon, sat, sun, thu, tue, wed) with suffixes 0, 1 and 2 give 21
	 * separate int fields, listed alphabetically by day rather than in week order; no array or
	 * loop ties them, so code that walks the schedule must name each getter.
	 */
	private int fri_0;
	private int fri_1;
	private int fri_2;
	private int mon_0;
	private int mon_1;
	private int mon_2;
	private int record_conver_enable;
	/**
	 * record_size and record_timer are stored as given, with no unit or bounds in this class.
	 */
	private int record_size;
	private int record_time_enable;
	private int record_timer;
	private int sat_0;
	private int sat_1;
	private int sat_2;
	private int sun_0;
	private int sun_1;
	private int sun_2;
	private int thu_0;
	private int thu_1;
	private int thu_2;
	private int tue_0;
	private int tue_1;
	private int tue_2;
	private int wed_0;
	private int wed_1;
	private int wed_2;

	public int getRecord_sd_status() {
		return record_sd_status;
	}

	public void setRecord_sd_status(int record_sd_status) {
		this.record_sd_status = record_sd_status;
	}

	public int getSdfree() {
		return sdfree;
	}

	public void setSdfree(int sdfree) {
		this.sdfree = sdfree;
	}

	public int getSdtotal() {
		return sdtotal;
	}

	public void setSdtotal(int sdtotal) {
		this.sdtotal = sdtotal;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getEnable_audio() {
		return enable_audio;
	}

	public void setEnable_audio(int enable_audio) {
		this.enable_audio = enable_audio;
	}

	/**
	 * Each day accessor below reads or writes exactly one of the 21 schedule fields, so changing a
	 * whole day takes three calls.
	 */
	public int getFri_0() {
		return fri_0;
	}

	public void setFri_0(int fri_0) {
		this.fri_0 = fri_0;
	}

	public int getFri_1() {
		return fri_1;
	}

	public void setFri_1(int fri_1) {
		this.fri_1 = fri_1;
	}

	public int getFri_2() {
		return fri_2;
	}

	public void setFri_2(int fri_2) {
		this.fri_2 = fri_2;
	}

	public int getMon_0() {
		return mon_0;
	}

	public void setMon_0(int mon_0) {
		this.mon_0 = mon_0;
	}

	public int getMon_1() {
		return mon_1;
	}

	public void setMon_1(int mon_1) {
		this.mon_1 = mon_1;
	}

	public int getMon_2() {
		return mon_2;
	}

	public void setMon_2(int mon_2) {
		this.mon_2 = mon_2;
	}

	public int getRecord_conver_enable() {
		return record_conver_enable;
	}

	public void setRecord_conver_enable(int record_conver_enable) {
		this.record_conver_enable = record_conver_enable;
	}

	public int getRecord_size() {
		return record_size;
	}

	public void setRecord_size(int record_size) {
		this.record_size = record_size;
	}

	public int getRecord_time_enable() {
		return record_time_enable;
	}

	public void setRecord_time_enable(int record_time_enable) {
		this.record_time_enable = record_time_enable;
	}

	public int getRecord_timer() {
		return record_timer;
	}

	public void setRecord_timer(int record_timer) {
		this.record_timer = record_timer;
	}

	public int getSat_0() {
		return sat_0;
	}

	public void setSat_0(int sat_0) {
		this.sat_0 = sat_0;
	}

	public int getSat_1() {
		return sat_1;
	}

	public void setSat_1(int sat_1) {
		this.sat_1 = sat_1;
	}

	public int getSat_2() {
		return sat_2;
	}

	public void setSat_2(int sat_2) {
		this.sat_2 = sat_2;
	}

	public int getSun_0() {
		return sun_0;
	}

	public void setSun_0(int sun_0) {
		this.sun_0 = sun_0;
	}

	public int getSun_1() {
		return sun_1;
	}

	public void setSun_1(int sun_1) {
		this.sun_1 = sun_1;
	}

	public int getSun_2() {
		return sun_2;
	}

	public void setSun_2(int sun_2) {
		this.sun_2 = sun_2;
	}

	public int getThu_0() {
		return thu_0;
	}

	public void setThu_0(int thu_0) {
		this.thu_0 = thu_0;
	}

	public int getThu_1() {
		return thu_1;
	}

	public void setThu_1(int thu_1) {
		this.thu_1 = thu_1;
	}

	public int getThu_2() {
		return thu_2;
	}

	public void setThu_2(int thu_2) {
		this.thu_2 = thu_2;
	}

	public int getTue_0() {
		return tue_0;
	}

	public void setTue_0(int tue_0) {
		this.tue_0 = tue_0;
	}

	public int getTue_1() {
		return tue_1;
	}

	public void setTue_1(int tue_1) {
		this.tue_1 = tue_1;
	}

	public int getTue_2() {
		return tue_2;
	}

	public void setTue_2(int tue_2) {
		this.tue_2 = tue_2;
	}

	public int getWed_0() {
		return wed_0;
	}

	public void setWed_0(int wed_0) {
		this.wed_0 = wed_0;
	}

	public int getWed_1() {
		return wed_1;
	}

	public void setWed_1(int wed_1) {
		this.wed_1 = wed_1;
	}

	public int getWed_2() {
		return wed_2;
	}

	public void setWed_2(int wed_2) {
		this.wed_2 = wed_2;
	}

}
