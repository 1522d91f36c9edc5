/*
 * Keeps the editing state of one timer: time, seven repeat days, the on/off choice and a
 * serialized copy of the device bean that every set…Param call writes into. setBaseTimerListener
 * must run first to fill these, either from the saved timer or from the clock and device.
 * setTimerListener then stores the device screen's listener, and showState picks its interface by
 * type to send defaults or saved fields. Most fields are reached by reflection on bean setter and
 * getter names through put and get, so names a family lacks are skipped. saveTimer applies on/off
 * and sends the copy; initListener reports the reply through finish.
 */
package com.prirolia.ui.activity.timer.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device29_s10012
import com.prirolia.sdk.bean.device.Device2E
import com.prirolia.sdk.bean.device.DeviceFC
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_GateBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.utils.Tool_Utlis
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Calendar

/**
 * Edits one timer of a device: the time, the repeat days, on/off and the device state the timer
 * sends (kept on a copy of the device bean), then saves it through the cloud (event 35) or deletes
 * it (event 33). A server exception (event 255) reports the pending operation as failed.
 */
class TimerSetModel : BaseDeviceModel() {
    /**
     * Receives time, repeat days, on/off and operation results; it is only set by
     * setBaseTimerListener.
     */
    private var currencyListener: OnTimerSetCurrncyListener? = null
    /**
     * The device screen's listener, typed Any so showState and applyOn can branch on its
     * interface. It is null for screens that only switch on or off, and applyOn treats null as
     * that case.
     */
    private var listener: Any? = null
    /**
     * Null for a new timer; saveTimer and deleteTimer read the id and enabled flag from it.
     */
    private var timerBean: TimerBean? = null
    private var isNew = true
    /**
     * The serialized copy that every setter and applyOn edit; setBaseTimerListener creates it.
     */
    private var device: BaseBean? = null
    private var hour = 0
    private var minute = 0
    /**
     * Indexes 0 to 5 hold Monday to Saturday and index 6 holds the timer's isSum flag.
     */
    private val days = BooleanArray(7)
    private var isOn = true
    /**
     * The pending-operation flags: set just before a request is sent and cleared by finish. While
     * any is true, the next event 33, 35 or 255 is taken as the result.
     */
    private var isSave = false
    private var isModify = false
    private var isDelete = false
    /**
     * One entry per road of baseBean.power: 0 keep, 1 on, 2 off. roadMany rebuilds it, and
     * setRoadManyParam replaces it.
     */
    private var roadActions: MutableList<Int> = ArrayList()

    interface OnTimerSetCurrncyListener {
        fun onOperateState(isSave: Boolean, isModify: Boolean, isDelete: Boolean, isSuccess: Boolean)
        fun onNetworkError()
        fun onPower(isOn: Boolean)
        fun onTime(hour: Int, minute: Int)
        fun onRepeatAndCycle(one: Boolean, two: Boolean, three: Boolean, four: Boolean, five: Boolean, six: Boolean, sum: Boolean)
    }

    /**
     * The interfaces below are one per device family. showState tests them in this order with is,
     * so a screen implementing two of them only gets the first.
     */
    interface OnTimerSetAirListener {
        fun onState(temp: Int, mode: Int, speed: Int, sweep: Int)
    }

    interface OnTimerSetAirCentralListener {
        fun onState(temp: Int, mode: Int, speed: Int)
    }

    interface OnTimerSetAirCentralZH2Listener {
        fun onState(airCode: Int, temp: Int, mode: Int, speed: Int)
    }

    interface OnTimerSetAirCentralZH3Listener {
        fun onState(temp: Int, mode: Int, speed: Int)
    }

    interface OnTimerSetAirCentralZHListener {
        fun onState(air_wan: Int, air_out: Int, air_in: Int, temp: Int, mode: Int, speed: Int)
    }

    interface OnTimerSetAirFreshListener {
        fun onState(mode: Int, speed: Int)
    }

    interface OnTimerSetAirPurifierListener {
        fun onState(airPurifierModel: Int, airPurifierLock: Boolean)
    }

    interface OnTimerSetControlGCListener {
        fun onState(delayTime: Long)
    }

    /** type is the curtain state code (open, close or 3 = by degree), degree the 0..100 opening. */
    interface OnTimerSetCurtainPercentListener {
        fun onState(type: Int, degree: Int)
    }

