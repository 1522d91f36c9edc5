/*
 * Builds the channel list of a multi-way switch from its serial number and keeps channel names in
 * step with the local database and the device's additional info, sending each result to an
 * OnCurrentStateListener. setStateListener stores the bean and calls resolution. That picks
 * channels from characters 2 to 8 of the sn, then getRoadName runs on a pool thread: it loads
 * stored names into mapName, calls merge, and asks the device for additional info. The reply comes
 * back as event 103, which updates mapName, merges again and hides loading. Rename, add,
 * name-check and pairing calls build sub-device ids from "FB", the sn and the way number.
 */
package com.prirolia.ui.activity.device.road.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class RoadDirectMoreModel : BaseDeviceModel() {
    private var sn_2_8 = ""
    private var listener: OnCurrentStateListener? = null
    /**
     * Current channel list. resolution replaces it as a whole, and merge then writes names into
     * its entries.
     */
    private var power = ArrayList<PowerBean>()
    /**
     * Maps a way number to its name. It is filled from both the event thread and a pool thread, so
     * writes lock on the map itself. Entries are never removed, so names survive when resolution
     * rebuilds the list.
     */
    private var mapName = HashMap<Int, String>()
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * baseBean must be set before resolution, which reads it. An sn shorter than 8 characters
     * makes substring throw StringIndexOutOfBoundsException.
     */
    fun setStateListener(base: BaseBean, li: OnCurrentStateListener) {
        baseBean = base
        this.listener = li
        base.sn.let {
            sn_2_8 = it.substring(2, 8)
        }
        resolution()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // Only a bean whose sn equals the current one replaces it. The channel list is then
            // rebuilt and names are loaded again.
            9 -> {
                if (obj is BaseBean) {
                    if (obj.sn == baseBean?.sn) {
                        baseBean = obj
                        resolution()
                    }
                }
            }
            // The helper is created on the first additional-info event. The obj cast throws
            // ClassCastException if obj is not an AdditionalInfoBean. A null parse result becomes
            // an empty list, which still leads to merge and hideLoading.
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                val base = baseBean ?: return
                val list: List<RoadNameBean> =
                        deviceAdditionalUtil?.analysisManyRoad(base.sn, obj as AdditionalInfoBean)
                                ?: ArrayList<RoadNameBean>()
                // Only way strings "0" to "7" are stored, and others are ignored. A later entry
                // with the same way overwrites an earlier one.
                synchronized(mapName) {
                list.forEach {
                    it.way?.let { way ->
                        when (way) {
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
                }
                }

                merge()
                listener?.hideLoading()
            }
        }
    }

    /**
     * Channels with no stored name keep their default label. onData is called on whichever thread
     * runs merge: the event thread for event 103, or a pool thread from getRoadName.
     */
    private fun merge() {
        power.forEachIndexed { index, it ->
            if (mapName[it.way] != null) {
                it.name = mapName[it.way]
            }
        }
        listener?.onData(power)
    }

    /**
     * 处理数据
     */
    private fun resolution() {
        val powerList = java.util.ArrayList<PowerBean>()

        // Example: an sn whose characters 2 to 8 are "535903" gives three channels with ways 1, 2
        // and 3. The first group gives ways 1 and 3, and the third group gives ways 1 to 4.
        when (baseBean?.sn?.substring(2, 8)) {
            "535902",  "535906",  "53590A" -> {
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 1, false))
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road), 3, false))
                power = powerList
                getRoadName()
                return
            }
            "535903",  "535907",  "53590B" -> {
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 1, false))
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road), 2, false))
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road), 3, false))
                power = powerList
                getRoadName()
                return
            }
            "535904", "535908", "53590C" -> {
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 1, false))
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road), 2, false))
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road), 3, false))
                powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road), 4, false))
                power = powerList
                getRoadName()
                return
            }
        }
        // Other serial codes fall back here. If the bean carries exactly one PowerBean, that entry
        // gets the first-road label and is used. Otherwise a single channel with way 2 is created.
        val powers = baseBean?.power
        if (powers == null || powers.size != 1) {
            powerList.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 2, false))
        } else {
            val get = powers[0]
            val name = Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road)
            get.name = name
            powerList.addAll(powers)
        }
        power = powerList
        getRoadName()
    }

    /**
     * Local names are merged first, so stored labels show before the device answers. Device names
     * then arrive through event 103.
     */
    private fun getRoadName() {
        Tool_ThreadPool.getCachedThreadPool().execute {
            //取出本地保存的名称，并请求设备附加信息
            val device_id = baseBean?.sn
            val roadName: ArrayList<RoadNameBean> = PriroliaDBOperation.getInstance().queryRoadName(device_id)
            synchronized(mapName) {
            roadName.forEach {
                it.way?.let { way ->
                    when (way) {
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
            }
            }
            merge()
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(device_id)
        }
    }

    /**控制设备
     */
    fun control(isOn: Boolean = true, channelid: String) {
        // Nothing is sent when baseBean is null. The channelid is passed on unchanged.
        baseBean?.let {
            PublicControl.getInstance().con32_controllDirectSwitch(baseBean, isOn, channelid)
        }
    }

    /**
     * Example: way 3 is saved to the device under the key "Way3".
     */
    fun changeName(way: Int, name: String) {
        val map = mapOf<String, String>(Pair("Way$way", name))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
         // The sub-device id is "FB", then the sn, then decimal2hex(way, 2). If no such record
         // exists, only the device-side save happens. Otherwise the record is renamed and a modify
         // is sent.
         Tool_ThreadPool.executors.execute {
            baseBean?.let {
                PriroliaDBOperation.getInstance().queryBase("FB" + it.sn + Tool_TypeTranslated.decimal2hex(way, 2))?.let {
                    it.name = name
                    PublicCmd.getInstance().receiveDeviceModify(it)
                }
            }
        }
    }

    fun addShunt(way: Int, name: String) {
        baseBean?.let {
            // Uses the same id scheme as changeName. The new sub-device takes pid, groupid and
            // place from the parent bean.
            PublicCmd.getInstance().receiveDeviceAddShunt("FB" + it.sn + Tool_TypeTranslated.decimal2hex(way, 2),
                    "123", it.pid, name, it.groupid, it.place, way)
        }
    }

    fun checkName(way: Int, name: String) {
        // Checks every base record of the current user on a pool thread. It reports whether any
        // record already has this name and whether the sub-device id for this way already exists.
        // The listener is called on that pool thread.
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName()).let {
                val findAllSameNameAddDevice = it.filter {
                    it.name == name
                }
                val findAllSameSNAddDevice = it.filter {
                    it.sn == ("FB" + baseBean?.sn + Tool_TypeTranslated.decimal2hex(way, 2))
                }
                listener?.addShuntNameRepeat(findAllSameNameAddDevice.isNotEmpty(), findAllSameSNAddDevice.isNotEmpty(), way, name)
            }
        }
    }

    /**
     * onData and addShuntNameRepeat may be called off the thread that registered the listener.
     */
    interface OnCurrentStateListener {
        fun onData(list: List<PowerBean>)
        fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String)
        fun showLoading()
        fun hideLoading()
    }

    fun pair(channelid: String) {
        baseBean?.let {
            // Pairing needs a gateway cached under the bean's pid. If none is found, nothing is
            // sent.
            val get = MemoryUtil.gatewayMap[it.pid]
            if (get != null) {
                PublicControl.getInstance().con32_pair(get, baseBean?.sn, channelid)
            }
        }
    }

    /**控制设备
     */
    fun control_ble(isOn: Boolean = true, channelid: String) {
        // The Bluetooth counterpart of control: it also does nothing when baseBean is null.
        baseBean?.let {
            PublicControl_Ble.getInstance().con02_control(baseBean, isOn, channelid)
        }
    }

    fun pair_ble(channelid: String) {
        // Unlike pair, no gateway lookup is made; the bean goes straight to the Bluetooth control.
        baseBean?.let {
            PublicControl_Ble.getInstance().con_pair(baseBean, channelid)
        }
    }
}
