/*
 * Drives the heater control screen for two device kinds, Device17 and Device17_s2, which share the
 * one baseBean held by BaseDeviceModel. setListener must be called first: it stores the device and
 * starts a pooled-thread load that reads the cached mode from the local database and then requests
 * the device's additional info. Device-state events (types 9 and 252) replace baseBean when the
 * serial number matches and push switch, mode, study and temperature state to whichever listeners
 * are set. Type 103 carries additional info, which is parsed on a pooled thread into the mode flag
 * and six key names. Control methods set codeType and flags on baseBean itself and send it through
 * PublicControl.
 */
package com.prirolia.ui.activity.device.heater.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.HeaterAdditionalInfoBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil

/**
 * Heater控制中枢
 */
class HeaterModel : BaseDeviceModel() {
    //通用监听
    private var currencyListener: OnCurrencyListener? = null

    /** 通用控制监听  */
    interface OnCurrencyListener {
        /** 设置开关状态  */
        fun onSwitchState(isOn: Boolean)

        /** 设置模式  */
        fun onModeType(type: Boolean)

        /** 设置学习状态  */
        fun onStudyState(key1: Boolean, key2: Boolean, key3: Boolean, key4: Boolean, key5: Boolean, key6: Boolean)

        /** 发送成功  */
        fun onSendSuccess()

        /** 设置IR状态   */
        fun onIRState(name1: String, name2: String, name3: String, name4: String, name5: String, name6: String)

        /** 显示Loading  */
        fun showLoading()

        /** 隐藏Loading  */
        fun hideLoading()
    }

    /**
     * 重启界面之后会更新数据，先默认为电控
     */
    private var currentMode = false

    /** 设置通用监听  */
    fun setListener(base: BaseBean, listener: OnCurrencyListener) {
        // baseBean has to be set before the load starts, because the database query and the info
        // request both use its serial number.
        baseBean = base
        this.currencyListener = listener
        getHeaterModeAndStduyState()
    }

    /** 设置普通版本监听  */
    private var heaterOrdinaryListener: OnHeaterOrdinaryListener? = null

    /** 普通版本监听  */
    interface OnHeaterOrdinaryListener {
        /** 设置设备状态 */
        fun onTemp(isOnline: Boolean, temp: Int)
    }

    /** 设置监听  */
    fun setHeaterOrdinaryListener(listener: OnHeaterOrdinaryListener) {
        this.heaterOrdinaryListener = listener
        // The screen sets this after setListener has started the state load: show it the state
        // known so far, in case that load finished first.
        resolutionBeanState()
    }

    /** 设置增强版本监听  */
    private var heaterEnhanceListener: OnHeaterEnhanceListener? = null

    /** 设置增强版监听  */
    interface OnHeaterEnhanceListener {
        /** 设置设备状态  */
        fun onTemp(isOnline: Boolean, temp: Int, roomTemp: Int, temperatureMax: Int)
    }

    /** 设置监听  */
    fun setHeaterEnhanceListener(listener: OnHeaterEnhanceListener) {
        this.heaterEnhanceListener = listener
        // The screen sets this after setListener has started the state load: show it the state
        // known so far, in case that load finished first.
        resolutionBeanState()
    }

    /**
     * The casts assume each event type always carries the matching object, and any other event
     * type is ignored.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj as BaseBean)
            // Type 103 is the reply to the receiveDeviceAdditionalInfoLoad request sent from
            // getHeaterModeAndStduyState.
            103 -> saveHeaterModeAndStduyState(obj as AdditionalInfoBean)
            252 -> result(obj as BaseBean)
            else -> {
            }
        }
    }

    /**
     * 收到数据
     */
    private fun result(base: BaseBean) {
        //设备判空
        if (base.sn != baseBean?.sn) return
        // Later control calls modify and send this newest received object, not the one passed to
        // setListener.
        baseBean = base
        resolutionBeanState()
    }

