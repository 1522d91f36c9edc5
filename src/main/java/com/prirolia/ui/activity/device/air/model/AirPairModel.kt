/*
 * Runs the pairing test for an air conditioner. After a bean is set, it takes the starting
 * temperature from that bean and loads a list of candidate codes on a pool thread. The caller then
 * tries each code by sending power or temperature-step commands. Every command changes the shared
 * baseBean in place and sends it through PublicControl, or through PublicControl_Ble for Device2A
 * only. isOn and temp carry over between calls, so each test continues from the last state that
 * was sent.
 */
package com.prirolia.ui.activity.device.air.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.CodeBean
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.param.key.AirCodeV1Utils
import com.prirolia.sdk.param.key.AirCodeV2Utils
import com.prirolia.sdk.tool.Tool_ThreadPool

class AirPairModel: BaseDeviceModel() {
    
    /**
     * Callbacks for the code-loading phase: onShowLoading runs on the caller's thread and
     * onHideLoading on the pool thread after loading; nothing in this class calls onCodeIsNull.
     */
    interface OnCurrentPairListener{
        fun onShowLoading() //显示加载动画
        fun onCodeIsNull() //如果编码数为空，显示无数据页面
        fun onHideLoading() //隐藏加载动画
    }
    
    private var listener: OnCurrentPairListener? = null
    
    /**
     * Starts empty and is replaced as a whole when the background load finishes, so reading it
     * before onHideLoading gives the empty list.
     */
    var codeList = ArrayList<CodeBean>()
        private set
    
    /**
     * Default power argument for testMathSwitch, so calling it with only a code resends the
     * previous power state; the temperature steps set it to true.
     */
    private var isOn = true
    
    /**
     * Value the plus and minus steps start from, taken from the bean in resolutionBeanState; it
     * stays 26 for types with no case there. Example: a bean temp of 24 and two plus calls send
     * 25, then 26.
     */
    private var temp = 26
    
    /**
     * Order matters: the bean must be set before resolutionBeanState and initCodeArray read it,
     * and the temperature is read before the codes start loading.
     */
    fun setCurrentStateListener(base: BaseBean, ls: OnCurrentPairListener) {
        setBaseBean(base)
        this.listener = ls
        resolutionBeanState()
        initCodeArray()
    }
    
    /**
     * Types 5 and 10 load codes through AirCodeV1Utils and type 42 through AirCodeV2Utils; any
     * other type, or a null bean, starts no task.
     */
    private fun initCodeArray() {
        listener?.onShowLoading()
        when (baseBean?.type) {
            5, 10 -> {
                Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
                    codeList = AirCodeV1Utils().init()
                    // Holds onHideLoading back 500 ms after the list is assigned; the callback
                    // then runs on the pool thread, not the caller's.
                    Thread.sleep(500)
                    listener?.onHideLoading()
                })
            }
            42 -> {
                Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
                    codeList = AirCodeV2Utils().init()
                    Thread.sleep(500)
                    listener?.onHideLoading()
                })
            }
        }
    }
    
    /**
     * Picks the bean class from the type number, so a bean whose type does not match its class
     * throws ClassCastException.
     */
    private fun resolutionBeanState() {
        when (baseBean?.type) {
            5 -> temp = (baseBean as Device05).temp
            10 -> temp = (baseBean as Device0A).temp
            42 -> temp = (baseBean as Device2A).temp
        }
    }
    
    /**
     * 开关
     */
    fun testMathSwitch(isPower: Boolean = isOn, code: Int) {
        // Sends the given power state with the code under test, and fixes mode to 1 and speed to
        // 2; the code goes into group, or codeGroup for Device2A.
        isOn = isPower
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.on = isOn
                device.codeType = 0
                device.group = code
                device.mode = 1
                device.speed = 2
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.on = isOn
                device.codeType = 0
                device.group = code
                device.mode = 1
                device.speed = 2
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.on = isOn
                device.codeType = 0
                // Every Device2A command in this class, BLE ones included, sets roomTemp to 104
                // before sending.
                device.roomTemp = 104
                device.codeGroup = code
                device.mode = 1
                device.speed = 2
                PublicControl.getInstance().control(device)
            }
        }
    }
    
    /**
     * 温+
     */
    fun testMathTempPlus(code: Int) {
        // Forces power on and pre-increments temp, so the stored field and the sent value stay
        // equal. Starting from 26, three calls send 27, 28 and 29.
        isOn = true
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.on = true
                device.temp = ++temp
                device.codeType = 0
                device.group = code
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.on = true
                device.temp = ++temp
                device.codeType = 0
                device.group = code
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.on = true
                device.roomTemp = 104
                device.temp = ++temp
                device.codeType = 0
                device.codeGroup = code
                PublicControl.getInstance().control(device)
            }
        }
    }
    
    /**
     * 温-
     */
    fun testMathTempReduce(code: Int) {
        // Mirror of the plus step: pre-decrements temp, so from 26 two calls send 25, then 24.
        isOn = true
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.on = true
                device.temp = --temp
                device.codeType = 0
                device.group = code
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.on = true
                device.temp = --temp
                device.codeType = 0
                device.group = code
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.on = true
                device.roomTemp = 104
                device.temp = --temp
                device.codeType = 0
                device.codeGroup = code
                PublicControl.getInstance().control(device)
            }
        }
    }
    
    /**
     * BLE path for Device2A only; the cast is unconditional, so any other bean throws. Power tests
     * go through con2A_pair, while the temperature steps use con2A_control.
     */
    fun testMathSwitch_ble(isPower: Boolean = isOn, code: Int) {
        isOn = isPower
        val device = baseBean as Device2A
        device.on = isOn
        device.codeType = 0
        device.roomTemp = 104
        device.codeGroup = code
        device.mode = 1
        device.speed = 2
        PublicControl_Ble.getInstance().con2A_pair(device)
    }
    
    /**
     * BLE form of the plus step; it shares temp with the network methods, so mixing the two paths
     * keeps one running value.
     */
    fun testMathTempPlus_ble(code: Int) {
        isOn = true
        val device = baseBean as Device2A
        device.on = true
        device.roomTemp = 104
        device.temp = ++temp
        device.codeType = 0
        device.codeGroup = code
        PublicControl_Ble.getInstance().con2A_control(device)
    }
    
    /**
     * BLE form of the minus step, sending through con2A_control like the plus step.
     */
    fun testMathTempReduce_ble(code: Int) {
        isOn = true
        val device = baseBean as Device2A
        device.on = true
        device.roomTemp = 104
        device.temp = --temp
        device.codeType = 0
        device.codeGroup = code
        PublicControl_Ble.getInstance().con2A_control(device)
    }
    
}
