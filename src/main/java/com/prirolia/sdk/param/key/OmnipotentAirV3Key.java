package com.prirolia.sdk.param.key;

/**
 * Mode, speed and direction numbers of an air conditioner child of the 20 remote as
 * Device20Control.disposeAirV3 reads them from ExtraDevice20_ChildBean (3.0 code library).
 */
public class OmnipotentAirV3Key {

	public int MODE_HEAT = 1;// 制热
	public int MODE_COLD = 2;// 制冷
	public int MODE_DEHUMIDIFY = 3;// 除湿
	public int MODE_WIND = 4;// 送风
	public int MODE_AUTO = 5;// 自动
	public int MODE_OFF = 6;// 关
	public int MODE_ON = 7;// 开
	public int SPEED_LOW = 8;
	public int SPEED_MIDDLE_LOW = 9;
	public int SPEED_MIDDLE_HIGH = 10;
	public int SPEED_HIGH = 11;
	public int DIRECTION_TD_SWING = 12;// 上下扫风
	public int DIRECTION_TD_FIXED = 13;// 上下定风
	public int DIRECTION_LR_SWING = 14;// 左右扫风
	public int DIRECTION_LR_FIXED = 15;// 左右定风
}