    interface OnTimerSetElectricBoxListener {
        fun onState(child: List<ExtraDevice2E_ChildBean>, data: ArrayList<ExtraDevice2E_GateBean>)
    }

    interface OnTimerSetGateWayRemoteMoreKeyListener {
        fun onState(index: Int, type: Int)
    }

    interface OnTimerSetLightCListener {
        fun onState(brightness: Int)
    }

    interface OnTimerSetLightCWListener {
        fun onState(brightness: Int, colortemp: Int)
    }

    interface OnTimerSetLightRGBListener {
        fun onState(red: Int, green: Int, blue: Int, mode: Int, brightness: Int, freq: Int)
    }

    interface OnTimerSetLightRGBCWListener {
        fun onState(isRGBON: Boolean, isCWON: Boolean, r: Int, g: Int, b: Int, m: Int, br: Int, f: Int, co: Int)
    }

    interface OnTimerSetLitterApplerAir {
        fun onState(temp: Temp, mode: Mode, speed: Speed, windH: WindH, windV: WindV)
    }

    interface OnTimerSetLitterApplerCustom {
        fun onState(arrays: MutableList<TestLittleAppleCodeBean>, key: String)
    }

    interface OnTimerSetOfflineEditorForInfraredListener {
        fun onState(actionDevType_Tv: Boolean, actionDevType_Air: Boolean, actionDevType_Projector: Boolean, actionDevType_Custom: Boolean)
    }

    interface OnTimerSetOmnipotentAirListener {
        fun onState(temp: Int, mode: Int, speed: Int)
    }

    /** road_ActionList holds one entry per road: 0 keep, 1 on, 2 off. */
    interface OnTimerSetRoadManyListener {
        fun onState(road_PowerList: MutableList<PowerBean>, road_ActionList: MutableList<Int>)
    }

    interface OnTimerSetRoadMoreDirectListener {
        fun onState(powers: List<PowerBean>, powerState: List<PowerBean>)
    }

    interface OnTimerSetSmartController2Listener {
        fun onState(control: Int, sub_control: Int, warmColor: Int, coolColor: Int)
    }

    interface OnTimerSetSmokeManchineListener {
        fun onState(isLight: Boolean)
    }

    interface OnTimerSetBathHeaterListener {
        fun onState(warmOne: Boolean, warmTwo: Boolean, blow: Boolean, ventilation: Boolean, light: Boolean)
    }

    interface OnTimerSetSweepFloorListener {
        fun onState(codeType: Int)
    }

    /**
     * Takes the device and, when editing, the timer; the copy of the device state starts from the
     * timer's saved device (or the device itself for a new timer).
     */
    fun setBaseTimerListener(base: BaseBean, timer: TimerBean?, isNew: Boolean, li: OnTimerSetCurrncyListener) {
        baseBean = base
        timerBean = timer
        this.isNew = isNew
        currencyListener = li
        // A null timer falls to the new-timer branch even when isNew is false, taking the current
        // clock and the passed device.
        if (!isNew && timer != null) {
            hour = timer.hour
            minute = timer.minute
            days[0] = timer.isMon
            days[1] = timer.isTue
            days[2] = timer.isWed
            days[3] = timer.isThu
            days[4] = timer.isFri
            days[5] = timer.isSat
            days[6] = timer.isSum
            // A timer saved without a device bean copies the passed device instead.
            device = copy(timer.baseBean ?: base)
            // Reads on/off from the copy, so the screen shows the value the timer will send.
            isOn = readOn(device!!)
        } else {
            val calendar = Calendar.getInstance()
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            // The days are left as they are, all false on a fresh model.
            device = copy(base)
            isOn = true
        }
        // Time and days go to the screen now; on/off and device state wait for setTimerListener.
        li.onTime(hour, minute)
        li.onRepeatAndCycle(days[0], days[1], days[2], days[3], days[4], days[5], days[6])
    }

    /** Registers the screen's device listener and shows the on/off choice and the saved state. */
    fun setTimerListener(li: Any? = null) {
        // Must follow setBaseTimerListener. Before it, currencyListener and device are null, so
        // nothing is shown.
        listener = li
        currencyListener?.onPower(isOn)
        showState()
    }

