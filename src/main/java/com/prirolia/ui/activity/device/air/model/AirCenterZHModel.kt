/*
 * Controls a central air-conditioning gateway through the SDK and turns its status events into
 * callbacks on an OnCurrentStateListener. Each command writes fields on the current Device14_s4
 * bean and passes that bean to PublicControl. Incoming events for the bound serial number replace
 * the bean and are routed by its cmd string. queryOutAndIn runs a background loop that sends one
 * query per known outdoor code, waiting on a lock that resolutionBeanState09 notifies when a reply
 * is collected. The unit address list is cached per serial number and kept in step with the
 * device's additional-info store through readSaveData, setSavaData and event 103.
 */
package com.prirolia.ui.activity.device.air.model

import android.os.Handler
import com.google.gson.Gson
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.param.type.AirCenterZHType
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import kotlin.text.equals

class AirCenterZHModel : BaseDeviceModel() {

    private var listener: ModifyNameListener? = null
    private var currentStateListener: OnCurrentStateListener? = null
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    fun setModifyNameListener(base: BaseBean, listener: ModifyNameListener) {
        this.setBaseBean(base)
        this.listener = listener
    }

    /**
     * Binds the bean, then resolves its current state at once so the listener gets the values
     * already held, and finally sends a WAN address command with value 1.
     */
    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.setBaseBean(base)
        this.currentStateListener = listener
        resolutionBeanStateFC()
        setWanAddress(1)
    }

    /**
     * Last online state seen, so queryOutCode runs once per offline-to-online transition rather
     * than on every status event.
     */
    private var isOnline: Boolean = false

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // Types 9 and 252 both carry a device bean and are handled identically; result drops
            // beans for other serial numbers.
            9 -> {
                result(obj as BaseBean) {
                    resolutionBeanStateFC()
                }
            }
            252 -> {
                result(obj as BaseBean) {
                    resolutionBeanStateFC()
                }
            }
            // Additional-info reply: the parsed address list is persisted on the thread pool while
            // the listeners are notified right away, so onSaveData and onSuccess may run before
            // the write finishes.
            103 -> {
                run {
                    if (deviceAdditionalUtil == null) {
                        deviceAdditionalUtil = DeviceAdditionalUtil()
                    }
                    val baseBean = getBaseBean() ?: return@run
                    val lists = deviceAdditionalUtil?.analyAirCentralZH(obj as AdditionalInfoBean)
                    Tool_ThreadPool.executors.execute {
                        // The stored record is reused if present, but its size and address list
                        // are always overwritten with the new list.
                        var airCentralZHSave: AirCentralZHSave? = airCentralZHSaveDes.read(AirCentralZHSave(), baseBean.sn)
                        if (airCentralZHSave == null) {
                            airCentralZHSave = AirCentralZHSave()
                            airCentralZHSave!!.sn = baseBean.sn
                            airCentralZHSave!!.size = lists?.size
                            airCentralZHSave!!.airCentralZHAddress = lists
                        } else {
                            airCentralZHSave!!.size = lists?.size
                            airCentralZHSave!!.airCentralZHAddress = lists
                        }
                        airCentralZHSaveDes.write(airCentralZHSave, baseBean.sn)
                    }
                    currentStateListener?.onSaveData(lists?.toMutableList())

                    listener?.onSuccess()
                }
            }
            255 -> {
                listener?.onfail()
            }
        }
    }

    /**
     * Applies the event only when its serial number equals the bound bean's; the bean is replaced
     * before func runs, so func reads the new values.
     */
    private fun result(result: Any, func: () -> Unit) {
        if (result is BaseBean) {
            if (result.sn == baseBean?.sn) {
                this.setBaseBean(result)
                func.invoke()
            }
        }
    }

    /**
     * Ensures onType, which carries the temperature range, is reported only once; both resolve
     * methods share this flag.
     */
    private var isFirst = true

    /**
     * 处理设备返回的状态信息
     */
    private fun resolutionBeanStateFC() {
        val deviceInfo = baseBean
        if (deviceInfo is Device14_s4) {
            // 设备上线时查询外机
            if (deviceInfo.isOnline && !isOnline) {
                isOnline = true
                queryOutCode()
            }
            if (!deviceInfo.isOnline && isOnline) {
                isOnline = false
            }
            val cmdRes = deviceInfo.cmd
            // Case-sensitive match, unlike the "b3" and "b2" checks below.
            if (cmdRes.equals("80")) {
                val onStateListener = currentStateListener
                if (isFirst) {
                    isFirst = false
                    onStateListener?.onType(deviceInfo.minTemp, deviceInfo.maxTemp)
                }
                val airCodes = deviceInfo.airCodes
                if (airCodes != null && airCodes.size > 0) {
                    // 255 is the airFlag that queryOutCode sends, so a code list arriving with it
                    // is kept as the outdoor codes queryOutAndIn iterates.
                    if (deviceInfo.airFlag == 255) {
                        this.airCodes = airCodes
                    }
                }
                // While offline, state is pushed only for the first such status, so the screen
                // gets initial values once and not repeated offline updates.
                if (deviceInfo.isOnline) {
                    onStateListener?.onState(deviceInfo.isOn, deviceInfo.temp, deviceInfo.roomTemp, deviceInfo.mode, deviceInfo.speed)
                    onStateListener?.onAirZHState(deviceInfo.out_address, deviceInfo.in_address, deviceInfo.wan_address, deviceInfo.airFlag)
                } else if (isFrist) {
                    isFrist = false
                    onStateListener?.onState(deviceInfo.isOn, deviceInfo.temp, deviceInfo.roomTemp, deviceInfo.mode, deviceInfo.speed)
                    onStateListener?.onAirZHState(deviceInfo.out_address, deviceInfo.in_address, deviceInfo.wan_address, deviceInfo.airFlag)
                }
            }else  if ("b3".equals(cmdRes,true)) {
                resolutionBeanState09()
            } else if ("b2".equals(cmdRes, true) && deviceInfo.airFlag == 255) {
                val airCodes = deviceInfo.airCodes
                if (airCodes != null && airCodes.size > 0) {
                    this.airCodes = airCodes
                }
            }
        }
    }

    /**
     * 处理查询内机的返回信息
     */
    private fun resolutionBeanState09() {

        // Reply to one queryIndoorCode call during a search; airFlag holds the queried code and
        // airCodes the units found under it.
        val deviceInfo = baseBean
        if (deviceInfo is Device14_s4) {
            val onStateListener = currentStateListener
            if (isFirst) {
                isFirst = false
                onStateListener?.onType(deviceInfo.minTemp, deviceInfo.maxTemp)
            }
            if (deviceInfo.airFlag == 255) {
                val airCodes = deviceInfo.airCodes
                if (airCodes != null && airCodes.size > 0) {
                    this.airCodes = airCodes
                }
            }
            // Outside a search only the outdoor code list is updated.
            if (!isQuery) return

            // A second reply for the same code is ignored and does not notify the lock, so the
            // search thread then waits out its timeout. Each code must parse as an integer.
            val addressBeanLists = lists.filter { it.outdoor.code.toInt() == deviceInfo.airFlag.toInt() }
            if (addressBeanLists.isNotEmpty()) return

            val locals = mutableListOf<AirCentralZHInfoBean>()
            for (code in deviceInfo.airCodes.orEmpty()) {
                locals.add(AirCentralZHInfoBean(code))
            }

            // Example: airFlag 3 with codes ["1","2"] adds an entry whose outdoor code is "3" and
            // whose indoor list holds "1" and "2".
            lists.add(AirCentralZHAddressBean(AirCentralZHInfoBean(deviceInfo.airFlag.toString()), locals))
            // Wakes the wait in queryOutAndIn so the next code is queried without waiting the full
            // 2500 ms.
            synchronized(airCenterZH_lock) {
                airCenterZH_lock.notify()
            }

        }
    }

    /**
     * No record: the device's additional info is requested. An inconsistent record has its nulls
     * replaced; if size and list then agree, it is written and reported, and a refresh is
     * requested either way. A consistent record is reported as is. Example: size null and list
     * null become 0 and empty, so an empty list is reported; size 3 with 2 entries is not
     * reported. Callbacks here run on a pool thread.
     */
    fun readSaveData() {
        Tool_ThreadPool.executors.execute {
            val baseBean = baseBean ?: return@execute
            val airCentralZHSave = airCentralZHSaveDes.read(AirCentralZHSave(), baseBean.sn)
            if (airCentralZHSave == null) {
                PublicCmd.getInstance().receiveDeviceAdditionalInfoRead(baseBean.sn)
            } else {
                if (airCentralZHSave.airCentralZHAddress == null || airCentralZHSave.size != airCentralZHSave.airCentralZHAddress?.size) {
                    if (airCentralZHSave.size == null) {
                        airCentralZHSave.size = 0
                    }
                    if (airCentralZHSave.airCentralZHAddress == null) {
                        airCentralZHSave.airCentralZHAddress = mutableListOf()
                    }
                    if (airCentralZHSave.size == airCentralZHSave.airCentralZHAddress.size) {
                        airCentralZHSaveDes.write(airCentralZHSave, airCentralZHSave.sn)
                        currentStateListener?.onSaveData(airCentralZHSave.airCentralZHAddress)
                    }
                    handler.post {
                        PublicCmd.getInstance().receiveDeviceAdditionalInfoRead(baseBean.sn)
                    }
                } else {
                    currentStateListener?.onSaveData(airCentralZHSave.airCentralZHAddress)
                }
            }
        }
    }

    /**
     * 开关
     */
    fun power(on: Boolean) {

        // Sends whatever out_address and in_address the bean currently holds, as set by the latest
        // status or query.
        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            device.cmd = "A0"
            device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_ISON
            device.isOn = on
            PublicControl.getInstance().control(device)
        }
    }

    fun powerAll(on: Boolean) {

        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            // Unlike power, both addresses are set to 255 before sending.
            device.out_address = 255
            device.in_address = 255
            device.cmd = "A0"
            device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_ISON
            device.isOn = on
            PublicControl.getInstance().control(device)
        }
    }


    fun setSavaData(lists: MutableList<AirCentralZHAddressBean>) {
        // The list is sent as JSON under the key ZHSubDevList; the serial number is null if no
        // bean is bound.
        val json = Gson().toJson(lists)
        val param = hashMapOf<String, String>()
        param["ZHSubDevList"] = json
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, param)
    }

    /**
     * 温度调节
     * @param temp
     */
    fun temp(temp: Int) {
        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            // Temperature, mode and speed commands are sent only while the unit is on; otherwise
            // the listener gets onIsClose and the bean is left unchanged.
            if (device.isOn) {
                device.cmd = "A0"
                device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_TEMP
                device.temp=temp
                PublicControl.getInstance().control(device)
            } else {
                currentStateListener?.onIsClose()
            }
        }
    }

    /**
     * 模式调节
     * @param type
     */
    fun mode(type: Int) {

        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            if (device.isOn) {
                device.cmd = "A0"
                device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_MODE
                device.mode=type
                PublicControl.getInstance().control(device)
            } else {
                currentStateListener?.onIsClose()
            }
        }
    }

    /**
     * 风速调节
     * @param type
     */
    fun speed(type: Int) {
        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            if (device.isOn) {
                device.cmd = "A0"
                device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_SPEED
                device.speed=type
                PublicControl.getInstance().control(device)
            } else {
                currentStateListener?.onIsClose()
            }
        }
    }

    /**
     * 设置外网地址
     * @param address
     */
    fun setWanAddress(address: Int) {
        // Sets only the WAN address field, and unlike temp it is sent whether or not the unit is
        // on.
        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            device.cmd = "A0"
            device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_WAN
            device.wan_address=address
            PublicControl.getInstance().control(device)
        }
    }

    /**
     * 按编码查询空调
     * @param code
     */
    fun queryIndoorCode(code: Int) {
        if (baseBean is Device14_s4) {
            val device = baseBean as Device14_s4
            device.cmd = "A1"
            device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_AIR_EXIST
            // The reply echoes this code in airFlag, which resolutionBeanState09 uses to key the
            // collected entry.
            device.airFlag=code
            PublicControl.getInstance().control(device)
        }
    }

    /**
     * 查询指定内机
     * @param _out
     * @param _in
     */
    fun queryAirState(_out: Int, _in: Int) {

        if (baseBean is Device14_s4) {

            val device = baseBean as Device14_s4
            device.cmd = "A1"
            // The A1 command with the designated-address flag targets the unit given by the
            // outdoor and indoor addresses.
            device.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_DESIGNATED_ADDRESS_AIR
            device.out_address=_out
            device.in_address=_in

            PublicControl.getInstance().control(device)

        }
    }

    /**
     * 查询外机
     */
    fun queryOutCode() {
        queryIndoorCode(255)
    }

    /**
     * Null until a status with airFlag 255 supplies codes; a search then sends no queries and,
     * after the delay, reports onDataNull.
     */
    private var airCodes:MutableList<String>?=null

    private val airCenterZH_lock = Object()
    /**
     * Search results, cleared when each search starts and passed to onQueryEndComplete by
     * reference.
     */
    private val lists = ArrayList<AirCentralZHAddressBean>()
    /**
     * Created without a Looper argument, so it posts to the Looper of the constructing thread,
     * which must have one.
     */
    private val handler = Handler()
    private var isFrist = true

    /**
     * Gates collection in resolutionBeanState09; true from the start of a search until 1.5 s after
     * its last query.
     */
    private var isQuery=false

    /**
     * 搜索内机
     */
    fun queryOutAndIn() {

        // Clearing before raising isQuery keeps replies from an earlier search out of the new
        // results.
        lists.clear()
        isQuery = true

        // Incremented inside posted runnables, so progress runs from 0 to size minus 1 on the
        // handler's thread.
        var i = 0
        Thread(Runnable {
            kotlin.run {
                airCodes?.forEach {
                    handler.post {
                        currentStateListener?.onCurrentProgress(i++, airCodes?.size ?: 0)
                    }
                    queryIndoorCode(it.toInt())
                    synchronized(airCenterZH_lock) {
                        // Returns on notify or after 2500 ms, so four codes with no usable replies
                        // take about 10 s before the final delay.
                        airCenterZH_lock.wait(2500)
                    }
                }
                // The 1.5 s delay leaves time for the reply to the last code to be collected
                // before isQuery is cleared.
                handler.postDelayed({
                    isQuery = false
                    if (lists.isNotEmpty()) {
                        currentStateListener?.onQueryEndComplete(lists)
                    } else {
                        currentStateListener?.onDataNull()
                    }
                }, 1500)
            }
        }).start()
    }

    private var isInIsZero = false
    private var isOutIsZero = false
    private var isFirstQuery = true

    /**
     * Callbacks from state events, searches and the saved address list; readSaveData invokes
     * onSaveData from a pool thread.
     */
    open interface OnCurrentStateListener {

        fun onQueryTimeout()
        fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>)
        fun onCurrentProgress(current: Int, max: Int)
        fun onType(minTemp: Int, maxTemp: Int)
        fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int)
        fun onAirZHState(_out: Int, _in: Int, _wan: Int, airFlag: Int)
        fun onIsClose()
        fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?)
        fun onDataNull()
        fun onOutAndInIsNull(_wan: Int)

    }

    /**
     * Outcome of an additional-info exchange: onSuccess on event 103, onfail on event 255.
     */
    open interface ModifyNameListener {

        fun onSuccess()
        fun onfail()

    }

}
