package com.prirolia.sdk.param.key;

/**
 * Mode numbers of an air conditioner child of the 20 remote as Device20Control.disposeAirV1 and
 * disposeAirV3 read them from ExtraDevice20_ChildBean.getMode (V1 code library).
 */
public class OmnipotentAirV1Key {

	public int MODE_HEAT = 1;// 制热
	public int MODE_HEAT_TEMP = 2;// 制热(带温度)
	public int MODE_COLD = 3;// 制冷
	public int MODE_DEHUMIDIFY = 4;// 除湿
	public int MODE_WIND_TEMP = 5;// 送风(带温度)
	public int MODE_AUTO = 6;// 自动
	public int MODE_ON = 7;// 开
}
