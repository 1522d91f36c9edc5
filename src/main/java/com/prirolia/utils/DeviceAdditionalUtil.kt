/*
 * Turns the key/value map of an AdditionalInfoBean into typed results for several device kinds,
 * including locks, multi-way switches, heaters, cameras, scene panels, central air-conditioning
 * sub-devices, controllers and radar. Each method walks the map entries once and picks out entries
 * by key prefix or exact key. Some methods decode JSON values with Gson through type-token
 * classes. Many hand their result to the cached thread pool for persistence, through save tasks or
 * PriroliaDBOperation, so the value is returned before the database write finishes. Most methods
 * are @Synchronized on the instance, but that lock does not cover the queued background writes.
 */
package com.prirolia.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.bean.HeaterAdditionalInfoBean
import com.prirolia.bean.LockDoorBean
import com.prirolia.bean.LockDoorLinkageBean
import com.prirolia.bean.LockDoorSNBean
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.bean.RoadNameBean
import com.prirolia.bean.SafeLinkageBean
import com.prirolia.bean.SceneKeyBean
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.bean.TestLittleAppleBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.device.ExtraDevice2A_s10001_DeviceInfo
import com.prirolia.sdk.tool.Tool_ThreadPool

/**
 * 解析设备附加信息
 */
class DeviceAdditionalUtil {
    /**
     * 智能门锁
     */
    @Synchronized
    fun analysisLock(device_sn: String, additionalInfoBean: AdditionalInfoBean): LockDoorBean {
        // Sorts every entry by key prefix: SN keys set the lock serial and queue a save, ID keys
        // become users, TRIGGER keys become linkages, and WeChatAlarmEnable sets the alarm flag.
        // Keys with any other prefix are ignored. The SN, ID and TRIGGER checks ignore letter
        // case.
        val lockBean = LockDoorBean()
        val userList = ArrayList<LockDoorUserBean>()
        val linkageList = ArrayList<LockDoorLinkageBean>()
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            // 处理SN
            if (key.startsWith("SN", true)) {
                // Expects SN_<serial>, and the second part becomes the serial, e.g. "SN_A1B2"
                // gives "A1B2". Trailing empty parts are dropped first, so a key that is just
                // "SN_" has no second part to read.
                val split = key.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                lockBean.sn = split[1]
                val snBean = LockDoorSNBean()
                snBean.id = device_sn
                snBean.sn = split[1]
                // Each SN key queues its own save on the pool, outside this method's lock. If
                // several SN keys appear, lockBean.sn keeps the last one iterated.
                Tool_ThreadPool.getCachedThreadPool().execute(LockSnSaveTask(bean = snBean))
            } else if (key.startsWith("ID", true)) {
                val bean = LockDoorUserBean()
                // Expects at least four underscore-separated parts, ID_<sn>_<type>_<number>; e.g.
                // "ID_X_2_05" gives sn X, type 2 and number 05. The full key is kept in idKey, and
                // the entry value becomes the user name.
                val array = key.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                bean.sn = array[1]
                bean.type = array[2]
                bean.number = array[3]
                bean.idKey = key
                bean.name = entry.value
                userList.add(bean)
            } else if (key.startsWith("WeChatAlarmEnable")) {
                //微信报警是否打开(true,false)
                lockBean.weChatAlarmEnable = entry.value == "true"
            } else if (key.startsWith("TRIGGER", true)) {
                //门锁联动
                val bean = LockDoorLinkageBean()
                bean.key = key
                bean.sceneId = entry.value
                // This split keeps trailing empty parts, so "TRIGGER_3_" has three parts.
                val split = key.split("_")
                when (split.size) {
                    2 ->
                        //两段: TRIGGER_类型
                        bean.type = split[1]
                    6 -> {
                        //六段: 第5段为类型, 第6段为用户编号
                        bean.type = split[4]
                        bean.number = split[5]
                    }
                }
                // The bean is added whatever the part count, so keys with neither two nor six
                // parts carry only key and sceneId.
                linkageList.add(bean)
            }
        }
        // Both lists are attached even when nothing matched, so callers get empty lists rather
        // than unset fields.
        lockBean.userList = userList
        lockBean.linkageList = linkageList
        return lockBean
    }

    @Synchronized
    fun analysisManyRoad(device_sn: String, additionalInfoBean: AdditionalInfoBean): List<RoadNameBean> {
        // Each recognised WayN key yields one RoadNameBean tagged with the device sn. Matching is
        // by case-sensitive prefix, so "Way3Name" maps to way "3".
        val roadList = ArrayList<RoadNameBean>()
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val bean = RoadNameBean()
            bean.sn = device_sn
            // "Way10" 需在 "Way1" 之前判断
            if (key.startsWith("Way10")) {
                bean.way = "10"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way0")) {
                bean.way = "0"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way1")) {
                bean.way = "1"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way2")) {
                bean.way = "2"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way3")) {
                bean.way = "3"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way4")) {
                bean.way = "4"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way5")) {
                bean.way = "5"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way6")) {
                bean.way = "6"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way7")) {
                bean.way = "7"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way8")) {
                bean.way = "8"
                bean.name = entry.value
                roadList.add(bean)
            } else if (key.startsWith("Way9")) {
                bean.way = "9"
                bean.name = entry.value
                roadList.add(bean)
            }
        }
        // The save runs only when at least one way matched. It receives the same list object that
        // is returned.
        if (roadList.size > 0) {
            Tool_ThreadPool.getCachedThreadPool().execute(RoadNameSaveTask(deviceSn = device_sn, beanList = roadList))
        }
        return roadList
    }

    /**
     * 智能地暖
     */
    @Synchronized
    fun analysisHeater(device_sn: String, additionalInfoBean: AdditionalInfoBean): HeaterAdditionalInfoBean {
        // Fills a single bean from iconN and nameN for N from 0 to 5, plus the ir flag. The bean
        // is saved in the background on every call, even when no key matched.
        val bean = HeaterAdditionalInfoBean()
        bean.sn = device_sn
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            if (key.startsWith("icon0")) {
                bean.icon0 = entry.value
            } else if (key.startsWith("icon1")) {
                bean.icon1 = entry.value
            } else if (key.startsWith("icon2")) {
                bean.icon2 = entry.value
            } else if (key.startsWith("icon3")) {
                bean.icon3 = entry.value
            } else if (key.startsWith("icon4")) {
                bean.icon4 = entry.value
            } else if (key.startsWith("icon5")) {
                bean.icon5 = entry.value
            } else if (key.startsWith("name0")) {
                bean.name0 = entry.value
            } else if (key.startsWith("name1")) {
                bean.name1 = entry.value
            } else if (key.startsWith("name2")) {
                bean.name2 = entry.value
            } else if (key.startsWith("name3")) {
                bean.name3 = entry.value
            } else if (key.startsWith("name4")) {
                bean.name4 = entry.value
            } else if (key.startsWith("name5")) {
                bean.name5 = entry.value
            } else if (key.startsWith("ir")) {
                // "true" and "1" turn ir on; "false", "0" and any other text turn it off, so an
                // unexpected value reads as off.
                if (entry.value == "true") {
                    bean.setIr(true)

                } else if (entry.value == "false") {
                    bean.setIr(false)

                } else if (entry.value == "1") {
                    bean.setIr(true)
                } else if (entry.value == "0") {
                    bean.setIr(false)
                } else {
                    bean.setIr(false)
                }
            }
        }
        Tool_ThreadPool.getCachedThreadPool().execute(HeaterInfoSaveTask(bean))
        return bean
    }

    /**
     * 摄像头
     */
    @Synchronized
    fun analysisCamera(device_sn: String, additionalInfoBean: AdditionalInfoBean): String? {
        // If several keys start with CameraSn, the last one iterated is kept. With no match the
        // database write is skipped and "" is returned.
        val it = additionalInfoBean.map.entries.iterator()
        var sn = ""
        while (it.hasNext()) {
            val entry = it.next()
            val key = entry.key
            if (key.startsWith("CameraSn")) {
                sn = entry.value
            }
        }
        if (!TextUtils.isEmpty(sn)) {
            Tool_ThreadPool.getCachedThreadPool().execute {
                PriroliaDBOperation.getInstance().insertOrupdateCamera(device_sn, sn)
            }
        }
        return sn
    }

    @Synchronized
    fun analysisYSCamera(device_sn: String, additionalInfoBean: AdditionalInfoBean): String {
        // Stores and returns the serial and code joined by a hyphen, e.g. "ABC" and "123" give
        // "ABC-123". Without CameraCode the result is "ABC-". Without CameraSn the write is
        // skipped, but "-" plus the code is still returned.
        val it = additionalInfoBean.map.entries.iterator()
        var sn = ""
        var code = ""
        while (it.hasNext()) {
            val entry = it.next()
            val key = entry.key
            if (key.startsWith("CameraSn")) {
                sn = entry.value
            } else if (key.startsWith("CameraCode")) {
                code = entry.value
            }
        }
        if (!TextUtils.isEmpty(sn)) {
            Tool_ThreadPool.getCachedThreadPool().execute {
                PriroliaDBOperation.getInstance().insertOrupdateCamera(device_sn, "$sn-$code")
            }
        }
        return "$sn-$code"
    }

    /**
     * 板暖
     */
    @Synchronized
    fun analysisFloorHeat(additionalInfoBean: AdditionalInfoBean): Boolean {
        // Only an exact WeChatAlarmEnable key counts. Any value other than "false" gives true, and
        // a missing key gives false. In analysisLock, by contrast, only "true" enables the flag.
        var nm = false
        val it = additionalInfoBean.map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            val key = entry.key
            if (key == "WeChatAlarmEnable") {
                nm = entry.value != "false"
            }
        }
        return nm
    }

    /**
     * 按键面板(板载)
     */
    @Synchronized
    fun analysisOnlineScenePanel(device_sn: String, additionalInfoBean: AdditionalInfoBean) : HashMap<String, SceneKeyBean>{
        // Each entry with one of five prefixes becomes a SceneKeyBean. baseMap gives lookup by map
        // key, and sceneKeyList is what gets saved; both hold the same bean objects.
        val iterator = additionalInfoBean.map.entries.iterator()
        val baseMap = HashMap<String, SceneKeyBean>()
        val sceneKeyList = ArrayList<SceneKeyBean>()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val bean = SceneKeyBean()
            bean.sn = device_sn
            // The prefix order does not matter here. "SCNNAME_" does not start with "SCN_", and
            // "DEVCH_" and "DEVNAME_" do not start with "DEV_", so no key matches two branches.
            if (key.startsWith("SCN_")) {
                bean.key = key
                bean.sceneID = entry.value
                sceneKeyList.add(bean)
                baseMap.put(key, bean)
            } else if (key.startsWith("DEV_")) {
                bean.key = key
                bean.devID = entry.value
                sceneKeyList.add(bean)
                baseMap.put(key, bean)
            } else if (key.startsWith("DEVCH_")) {
                bean.key = key
                // The value is parsed as hexadecimal, e.g. "0A" gives 10. A non-hex value throws
                // NumberFormatException out of the method before any save is queued.
                bean.devChannelId = Integer.parseInt(entry.value, 16)
                sceneKeyList.add(bean)
                baseMap.put(key, bean)
            } else if (key.startsWith("DEVNAME_")) {
                bean.key = key
                bean.keyName = entry.value
                sceneKeyList.add(bean)
                baseMap.put(key, bean)
            } else if (key.startsWith("SCNNAME_")) {
                bean.key = key
                bean.keyName = entry.value
                sceneKeyList.add(bean)
                baseMap.put(key, bean)
            }
        }
        if (sceneKeyList.size > 0) {
            Tool_ThreadPool.getCachedThreadPool().execute(ScenePanelSaveTask(device_sn, sceneKeyList))
        }
        return baseMap
    }

    //中央空调子设备地址
    fun analyAirCentralZH(additionalInfoBean: AdditionalInfoBean): List<AirCentralZHAddressBean>? {
        // Returns at the first ZHSubDevList entry, decoding its JSON value into an address list
        // through the type token. It returns null when the key is absent. Unlike most methods
        // here, it is not synchronized.
        val it = additionalInfoBean.map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.key == "ZHSubDevList") {
                val string = entry.value
                return Gson().fromJson(string, AirCentralZHAddressType().getType())
            }
        }
        return null
    }

    //中央空调子设备信息
    fun analyAirCentralZH2(additionalInfoBean: AdditionalInfoBean): List<AirCentralZHInfoBean>? {
        // Reads the same ZHSubDevList key as analyAirCentralZH but decodes it into info beans.
        // Malformed JSON makes Gson throw JsonSyntaxException.
        val it = additionalInfoBean.map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.key == "ZHSubDevList") {
                val string = entry.value
                return Gson().fromJson(string, AirCentralZHInfoType().getType())
            }
        }
        return null
    }

    //中央空调子设备(ExtraDevice2A_s10001)
    fun analyAirCentralZH3(additionalInfoBean: AdditionalInfoBean): List<ExtraDevice2A_s10001_DeviceInfo>? {
        // Reads the same ZHSubDevList key a third time and decodes it into
        // ExtraDevice2A_s10001_DeviceInfo items.
        val it = additionalInfoBean.map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.key == "ZHSubDevList") {
                val string = entry.value
                return Gson().fromJson(string, ExtraDeviceInfoType().getType())
            }
        }
        return null
    }

    /**
     * 智能控制器解析
     */
    @Synchronized
    fun analysisSmartController(device_sn: String, additionalInfoBean: AdditionalInfoBean): List<SmartControllerControlBean>? {
        // Only CB_NameList is read, and its JSON value decodes into the control list. device_sn is
        // not used, and nothing is persisted.
        val it = additionalInfoBean.map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.key == "CB_NameList") {
                val string = entry.value
                return Gson().fromJson(string, SmartControllerType().getType())
            }
        }
        return null
    }

    /**
     * 智能控制器管理员密码
     */
    @Synchronized
    fun analysisManagementPsw(device_sn: String, additionalInfoBean: AdditionalInfoBean): String? {
        // Returns the first DevicePass value after queuing its save. With no such key, nothing is
        // saved and null is returned.
        val it = additionalInfoBean.map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.key == "DevicePass") {
                val string = entry.value
                Tool_ThreadPool.getCachedThreadPool().execute(ManagementPswSaveTask(sn = device_sn, managementPsw = string))
                return string
            }
        }
        return null
    }

    @Synchronized
    fun analysisSafe(device_sn: String, additionalInfoBean: AdditionalInfoBean): List<SafeLinkageBean> {
        // Collects every key starting with TRIGGER, in any letter case. Unlike analysisLock, the
        // key is not split, only the key and scene id are kept, and nothing is persisted.
        val linkageList = ArrayList<SafeLinkageBean>()
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            if (key.startsWith("TRIGGER", true)) {
                val bean = SafeLinkageBean()
                bean.key = key
                bean.sceneId = entry.value
                linkageList.add(bean)
            }
        }
        return linkageList
    }

    /**
     * 小苹果专用,取码
     */
    @Synchronized
    fun analysisLittleApple(additionalInfoBean: AdditionalInfoBean): TestLittleAppleBean {
        // Builds the bean from four exact keys: codedata as JSON codes, codeversion and codezip as
        // integers, and codenum as rid. The replace is queued on every call, even when no key
        // matched.
        val pairBean = TestLittleAppleBean()
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key == "codedata") {
                pairBean.codes = Gson().fromJson(entry.value, LittleAppleCodesType().getType())
            } else if (entry.key == "codeversion") {
                // toInt throws NumberFormatException for text such as "1.0" or "". That ends the
                // method before the replace is queued.
                pairBean.version = entry.value.toInt()
            } else if (entry.key == "codenum") {
                pairBean.rid = entry.value
            } else if (entry.key == "codezip") {
                pairBean.zip = entry.value.toInt()
            }
        }
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().replaceLitteApple(pairBean)
        }
        return pairBean
    }

    /*
     * 解析雷达有效时间
     */
    @Synchronized
    fun analysisRadar(device_sn: String, additionalInfoBean: AdditionalInfoBean): List<SceneKeyBean> {
        // Builds scene-key beans from SCN_ keys and saves them directly through
        // PriroliaDBOperation rather than through a save task. The save happens only when at least
        // one key matched.
        val iterator = additionalInfoBean.map.entries.iterator()
        val sceneKeyList = ArrayList<SceneKeyBean>()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val bean = SceneKeyBean()
            bean.sn = device_sn
            // This test must come before the SCN_ test. Every SCN_CYCLE_ key also starts with
            // SCN_, so it would otherwise be read as a scene id instead of an effective time.
            if (key.startsWith("SCN_CYCLE_")) {
                bean.key = key
                bean.effectiveTime = entry.value
                sceneKeyList.add(bean)
            } else if (key.startsWith("SCN_")) {
                bean.key = key
                bean.sceneID = entry.value
                sceneKeyList.add(bean)
            }
        }
        if (sceneKeyList.size > 0) {
          Tool_ThreadPool.getCachedThreadPool().execute {
                PriroliaDBOperation.getInstance().
                        insertOrupdateSceneKey(device_sn, sceneKeyList)
            }
        }
        return sceneKeyList
    }

    /*
     * 解析光控模块配对设备
     */
    @Synchronized
    fun analysisLightSense(additionalInfoBean: AdditionalInfoBean): String {
        // Returns the value of the last exact pair entry, or "" when there is none.
        var ssn = ""
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key == "pair") {
                ssn = entry.value
            }
        }
        return ssn
    }

    /*
     * 锁10002_2_0102_6_2的密码功能解析
     */
    @Synchronized
    fun analysisDoorLock_0102_6_2(additionalInfoBean: AdditionalInfoBean): Pair<String, Triple<String, String, String>> {
        // Each function flag starts as the string "true" and is replaced verbatim by its key's
        // value, so a missing key reads as enabled. The password starts as "". The result is
        // Pair(password, Triple(IC flag, fingerprint flag, password flag)).
        var password = ""
        var fun_IC = "true"
        var fun_Fingerprint = "true"
        var fun_Password = "true"
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            if (key == "password") {
                password = entry.value
            } else if (key == "fun_IC") {
                fun_IC = entry.value
            } else if (key == "fun_Fingerprint") {
                fun_Fingerprint = entry.value
            } else if (key == "fun_Password") {
                fun_Password = entry.value
            }
        }
        return Pair(password, Triple(fun_IC, fun_Fingerprint, fun_Password))
    }

    /*
    * 锁10002_232mUart的密码功能解析
    */
    @Synchronized
    fun analysisDoor_Uart(additionalInfoBean: AdditionalInfoBean): Pair<String, Triple<String, String, String>> {
        // Uses the same keys, defaults and result shape as analysisDoorLock_0102_6_2.
        var password = ""
        var fun_IC = "true"
        var fun_Fingerprint = "true"
        var fun_Password = "true"
        val iterator = additionalInfoBean.map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            if (key == "password") {
                password = entry.value
            } else if (key == "fun_IC") {
                fun_IC = entry.value
            } else if (key == "fun_Fingerprint") {
                fun_Fingerprint = entry.value
            } else if (key == "fun_Password") {
                fun_Password = entry.value
            }
        }
        return Pair(password, Triple(fun_IC, fun_Fingerprint, fun_Password))
    }
}