    /**
     * Replaces baseBean before showing, which changes the road list that roadMany and applyOn
     * read.
     */
    fun setTimerListener(base: BaseBean, li: Any) {
        baseBean = base
        setTimerListener(li)
    }

    /**
     * Each default keeps the current value, so setTime(minute = 5) changes only the minute.
     */
    fun setTime(hour: Int = this.hour, minute: Int = this.minute) {
        this.hour = hour
        this.minute = minute
    }

    fun setCycle(one: Boolean = days[0], two: Boolean = days[1], three: Boolean = days[2], four: Boolean = days[3],
                 five: Boolean = days[4], six: Boolean = days[5], sum: Boolean = days[6]) {
        days[0] = one
        days[1] = two
        days[2] = three
        days[3] = four
        days[4] = five
        days[5] = six
        days[6] = sum
    }

    fun setOn(on: Boolean) {
        isOn = on
    }

    /**
     * Omitted arguments are read back from the copy, or 0 when the bean lacks the getter, so
     * setAirParam(26) changes only the temperature. CodeType is always reset to 0. Sweep 0 writes
     * Adirect 1 and Mdirect 0; any other sweep writes Adirect 0 and Mdirect 1.
     */
    fun setAirParam(temp: Int, mode: Int = get("Mode"), speed: Int = get("Speed"), sweep: Int = get("Sweep")) {
        put("Temp", temp)
        put("Mode", mode)
        put("Speed", speed)
        put("Sweep", sweep)
        put("CodeType", 0)
        // fixed wind (0) or swing, as the scene air dialog writes it
        put("Adirect", if (sweep == 0) 1 else 0)
        put("Mdirect", if (sweep == 0) 0 else 1)
    }

    /**
     * Shared by the ZH, ZH2 and ZH3 variants, which write their own address fields first.
     */
    fun setAirCentralParam(temp: Int, mode: Int, speed: Int) {
        put("Temp", temp)
        put("Mode", mode)
        put("Speed", speed)
    }

    fun setAirCentralZH2Param(airCode: Int, temp: Int, mode: Int, speed: Int) {
        put("Out", airCode)
        setAirCentralParam(temp, mode, speed)
    }

    fun setAirCentralZH3Param(temp: Int, mode: Int, speed: Int) {
        setAirCentralParam(temp, mode, speed)
    }

    fun setAirCentralZHParam(air_wan: Int, air_out: Int, air_in: Int, temp: Int, mode: Int, speed: Int) {
        put("Wan_address", air_wan)
        put("Out_address", air_out)
        put("In_address", air_in)
        setAirCentralParam(temp, mode, speed)
    }

    fun setAirFreshParam(mode: Int, speed: Int) {
        put("Mode", mode)
        put("Speed", speed)
        // Temp is always written as 103, since this screen passes no temperature.
        put("Temp", 103)
    }

    fun setAirPurifierParam(model: Int, isLock: Boolean) {
        put("WindGear", model)
        put("ChildLock", isLock)
    }

    fun setControlGCParam(delayTime: Long) {
        put("DelayTime", delayTime)
    }

    /** state: the device's curtain state code; degree: 15, 30, 50, 70 or 85 when state is 3. */
    fun setCurtianPercentParam(state: Int, degree: Int) {
        // Only Device1E, Device1E_s2 and Device26 copies are written; other beans are left
        // unchanged. The first matching branch wins.
        val d = device
        when (d) {
            is Device1E -> {
                d.state = state
                // Preset degrees are stored as steps, for example 30 becomes 3; 0 and 100 pass
                // through unchanged.
                d.proportion = toProportion(degree)
            }
            is Device1E_s2 -> {
                // the louvre keeps the degree itself (CurtainPercentBSListener)
                d.state = state
                d.proportion = degree
            }
            is Device26 -> when (factory(d)) {
                "0100-0004-0001" -> d.tran_0100_4_1().also { it.state = state; it.percentage = degree; d.set_0100_4_1(it) }
                "0100-0004-0002" -> d.tran_0100_4_2().also { it.state = state; it.percentage = degree; d.set_0100_4_2(it) }
                "0100-0004-0003" -> d.tran_0100_4_3().also { it.state = state; it.percentage = degree; d.set_0100_4_3(it) }
                "0100-0004-0004" -> d.tran_0100_4_4().also { it.state = state; it.percentage = degree; d.set_0100_4_4(it) }
                "0103-0004-0001" -> d.tran_0103_4_1().also { it.state = state; it.percentage = degree; d.set_0103_4_1(it) }
                "0105-0004-0001" -> d.tran_0105_4_1().also { it.state = state; it.percentage = degree; d.set_0105_4_1(it) }
                else -> d.tran_uart_curtain().also { it.state = state; it.percentage = degree; d.set_uart_curtain(it) }
            }
        }
    }

