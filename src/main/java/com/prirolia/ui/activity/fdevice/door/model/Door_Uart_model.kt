/*
 * Drives a door-lock device for one page. It keeps the device bean through BaseDeviceModel, reacts
 * to incoming events and sends commands over either BLE or the regular control channel.
 * setPageStateListener must run first, because every command and the serial check in result read
 * the stored bean. Events 252 and 9 replace the stored bean when the serial matches, and refresh
 * may then re-issue a scan. Event 103 is parsed by DeviceAdditionalUtil and passed to the
 * listener. Each command branches on Device26 versus Device34, writes a state code into that
 * type's converted data and sends it; the feature toggles first save a flag to the device's
 * additional info.
 */
package com.prirolia.ui.activity.fdevice.door.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device34
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.utils.DeviceAdditionalUtil

class Door_Uart_model : BaseDeviceModel() {

    /**
     * Receives the parsed additional-info result from event 103, in the shape returned by
     * DeviceAdditionalUtil.analysisDoor_Uart.
     */
    interface OnDoorLockStateListener {
        fun onCurrentDoorLockState(data: Pair<String, Triple<String, String, String>>)
    }

    /**
     * Transport used only by refresh when it re-issues a scan; the public command methods take
     * their own isBle argument instead.
     */
    var isBle: Boolean = false

    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    private var listener: OnDoorLockStateListener? = null

    /**
     * Stores the bean that later commands target and whose sn filters updates in result; call
     * before loadData or any command.
     */
    fun setPageStateListener(base: BaseBean, listener: OnDoorLockStateListener) {
        this.setBaseBean(base)
        this.listener = listener
    }

    /**
     * Runs the base class handling first, then routes by event type; all other types are ignored.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            252, 9 -> result(obj)
            // additional info of the device received
            103 -> {
                // The parser is created on the first additional-info event and reused afterwards.
                if (deviceAdditionalUtil == null) deviceAdditionalUtil =
                    DeviceAdditionalUtil()
                if (null != deviceAdditionalUtil) {
                    // The cast assumes event 103 carries an AdditionalInfoBean; any other object
                    // throws ClassCastException.
                    val data = deviceAdditionalUtil!!.analysisDoor_Uart(obj as AdditionalInfoBean)
                    listener?.onCurrentDoorLockState(data)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Accepts only a BaseBean whose sn equals the stored bean's sn, so updates for other devices
     * are dropped; a match replaces the stored bean before refresh reads it.
     */
    private fun result(obj: Any?) {
        var base: BaseBean? = null
        if (obj is BaseBean) base = obj

        if (base != null && base.sn == this.getBaseBean()?.sn) {
            this.setBaseBean(base)
            refresh()
        }
    }

    /**
     * If the newly stored state reports isScan, a scan is sent at once; e.g. a Device26 update
     * with isScan true leads to scan(isBle) writing state 7.
     */
    private fun refresh() {
        val base = getBaseBean()
        if (base is Device26) {
            val data = base.tran_uart_door()

            if (data.isScan) scan(isBle)
        } else if (base is Device34) {
            val data = base.tran_0102_6_2()
            if (data.isScan) scan(isBle)
        }
    }

    fun loadData() {
        val base = getBaseBean()
        // Requests the current device's additional info by sn; with no stored bean a null sn is
        // passed.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(base?.sn)
    }

    /**
     * 解锁
     */
    fun unLock(isBle: Boolean) {
        // Writes state 0 and sends it; a bean of any other type sends nothing.
        val base = getBaseBean()
        if (base is Device26) {
            val data = base.tran_uart_door()
            data.state = 0
            if (isBle) PublicControl_Ble.getInstance().con26_uart_door(base, data)
            else PublicControl.getInstance().control(base)
        } else if (base is Device34) {
            val data = base.tran_0102_6_2()
            data.state = 0
            if (isBle) PublicControl_Ble.getInstance().con26_0102_6_2(base, data)
            else PublicControl.getInstance().control(base)
        }
    }

