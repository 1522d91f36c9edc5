/*
 * Turns air-conditioner and button requests for a device into code keys from that device's stored
 * code package, and sends them through PublicControl. Packages are read from the database on first
 * use per serial number and cached in codesMap, which every entry point reads under the object's
 * lock. getAir builds a key from mode, speed, wind and temperature with a version-specific command
 * builder. getCommon and getCustom resolve a plain key through getKey, and getCommon also switches
 * between a key and its "_r" counterpart. Except for "off", work runs on a cached thread pool and
 * reports through the listener's onConform or onError.
 */
package com.prirolia.config.iflytek

import android.text.TextUtils
import com.prirolia.bean.TestLittleAppleBean
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.littleapple.command.AirEvent_v2
import com.prirolia.ui.activity.device.littleapple.command.AirV3Command_v2
import com.prirolia.ui.activity.device.littleapple.command.AirV6Command_v2
import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

object LitterAppleAnalyzeUtil {
    /**
     * Cache of code packages by serial number; only packages with at least one code are stored, so
     * an empty or missing package is queried again on the next call.
     */
    private var codesMap = HashMap<String, TestLittleAppleBean>()
    // sn -> which of a key and its "_r" counterpart was sent last
    private var temporaryMap = HashMap<String, HashMap<String, String>>()

    fun getAir(baseBean: BaseBean, key: String, mode: Mode? = null, speed: Speed? = null, windV: WindV? = null, windH: WindH? = null, temp: Temp? = null, listener: ControlUtil.OnAnalysisListener?) {
        if (key == "off") {
            // "off" is sent at once on the caller's thread, without checking the package or
            // calling the listener.
            PublicControl.getInstance().conFC_control(baseBean, key)
        } else {
            Tool_ThreadPool.getCachedThreadPool().execute {
                val codeBean: TestLittleAppleBean?
                synchronized(this) {
                    if (codesMap[baseBean.sn] == null) {
                        codeBean = PriroliaDBOperation.getInstance().queryLitteApple(baseBean.sn)
                        if (codeBean != null && codeBean.codes != null && codeBean.codes.size > 0) {
                            codesMap[baseBean.sn] = codeBean
                        }
                    } else {
                        codeBean = codesMap[baseBean.sn]
                    }
                }
                var map = HashMap<String, KeyCode>()
                if (codeBean != null && codeBean.codes != null) {
                    // Codes with a null key are skipped, and a later code with the same key
                    // replaces an earlier one in the map.
                    for (code in codeBean.codes) {
                        if (code != null && code.key != null) {
                            val codeT = KeyCode()
                            codeT.kn = code.kn
                            codeT.srcCode = code.srcCode
                            map[code.key] = codeT
                        }
                    }
                }
                var event: AirEvent_v2? = null
                // With no package the version falls back to 3, but the map is then empty, so the
                // check before sending rejects whatever key is built.
                var version = if (codeBean != null) codeBean.version else 3
                // Versions other than 3, 5 and 6 leave event null, which ends in onError.
                when (version) {
                    3, 5 -> event = AirV3Command_v2(map)
                    6 -> event = AirV6Command_v2(map)
                }
                if (event == null) {
                    listener?.onError()
                    return@execute
                }
                val airKey = event.getAirKey(mode, speed, windV, windH, temp)
                if (TextUtils.isEmpty(airKey)) {
                    listener?.onError()
                    return@execute
                }
                if (map[airKey] == null) {
                    listener?.onError()
                    return@execute
                }
                PublicControl.getInstance().conFC_control(baseBean, airKey)
                listener?.onConform()
            }
        }
    }

    fun getCommon(baseBean: BaseBean, key: String, listener: ControlUtil.OnAnalysisListener?) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // getKey also fills the cache from the database, so the read below sees a package it
            // loaded.
            val keyT = getKey(baseBean.sn, key, true)
            var code = synchronized(this) { codesMap[baseBean.sn] }
            // When no package is cached, neither listener callback runs.
            if (code != null && code.codes != null) {
                var isContains = false
                code.codes.filter { it.key == keyT }.forEach {
                    isContains = true
                }
                if (!isContains) {
                    listener?.onError()
                    return@execute
                }
                PublicControl.getInstance().conFC_control(baseBean, keyT)
                listener?.onConform()
            }
        }
    }

    fun getCustom(baseBean: BaseBean, key: String, listener: ControlUtil.OnAnalysisListener?) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Passing false skips the "_r" switching, so the key goes out as given as long as the
            // package contains it.
            val keyT = getKey(baseBean.sn, key, false)
            var code = synchronized(this) { codesMap[baseBean.sn] }
            if (code != null && code.codes != null) {
                var isContains = false
                code.codes.filter { it.key == keyT }.forEach {
                    isContains = true
                }
                if (!isContains) {
                    listener?.onError()
                    return@execute
                }
                PublicControl.getInstance().conFC_control(baseBean, keyT)
                listener?.onConform()
            }
        }
    }

    /**
     * Takes the object's lock, the same one getAir uses for the cache, since pool threads call
     * this at the same time.
     */
    @Synchronized
    fun getKey(sn: String, key: String, isCheck_r: Boolean): String {
        var codeBean: TestLittleAppleBean?
        if (codesMap[sn] == null) {
            codeBean = PriroliaDBOperation.getInstance().queryLitteApple(sn)
            if (codeBean != null && codeBean.codes != null && codeBean.codes.size > 0) {
                codesMap[sn] = codeBean
            }
        } else {
            codeBean = codesMap[sn]
        }
        var key = key
        //查找有没有反码(查看key+"_r"是否存在于该码包)
        if (isCheck_r) {
            var isContais = false
            val keyT = key + "_r"
            if (codeBean != null && codeBean.codes != null) {
                codeBean.codes.filter { it.key == keyT }.forEach {
                    isContais = true
                }
            }
            // Per-device record of which half of each key pair went out last; the values are empty
            // strings, and only whether a key is present counts.
            var map = temporaryMap[sn]
            if (map == null) map = HashMap()
            if (isContais) {
                Tool_Log4Trace.showError("该key存在反码")
                // Example with "power" and "power_r" both in the package: the first call finds
                // neither marked and sends "power". The second sees "power" marked, swaps the mark
                // and sends "power_r". The third sees "power_r" marked and sends "power".
                if (map[key] != null && map[keyT] == null) {
                    map.remove(key)
                    map[keyT] = ""
                    key = keyT
                } else if (map[key] == null && map[keyT] != null) {
                    map.remove(keyT)
                    map[key] = ""
                } else if (map[key] != null && map[keyT] != null) {
                    // If both halves are marked, dropping the "_r" mark sends the plain key now
                    // and the "_r" key on the next call.
                    map.remove(keyT)
                } else {
                    map[key] = ""
                }
            } else {
                Tool_Log4Trace.showError("该key不存在反码")
            }
            // Stored back so that a newly created map is kept even when nothing in it changed.
            temporaryMap[sn] = map
        }
        return key
    }
}
