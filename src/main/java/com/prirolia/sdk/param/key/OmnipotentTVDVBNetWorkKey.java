package com.prirolia.sdk.param.key;

/**
 * Key codes of a TV, set-top box or network TV child of the 20 remote. Each code is the two hex
 * characters that Device20Control.controlOtherDevice sends after the child's group and version.
 */
public class OmnipotentTVDVBNetWorkKey {

	public String POWER = "01";// 电源
	public String TVPOWER = "02";// 电视电源
	public String SIGNAL = "03";// 信源
	public String BOOT = "04";// 开机/主页
	public String SET = "05";// 设置
	public String MUTE = "06";// 静音
	public String OK = "07";// 确定
	public String UP = "08";
	public String DOWN = "09";
	public String LEFT = "0A";
	public String RIGHT = "0B";
	public String CH_UP = "0C";
	public String CH_DOWN = "0D";
	public String VOL_UP = "0E";
	public String VOL_DOWN = "0F";
	public String MENU = "10";
	public String BACK = "11";
	public String EPG = "12";
	public String EXIT = "13";
	public String NUM_0 = "14";
	public String NUM_1 = "15";
	public String NUM_2 = "16";
	public String NUM_3 = "17";
	public String NUM_4 = "18";
	public String NUM_5 = "19";
	public String NUM_6 = "1A";
	public String NUM_7 = "1B";
	public String NUM_8 = "1C";
	public String NUM_9 = "1D";
	public String PRE = "1E";
	public String FAVOURITE = "1F";
	public String BRACK = "20";// 回看
	public String NEXT = "21";
	public String INFO = "22";
}
