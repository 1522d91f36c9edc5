/*
 * Shows and controls one air-conditioner unit through AirCenterZH3SeparateModel. onCreate reads a
 * BaseBean from the intent, sets up the title and font, then registers the model, makes this
 * activity its state listener and asks for the current state using the serial number. Taps on the
 * buttons send power, set-point, fan-speed and mode commands to the model. The model reports back
 * through onState, which fills the status texts. The model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.model.AirCenterZH3SeparateModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_aircentral_main.*

class AirCentralZH3SeparateActivity : BaseActivity(), AirCenterZH3SeparateModel.OnCurrentStateListener {
    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> {
                // The popup is built on the first tap and reused after that. Callback value 0
                // opens the timer screen and 1 opens device info. Both pass the model's latest
                // base data, or the intent's bean when that is null.
                if (popWindowWithDeviceInfo == null)
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(value: Int) {
                            when (value) {
                                0 -> startActivity(Intent(this@AirCentralZH3SeparateActivity, TimerActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                                1 -> startActivity(Intent(this@AirCentralZH3SeparateActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                            }
                        }
                    })
                popWindowWithDeviceInfo?.show(btn)
            }
            R.id.txt_open -> model?.power(true)
            R.id.txt_close -> model?.power(false)
            R.id.img_temp_plus -> {
                // Nothing happens at maxTemp. Otherwise the field is raised before it is sent, so
                // 25 becomes 26 and 26 is sent.
                if (temp >= maxTemp) return

                model?.temp(++temp)
                updateSetTempEnabled()
            }
            R.id.img_temp_reduce -> {
                // At or below minTemp the value is clamped and sent again rather than ignored, so
                // a tap at 16 sends 16 once more.
                if (temp <= minTemp) {
                    temp = minTemp
                } else {
                    temp -= 1
                }
                model?.temp(temp)
                updateSetTempEnabled()
            }
            R.id.img_speed -> {
                // The dialog variant depends on the bean's class: 2, 3 or 4 for the s2, s3 and
                // s4/s10001 beans, and 0 otherwise. Device14 is tested first, so any Device14
                // instance keeps 0.
                var speedType = 0
                if (baseBean is Device14) {

                } else if (baseBean is Device14_s2) {
                    speedType = 2
                } else if (baseBean is Device14_s3) {
                    speedType = 3
                } else if (baseBean is Device14_s4 || baseBean is Device14_s10001) {
                    speedType = 4
                }
                val dialog = DialogWithOperationAirSpeed(this, speedType, object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        // Dialog choices count from 1 and speed codes from 0, so choice 1 sends
                        // speed 0. Any other value sends nothing.
                        when(value){
                            1 -> model.speed(0)
                            2 -> model.speed(1)
                            3 -> model.speed(2)
                            4 -> model.speed(3)
                        }
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.img_model -> {
                var modelType = 0
                if (baseBean is Device14) {
                } else if (baseBean is Device14_s2) {
                    modelType = 2
                } else if (baseBean is Device14_s3) {
                    modelType = 3
                } else if (baseBean is Device14_s4 || baseBean is Device14_s10001) {
                    modelType = 4
                }
                val dialog = DialogWithOperationAirMode(this, modelType, object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        // Modes use the same shift: choices 1 to 5 send codes 0 to 4, the codes
                        // onState turns into labels.
                        when(value){
                            1 -> model.mode(0)
                            2 -> model.mode(1)
                            3 -> model.mode(2)
                            4 -> model.mode(3)
                            5 -> model.mode(4)
                        }
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
        }
    }

    private val model = AirCenterZH3SeparateModel()
    // Lets onState copy the reported set-point into temp only once, so later reports leave the
    // user's local value alone.
    private var isFirst = true
    // Local set-point that the temperature buttons change and send. The click handlers keep it
    // between minTemp and maxTemp.
    private var temp = 25
    private var minTemp = 16
    private var maxTemp = 30
    private lateinit var baseBean: BaseBean
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aircentral_main)
        // The caller must put a Serializable BaseBean under "BaseBean". If it is missing or of
        // another type, the cast throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        val font = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        txt_state_temp.typeface = font
    }

    private fun initData() {
        model.register()
        // The listener is set before obtainAirState so that the reply can reach onState.
        model.setCurrentStateListener(baseBean, this)
        val sn = baseBean.getSn()
        // The last two hex byte pairs of the serial number address the indoor unit
        if (sn.length == 20) {
            // Each pair of characters is read as base 16, so a suffix "0A1F" gives 10 and 31. Any
            // other serial length closes the screen without asking for state.
            model.obtainAirState(sn.substring(16, 18).toInt(16), sn.substring(18, 20).toInt(16))
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun updateSetTempEnabled() {
        // Each button is disabled only at its exact bound, which matches how the click handlers
        // keep temp in range.
        img_temp_plus.isEnabled = temp != maxTemp
        img_temp_reduce.isEnabled = temp != minTemp
        txt_set_temp.text = "$temp℃"
    }

    // The temp parameter hides the field here, so a plain temp in this method means the reported
    // value.
    override fun onState(isOn: Boolean, temp: Int, mode: Int, speed: Int, roomTemp: Int) {
        if (isFirst) {
            this.temp = temp
            txt_set_temp.text = "$temp℃"
            isFirst = false
        }

        // Shows the reported set-point on every report, while txt_set_temp keeps the local one
        // after the first report.
        txt_state_temp.text = "$temp"
        txt_state_room_temp.text = getResString(R.string.o_aircenter_room_temp) + ":" + roomTemp + "℃"

        if (isOn) {
            txt_state_power.text = getResString(R.string.o_start_up)
        } else {
            txt_state_power.text = getResString(R.string.o_shut_down)
        }
        // Mode codes outside 0 to 4, and speed codes outside 0 to 3 below, leave the old text on
        // screen.
        when(mode){
            0 -> txt_state_mode.text = getResString(R.string.o_auto)
            1 -> txt_state_mode.text = getResString(R.string.o_cold)
            2 -> txt_state_mode.text= getResString(R.string.o_arefaction)
            3 -> txt_state_mode.text= getResString(R.string.o_airsupply)
            4 -> txt_state_mode.text= getResString(R.string.o_heat)
        }
        when(speed){
            0 -> txt_state_speed.text = getResString(R.string.o_auto)
            1 -> txt_state_speed.text = getResString(R.string.o_low)
            2 -> txt_state_speed.text= getResString(R.string.o_middle)
            3 -> txt_state_speed.text= getResString(R.string.o_high)
        }
    }

}