    fun setElectricBoxParam(child: List<ExtraDevice2E_ChildBean>, data: ArrayList<ExtraDevice2E_GateBean>) {
        (device as? Device2E)?.also {
            it.childDatas = child
            it.gateDatas = data
        }
    }

    fun setGateWayRemoteMoreKeyParam(channelid: Int) {
        // Stored as a String. showState parses it back and uses 1 when the text is not a number.
        put("Channelid", channelid.toString())
    }

    fun setLightCParam(brightness: Int) {
        put("Brightness", brightness)
    }

    fun setLightCWParam(brightness: Int, colortemp: Int) {
        put("Brightness", brightness)
        put("Colortemp", colortemp)
    }

    fun setLightRGBParam(red: Int, green: Int, blue: Int, mode: Int, brightness: Int, freq: Int) {
        put("R", red)
        put("G", green)
        put("B", blue)
        put("Mode", mode)
        put("Brightness", brightness)
        put("Freq", freq)
    }

    fun setLightRGBCWParam(isRGBON: Boolean, isCWON: Boolean, r: Int, g: Int, b: Int, mode: Int, brightness: Int, freq: Int, colortemp: Int) {
        // CWON is also written as CON, brightness as BrightnessRGB and colortemp as BrightnessC,
        // so beans using either name get the value. showState reads the same pairs as fallbacks.
        put("RGBON", isRGBON)
        put("CWON", isCWON)
        put("CON", isCWON)
        setLightRGBParam(r, g, b, mode, brightness, freq)
        put("BrightnessRGB", brightness)
        put("Colortemp", colortemp)
        put("BrightnessC", colortemp)
    }

    /** Stores the little apple air key as the scene dialog builds it: mode_speed_temp_windV_windH_p0. */
    fun setLitterAppleAir(temp: Temp? = null, mode: Mode? = null, speed: Speed? = null, windH: WindH? = null, windV: WindV? = null) {
        // A null argument keeps the part parsed from the stored key. For example,
        // setLitterAppleAir(temp = t) keeps the other four parts, or COOL, S1, OFF and OFF when
        // nothing is stored. Only a DeviceFC copy stores the result.
        val air = littleAppleAir()
        val key = (mode ?: air.mode).key + "_" + (speed ?: air.speed).key + "_" + (temp ?: air.temp).key + "_" +
                (windV ?: air.windV).key + "_" + (windH ?: air.windH).key + "_p0"
        (device as? DeviceFC)?.data = Tool_TypeTranslated.stringToAscii16(key)
    }

    fun setLitterAppleCostom(key: String) {
        (device as? DeviceFC)?.data = Tool_TypeTranslated.stringToAscii16(key)
    }

    fun setOfflineEditorForInfraredParam(tv: Boolean, air: Boolean, projector: Boolean, custom: Boolean) {
        (device as? Device29_s10012)?.also {
            it.isActionDevType_Tv = tv
            it.isActionDevType_Air = air
            it.isActionDevType_Projector = projector
            it.isActionDevType_Custom = custom
        }
    }

    fun setOmnipotentAir(temp: Int? = null, mode: Int? = null, speed: Int? = null) {
        // Only the first omnipotent child of a Device20 is edited. With no child the call returns
        // and nothing is stored; null arguments keep the child's values.
        val child = (device as? Device20)?.omnipotentChildDeviceList?.firstOrNull() ?: return
        temp?.let { child.temp = it }
        mode?.let { child.mode = it }
        speed?.let { child.speed = it }
    }

    fun setRoadManyParam(powers: MutableList<PowerBean>, actions: MutableList<Int>) {
        // The list is stored as given. At save, applyOn replaces it with one PowerBean per road
        // whose roadActions entry is not 0.
        device?.power = powers
        roadActions = actions
    }

