package com.prirolia.utils

import com.prirolia.sdk.bean.BaseBean

/**
 * 定时设备状态: the text of the state a timer sets its device to. A timer carries the same device
 * state as a scene action, so the scene formatter writes it; a timer without a device shows nothing.
 */
object StateTimerDeviceUtil {

    fun stateRefresh(baseBean: BaseBean?): String {
        return if (baseBean == null) "" else StateSceneDeviceUtil.stateRefresh(baseBean)
    }
}