    /**
     * 解析状态设备
     */
    private fun resolutionBeanState() {
        // Only these two bean classes produce callbacks. The mode comes from currentMode, which is
        // filled from the cache or the additional info, not from the bean.
        if (baseBean is Device17) {//普通版本
            val heater = baseBean as Device17
            heaterOrdinaryListener?.onTemp(heater.isOnline, heater.ambientTemp)
            currencyListener?.onSwitchState(heater.isOnState)
            currencyListener?.onModeType(currentMode)
            currencyListener?.onStudyState(heater.isKeyOneState, heater.isKeyTwoState, heater.isKeyThreeState, heater.isKeyFourState, heater.isKeyFiveState, heater.isKeySixState)
        } else if (baseBean is Device17_s2) {
            //增强版
            val heater = baseBean as Device17_s2
            //设备状态
            heaterEnhanceListener?.onTemp(heater.isOnline, heater.temp, heater.ambientTemp, heater.temperatureMax)
            //开关状态
            currencyListener?.onSwitchState(heater.isOnState)
            //模式
            currencyListener?.onModeType(currentMode)
            //学习状态
            currencyListener?.onStudyState(heater.isKeyOneState, heater.isKeyTwoState, heater.isKeyThreeState, heater.isKeyFourState, heater.isKeyFiveState, heater.isKeySixState)
        }
    }