    fun setRoadMoreDirectParam(power: List<PowerBean>) {
        // Kept as sent, because applyOn only rewrites power lists for the road-many screen or when
        // no listener is set.
        device?.power = power
    }

    fun setSmartController2Param(control: Int, sub_control: Int, warmColor: Int, coolColor: Int) {
        put("Control", control)
        put("SubControl", sub_control)
        put("YellowLight", warmColor)
        put("WhiteLight", coolColor)
    }

    fun setSmartControllerParam(control: Int, sub_control: Int) {
        put("Control", control)
        put("SubControl", sub_control)
    }

    fun setSmokeMachineParam(isLight: Boolean) {
        put("Light", isLight)
    }

    /**
     * CodeType is set to 80, and each flag goes to both its plain and its State field; showState
     * reads only the plain fields back.
     */
    fun setBathHeaterParam(warmOne: Boolean, warmTwo: Boolean, blow: Boolean, ventilation: Boolean, light: Boolean) {
        put("CodeType", 80)
        put("WarmOne", warmOne)
        put("WarmOneState", warmOne)
        put("WarmTwo", warmTwo)
        put("WarmTwoState", warmTwo)
        put("Blow", blow)
        put("BlowState", blow)
        put("Ventilation", ventilation)
        put("VentilationState", ventilation)
        put("Light", light)
        put("LightState", light)
    }

    fun setSweepFloorParam(codeType: Int) {
        put("CodeType", codeType)
    }

    /** New timers get an empty id (the server creates one); an edited timer keeps its id and enabled flag. */
    fun saveTimer() {
        // Without a device copy the call returns and reports nothing.
        val d = device ?: return
        // The connection is checked before applyOn, so an offline attempt leaves the copy
        // untouched.
        if (!PublicConnectServer.getInstance().isConnected) {
            currencyListener?.onNetworkError()
            return
        }
        // The on/off choice is written into the bean only here, just before sending.
        applyOn(d)
        // Exactly one of isSave and isModify becomes true, telling finish which operation to
        // report.
        isSave = isNew
        isModify = !isNew
        val id = if (isNew) null else timerBean?.id
        val enabled = if (isNew) true else timerBean?.isEnabled ?: true
        // The flag after the seven days is true when any day is picked; with no days selected it
        // is false.
        PublicCmd.getInstance().receiveTimeModify(id, hour, minute, days[0], days[1], days[2], days[3], days[4],
                days[5], days[6], days.any { it }, enabled, d)
    }

    fun deleteTimer() {
        // A new timer has no id, so deleting it does nothing and reports nothing.
        val id = timerBean?.id ?: return
        if (!PublicConnectServer.getInstance().isConnected) {
            currencyListener?.onNetworkError()
            return
        }
        isDelete = true
        PublicCmd.getInstance().receiveTimeDelete(id)
    }

    override fun initListener(event: ResultEvent) {
        // Calls the base handling first.
        super.initListener(event)
        when (event.type) {
            // Events arriving with nothing pending are ignored. Either 33 or 35 completes
            // whichever operation is pending.
            33, 35 -> if (isSave || isModify || isDelete) finish(true)
            255 -> if (isSave || isModify || isDelete) finish(false)
        }
    }

    /**
     * The flags are read and cleared before the callback, so a request started inside
     * onOperateState keeps its own flags.
     */
    private fun finish(success: Boolean) {
        val save = isSave
        val modify = isModify
        val delete = isDelete
        isSave = false
        isModify = false
        isDelete = false
        currencyListener?.onOperateState(save, modify, delete, success)
    }

