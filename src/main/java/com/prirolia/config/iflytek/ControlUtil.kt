/*
 * Passes a code-library result string to a device-specific parser, chosen from the bean's type
 * and, for some types, from its subtype, serial prefix or concrete class. Each parser is created
 * lazily on first use with the listener given in that call and is then kept, so later calls reuse
 * it and the listener they pass has no effect on it. Results go out through OnAnalysisListener
 * from the parsers; getBase itself calls onError only for type 20 or 43 beans that match none of
 * the expected classes. A type with no branch returns without any callback.
 */
package com.prirolia.config.iflytek

import com.prirolia.config.iflytek.util.AirUtil
import com.prirolia.config.iflytek.util.Device02Util
import com.prirolia.config.iflytek.util.Device03Util
import com.prirolia.config.iflytek.util.Device04Util
import com.prirolia.config.iflytek.util.Device0BUtil
import com.prirolia.config.iflytek.util.Device0CUtil
import com.prirolia.config.iflytek.util.Device0DUtil
import com.prirolia.config.iflytek.util.Device0FUtil
import com.prirolia.config.iflytek.util.Device10Util
import com.prirolia.config.iflytek.util.Device14s10002Util
import com.prirolia.config.iflytek.util.Device14s5Util
import com.prirolia.config.iflytek.util.Device17Util
import com.prirolia.config.iflytek.util.Device1CUtil
import com.prirolia.config.iflytek.util.Device1EUtil
import com.prirolia.config.iflytek.util.Device23Util
import com.prirolia.config.iflytek.util.Device24Util
import com.prirolia.config.iflytek.util.Device26Util
import com.prirolia.config.iflytek.util.Device27Util
import com.prirolia.config.iflytek.util.Device28Util
import com.prirolia.config.iflytek.util.Device2BUtil
import com.prirolia.config.iflytek.util.Device2Bs2Util
import com.prirolia.config.iflytek.util.DeviceF9Util
import com.prirolia.config.iflytek.util.DeviceFAUtil
import com.prirolia.config.iflytek.util.DeviceFBUtil
import com.prirolia.config.iflytek.util.DeviceFCUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.BaseDevice14
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.Device2B_s2
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

/**
 * 描述:迅飞设备码 测试数据类
 */
class ControlUtil {
    /**
     * Each parser field is null until the first getBase call that routes to it. None is guarded by
     * a lock.
     */
    private var device02Util: Device02Util? = null
    private var device03Util: Device03Util? = null
    private var device04Util: Device04Util? = null
    private var device0BUtil: Device0BUtil? = null
    private var device0CUtil: Device0CUtil? = null
    private var device0DUtil: Device0DUtil? = null
    private var device0FUtil: Device0FUtil? = null
    private var airUtil: AirUtil? = null
    private var device10Util: Device10Util? = null
    private var device17Util: Device17Util? = null
    private var device23Util: Device23Util? = null
    private var device24Util: Device24Util? = null
    private var device26Util: Device26Util? = null
    private var device27Util: Device27Util? = null
    private var device28Util: Device28Util? = null
    private var device2BUtil: Device2BUtil? = null
    private var deviceF9Util: DeviceF9Util? = null
    private var deviceFaUtil: DeviceFAUtil? = null
    private var deviceFbUtil: DeviceFBUtil? = null
    private var deviceFCUtil: DeviceFCUtil? = null
    private var device1CUtil: Device1CUtil? = null
    private var device1EUtil: Device1EUtil? = null
    private var device2Bs2Util: Device2Bs2Util? = null
    private var device14S5Util: Device14s5Util? = null
    private var device14s10002Util: Device14s10002Util? = null

