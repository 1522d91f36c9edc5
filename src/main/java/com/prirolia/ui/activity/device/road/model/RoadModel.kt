/*
 * Tracks the on/off state and display names of each way of a switch device, and reports changes
 * through OnCurrentStateListener. setCurrentStateListener must run first, because it sets the
 * listener and the current bean that every other path reads. Device events reach initListener, and
 * type 252 results are folded into powerList by result, which then re-runs resolutionRoadState. On
 * its first run, resolutionRoadState builds powerList once from the database way count and the
 * bean's power list. Names come from the local database and a device request, are gathered in
 * mapName by way number, and are copied onto the list by merge.
 */
package com.prirolia.ui.activity.device.road.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.device.DeviceFB
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class RoadModel : BaseDeviceModel() {

    /**
     * lateinit, so any callback that reaches the listener before setCurrentStateListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnCurrentStateListener
    /**
     * One entry per way. It is built only on the first resolutionRoadState run, and after that
     * only the isOn and name values of its entries change.
     */
    private var powerList: MutableList<PowerBean> = ArrayList()
    /**
     * Names keyed by way number 0 to 7. It is filled from the database in getRoadName and from the
     * device reply in event 103.
     */
    private var mapName: HashMap<Int, String> = HashMap()
    /**
     * Lets getRoadName start only once, so the database query and the device request are not
     * repeated on later refreshes.
     */
    private var isNeedGetName = true
    private var total = 1
    private var isFirst = true
    /**
     * Created on the first type-103 event and reused for later ones.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        baseBean = base
        this.listener = listener
        resolutionRoadState()
    }


    override fun initListener(event: ResultEvent) {
        event.apply {
            super.initListener(this)
            when (type) {
                15 -> Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_add_success))

                // The device's additional info is parsed under the same lock as
                // resolutionRoadState, so names are not merged into a list that is still being
                // built. If baseBean is null, the return leaves initListener without merging.
                103 -> synchronized(this@RoadModel) {
                    if (deviceAdditionalUtil == null) {
                        deviceAdditionalUtil = DeviceAdditionalUtil()
                    }
                    val nameBeanList = deviceAdditionalUtil?.analysisManyRoad((baseBean
                            ?: return).sn, obj as AdditionalInfoBean) ?: ArrayList<RoadNameBean>()
                    nameBeanList
                            .filter { it.way != null }
                            .forEach {
                                // Only way strings "0" to "7" are recorded; any other way value is
                                // dropped without notice.
                                when (it.way) {
                                    "0" -> mapName[0] = it.name
                                    "1" -> mapName[1] = it.name
                                    "2" -> mapName[2] = it.name
                                    "3" -> mapName[3] = it.name
                                    "4" -> mapName[4] = it.name
                                    "5" -> mapName[5] = it.name
                                    "6" -> mapName[6] = it.name
                                    "7" -> mapName[7] = it.name
                                }
                            }
                    merge()
                    // Ends the loading state that getRoadName starts when the database held no
                    // names.
                    listener.hideLoading()
                }
                97 -> listener.mathSendSuccess()
                252 -> result(obj)
            }
        }
    }

    private fun resolutionRoadState() {
        when (baseBean?.type) {
            251 ->  {
                baseBean?.apply {
                    if (this is DeviceFB) {
                        // A single-way sub-device carries its way number in the last two hex digits of the sn
                        if (sn.length == 18) {
                            // Parses the last two characters as hex, so an sn ending in "03" gives
                            // way 3. Any other sn length produces no refresh.
                            val way = sn.substring(16, 18).toInt(16)
                            val on = isOn
                            powerList.clear()
                            powerList.add(PowerBean(way, on))
                            listener.moreWayRefresh(powerList)
                        }
                    }
                }
            }
            else ->{
                // Runs off the caller's thread, so listener callbacks from this branch arrive on a
                // pool thread.
                Tool_ThreadPool.getCachedThreadPool().execute { synchronized(this@RoadModel) {
                if (isFirst) {
                    isFirst = false

                    // The stored way count is raised to the bean's power size when that is larger.
                    // For example, a stored 2 with 3 power entries gives a total of 3, which is
                    // saved back at the end of this block.
                    total = PriroliaDBOperation.getInstance().queryRoadTatol(baseBean?.sn)
                    val sn = baseBean?.sn
                    if (baseBean?.power?.size?:1 > total) total = baseBean?.power?.size ?: 1
                    var count = total
                    val power = ArrayList<PowerBean>()
                    // A null power list never matches total here. For a stored count of 0, the
                    // elvis default of 1 raises total to 1, and the else branch builds a single
                    // entry for way 0 that is off.
                    if (baseBean?.power?.size == total) {
                        val basePower = baseBean?.power ?: ArrayList<PowerBean>()
                        // Reached only when total is also 0, so the loop adds nothing and the list
                        // stays empty until the padding step further down.
                        if (basePower.isEmpty()) {
                            for (i in 0 until count) {
                                power.add(PowerBean(i, false))
                            }
                            power.forEach { b ->
                                baseBean?.power?.forEach {
                                    if (b.way == it.way) {
                                        b.isOn = it.isOn
                                    }
                                }
                            }
                            powerList.addAll(power)
                        } else {
                            powerList.addAll(basePower)
                        }
                    } else {
                        // Ways with no matching power entry start off, and matching entries copy
                        // their isOn value by way number.
                        if (baseBean?.power?.size?:1 > total) count = baseBean?.power?.size ?: 1
                        for (i in 0 until count) {
                            power.add(PowerBean(i, false))
                        }
                        power.forEach { b ->
                            baseBean?.power?.forEach {
                                if (b.way == it.way) {
                                    b.isOn = it.isOn
                                }
                            }
                        }
                        powerList = power
                    }
                    PriroliaDBOperation.getInstance().insertOrupdateRoadTatol(sn, total)
                }
                // Only lists with more than one way get names. Names are fetched once if the map
                // is empty, and otherwise merged again from the map.
                if (powerList.size > 1) {
                    if (isNeedGetName) {
                        if (mapName.size == 0) {
                            getRoadName()
                            isNeedGetName = false
                        } else {
                            merge()
                        }
                    } else {
                        merge()
                    }
                } else if (powerList.size == 1) {
                    listener.moreWayRefresh(powerList)
                } else {
                    // An empty list is padded with a single way 0 that is off, so the listener
                    // always receives at least one entry.
                    powerList.add(PowerBean(0, false))
                    listener.moreWayRefresh(powerList)
                }
            } }


            }
        }
    }

    private fun getRoadName() {
        // Runs on another pool thread, so when called from inside the locked block above it waits
        // for that lock to be released. The device reply to receiveDeviceAdditionalInfoLoad comes
        // back later as event 103.
        Tool_ThreadPool.getCachedThreadPool().execute { synchronized(this@RoadModel) {
            val sn = baseBean?.sn
            val nameBeanList = PriroliaDBOperation.getInstance().queryRoadName(sn)
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(sn)
            nameBeanList
                    .filter { it.way != null }
                    .forEach {
                        when (it.way) {
                            "0" -> mapName[0] = it.name
                            "1" -> mapName[1] = it.name
                            "2" -> mapName[2] = it.name
                            "3" -> mapName[3] = it.name
                            "4" -> mapName[4] = it.name
                            "5" -> mapName[5] = it.name
                            "6" -> mapName[6] = it.name
                            "7" -> mapName[7] = it.name
                        }
                    }
            // Cached names are shown right away. With no cached names, the list stays unnamed and
            // loading is shown until event 103 arrives.
            if (nameBeanList.size > 0) {
                merge()
            } else {
                listener.showLoading()
            }
        } }
    }

    private fun merge() {

        powerList.forEach {
            // Only ways that have a name in the map are changed, so names already set on other
            // entries are kept.
            if (mapName[it.way] != null) it.name = mapName[it.way]
        }
        listener.moreWayRefresh(powerList)
    }

    private fun result(obj: Any?) {
        if (obj !is BaseBean) return
        // Events for other devices are ignored. Type 251 beans skip the state merge because their
        // single way is read from isOn when resolutionRoadState runs.
        if (obj.sn == baseBean?.sn) synchronized(this) {
            if (obj.type != 251) {
                powerList.forEach { power ->
                    obj.power.forEach {
                        // Matching is by way number, so entries missing from obj.power keep their
                        // previous state.
                        if (power.way == it.way) power.isOn = it.isOn
                    }
                }
                baseBean?.power = powerList
            }
            // The previous bean's power was just set to the merged list. obj becomes current
            // before this refresh runs.
            baseBean = obj
            resolutionRoadState()
        }
    }

    /**
     * way defaults to 0, the only way of a single-way list.
     */
    fun control(isOn: Boolean, way: Int = 0) {
        when (baseBean?.type) {
            251 -> {
                baseBean?.apply {
                    if (this is DeviceFB) {
                        // A type 251 sub-device is switched through its own isOn flag instead of a
                        // power list.
                        this.isOn = isOn
                        PublicControl.getInstance().control(baseBean)
                    }
                }
            }
            else -> {
                // The command carries only the targeted way, so the other ways are not sent.
                val power = ArrayList<PowerBean>().apply {
                    add(PowerBean(way, isOn))
                }
                baseBean?.power = power
                PublicControl.getInstance().control(baseBean)
                // way is used here as an index into powerList, so it must lie within the list's
                // bounds. The bean then gets the full list back for later merges.
                powerList[way].isOn = isOn
                baseBean?.power = powerList
            }


        }

    }

    /**
     * Multi-way lists send the given mask, single-way lists always send 128, and an empty list
     * sends nothing.
     */
    fun math(mask: Int = 128) {
        if (powerList.size > 1) {
            PublicCmd.getInstance().receiveDeviceMatch(baseBean, mask)
        } else if (powerList.size == 1) {
            PublicCmd.getInstance().receiveDeviceMatch(baseBean, 128)
        }
    }

    fun changeName(way: Int, name: String) {
        // Saved on the device under the key "Way" followed by the way number. The matching
        // sub-device record, found by "FB" + sn + decimal2hex(way, 2), is renamed on a background
        // thread.
        val map = mapOf(Pair("Way" + way, name))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
        Tool_ThreadPool.executors.execute {
            baseBean?.apply {
                PriroliaDBOperation.getInstance()
                        .queryBase("FB" + sn + Tool_TypeTranslated.decimal2hex(way, 2))
                        .apply {
                            if (this != null) {
                                this.name = name
                                PublicCmd.getInstance().receiveDeviceModify(this)
                            }
                        }
            }
        }
    }

    /**
     * 添加支路
     */
    fun addShunt(way: Int, name: String) {
        baseBean?.apply {
            // Builds the new branch id the same way as changeName and checkName, and copies pid,
            // groupid and place from the current device.
            PublicCmd.getInstance().receiveDeviceAddShunt("FB" + sn + Tool_TypeTranslated.decimal2hex(way, 2), "123", pid, name, groupid, place, way)
        }
    }

    fun checkName(way: Int, name: String) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Runs on a pool thread and calls the listener from there. isRepeat is true when any
            // of the user's devices already has this name, and isAdd is true when this branch id
            // already exists.
            val baseList = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            val nameList = baseList.filter {
                it.name == name
            }
            val snList = baseList.filter {
                it.sn == "FB" + baseBean?.sn + Tool_TypeTranslated.decimal2hex(way, 2)
            }
            listener.addShuntNameRepeat(nameList.isNotEmpty(), snList.isNotEmpty(), way, name)
        }
    }

    interface OnCurrentStateListener {
        fun moreWayRefresh(list: List<PowerBean>)
        fun showLoading()
        fun hideLoading()
        fun mathSendSuccess()
        fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String)
    }

}