    /** Sends the saved (or default) device state to the screen's own listener. */
    private fun showState() {
        // Without a device copy no state is sent.
        val d = device ?: return
        // Each default, such as Temp 24 for the air listener, is used only when the bean lacks
        // that getter; a getter returning 0 gives 0.
        when (val li = listener) {
            is OnTimerSetAirListener -> li.onState(get("Temp", 24), get("Mode"), get("Speed"), get("Sweep"))
            is OnTimerSetAirCentralListener -> li.onState(get("Temp", 24), get("Mode", 1), get("Speed"))
            is OnTimerSetAirCentralZH2Listener -> li.onState(get("Out", 255), get("Temp", 16), get("Mode", 1), get("Speed", 3))
            is OnTimerSetAirCentralZH3Listener -> li.onState(get("Temp", 16), get("Mode", 1), get("Speed", 3))
            is OnTimerSetAirCentralZHListener -> li.onState(get("Wan_address", 1), get("Out_address", -1), get("In_address", -1),
                    get("Temp", 16), get("Mode", 1), get("Speed", 1))
            is OnTimerSetAirFreshListener -> li.onState(get("Mode"), get("Speed", 1))
            is OnTimerSetAirPurifierListener -> li.onState(get("WindGear"), get("ChildLock", false))
            is OnTimerSetControlGCListener -> li.onState(get("DelayTime", 0L))
            is OnTimerSetCurtainPercentListener -> curtainState(d, li)
            is OnTimerSetElectricBoxListener -> (d as? Device2E)?.also {
                // gateDatas is passed as a new ArrayList, while childDatas is passed as stored.
                li.onState(it.childDatas ?: ArrayList(), ArrayList(it.gateDatas ?: ArrayList()))
            }
            is OnTimerSetGateWayRemoteMoreKeyListener -> li.onState(get<String>("Channelid", "1").toIntOrNull() ?: 1, d.subtype)
            is OnTimerSetLightCListener -> li.onState(get("Brightness", 1))
            is OnTimerSetLightCWListener -> li.onState(get("Brightness", 1), get("Colortemp", 1))
            is OnTimerSetLightRGBListener -> li.onState(get("R", 255), get("G"), get("B"), get("Mode"), get("Brightness", 1), get("Freq"))
            is OnTimerSetLightRGBCWListener -> li.onState(get("RGBON", get("RGBON", true)), get("CWON", get("CON", false)),
                    get("R", 255), get("G"), get("B"), get("Mode"), get("Brightness", get("BrightnessRGB", 1)), get("Freq"),
                    get("Colortemp", get("BrightnessC", 0)))
            is OnTimerSetLitterApplerAir -> littleAppleAir().run { li.onState(temp, mode, speed, windH, windV) }
            is OnTimerSetLitterApplerCustom -> littleAppleCustom(d, li)
            is OnTimerSetOfflineEditorForInfraredListener -> (d as? Device29_s10012)?.also {
                li.onState(it.isActionDevType_Tv, it.isActionDevType_Air, it.isActionDevType_Projector, it.isActionDevType_Custom)
            }
            is OnTimerSetOmnipotentAirListener -> (d as? Device20)?.omnipotentChildDeviceList?.firstOrNull()?.also {
                // Only the first omnipotent child is shown, matching setOmnipotentAir.
                li.onState(it.temp, it.mode, it.speed)
            }
            is OnTimerSetRoadManyListener -> roadMany(d, li)
            is OnTimerSetRoadMoreDirectListener -> li.onState(baseBean?.power ?: ArrayList(), if (isNew) ArrayList() else d.power ?: ArrayList())
            is OnTimerSetSmartController2Listener -> li.onState(get("Control"), get("SubControl"), get("YellowLight"), get("WhiteLight"))
            is OnTimerSetSmokeManchineListener -> li.onState(get("Light", false))
            is OnTimerSetBathHeaterListener -> li.onState(get("WarmOne", false), get("WarmTwo", false), get("Blow", false),
                    get("Ventilation", false), get("Light", false))
            is OnTimerSetSweepFloorListener -> li.onState(get("CodeType", 82))
        }
    }

    private fun curtainState(d: BaseBean, li: OnTimerSetCurtainPercentListener) {
        // A new timer sends no curtain state, so the screen starts with nothing selected.
        if (isNew) return
        when (d) {
            is Device1E -> li.onState(d.state, toDegree(d.proportion))
            is Device1E_s2 -> li.onState(d.state, d.proportion)
            is Device26 -> when (factory(d)) {
                "0100-0004-0001" -> d.tran_0100_4_1().run { li.onState(state, percentage) }
                "0100-0004-0002" -> d.tran_0100_4_2().run { li.onState(state, percentage) }
                "0100-0004-0003" -> d.tran_0100_4_3().run { li.onState(state, percentage) }
                "0100-0004-0004" -> d.tran_0100_4_4().run { li.onState(state, percentage) }
                "0103-0004-0001" -> d.tran_0103_4_1().run { li.onState(state, percentage) }
                "0105-0004-0001" -> d.tran_0105_4_1().run { li.onState(state, percentage) }
                else -> d.tran_uart_curtain().run { li.onState(state, percentage) }
            }
        }
    }