    /**
     * 扫描外部信号
     */
    fun scan(isBle: Boolean) {
        // Same flow as unLock but with state 7; refresh also calls this.
        val base = getBaseBean()
        if (base is Device26) {
            val data = base.tran_uart_door()
            data.state = 7
            if (isBle) PublicControl_Ble.getInstance().con26_uart_door(base, data)
            else PublicControl.getInstance().control(base)
        } else if (base is Device34) {
            val data = base.tran_0102_6_2()
            data.state = 7
            if (isBle) PublicControl_Ble.getInstance().con26_0102_6_2(base, data)
            else PublicControl.getInstance().control(base)
        }
    }

    /**
     * 告诉APP服务器透传的密码
     */
    fun setPassword(pwd: String) {
        // Saves the password under the key "password" in the device's additional info; no device
        // command is sent.
        val map = mapOf(Pair("password", pwd))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(this.getBaseBean()?.sn, map)
    }

    /**
     * This Boolean overload toggles the password feature instead of storing a password; the _ble
     * variant sends over BLE.
     */
    fun setPassword(isEnable: Boolean) {
        setPassword_private(isEnable, false)
    }

    fun setPassword_ble(isEnable: Boolean) {
        setPassword_private(isEnable, true)
    }

    fun setIC(isEnable: Boolean) {
        setIC_private(isEnable, false)
    }

    fun setIC_ble(isEnable: Boolean) {
        setIC_private(isEnable, true)
    }

    fun setFingerprint(isEnable: Boolean) {
        setFingerprint_private(isEnable, false)
    }

    fun setFingerprint_ble(isEnable: Boolean) {
        setFingerprint_private(isEnable, true)
    }

    private fun setIC_private(isEnable: Boolean, isBle: Boolean) {
        val base = getBaseBean()
        // With a null bean nothing is saved or sent; otherwise the flag is saved before the type
        // check, so it is stored even for a bean of neither device type.
        if (null != base) {
            // The flag is stored as the string "true" or "false".
            val map = mapOf<String, String>(Pair("fun_IC", isEnable.toString()))
            PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(base.sn, map)
            if (base is Device26) {
                val data = base.tran_uart_door()

                // Enabling writes 2 and disabling writes 1.
                if (isEnable) data.state = 2
                else data.state = 1

                if (isBle) PublicControl_Ble.getInstance().con26_uart_door(base, data)
                else PublicControl.getInstance().control(base)
            } else if (base is Device34) {
                val data = base.tran_0102_6_2()

                if (isEnable) data.state = 2
                else data.state = 1

                if (isBle) PublicControl_Ble.getInstance().con26_0102_6_2(base, data)
                else PublicControl.getInstance().control(base)
            }
        }
    }

    private fun setPassword_private(isEnable: Boolean, isBle: Boolean) {
        val base = getBaseBean()
        if (null != base) {
            val map = mapOf<String, String>(Pair("fun_Password", isEnable.toString()))

            PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(base.sn, map)
            if (base is Device26) {
                val data = base.tran_uart_door()

                // Enabling writes 4 and disabling writes 3.
                if (isEnable) data.state = 4
                else data.state = 3

                if (isBle) PublicControl_Ble.getInstance().con26_uart_door(base, data)
                else PublicControl.getInstance().control(base)
            } else if (base is Device34) {
                val data = base.tran_0102_6_2()

                if (isEnable) data.state = 4
                else data.state = 3

                if (isBle) PublicControl_Ble.getInstance().con26_0102_6_2(base, data)
                else PublicControl.getInstance().control(base)
            }
        }
    }

    private fun setFingerprint_private(isEnable: Boolean, isBle: Boolean) {
        val base = getBaseBean()
        if (null != base) {
            val map = mapOf<String, String>(Pair("fun_Fingerprint", isEnable.toString()))
            PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(base.sn, map)
            if (base is Device26) {
                val data = base.tran_uart_door()

                // Enabling writes 6 and disabling writes 5.
                if (isEnable) data.state = 6
                else data.state = 5

                if (isBle) PublicControl_Ble.getInstance().con26_uart_door(base, data)
                else PublicControl.getInstance().control(base)
            }

            if (base is Device34) {
                val data = base.tran_0102_6_2()

                if (isEnable) data.state = 6
                else data.state = 5

                if (isBle) PublicControl_Ble.getInstance().con26_0102_6_2(base, data)
                else PublicControl.getInstance().control(base)
            }
        }
    }

}
