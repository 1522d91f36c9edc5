/*
 * A settings screen for one socket device, identified by the BaseBean passed in the launching
 * intent. The model is registered when the screen is created, with this activity as its state
 * listener, and unregistered in onDestroy. onState shows the reported values. Each row click opens
 * a selection dialog, and the choice is sent through control() with two lambdas: the first calls
 * the model's _ble setter, the second the plain setter. The temp field links the two parts:
 * onState updates it, and the temperature dialog starts from it.
 */
package com.prirolia.ui.activity.device.socket

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.socket.model.Socket_s10004_Model
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectOperation

class Socket_s10004_SetActivity : BaseActivity() , Socket_s10004_Model.OnSetStateListener {
    private lateinit var baseBean: BaseBean
    /**
     * Last accepted protection temperature in ℃, used as the temperature dialog's starting value.
     * onState changes it only when the reported value is between 50 and 100.
     */
    private var temp: Int = 60
    var model = Socket_s10004_Model()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_s10004_set)
        // The launching intent must carry a BaseBean under the key "BaseBean", otherwise this cast
        // throws. It is assigned before the init calls below because each of them reads baseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
    }

    /**
     * The stored control type for this serial is applied only when both BLE checks pass. Otherwise
     * setControlType is not called here.
     */
    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            setControlType(MemoryUtil.getControlType(baseBean.sn))
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initData() {
        // Paired with unregister in onDestroy. Passing this as the listener routes the model's
        // state reports to onState below.
        model.register()
        model.setCurrentPageListener(baseBean, null, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, viewId: Int) {
        when (viewId) {
            R.id.ll_default_power -> {
                // Option positions map to device codes as memory → 3, open → 1, close → 2. onState
                // reads back the same codes to choose its label.
                val dialog = DialogWithSelectOperation(this, getResString(R.string.o_socket_default_electricity), mutableListOf(getResString(R.string.o_socket_mode_memory), getResString(R.string.o_open), getResString(R.string.o_close)), object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            // The BLE setter lambda is always passed first and the plain setter
                            // second, matching the other control calls in this method.
                            0 -> control({ model.setDefalut_ble(3) }, { model.setDefalut(3) })
                            1 -> control({ model.setDefalut_ble(1) }, { model.setDefalut(1) })
                            2 -> control({ model.setDefalut_ble(2) }, { model.setDefalut(2) })
                        }
                    }
                })
                dialog.show()
                dialog.hiddenCancel()
                dialog.setCancelable(true)
            }
            R.id.ll_protection_temp -> {
                // Clamps temp into 45..100 so the dialog's initial value lies inside its range.
                // For example, 30 becomes 45 and 120 becomes 100.
                if(temp>100)
                temp= 100
                if(temp<45)
                    temp=45
                // Array(56) builds the labels "45" through "100": i = 0 gives "45" and i = 55
                // gives "100". These match the min 45 and max 100 passed next.
                val dialog = DialogWithSelectNumber(this, getResString(R.string.o_temperature_upper_limit)+"45℃-100℃", Array(56, { i -> "" + (i + 45) }), 45, 100, temp, "℃", object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        // The value given by the dialog is passed unchanged to both setters.
                        control({ model.setProtectionTemp_ble(position) }, { model.setProtectionTemp(position) })
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.ll_pilotlamp_brightness_open -> {

                val dialog = DialogWithSelectOperation(this, getResString(R.string.o_socket_indicator_light_brightness), mutableListOf(getResString(R.string.o_brightest), getResString(R.string.o_commonly), getResString(R.string.o_slight_bright), getResString(R.string.o_shut_down)), object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        // The four options map to levels 10, 6, 3 and 0. Any other position falls
                        // back to 10. onState uses the same table in reverse.
                        val value = when (position) {
                            0 -> 10
                            1 -> 6
                            2 -> 3
                            3 -> 0
                            else -> 10
                        }
                        control({ model.setPilotlampBrightnessOpen_ble(value) }, { model.setPilotlampBrightnessOpen(value) })
                    }
                })
                dialog.show()
                dialog.hiddenCancel()
                dialog.setCancelable(true)
            }
            R.id.ll_pilotlamp_brightness_close -> {

                // Uses the same title and options as the open-state dialog, but sends the level to
                // the close-state setters.
                val dialog = DialogWithSelectOperation(this, getResString(R.string.o_socket_indicator_light_brightness), mutableListOf(getResString(R.string.o_brightest), getResString(R.string.o_commonly), getResString(R.string.o_slight_bright), getResString(R.string.o_shut_down)), object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        val value = when (position) {
                            0 -> 10
                            1 -> 6
                            2 -> 3
                            3 -> 0
                            else -> 10
                        }
                        control({ model.setPilotlampBrightnessClose_ble(value) }, { model.setPilotlampBrightnessClose(value) })

                    }
                })
                dialog.show()
                dialog.hiddenCancel()
                dialog.setCancelable(true)
            }
        }
    }

    /**
     * Called by the model with the device's current settings. A value with no matching case either
     * leaves the label as it was (default power, temperature) or clears it (both brightness
     * levels).
     */
    override fun onState(defalut_power: Int, protection_temp: Int, Pilotlamp_brightness_open: Int, Pilotlamp_brightness_close: Int) {
        // Codes other than 1, 2 and 3 match none of these checks, so the default-power label keeps
        // its previous text.
        if(defalut_power == 3) {
            val tv_defalft_power: TextView = findViewById(R.id.tv_defalft_power) as TextView
            tv_defalft_power.text =  getResString(R.string.o_socket_mode_memory)
        }
        if(defalut_power==1) {
            val tv_defalft_power: TextView = findViewById(R.id.tv_defalft_power) as TextView
            tv_defalft_power.text =  getResString(R.string.o_open)
        }

        if(defalut_power == 2) {
            val tv_defalft_power: TextView = findViewById(R.id.tv_defalft_power) as TextView
            tv_defalft_power.text = getResString(R.string.o_close)
        }

        // Only values from 50 to 100 are shown and stored in temp. For example, a report of 47
        // leaves both the label and temp unchanged.
        if((protection_temp>=50)&&(protection_temp<=100)) {
            temp = protection_temp
            val tv_protection_temp: TextView = findViewById(R.id.tv_protection_temp) as TextView
            tv_protection_temp.text = "" + protection_temp+"℃"
        }

        // Maps levels back to labels, the reverse of the dialog table: 0 → shut down, 10 →
        // brightest, 6 → commonly, 3 → slight bright. Any other level blanks the label.
        when (Pilotlamp_brightness_open) {
            0 -> {
                val tv_pilotlamp_brightness_open: TextView = findViewById(R.id.tv_pilotlamp_brightness_open) as TextView
                tv_pilotlamp_brightness_open.text =  getResString(R.string.o_shut_down)
            }
            10 -> {
                val tv_pilotlamp_brightness_open: TextView = findViewById(R.id.tv_pilotlamp_brightness_open) as TextView
                tv_pilotlamp_brightness_open.text =  getResString(R.string.o_brightest)
            }
            6 -> {
                val tv_pilotlamp_brightness_open: TextView = findViewById(R.id.tv_pilotlamp_brightness_open) as TextView
                tv_pilotlamp_brightness_open.text =  getResString(R.string.o_commonly)
            }
            3 -> {
                val tv_pilotlamp_brightness_open: TextView = findViewById(R.id.tv_pilotlamp_brightness_open) as TextView
                tv_pilotlamp_brightness_open.text =  getResString(R.string.o_slight_bright)
            }
            else -> {
                val tv_pilotlamp_brightness_open: TextView = findViewById(R.id.tv_pilotlamp_brightness_open) as TextView
                tv_pilotlamp_brightness_open.text = ""
            }
        }

        // Same mapping as above, applied to the close-state brightness label.
        when (Pilotlamp_brightness_close) {
            0 -> {
                val tv_pilotlamp_brightness_close: TextView = findViewById(R.id.tv_pilotlamp_brightness_close) as TextView
                tv_pilotlamp_brightness_close.text =  getResString(R.string.o_shut_down)
            }
            10 -> {
                val tv_pilotlamp_brightness_close: TextView = findViewById(R.id.tv_pilotlamp_brightness_close) as TextView
                tv_pilotlamp_brightness_close.text =  getResString(R.string.o_brightest)
            }
            6 -> {
                val tv_pilotlamp_brightness_close: TextView = findViewById(R.id.tv_pilotlamp_brightness_close) as TextView
                tv_pilotlamp_brightness_close.text =  getResString(R.string.o_commonly)
            }
            3 -> {
                val tv_pilotlamp_brightness_close: TextView = findViewById(R.id.tv_pilotlamp_brightness_close) as TextView
                tv_pilotlamp_brightness_close.text =  getResString(R.string.o_slight_bright)
            }
            else -> {
                val tv_pilotlamp_brightness_close: TextView = findViewById(R.id.tv_pilotlamp_brightness_close) as TextView
                tv_pilotlamp_brightness_close.text = ""
            }
        }

    }
}