    /** Every road starts at "keep" for a new timer; an edited one shows the roads its saved state switches. */
    private fun roadMany(d: BaseBean, li: OnTimerSetRoadManyListener) {
        // The road list comes from baseBean, the live device, so every road is offered even when
        // the saved state names only some.
        val powers = baseBean?.power ?: ArrayList()
        // Every road starts at 0 (keep).
        roadActions = MutableList(powers.size) { 0 }
        if (!isNew) {
            // Saved roads are matched by way. For ways [1, 2, 3] and a saved [way 2 on], the
            // actions become [0, 1, 0]. A saved way missing from the list is dropped.
            d.power?.forEach { saved ->
                val index = powers.indexOfFirst { it.way == saved.way }
                if (index >= 0) roadActions[index] = if (saved.isOn) 1 else 2
            }
        }
        li.onState(powers, roadActions)
    }

    private fun littleAppleCustom(d: BaseBean, li: OnTimerSetLitterApplerCustom) {
        // Builds 16 default entries: the key prefix plus a number name, with keys key1 to key16
        // and an empty code.
        val prefix = Tool_Utlis.getResString(R.string.o_key)
        val names = intArrayOf(R.string.o_one, R.string.o_two, R.string.o_three, R.string.o_four, R.string.o_five,
                R.string.o_six, R.string.o_seven, R.string.o_eight, R.string.o_nine, R.string.o_ten, R.string.o_eleven,
                R.string.o_twelve, R.string.o_thirteen, R.string.o_fourteen, R.string.o_fifteen, R.string.o_sixteen)
        val keys = MutableList(16) { TestLittleAppleCodeBean(prefix + Tool_Utlis.getResString(names[it]), "key" + (it + 1), "") }
        // Names stored for this sn replace the defaults when they are not null or empty; unknown
        // keys are skipped.
        PriroliaDBOperation.getInstance().queryLitteApple(d.sn)?.codes?.forEach { code ->
            val index = keys.indexOfFirst { it.key == code.key }
            if (index >= 0 && code.kn != null && code.kn.isNotEmpty()) keys[index].kn = code.kn
        }
        val data = (d as? DeviceFC)?.data
        // A new timer, or a bean with no data, falls back to key1. It is written back into the
        // copy, so saving without a tap sends key1.
        val key = if (isNew || data.isNullOrEmpty()) "key1" else Tool_TypeTranslated.ascii16ToString(data)
        (d as? DeviceFC)?.data = Tool_TypeTranslated.stringToAscii16(key)
        li.onState(keys, key)
    }

    private class LittleAppleAir(val temp: Temp, val mode: Mode, val speed: Speed, val windH: WindH, val windV: WindV)

    /** Reads the stored key back (mode_speed_temp_windV_windH_p0); defaults are 26 degrees, cool, speed 1. */
    private fun littleAppleAir(): LittleAppleAir {
        /**
         * The key parts are, in order, mode, speed, temp, windV and windH. A missing or unknown
         * part falls back to that field's default.
         */
        val data = (device as? DeviceFC)?.data
        val parts = if (data.isNullOrEmpty()) emptyList() else Tool_TypeTranslated.ascii16ToString(data).split("_")
        return LittleAppleAir(
                Temp.values().firstOrNull { it.key == parts.getOrNull(2) } ?: Temp.T26,
                Mode.values().firstOrNull { it.key == parts.getOrNull(0) } ?: Mode.COOL,
                Speed.values().firstOrNull { it.key == parts.getOrNull(1) } ?: Speed.S1,
                WindH.values().firstOrNull { it.key == parts.getOrNull(4) } ?: WindH.OFF,
                WindV.values().firstOrNull { it.key == parts.getOrNull(3) } ?: WindV.OFF)
    }

