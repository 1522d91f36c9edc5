/*
 * Controls a central air-conditioning gateway held in baseBean and keeps the UI informed through
 * three optional listeners. Commands change the shared bean and send it over the network
 * (PublicControl) or over BLE (PublicControl_Ble). Incoming ResultEvents reach initListener, and
 * state updates for the same sn are parsed in resolutionBeanStateFC. There a flag "06" reply
 * starts a background thread that asks for each outdoor unit's indoor units in turn, and each flag
 * "05" reply fills in one unit and wakes that thread through a shared lock. Unit names are saved
 * remotely as additional info under "ZHSubDevList" and cached in the local database, and
 * getHandlerData and saveDataConvert convert between that form and AirCentralZH3Bean trees; shunt
 * sub-devices are found by an sn built from "F9", the gateway sn and hex unit codes.
 */
package com.prirolia.ui.activity.device.air.model

import android.os.Handler
import android.text.TextUtils

import com.google.gson.Gson
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.AirCentralZH3Bean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.ExtraDevice2A_s10001_DeviceInfo
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class AirCenterZH3Model : BaseDeviceModel() {

    /**
     * Each setter replaces only its own listener, and event handling skips any listener that is
     * null.
     */
    private var currentStateListener: OnCurrentStateListener? = null
    private var listener: MoreAirListener? = null
    private var addListener: OnAddListener? = null
    /**
     * Outdoor units found by the current search: set on a "06" reply, filled one unit at a time by
     * "05" replies, and cleared on timeout.
     */
    var list: List<ExtraDevice2A_s10001_DeviceInfo>? = null
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * Last list received from an additional-info save or load; getHandlerData takes stored names
     * from it.
     */
    private var info: List<ExtraDevice2A_s10001_DeviceInfo>? = null;
    /**
     * Shared by the search thread, the "05" handler, the timeout callback and cancelRead; wait and
     * notify on it hand control between them.
     */
    private val airCenterZH2_lock = Object()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the model must be
     * created on a looper thread, and timeout callbacks run there.
     */
    private val handler: Handler = Handler()
    private var isTimeout: Boolean = false
    private var isSearch: Boolean = false
    /**
     * Code of the outdoor unit whose "05" reply is expected next, or -1 when no search is waiting.
     */
    private var currentOut: Int = -1

    /**
     * Parses the current bean at once, so the listener receives the present state straight away
     * when the flag is not "05" or "06".
     */
    fun setCurrentStateListener(base: BaseBean, listener: AirCenterZH3Model.OnCurrentStateListener) {
        baseBean = base
        this.currentStateListener = listener
        resolutionBeanStateFC()
    }

    /**
     * Parsing the bean here can start a search if its flag is already "06".
     */
    fun setMoreAirListener(base: BaseBean, listener: MoreAirListener) {
        baseBean = base
        this.listener = listener
        resolutionBeanStateFC()
    }

    /**
     * Unlike the other setters, this one does not parse the bean.
     */
    fun setAddListener(base: BaseBean, listener: OnAddListener) {
        baseBean = base
        this.addListener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val obj = event.obj

        // Types 9 and 252 carry device updates, 15 reports a successful add, 255 a failure to both
        // listeners, and 103 returns additional info.
        when (event.type) {
            9 -> {
                result(obj as BaseBean)
            }

            252 -> {
                result(obj as BaseBean)
            }

            15 -> {
                if (addListener != null) {
                    addListener!!.onSuccess()
                }
            }

            255 -> {
                if (listener != null) {
                    listener!!.onfail()
                }
                if (addListener != null) {
                    addListener!!.onfail()
                }
            }

            103 -> {
                val bean = obj as AdditionalInfoBean
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                // With no current device, the additional info is dropped before any database write
                // or listener call.
                val bb = baseBean ?: return
                val list = deviceAdditionalUtil?.analyAirCentralZH3(bean)

                // The database write runs on a pool thread while the listeners below are called
                // right away on this thread; a null list is not written but is still passed on.
                Tool_ThreadPool.executors.execute {
                    if (list != null) {
                        PriroliaDBOperation.getInstance().insertOrupdateAirCentralZH3Address(bb.sn, list)
                    }
                }

                if ("save" == bean.action) {
                    info = list
                    if (listener != null) listener!!.onSaveData(list)
                } else if ("load" == bean.action) {
                    info = list
                    if (listener != null) listener!!.onLoadData(list)
                }
                // onSuccess follows any 103 event, whatever its action.
                if (listener != null) listener!!.onSuccess()
            }
        }
    }

    /**
     * Only updates whose sn equals the current bean's replace it; updates for other devices are
     * ignored.
     */
    private fun result(result: Any) {
        if (result is BaseBean) {
            val bb = result as BaseBean?
            val sn = (bb as BaseBean).sn
            val sn2 = baseBean?.sn

            if (sn == sn2) {
                baseBean = bb
                resolutionBeanStateFC()
            }
        }
    }

    private fun resolutionBeanStateFC() {
        var device = baseBean

        if (device is Device14_s10001) {
            when (device.flag) {
                "05" -> {
                    // A "05" reply counts only while a search waits for exactly this outdoor unit.
                    if (list == null || currentOut == -1 || currentOut != device.out) return
                    var index = -1
                    list?.let {
                        val iterator = it.iterator()
                        var i = 0
                        while (iterator.hasNext()) {
                            val data = iterator.next()
                            if (data.code == device.out) {
                                index = i
                                break
                            }
                            i++
                        }
                    }
                    if (index != -1) {
                        val info = list!!.get(index)
                        // A repeated reply for a unit that already has its indoor list only
                        // replaces that list and returns, without reporting progress or waking the
                        // search thread.
                        if (info.list != null) {
                            val list = device.list

                            // Indoor ids join the outdoor and indoor codes, e.g. out 1 and code 3
                            // give "1-3".
                            for (info in list) {
                                info.id = "${device.out}-${info.code}"
                            }
                            info.list = list
                            return
                        }
                        val list = device.list

                        for (info in list) {
                            info.id = "${device.out}-${info.code}"
                        }
                        info.list = list

                        // Progress is one-based: the reply for index 0 out of 3 units reports (1,
                        // 3).
                        listener?.onQueryProgress(index + 1, this.list!!.size)

                        if (this.list!!.size == index + 1) {
                            isSearch = false
                            currentOut = -1
                        }

                        // wake the reading thread so it can query the next outdoor unit
                        synchronized(airCenterZH2_lock) {
                            // Pending timeouts are removed before the notify, so the 30 s callback
                            // posted for this unit cannot fire while the next unit is being read.
                            handler.removeCallbacksAndMessages(null)
                            airCenterZH2_lock.notify()
                        }
                    }
                }
                "06" -> {
                    // A "06" reply lists the outdoor units and is ignored while a search is
                    // already running.
                    if (!isSearch) {
                        isSearch = true

                        val list = device.list

                        for (info in list) {
                            // Outdoor ids use 255 as the indoor part, e.g. code 2 gives "2-255".
                            info.id = "${info.code}-255"
                        }

                        this.list = list
                        listener?.onQueryProgress(0, list.size)
                        // read the indoor units of each outdoor unit one after another, 30 s timeout each
                        Tool_ThreadPool.executors.execute {
                            // The thread holds the lock for the whole loop and releases it only
                            // inside wait(), so the "05" handler and the timeout can notify only
                            // while it waits.
                            synchronized(airCenterZH2_lock) {
                                isTimeout = false
                                this.list?.let {
                                    for (info in it) {
                                        // currentOut first marks which unit the next "05" reply
                                        // must match, and the request for this outdoor unit then
                                        // goes out.
                                        currentOut = info.code
                                        readIn(info.code)

                                        // Each unit gets its own 30000 ms timeout that reports
                                        // onQueryFail from the handler's thread and wakes the loop
                                        // with isTimeout set.
                                        handler.postDelayed({
                                            isTimeout = true
                                            listener?.onQueryFail()
                                            synchronized(airCenterZH2_lock) {
                                                airCenterZH2_lock.notify()
                                            }
                                        }, 30000)
                                        // Returns after a matching "05" reply, after the timeout,
                                        // or after cancelRead.
                                        airCenterZH2_lock.wait()

                                        // On timeout or cancel, all search state and the list are
                                        // cleared, and the units not yet read are skipped.
                                        if (isTimeout) {
                                            isSearch = false
                                            currentOut = -1
                                            this.list = null
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Any other flag is taken as a plain state report for the state listener.
                    currentStateListener?.onState(device.isOn, device.temp, device.mode, device.speed, device.roomTemp)
                }
            }
        }
    }

    /**
     * This has the same effect as a timeout: the reading thread wakes, sees isTimeout and abandons
     * the search. The posted timeout callback is removed here.
     */
    fun cancelRead() {
        // If no search is waiting, the notify has no effect and isTimeout stays true until the
        // next search resets it.
        isTimeout = true
        synchronized(airCenterZH2_lock) {
            handler.removeCallbacksAndMessages(null)
            airCenterZH2_lock.notify()
        }
    }

    /**
     * Puts the outdoor-unit read command into the shared bean and sends it over the network.
     */
    fun readDeviceInfo() {
        var device = baseBean

        if (device is Device14_s10001) {

            device.readAirOut()

            PublicControl.getInstance().control(device)
        }
    }

    /**
     * Called only from the search thread, once for each outdoor unit.
     */
    private fun readIn(out: Int) {
        var device = baseBean

        if (device is Device14_s10001) {

            device.readAirIn(out)

            PublicControl.getInstance().control(device)
        }
    }

    /**
     * First shows the cached list from the database, posted to the UI thread, and then asks for
     * the stored additional info to be loaded.
     */
    fun readSaveData() {
        Tool_ThreadPool.executors.execute {
            val list = PriroliaDBOperation.getInstance().queryAirCentralZH3Address(baseBean?.sn)
            Tool_Utlis.runOnUIThread {
                if (listener != null) listener!!.onSaveData(list)
            }
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }
    }

    /**
     * Control methods follow one pattern: set the command on the shared Device14_s10001, then send
     * the whole bean; nothing is sent for any other bean type.
     */
    fun power(isOn: Boolean) {
        var device = baseBean

        if (device is Device14_s10001) {
            device.controlIsOn(isOn)

            PublicControl.getInstance().control(device)
        }
    }

    /**
     * Same command as power, sent through the BLE channel instead.
     */
    fun power_ble(isOn: Boolean) {
        var device = baseBean

        if (device is Device14_s10001) {
            device.controlIsOn(isOn)

            PublicControl_Ble.getInstance().con14_control(device)
        }
    }

    /**
     * The whole list is stored as one JSON string under the key "ZHSubDevList".
     */
    fun setSavaData(lists: List<ExtraDevice2A_s10001_DeviceInfo>) {
        val dd = Gson().toJson(lists)
        var map = HashMap<String, String>()
        map.put("ZHSubDevList", dd)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }

    /**
     * Deletion sends the same key with an empty value.
     */
    fun delData() {
        var map = HashMap<String, String>()
        map.put("ZHSubDevList", "")
        PublicCmd.getInstance().receiveDeviceAdditionalInfoDelete(baseBean?.sn, map)
    }

    fun temp(temp: Int) {
        var device = baseBean
        if (device is Device14_s10001) {
            device.controlTemp(temp)
            PublicControl.getInstance().control(device)
        }
    }

    fun temp_ble(temp: Int) {
        var device = baseBean
        if (device is Device14_s10001) {
            device.controlTemp(temp)
            PublicControl_Ble.getInstance().con14_control(device)
        }
    }

    fun mode(type: Int) {
        var device = baseBean

        if (device is Device14_s10001) {
            device.controlMode(type)

            PublicControl.getInstance().control(device)
        }
    }

    fun mode_ble(type: Int) {
        var device = baseBean

        if (device is Device14_s10001) {
            device.controlMode(type)

            PublicControl_Ble.getInstance().con14_control(device)
        }
    }

    fun speed(type: Int) {
        var device = baseBean

        if (device is Device14_s10001) {
            device.controlSpeed(type)

            PublicControl.getInstance().control(device)
        }
    }

    fun speed_ble(type: Int) {
        var device = baseBean

        if (device is Device14_s10001) {
            device.controlSpeed(type)

            PublicControl_Ble.getInstance().con14_control(device)
        }
    }

    /**
     * Asks for the state of one indoor unit, given by its outdoor and indoor codes.
     */
    fun obtainAirState(out: Int, _in: Int) {
        var device = baseBean
        if (device is Device14_s10001) {
            device.readAirState(out, _in)
            PublicControl.getInstance().control(device)
        }
    }

    /**
     * The first pass sets names from the saved info list or from default strings; the second pass
     * builds display beans and lets matching shunt devices in the database override name and room.
     */
    fun getHandlerData(list: List<ExtraDevice2A_s10001_DeviceInfo>?): List<AirCentralZH3Bean>? {
        if (list == null) return null
        val data: MutableList<AirCentralZH3Bean> = mutableListOf()
        val user_name = Tool_SharePreference.getUserName()
        val base_list = PriroliaDBOperation.getInstance().queryBaseList(user_name)

        for (data_d in list) {
            val list_air = data_d.list
            // A null info list gives -1, so every unit falls back to its default name.
            val index = info?.indexOfFirst { it.code == data_d.code } ?: -1
            if (index != -1) {
                val info = info!![index]
                if (info != null) {
                    data_d.name = info.name
                    val list_data = info.list

                    if (list_air != null && list_data != null) {
                        for (d in list_air) {
                            val index_air = list_data.indexOfFirst { it.code == d.code }
                            if (index_air != -1) {
                                val list = list_data.get(index_air)
                                if (TextUtils.isEmpty(list.name)) {
                                    // Unnamed indoor units get the resource string followed by
                                    // their id, e.g. id "1-3".
                                    d.name = Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + d.id
                                } else d.name = list.name
                            } else d.name = Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + d.id
                        }
                    }
                }
            } else {
                // Unknown outdoor units get the outdoor label followed by their code.
                data_d.name = Tool_Utlis.getResString(R.string.o_aircentral_zh_out_unit) + data_d.code
                if (list_air != null) {
                    for (d in list_air) {
                        d.name = Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + d.id
                    }

                }
            }
        }
        for (d in list) {
            val item = AirCentralZH3Bean()

            item.id = d.id
            item.code = d.code
            item.name = d.name

            // For gateway sn "ABC" and outdoor code 10, the lookup sn is "F9ABC0AFF".
            if (baseBean != null) {
                // shunt device sn: "F9" + gateway sn + outdoor code + "FF"
                val index = base_list.indexOfFirst { it.sn == "F9" + baseBean!!.sn + String.format("%02X", d.code) + "FF" }

                if (index != -1) {
                    val base_d = base_list[index]
                    item.roomName = base_d.place
                    item.name = base_d.name
                }
            }

            val indoorList: MutableList<AirCentralZH3Bean> = mutableListOf()
            val list_air = d.list

            for (n in list_air) {

                val indoorItem = AirCentralZH3Bean()

                indoorItem.id = n.id
                indoorItem.code = n.code
                indoorItem.name = n.name

                if (baseBean != null) {
                    // Indoor lookups put the indoor code in place of "FF", e.g. out 10 and in 3
                    // give "F9ABC0A03".
                    val index = base_list.indexOfFirst { it.sn == "F9" + baseBean!!.sn + String.format("%02X", d.code) + String.format("%02X", n.code) }

                    if (index != -1) {
                        val base_d = base_list[index]
                        indoorItem.roomName = base_d.place
                        indoorItem.name = base_d.name
                    }
                }

                indoorList.add(indoorItem)
            }

            item.list = indoorList

            data.add(item)
        }

        return data
    }

    /**
     * Reverses getHandlerData into plain id, code and name entries, turns a missing indoor list
     * into an empty one, and saves the result; a null list saves nothing.
     */
    fun saveDataConvert(list: List<AirCentralZH3Bean>?) {
        list?.let {
            val list_out: MutableList<ExtraDevice2A_s10001_DeviceInfo> = mutableListOf()
            for (d in it) {
                val item = ExtraDevice2A_s10001_DeviceInfo(d.id, d.code, d.name)
                val list_in: MutableList<ExtraDevice2A_s10001_DeviceInfo> = mutableListOf()
                val list_n = d.list
                if (list_n != null) {
                    for (n in list_n) {
                        list_in.add(ExtraDevice2A_s10001_DeviceInfo(n.id, n.code, n.name))
                    }
                }
                item.list = list_in
                list_out.add(item)
            }

            setSavaData(list_out)
        }
    }

    /**
     * Renames the shunt device with the matching sn; if none matches, nothing is sent.
     */
    fun modiftyDeviceName(out: Int, _in: Int, name: String) {
        val user_name = Tool_SharePreference.getUserName()
        val base_list = PriroliaDBOperation.getInstance().queryBaseList(user_name)
        baseBean?.let {

            val index = base_list.indexOfFirst { base -> base.sn == "F9" + it.sn + String.format("%02X", out) + String.format("%02X", _in) }

            if (index != -1) {
                val base_d = base_list[index]
                base_d.name = name

                PublicCmd.getInstance().receiveDeviceModify(base_d)
            }
        }
    }

    /**
     * True when no device of the user has this name; false whenever there is no current device.
     */
    fun cheackNameIsEmpty(name: String): Boolean {
        val user_name = Tool_SharePreference.getUserName()
        val base_list = PriroliaDBOperation.getInstance().queryBaseList(user_name)
        baseBean?.let {
            val list_name_index = base_list.filter { it.name == name }

            return list_name_index.isEmpty()
        }
        return false
    }

    /**
     * Returns the room whose id equals the gateway's groupid, or null.
     */
    fun getCurrentRoom(): RoomBean? {
        baseBean?.let {
            val user_name = Tool_SharePreference.getUserName()
            val list = PriroliaDBOperation.getInstance().queryRoomList(user_name)
            val index = list.indexOfFirst { group -> group.id == it.groupid }

            if (index != -1) {
                return list[index]
            } else return null
        }
        return null
    }

    /**
     * On a cached pool thread, reports whether the name is taken and whether the shunt already
     * exists; the callback runs on that background thread.
     */
    fun checkName(out: Int, _in: Int, name: String) {
        baseBean?.let { cit ->
            Tool_ThreadPool.getCachedThreadPool().execute {
                val user_name = Tool_SharePreference.getUserName()
                val base_list = PriroliaDBOperation.getInstance().queryBaseList(user_name)

                val list_name = base_list.filter { it.name == name }
                val list_sn = base_list.filter { it.sn == "F9" + cit.sn + String.format("%02X", out) + String.format("%02X", _in) }

                addListener?.addShuntNameRepeat(!list_name.isEmpty(), !list_sn.isEmpty(), name, out, _in)
            }
        }
        // Failure is reported only when there is no current device.
        if (baseBean == null) addListener?.onfail()
    }

    /**
     * Sends an add request for the shunt whose sn is built from the gateway sn and the two codes,
     * in the given room.
     */
    fun addShunt(out: Int, _in: Int, name: String, roomBean: RoomBean) {
        baseBean?.let {
            PublicCmd.getInstance().receiveDeviceAddShunt("F9" + it.sn + String.format("%02X", out) + String.format("%02X", _in)
                    , "123", it.pid, name, roomBean.id, roomBean.roomName, 0)
        }
    }

    /**
     * Receives power, target temperature, mode, speed and room temperature from plain state
     * reports.
     */
    interface OnCurrentStateListener {
        fun onState(isOn: Boolean, temp: Int, mode: Int, speed: Int, roomTemp: Int)
    }

    /**
     * The progress and query-fail callbacks come from the outdoor-unit search; the others come
     * from additional-info and failure events.
     */
    interface MoreAirListener {
        fun onSaveData(lists: List<ExtraDevice2A_s10001_DeviceInfo>?)
        fun onLoadData(list: List<ExtraDevice2A_s10001_DeviceInfo>?)
        fun onSuccess()
        fun onfail()
        fun onQueryProgress(currentProgress: Int, totalCount: Int)
        fun onQueryFail()
    }

    /**
     * addShuntNameRepeat reports a taken name in isRepeat and an existing shunt sn in isAdd.
     */
    interface OnAddListener {
        fun onSuccess()
        fun onfail()
        fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, name: String, out: Int, _in: Int)
    }
}
