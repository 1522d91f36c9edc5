package com.prirolia.sdk.param.type;

/**
 * What a 14 subtype 4 (central air gateway) command carries; Device14_s4.flag takes one of these
 * and PublicDeviceConvert writes only the fields the flag names.
 */
public interface AirCenterZHType {
    int AIRCENTERZHTYPE_FLAG_CMD_ALL = 0;// 开关、温度、模式、风速一起
    int AIRCENTERZHTYPE_FLAG_ISON = 1;// 开关
    int AIRCENTERZHTYPE_FLAG_TEMP = 2;// 温度
    int AIRCENTERZHTYPE_FLAG_MODE = 3;// 模式
    int AIRCENTERZHTYPE_FLAG_SPEED = 4;// 风速
    int AIRCENTERZHTYPE_FLAG_WAN = 5;// 外网地址
    int AIRCENTERZHTYPE_FLAG_AIR_EXIST = 6;// 按编码查询空调
    int AIRCENTERZHTYPE_FLAG_DESIGNATED_ADDRESS_AIR = 7;// 查询指定内机
}