    /**
     * 获取遥控库 码库结果
     */
    fun getBase(result: String, baseBean: BaseBean, listener: ControlUtil.OnAnalysisListener) {
        // Dispatches only on the numeric type; unlisted values such as 6, 17 or 44 fall through
        // silently, so a caller waiting for a callback gets none.
        when (baseBean.type) {
            // Type 2 with subtype 10013 to 10016 inclusive goes to Device02Util. For example, type
            // 2 with subtype 10015 goes there, while type 2 with subtype 10017, or type 3 with
            // subtype 10015, goes on to the serial prefix check.
            1, 2, 3 -> if (baseBean.type == 2 && baseBean.subtype >= 10013 && baseBean.subtype <= 10016) {// 2 并且 10013 ~ 10016
                // Created once with this call's listener; the same instance then serves both the
                // subtype path and the 025359 prefix path below.
                if (null == device02Util) {
                    device02Util = Device02Util(listener)
                }
                if (null != device02Util) {
                    device02Util!!.get(result, baseBean)
                }
            } else {
                // Only the first six characters are compared. For example, "0253591A" goes to
                // Device02Util and any other prefix goes to Device03Util. A serial shorter than
                // six characters makes substring throw StringIndexOutOfBoundsException.
                val snH = baseBean.sn.substring(0, 6)
                when (snH) {
                    "025359"->{// sn 前缀 025359

                        if (null == device02Util) {
                            device02Util = Device02Util(listener)
                        }
                        if (null != device02Util) {
                            device02Util!!.get(result, baseBean)
                        }
                    }
                    else -> {
                        // Handles types 1, 2 and 3 in every case not caught by the subtype range
                        // or the prefix.
                        if (null == device03Util) {
                            device03Util = Device03Util(listener)
                        }
                        if (null != device03Util) {
                            device03Util!!.get(result, baseBean)
                        }
                    }
                }


            }

            4 ->{// 输入
                if (null == device04Util) {
                    device04Util = Device04Util(listener)
                }
                if (null != device04Util) {
                    device04Util!!.get(result, baseBean)
                }
            }

            // airUtil is shared by types 5, 10 and 42 and by type 20 BaseDevice14 beans, so
            // whichever of these is seen first fixes the listener it reports to.
            5, 10, 42 ->{// 灯   // 风扇
                if (null == airUtil) {
                    airUtil = AirUtil(listener)
                }
                if (null != airUtil) {
                    airUtil!!.get(result, baseBean)
                }
            }
            11 -> {// 空调控制面板
                if (null == device0BUtil) {
                    device0BUtil = Device0BUtil(listener)
                }
                if (null != device0BUtil) {
                    device0BUtil!!.get(result, baseBean)
                }
            }
            12 -> {// 控制面板
                if (null == device0CUtil) {
                    device0CUtil = Device0CUtil(listener)
                }
                if (null != device0CUtil) {
                    device0CUtil!!.get(result, baseBean)
                }
            }
            13 -> {// 控制面板
                if (null == device0DUtil) {
                    device0DUtil = Device0DUtil(listener)
                }
                if (null != device0DUtil) {
                    device0DUtil!!.get(result, baseBean)
                }
            }
            15 -> {// 报警
                if (null == device0FUtil) {
                    device0FUtil = Device0FUtil(listener)
                }
                if (null != device0FUtil) {
                    device0FUtil!!.get(result, baseBean)
                }
            }
            16 -> {// 窗帘
                if (null == device10Util) {
                    device10Util = Device10Util(listener)
                }
                if (null != device10Util) {
                    device10Util!!.get(result, baseBean)
                }
            }
            // Type 20 is the one case split three ways by the bean's class rather than by its
            // numbers.
            20 ->{// 空调
                // The checks run in order and the first match wins, so a bean that is an instance
                // of more than one of these classes goes to the earliest branch.
                if (baseBean is Device14_s5){
                    if (null == device14S5Util) {
                        device14S5Util = Device14s5Util(listener)
                    }
                    if (null != device14S5Util) {
                        device14S5Util!!.get(result, baseBean)
                    }
                }else if(baseBean is BaseDevice14){
                    if (null == airUtil) {
                        airUtil = AirUtil(listener)
                    }
                    if (null != airUtil) {
                        airUtil!!.get(result, baseBean)
                    }
                }
                else if(baseBean is Device14_s10002){
                    if (null == device14s10002Util) {
                        device14s10002Util = Device14s10002Util(listener)
                    }
                    if (null != device14s10002Util) {
                        device14s10002Util!!.get(result, baseBean)
                    }
                }
                else{
                    // Reached only when the type 20 bean is of none of the three classes checked
                    // above; no parser runs.
                    listener.onError()
                }



            }
            23 -> {// 安防
                if (null == device17Util) {
                    device17Util = Device17Util(listener)
                }
                if (null != device17Util) {
                    device17Util!!.get(result, baseBean)
                }
            }
            28 -> {// 手势传感器
                if (null == device1CUtil) {
                    device1CUtil = Device1CUtil(listener)
                }
                if (null != device1CUtil) {
                    device1CUtil!!.get(result, baseBean)
                }
            }
            30 -> {// 20控温器
                if (null == device1EUtil) {
                    device1EUtil = Device1EUtil(listener)
                }
                if (null != device1EUtil) {
                    device1EUtil!!.get(result, baseBean)
                }
            }
            35 -> {// 红外马达
                if (null == device23Util) {
                    device23Util = Device23Util(listener)
                }
                if (null != device23Util) {
                    device23Util!!.get(result, baseBean)
                }
            }
            36 -> {// 饮水机
                if (null == device24Util) {
                    device24Util = Device24Util(listener)
                }
                if (null != device24Util) {
                    device24Util!!.get(result, baseBean)
                }
            }
            38 -> {// 机顶盒
                if (null == device26Util) {
                    device26Util = Device26Util(listener)
                }
                if (null != device26Util) {
                    device26Util!!.get(result, baseBean)
                }
            }
            39 -> {// 地暖
                if (null == device27Util) {
                    device27Util = Device27Util(listener)
                }
                if (null != device27Util) {
                    device27Util!!.get(result, baseBean)
                }
            }
            40 -> {// 车载
                if (null == device28Util) {
                    device28Util = Device28Util(listener)
                }
                if (null != device28Util) {
                    device28Util!!.get(result, baseBean)
                }
            }
            43 ->{// 广播
                // Device2B_s2 is tested before Device2B, so a bean that is an instance of both
                // goes to Device2Bs2Util.
                if (baseBean is Device2B_s2){
                    if (null == device2Bs2Util) {
                        device2Bs2Util = Device2Bs2Util(listener)
                    }
                    if (null != device2Bs2Util) {
                        device2Bs2Util !!.get(result, baseBean)
                    }
                }else if(baseBean is Device2B){
                    if (null == device2BUtil) {
                        device2BUtil = Device2BUtil(listener)
                    }
                    if (null != device2BUtil) {
                        device2BUtil !!.get(result, baseBean)
                    }
                }

                else{
                    // Reached only when the type 43 bean is neither class; no parser runs.
                    listener.onError()
                }
            }
            // Types 249 to 252 each have their own parser; as elsewhere, a parser is created on
            // first use and then reused.
            249 -> {// 虚拟 蓝牙模组
                if (null == deviceF9Util) {
                    deviceF9Util = DeviceF9Util(listener)
                }
                if (null != deviceF9Util) {
                    deviceF9Util!!.get(result, baseBean)
                }
            }
            250 -> {// 虚拟 摄像机
                if (null == deviceFaUtil) {
                    deviceFaUtil = DeviceFAUtil(listener)
                }
                if (null != deviceFaUtil) {
                    deviceFaUtil!!.get(result, baseBean)
                }
            }
            251 -> {// 虚拟 指定的智能后视镜
                if (null == deviceFbUtil) {
                    deviceFbUtil = DeviceFBUtil(listener)
                }
                if (null != deviceFbUtil) {
                    deviceFbUtil!!.get(result, baseBean)
                }
            }
            252 -> {// 虚拟 摄像机双红外版
                if (null == deviceFCUtil) {
                    deviceFCUtil = DeviceFCUtil(listener)
                }
                if (null != deviceFCUtil) {
                    deviceFCUtil!!.get(result, baseBean)
                }
            }

        }
    }

    /**
     * The caller implements this and it is handed to each parser when that parser is created. The
     * Mode, Speed, WindV, WindH and Temp arguments of onLitterApple may be null.
     */
    interface OnAnalysisListener {
        // 淘乐苹 数据解析完成
        fun onLitterApple(key: String, mode: Mode?, speed: Speed?, windV: WindV?, windH: WindH?, temp: Temp?)

        // 淘乐苹 数据不匹配
        fun onConform()

        // 淘乐苹 数据错误  ;解析异常
        fun onError()

    }
}
