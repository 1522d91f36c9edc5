/*
 * Holds the key codes for a projector child of the 20 remote as two-hex-character strings, one
 * public String per key, running without gaps from 01 to 1C.
 */
package com.prirolia.sdk.param.key;

/**
 * Key codes of a projector child of the 20 remote (two hex characters each, as sent by
 * Device20Control.controlOtherDevice).
 */
public class OmnipotentProjectorKey {

	/**
	 * These are instance fields, not constants, so a caller reads them through an
	 * OmnipotentProjectorKey object.
	 */
	public String ON = "01";
	public String OFF = "02";
	public String OK = "03";
	public String UP = "04";
	public String DOWN = "05";
	public String LEFT = "06";
	public String RIGHT = "07";
	public String FOCUS_UP = "08";
	public String FOCUS_DOWN = "09";
	public String PIC_UP = "0A";// 画面放大
	public String PIC_DOWN = "0B";// 画面缩小
	public String VOLUME_UP = "0C";
	public String VOLUME_DOWN = "0D";
	public String MUTE = "0E";
	public String MENU = "0F";
	public String BACK = "10";
	public String BRIGHTNESS = "11";
	public String SIGNAL = "12";
	public String AUTO = "13";
	public String PAUSE = "14";
	public String EXIT = "15";
	public String PREVIOUS = "16";
	public String KEYSTONE_UP = "17";
	public String KEYSTONE_Keystone = "18";
	public String PC = "19";
	/**
	 * The values follow code order, not function, so NEXT (1A) sits apart from PREVIOUS (16).
	 */
	public String NEXT = "1A";
	public String KEYSTONE_DOWN = "1B";
	public String VIDEO = "1C";
}