    /** 获取热水器模式  */
    private fun getHeaterModeAndStduyState() {
        // The work runs on a pooled thread, so the listener callbacks made from it arrive off the
        // thread that called setListener.
        Tool_ThreadPool.getCachedThreadPool().execute {

            val bean = PriroliaDBOperation.getInstance().queryHeater(baseBean?.sn)
            // With no cached record, currentMode stays false and loading stays visible until the
            // type 103 reply is parsed and hideLoading is called.
            if (bean == null) {
                currencyListener?.showLoading()
            } else {
                //当前模式
                currentMode = bean.isIr
            }
            // The request goes out after the cached mode is read, so the screen first shows the
            // cached mode and the reply replaces it later.
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)

            //更新控制类型
            resolutionBeanState()
        }
    }

    /** 维护设备辅助信息  */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    /** 缓存辅助信息  */
    private fun saveHeaterModeAndStduyState(additionalInfoBean: AdditionalInfoBean) {
        //初始化帮助对象
        if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
        // If no device has been set, the additional info is dropped and loading is not hidden.
        baseBean?.let {
            Tool_ThreadPool.getCachedThreadPool().execute {
                //解析信息
                val analysisHeater = deviceAdditionalUtil?.analysisHeater(it.sn, additionalInfoBean)

                // A null parse result falls back to false for the mode and to empty strings for
                // all six key names.
                currentMode = analysisHeater?.isIr ?: false

                //当前模式
                currencyListener?.onModeType(currentMode)
                //设置遥控模式名称
                currencyListener?.onIRState(analysisHeater?.name0 ?: "", analysisHeater?.name1 ?: "", analysisHeater?.name2 ?: "", analysisHeater?.name3 ?: "", analysisHeater?.name4 ?: "", analysisHeater?.name5 ?: "")

                //隐藏Loading界面
                currencyListener?.hideLoading()
            }
        }
    }

    /** 开关机  */
    fun power(isOn: Boolean) {
        if (baseBean is Device17) {
            val heater = baseBean as Device17
            // Power commands use codeType 2 and always enable the on flag together with the
            // requested state.
            heater.codeType = 2
            heater.setOnEnable(true)
            heater.isOnState = isOn
            PublicControl.getInstance().control(heater)
        } else if (baseBean is Device17_s2) {
            val heater = baseBean as Device17_s2
            heater.codeType = 2
            heater.setOnEnable(true)
            heater.isOnState = isOn
            PublicControl.getInstance().control(heater)
        }
    }

    /** 学习遥控键值 */
    fun studyKey(currentKey: Int) {
        if (baseBean is Device17) {
            val heater = baseBean as Device17
            heater.codeType = 4
            // Only the flag for currentKey is set. For example, 3 sets just isKeyThreeStudyEnable,
            // while a value outside 1 to 6 clears all six, and the command is still sent.
            heater.isKeyOneStudyEnable = (currentKey == 1)
            heater.isKeyTwoStudyEnable = (currentKey == 2)
            heater.isKeyThreeStudyEnable = (currentKey == 3)
            heater.isKeyFourStudyEnable = (currentKey == 4)
            heater.isKeyFiveStudyEnable = (currentKey == 5)
            heater.isKeySixStudyEnable = (currentKey == 6)
            PublicControl.getInstance().control(heater)
            // Success is reported as soon as the command is handed to PublicControl, without
            // waiting for a device reply.
            currencyListener?.onSendSuccess()
        } else if (baseBean is Device17_s2) {
            val heater = baseBean as Device17_s2
            heater.codeType = 4
            heater.isKeyOneStudyEnable = (currentKey == 1)
            heater.isKeyTwoStudyEnable = (currentKey == 2)
            heater.isKeyThreeStudyEnable = (currentKey == 3)
            heater.isKeyFourStudyEnable = (currentKey == 4)
            heater.isKeyFiveStudyEnable = (currentKey == 5)
            heater.isKeySixStudyEnable = (currentKey == 6)
            PublicControl.getInstance().control(heater)
            currencyListener?.onSendSuccess()
        }
    }

    /** 学习遥控键值 */
    fun studyKey(currentKey: Int, name: String) {
        if (baseBean is Device17) {
            val heater = baseBean as Device17
            heater.codeType = 4
            heater.isKeyOneStudyEnable = (currentKey == 1)
            heater.isKeyTwoStudyEnable = (currentKey == 2)
            heater.isKeyThreeStudyEnable = (currentKey == 3)
            heater.isKeyFourStudyEnable = (currentKey == 4)
            heater.isKeyFiveStudyEnable = (currentKey == 5)
            heater.isKeySixStudyEnable = (currentKey == 6)
            // The name is saved under a zero-based key, so key 1 becomes "name0". This matches
            // name0 to name5 read back in saveHeaterModeAndStduyState, and the save is sent before
            // the learn command.
            val mapState = mapOf(
                    Pair("name${currentKey - 1}", name)
            )
            PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, mapState)
            PublicControl.getInstance().control(heater)
            currencyListener?.onSendSuccess()
        } else if (baseBean is Device17_s2) {
            val heater = baseBean as Device17_s2
            heater.codeType = 4
            heater.isKeyOneStudyEnable = (currentKey == 1)
            heater.isKeyTwoStudyEnable = (currentKey == 2)
            heater.isKeyThreeStudyEnable = (currentKey == 3)
            heater.isKeyFourStudyEnable = (currentKey == 4)
            heater.isKeyFiveStudyEnable = (currentKey == 5)
            heater.isKeySixStudyEnable = (currentKey == 6)
            val mapState = mapOf(
                    Pair("name${currentKey - 1}", name)
            )
            PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, mapState)
            PublicControl.getInstance().control(heater)
            currencyListener?.onSendSuccess()
        }
    }

    /** 控制遥控器键值 */
    fun controlKey(currentKey: Int) {
        if (baseBean is Device17) {
            val heater = baseBean as Device17
            // Key control uses codeType 3 with the same one-flag-per-key pattern as learning, but
            // it does not call onSendSuccess.
            heater.codeType = 3
            heater.isKeyOneControlEnable = (currentKey == 1)
            heater.isKeyTwoControlEnable = (currentKey == 2)
            heater.isKeyThreeControlEnable = (currentKey == 3)
            heater.isKeyFourControlEnable = (currentKey == 4)
            heater.isKeyFiveControlEnable = (currentKey == 5)
            heater.isKeySixControlEnable = (currentKey == 6)
            PublicControl.getInstance().control(heater)
        } else if (baseBean is Device17_s2) {
            val heater = baseBean as Device17_s2
            heater.codeType = 3
            heater.isKeyOneControlEnable = (currentKey == 1)
            heater.isKeyTwoControlEnable = (currentKey == 2)
            heater.isKeyThreeControlEnable = (currentKey == 3)
            heater.isKeyFourControlEnable = (currentKey == 4)
            heater.isKeyFiveControlEnable = (currentKey == 5)
            heater.isKeySixControlEnable = (currentKey == 6)
            PublicControl.getInstance().control(heater)
        }
    }

    /** 设置类型  */
    fun swtichType(isHas: Boolean) {
        // The mode is saved as "ir" = "1" or "0", and the local mode and listener are updated at
        // once without waiting for a reply.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, mapOf(Pair("ir", if (isHas) "1" else "0")))
        currentMode = isHas
        currencyListener?.onModeType(isHas)
    }

    /** 改键名  */
    fun changeKeyName(name: String, key: Int) {
        // This uses the same zero-based naming (key 6 becomes "name5"), and no listener is told of
        // the change.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, mapOf(Pair("name${key - 1}", name)))
    }
}
