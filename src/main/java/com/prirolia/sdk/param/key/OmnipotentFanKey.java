package com.prirolia.sdk.param.key;

/**
 * Key codes of a fan child of the 20 remote (two hex characters each, as sent by
 * Device20Control.controlOtherDevice).
 */
public class OmnipotentFanKey {

	public String POWER = "01";// 开
	public String POWEROFF = "02";// 关
	public String SPEED = "03";// 风速
	public String SPEED_UP = "04";
	public String SPEED_DOWN = "05";
	public String MODE = "06";// 风类
	public String TIMER = "07";// 定时
	public String TIMER_UP = "08";
	public String TIMER_DOWN = "09";
	public String OSCILLATION = "0A";// 摇头
	public String LAMP = "0B";// 灯光
	public String ANION = "0C";// 负离子
	public String MUTE = "0D";// 静音
	public String COLDWIND = "0E";// 冷风
}
