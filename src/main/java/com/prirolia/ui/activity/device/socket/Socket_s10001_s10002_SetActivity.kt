/*
 * Settings screen for a socket device, where the user picks the power-on default state and a
 * temperature upper limit. The BaseBean from the launching intent identifies the device. The model
 * is registered on create, told to report that device's state to this activity, and unregistered
 * on destroy. Reports arrive through onState, which stores the temperature that seeds the limit
 * picker. Each user choice goes to control as a pair of BLE and non-BLE model setters.
 */
package com.prirolia.ui.activity.device.socket

import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.socket.model.Socket_s10001_s10002_Model
import com.prirolia.ui.activity.device.socket.model.Socket_s10001_s10002_Model.OnTimerPlugStateListener
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectOperation

class Socket_s10001_s10002_SetActivity : BaseActivity(), OnTimerPlugStateListener {
    /**
     * Read from the "BaseBean" intent extra in onCreate; the cast fails if the extra is absent or
     * of another type.
     */
    private lateinit var baseBean: BaseBean
    internal var model: Socket_s10001_s10002_Model = Socket_s10001_s10002_Model()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_s10001_s10002_set)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
    }


    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // setControlType is called only when both the device and the phone support BLE, using the
        // type stored for the device's sn.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            setControlType(MemoryUtil.getControlType(baseBean.sn))
        }

    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initData() {
        // register comes before setCurrentPageListener, and onDestroy undoes it with unregister.
        model.register()
        model.setCurrentPageListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.lyout_default_electricity) {
            var mDialogWithSelectOperation = DialogWithSelectOperation(this, getResString(R.string.o_socket_default_electricity), mutableListOf(getResString(R.string.o_socket_mode_memory), getResString(R.string.o_open), getResString(R.string.o_close)), object : SimpleOnCallBackListener() {
                override fun callBack(content: String, position: Int) {
                    // List order maps to model codes: position 0 (memory mode) sends 3, position 1
                    // (open) sends 1, and position 2 (close) sends 2.
                    when (position) {
                        0 -> control({ model.setDefalut_ble(3) }, { model.setDefalut(3) })
                        1 -> control({ model.setDefalut_ble(1) }, { model.setDefalut(1) })
                        2 -> control({ model.setDefalut_ble(2) }, { model.setDefalut(2) })
                        else -> {
                        }
                    }
                }
            })
            mDialogWithSelectOperation.show()
            mDialogWithSelectOperation.hiddenCancel()
            mDialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.layout_temp_upper_limit) {
            // Clamps the current value so the picker's initial selection lies within its 45 to 100
            // range.
            if (temp > 100) {
                temp = 100
            }
            if (temp < 45) {
                temp = 45
            }
            // The picker gets 56 entries, "45" through "100", one per degree, matching the 45 and
            // 100 bounds passed with it.
            val operationNumber = DialogWithSelectNumber(this@Socket_s10001_s10002_SetActivity,
                    getResString(R.string.o_temperature_upper_limit) + 45 + '℃' + "-" + 100 + '℃',
                    Array<String>(56, init = { (45 + it).toString() }), 45, 100, temp, "℃", object : SimpleOnCallBackListener() {
                // This parameter shadows the temp field, so picking a value leaves the field
                // unchanged; only onState updates it.
                override fun callBack(temp: Int) {
                    control({ model.setTemp_ble(temp) }, { model.setTemp(temp) })
                }
            })
            operationNumber.show()
            operationNumber.setCancelable(true)
        }
    }

    /**
     * Holds 60 until the model's first onState report.
     */
    private var temp = 60

    /**
     * Keeps the stored temperature within 45 to 100, e.g. 30 becomes 45 and 105 becomes 100.
     */
    override fun onState(isOn: Boolean, temp: Int) {
        if (temp >= 45 && temp <= 100) {
            this.temp = temp
        } else if (temp >= 45 && temp <= 90) {
            this.temp = temp
        } else if (temp < 45) {
            this.temp = 45
        } else if (temp > 100) {
            this.temp = 100
        }
    }

}