    /** Turns the on/off choice into the device state the timer sends. */
    private fun applyOn(d: BaseBean) {
        // The order matters. A bean with an On, ON or OnState field takes isOn there and its power
        // list is left alone; the type 16 curtain case applies only when no listener is set.
        when {
            // For example, isOn false calls setOn(false) on a bean whose field is On.
            onName(d) != null -> put(onName(d)!!, isOn)
            // a curtain's three relays as the scene's curtain dialog sets them, reported or not: open 0, close 1, 2 off
            listener == null && d.type == 16 -> d.power = listOf(PowerBean(0, isOn), PowerBean(1, !isOn), PowerBean(2, false))
            d.power != null && d.power.isNotEmpty() -> {
                val powers = baseBean?.power
                // The size check makes sure roadActions was built for this road list; on a
                // mismatch the power list stays as saved.
                if (listener is OnTimerSetRoadManyListener && powers != null && roadActions.size == powers.size) {
                    // For actions [0, 1, 2] the result holds road 2 on and road 3 off; road 1 is
                    // left out, so its state is kept.
                    d.power = powers.indices.filter { roadActions[it] != 0 }
                            .map { PowerBean(powers[it].name, powers[it].way, roadActions[it] == 1) }
                } else if (listener == null) {
                    // With no listener set, every road follows the single on/off choice.
                    d.power.forEach { it.isOn = isOn }
                }
            }
        }
    }

    private fun readOn(d: BaseBean): Boolean {
        // Tries the On field first, then the first road; a bean with neither, or a null getter
        // result, reads as on.
        return when {
            onName(d) != null -> get(d, onName(d)!!, true)
            d.power != null && d.power.isNotEmpty() -> d.power[0].isOn
            else -> true
        }
    }

    /**
     * For example, factorycode 0x0100, factorytype 4 and factorysubtype 1 give "0100-0004-0001".
     */
    private fun factory(d: BaseBean) = String.format("%04X-%04X-%04X", d.factorycode, d.factorytype, d.factorysubtype)

    /**
     * The inverse of toDegree: 85 becomes 9, and any other value passes unchanged.
     */
    private fun toProportion(degree: Int) = when (degree) {
        15 -> 1
        30 -> 3
        50 -> 5
        70 -> 7
        85 -> 9
        else -> degree
    }

    /**
     * Steps 1, 3, 5, 7 and 9 become the preset degrees; 0, 100 and other values pass through.
     */
    private fun toDegree(proportion: Int) = when (proportion) {
        1 -> 15
        3 -> 30
        5 -> 50
        7 -> 70
        9 -> 85
        else -> proportion
    }

    /**
     * Every object reachable from the bean must be Serializable, or writeObject throws.
     */
    private fun copy(bean: BaseBean): BaseBean {
        val out = ByteArrayOutputStream()
        ObjectOutputStream(out).use { it.writeObject(bean) }
        return ObjectInputStream(ByteArrayInputStream(out.toByteArray())).use { it.readObject() as BaseBean }
    }

    /** The on/off field of the family: On, ON, or OnState (heaters, Device17). */
    private fun onName(d: BaseBean) = listOf("On", "ON", "OnState").firstOrNull { hasSetter(d, it) && hasGetter(d, it) }

    private fun hasSetter(d: BaseBean, name: String) = d.javaClass.methods.any { it.name == "set$name" && it.parameterTypes.size == 1 }

    /**
     * The is prefix covers Boolean getters.
     */
    private fun hasGetter(d: BaseBean, name: String) = d.javaClass.methods.any { (it.name == "get$name" || it.name == "is$name") && it.parameterTypes.isEmpty() }

    /** Sets a state field of the device copy by its bean setter; families without that field keep theirs. */
    private fun put(name: String, value: Any) {
        val d = device ?: return
        // Uses the first public one-argument setter that getMethods lists. A value of a type the
        // setter cannot take makes invoke throw IllegalArgumentException.
        d.javaClass.methods.firstOrNull { it.name == "set$name" && it.parameterTypes.size == 1 }?.invoke(d, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> get(d: BaseBean, name: String, default: T): T {
        // Looks for a get or is getter with no parameters. A missing getter, a null result or a
        // result of another type gives the default.
        val m = d.javaClass.methods.firstOrNull { (it.name == "get$name" || it.name == "is$name") && it.parameterTypes.isEmpty() }
        return (m?.invoke(d) as? T) ?: default
    }

    /**
     * Without a device copy, the default is returned.
     */
    private fun <T> get(name: String, default: T): T = device?.let { get(it, name, default) } ?: default

    /**
     * An Int field reads as 0 when it is absent.
     */
    private fun get(name: String): Int = get(name, 0)
}
