/*
 * Keeps process-wide state in a singleton: the device being operated, gateway beans, and a control
 * mode for each serial number. The mode map is loaded lazily from a JSON list in shared
 * preferences and is written back in full on each change.
 */
package com.prirolia.memory

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.prirolia.bean.ControlTypeBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

/**
 * 功能：记录静态内存
 */
object MemoryUtil {
    private var currentControlDev = ""  // 当前操作的设备
    /**
     * The getter is renamed for JVM callers so it does not clash with getGatewayMap below, which
     * returns the same map.
     */
    @get:JvmName("gatewayMapValue") var gatewayMap: HashMap<String, BaseBean> = HashMap()
    fun getGatewayMap() = gatewayMap
    var controlTypeMap = HashMap<String, Int>()

    val currentControDev: String get() {
        return currentControlDev
    }

    fun setCurrentControlDev(sn: String) {
        if (TextUtils.isEmpty(sn)) {
            Tool_Log4Trace.showInformation("清除标记-当前操作的设备")
        } else {
            Tool_Log4Trace.showInformation("记录标记-当前操作的设备：$sn")
        }
        currentControlDev = sn
    }

    /**
     * The result does not depend on sn: for example, with the Bluetooth preference on, every
     * device gets 1.
     */
    fun getControlType(sn: String): Int {
        // 获得设备控制链接模式 0远程  1.蓝牙
        if (Tool_SharePreference.isBluetooth()) {
            return 1
        }
        return 0
    }

    fun getchlidPageControlType(sn: String): Int {
        // An empty map triggers loading from preferences; if the stored JSON is empty the result
        // is 0, the map stays empty and the next call tries again.
        if (controlTypeMap.size == 0) {
            val json: String = Tool_SharePreference.getControlType()
            if (!TextUtils.isEmpty(json)) {
                val list: List<ControlTypeBean> = Tool_Utlis.getGson().fromJson(json, object : TypeToken<List<ControlTypeBean>>() {}.type)
                for (item in list) {
                    controlTypeMap.set(item.sn, item.controlType)
                }
                val controlType: Int? = controlTypeMap.get(sn)
                return controlType ?: 0
            }
        } else {
            val controlType: Int? = controlTypeMap.get(sn)
            return controlType ?: 0
        }
        return 0
    }

    /**
     * Rewrites the whole stored list from the map, so the stored order follows HashMap iteration.
     */
    fun setContolType(sn: String, controlType: Int) {
        controlTypeMap.set(sn, controlType)
        val list: MutableList<ControlTypeBean> = ArrayList()
        for ((key, value) in controlTypeMap.entries) {
            list.add(ControlTypeBean(key, value))
        }
        Tool_SharePreference.setControlType(Tool_Utlis.getGson().toJson(list))
    }
}
