/*
 * Integer type codes for devices controlled through a gateway. The values are not consecutive: 12
 * and 13 are unused, and two negative codes lie outside 0 to 15.
 */
package com.prirolia.sdk.param.type;

public interface GateWayRemoteType {

    int TYPE_CURRENCY = 0;
    int TYPE_C = 1;
    int TYPE_CW = 2;
    int TYPE_WAY3 = 3;
    int TYPE_KEY1 = 4;
    int TYPE_KEY2 = 5;
    int TYPE_KEY3 = 6;
    int TYPE_KEY4 = 7;
    int TYPE_CURTAIN = 8;//窗帘
    int TYPE_CW_24 = 9;
    int TYPE_RGB = 10;
    int TYPE_RGB_CW = 11;
    int TYPE_SUPPOSITIONAL = -1;
    int TYPE_CW_SWITCH = -2;
    public static final int TYPE_KEY6 = 15;
    int TYPE_CURTAIN_2 = 14;//窗帘2


}
