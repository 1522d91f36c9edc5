/*
 * Bridges an air-conditioner device bean to a screen. It turns the current bean into listener
 * callbacks and turns user actions into control commands. setCurrentStateListener must be called
 * first, because it stores the bean and listener that every other method reads. After that, result
 * events reaching initListener replace the bean when the serial number matches, and the same
 * parsing runs again. Control methods edit the shared baseBean in place, set a codeType and send
 * the whole bean through PublicControl; the _ble variants send it through PublicControl_Ble and
 * accept only Device2A.
 */
package com.prirolia.ui.activity.device.air.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class AirModel : BaseDeviceModel() {
    private var listener: OnCurrentStateListener? = null
    // 网关状态
    private var gateWayBean: BaseBean? = null
    // 首次解析状态
    private var isFirst = true
    /**
     * Holds the last room temperature below 100 seen from a 2A5359 device. It starts at 100 and
     * replaces any reported value of 100 or more, so the screen shows 100 until a lower reading
     * arrives.
     */
    private var roomTemp = 100

    /**
     * @param base 设备bean
     * @param li 回调
     */
    fun setCurrentStateListener(base: BaseBean, li: OnCurrentStateListener) {
        // Parsing runs at once, so the listener gets onType and a first onState before this
        // returns, provided the bean type is 5, 10 or 42.
        baseBean = base
        listener = li
        resolutionBeanState()
    }

    /**
     * Acts only on Device2A beans whose serial starts with 2A5359 in any letter case. It sets room
     * temperature to 101 and sends the bean, the same request made on the first parse. The serial
     * must have at least six characters, or substring throws.
     */
    fun readState() {
        if (baseBean is Device2A) {
            val device = baseBean as Device2A
            when ((device.sn.substring(0, 6)).toUpperCase()) {
                "2A5359" -> {
                    device.roomTemp = 101
                    PublicControl.getInstance().control(baseBean)
                }
            }
        }
    }

    /**
     * Events 9 and 252 are both treated as a fresh device bean. obj is cast before result runs, so
     * a non-BaseBean or null obj throws here instead of being filtered by result's type check.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            9 -> result(event.obj as BaseBean)
            252 -> result(event.obj as BaseBean)
        }
    }

    private fun result(obj: Any?) {
        // Beans for other devices are dropped by comparing sn. A match replaces the held bean
        // outright, so fields edited locally by the control methods give way to the reported ones.
        if (obj is BaseBean && obj.sn == baseBean?.sn) {
            baseBean = obj
            resolutionBeanState()
        }
    }

    private fun resolutionBeanState() {
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                // isFirst is never reset, so onType fires once per model instance, even if
                // setCurrentStateListener is later called with another bean.
                if (isFirst) {
                    isFirst = false
                    listener?.onType(5, 16, 32)
                }
                // Folds the two direction flags into one sweep value. adirect 1 with mdirect 0
                // gives 0, while adirect 0 with mdirect 1, or both 0, gives 1; this matches what
                // sweep writes for types 5 and 10.
                val swpeed = if (device.adirect > 0 && device.mdirect == 0) 0 else 1
                listener?.onState(device.isOn, device.temp, device.roomTemp, device.mode, device.speed, swpeed)
            }
            10 -> {
                val device = baseBean as Device0A
                if (isFirst) {
                    isFirst = false
                    listener?.onType(10, 16, 32)
                }
                val swpeed = if (device.adirect > 0 && device.mdirect == 0) 0 else 1
                listener?.onState(device.isOn, device.temp, device.roomTemp, device.mode, device.speed, swpeed)
            }
            42 -> {
                val device = baseBean as Device2A
                if (isFirst) {
                    isFirst = false
                    // Type 42 reports a settable range of 16 to 30 instead of 16 to 32.
                    listener?.onType(42, 16, 30)
                    when ((device.sn.substring(0, 6)).toUpperCase()) {
                        "2A5359" -> {
                            device.roomTemp = 101
                            PublicControl.getInstance().control(device)
                        }
                    }
                }

                // Example: a report with roomTemp 26 caches 26 and shows 26. A later report with
                // roomTemp 105 is rewritten to 26 before onState. Other type 42 serials pass
                // roomTemp through unchanged.
                when ((device.sn.substring(0, 6)).toUpperCase()) {
                    "2A5359" -> {
                        if (device.roomTemp < 100) {
                            roomTemp = device.roomTemp
                        } else {
                            device.roomTemp = roomTemp
                        }
                    }
                }
                // Type 42 passes its own sweep field as is and is the only type that also reports
                // deviceTemp.
                listener?.onState(device.isOn, device.temp, device.roomTemp, device.mode, device.speed, device.sweep)
                listener?.onDeviceTemp(device.deviceTemp)
            }
        }
    }

    /**
     * 电源
     */
    fun power(b: Boolean) {
        // Unlike the other commands, power does not force isOn to true. Every branch sends
        // codeType 0, and the type 42 branch sets roomTemp to 105 before sending, as every type 42
        // command does.
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.isOn = b
                device.codeType = 0
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.isOn = b
                device.codeType = 0
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.roomTemp = 105
                device.isOn = b
                device.codeType = 0
                PublicControl.getInstance().control(device)
            }
        }
    }

    /**
     * temp is written as given, with no check against the onType limits. codeType 6 here and 7 in
     * tempReduce is the only difference between the two methods.
     */
    fun tempPlus(temp: Int) {
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.isOn = true
                device.temp = temp
                device.codeType = 6
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.isOn = true
                device.temp = temp
                device.codeType = 6
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.isOn = true
                device.roomTemp = 105
                device.temp = temp
                device.codeType = 6
                PublicControl.getInstance().control(device)
            }
        }
    }

    fun tempReduce(temp: Int) {
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.temp = temp
                device.isOn = true
                device.codeType = 7
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.temp = temp
                device.isOn = true
                device.codeType = 7
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.roomTemp = 105
                device.isOn = true
                device.temp = temp
                device.codeType = 7
                PublicControl.getInstance().control(device)
            }
        }
    }

    /**
     * 模式
     */
    fun mode(type: Int) {
        // Every command except power also switches the unit on, so changing mode while it is off
        // sends isOn true together with codeType 1.
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.mode = type
                device.isOn = true
                device.codeType = 1
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.mode = type
                device.isOn = true
                device.codeType = 1
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.roomTemp = 105
                device.isOn = true
                device.mode = type
                device.codeType = 1
                PublicControl.getInstance().control(device)
            }
        }
    }

    /**
     * 风速
     */
    fun speed(type: Int) {
        // Speed changes use codeType 2 for all three device types.
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                device.speed = type
                device.isOn = true
                device.codeType = 2
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                device.speed = type
                device.isOn = true
                device.codeType = 2
                PublicControl.getInstance().control(device)
            }
            42 -> {
                val device = baseBean as Device2A
                device.roomTemp = 105
                device.isOn = true
                device.codeType = 2
                device.speed = type
                PublicControl.getInstance().control(device)
            }
        }
    }

    /**
     * 扫风
     */
    fun sweep(type: Int) {
        // For types 5 and 10, type 0 sets adirect with codeType 4 and type 1 sets mdirect with
        // codeType 5. Any other value leaves both flags and codeType as they were, but the bean is
        // still sent with isOn true.
        when (baseBean?.type) {
            5 -> {
                val device = baseBean as Device05
                when (type) {
                    0 -> {
                        device.mdirect = 0
                        device.adirect = 1
                        device.codeType = 4
                    }
                    1 -> {
                        device.mdirect = 1
                        device.adirect = 0
                        device.codeType = 5
                    }
                }
                device.isOn = true
                PublicControl.getInstance().control(device)
            }
            10 -> {
                val device = baseBean as Device0A
                when (type) {
                    0 -> {
                        device.mdirect = 0
                        device.adirect = 1
                        device.codeType = 4
                    }
                    1 -> {
                        device.mdirect = 1
                        device.adirect = 0
                        device.codeType = 5
                    }
                }
                device.isOn = true
                PublicControl.getInstance().control(device)
            }
            // Type 42 stores the sweep value directly and sends it with codeType 2, the same code
            // speed uses.
            42 -> {
                val device = baseBean as Device2A
                device.roomTemp = 105
                device.sweep = type
                device.isOn = true
                device.codeType = 2
                PublicControl.getInstance().control(device)
            }
        }
    }

    /**
     * The _ble methods skip the type check and cast straight to Device2A, so they must only be
     * called while the held bean is a type 42 device. They mirror the type 42 branches but send
     * through con2A_control.
     */
    fun power_ble(b: Boolean) {
        val device = baseBean as Device2A
        device.roomTemp = 105
        device.isOn = b
        device.codeType = 0
        PublicControl_Ble.getInstance().con2A_control(device)
    }

    fun tempPlus_ble(temp: Int) {
        val device = baseBean as Device2A
        device.roomTemp = 105
        device.temp = temp
        device.isOn = true
        device.codeType = 6
        PublicControl_Ble.getInstance().con2A_control(device)
    }

    fun tempReduce_ble(temp: Int) {
        val device = baseBean as Device2A
        device.roomTemp = 105
        device.temp = temp
        device.isOn = true
        device.codeType = 7
        PublicControl_Ble.getInstance().con2A_control(device)
    }

    fun mode_ble(type: Int) {
        val device = baseBean as Device2A
        device.roomTemp = 105
        device.mode = type
        device.isOn = true
        device.codeType = 1
        PublicControl_Ble.getInstance().con2A_control(device)
    }

    fun speed_ble(type: Int) {
        val device = baseBean as Device2A
        device.roomTemp = 105
        device.codeType = 2
        device.isOn = true
        device.speed = type
        PublicControl_Ble.getInstance().con2A_control(device)
    }

    /**
     * As in sweep, codeType 2 is shared with speed_ble, so only the changed field tells the two
     * requests apart.
     */
    fun sweep_ble(type: Int) {
        val device = baseBean as Device2A
        device.roomTemp = 105
        device.sweep = type
        device.isOn = true
        device.codeType = 2
        PublicControl_Ble.getInstance().con2A_control(device)
    }

    /**
     * Callbacks are invoked synchronously from resolutionBeanState, so they run on the thread that
     * called setCurrentStateListener or initListener.
     */
    interface OnCurrentStateListener {
        /**
         * 设备类型及可设置温度范围
         * @param type 类型
         * @param minTemp 最低温度
         * @param maxTemp 最高温度
         */
        fun onType(type: Int, minTemp: Int, maxTemp: Int)

        /**
         * 开关 模式 温度 风速 扫风
         * @param isOn 开关
         * @param temp 设置温度
         * @param roomTemp 室温
         * @param mode 模式
         * @param speed 风速
         * @param swpeed 扫风
         */
        fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int, swpeed: Int)

        /**
         * 设备温度
         */
        fun onDeviceTemp(temp: Int)
    }
}
