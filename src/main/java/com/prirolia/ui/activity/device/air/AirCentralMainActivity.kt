/*
 * Shows and controls one air-conditioning device passed in as a serialized BaseBean. The activity
 * lazily creates one AirCenterModel, registers it in onCreate, calls loopObtainArgs in each
 * onStart and unregisters it in onDestroy. Clicks become model calls for power, setpoint, speed
 * and mode. The model reports back through onType (allowed temperature range) and onState (current
 * readings), which refresh the text views. The setpoint in temp is seeded once from the first
 * onState report; after that only the plus and minus buttons change it.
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
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.model.AirCenterModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

import kotlinx.android.synthetic.main.activity_aircentral_main.*

class AirCentralMainActivity : BaseActivity(), AirCenterModel.OnCurrentStateListener {


    // Read from the "BaseBean" intent extra in onCreate; the cast throws if the extra is missing
    // or of another type, and every later use assumes it is set.
    private lateinit var baseBean: BaseBean
    // Bounds for the setpoint, starting at 16..30 until the model calls onType with the device's
    // range.
    private var minTemp = 16
    private var maxTemp = 30

    // Local setpoint sent to the model on each plus or minus click; overwritten once by the first
    // onState report.
    private var temp = 25
    private var model: AirCenterModel? = null
    // Creates the model on first use and returns that same instance afterwards, so every handler
    // talks to one model.
    private fun getModel(): AirCenterModel {
        if (model == null) {
            model = AirCenterModel()
        }
        return model!!
    }

    // Built on the first click of the more button and reused on later clicks.
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null//设备详情


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aircentral_main)

        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()

        initData()
    }


    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        val set = Typeface.createFromAsset(assets, "DINPro_Black.ttf")// 通过查找得到对应的字体的地址
        txt_state_temp.typeface = set
    }


    private fun initData() {
        // Registered here and unregistered in onDestroy, so the registration spans the whole
        // activity lifetime.
        getModel().register()
        getModel().setCurrentStateListener(baseBean, this@AirCentralMainActivity)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each onStart, so each return to the foreground calls loopObtainArgs again; this
        // class never stops it in onStop.
        getModel().loopObtainArgs(this)
    }

    override fun onDestroy() {
        getModel().unregister()
        super.onDestroy()
    }


    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.btn -> {
                if (popWindowWithDeviceInfo == null)
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this@AirCentralMainActivity, object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            when (position) {
                                0 -> {
                                    // Prefers the model's latest device data and falls back to the
                                    // original baseBean when getBaseData returns null; position 0
                                    // opens the timer, 1 the device info, and any other position
                                    // does nothing.
                                    startActivity(Intent(this@AirCentralMainActivity, TimerActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
                                }
                                1 -> {
                                    startActivity(Intent(this@AirCentralMainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
                                }
                            }

                        }

                    })
                popWindowWithDeviceInfo?.show(btn)
            }
            R.id.txt_open -> {
                getModel().power(true)
            }
            R.id.txt_close -> {
                getModel().power(false)
            }
            R.id.img_temp_plus -> {
                // At the maximum the click is ignored and nothing is resent; with max 30 and temp
                // 30, no temp call happens.
                if (temp >= maxTemp) return
                temp++
                getModel().temp(temp)
                updateSetTempEnabled()
            }
            R.id.img_temp_reduce -> {
                // Unlike plus, minus at or below the minimum clamps to minTemp and still sends it;
                // with min 16 and temp 16, 16 is sent again. If onType raised the minimum above
                // temp, this pulls temp up to it.
                if (temp <= minTemp) {
                    temp = minTemp
                } else {
                    temp--
                }
                getModel().temp(temp)
                updateSetTempEnabled()
            }
            R.id.img_speed -> {
                // Maps the device subclass to the type code the dialog takes: Device14 and any
                // unknown type give 0, Device14_s2 gives 2, Device14_s3 gives 3, Device14_s4 gives
                // 4.
                val deviceType = run {
                    if (baseBean is Device14) {
                        0
                    } else if (baseBean is Device14_s2) {
                        2
                    } else if (baseBean is Device14_s3) {
                        3
                    } else if (baseBean is Device14_s4) {
                        4
                    } else {
                        0
                    }
                }
                val dialog = DialogWithOperationAirSpeed(this, deviceType, object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        when (value) {
                            // Dialog values are 1-based and are shifted down by one, so choice 1
                            // sends speed 0, the code onState shows as auto; values outside 1..4
                            // are ignored.
                            1 -> getModel()?.speed(0)
                            2 -> getModel()?.speed(1)
                            3 -> getModel()?.speed(2)
                            4 -> getModel()?.speed(3)
                        }
                    }

                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.img_model -> {
                val deviceType = run {
                    if (baseBean is Device14) {
                        0
                    } else if (baseBean is Device14_s2) {
                        2
                    } else if (baseBean is Device14_s3) {
                        3
                    } else if (baseBean is Device14_s4) {
                        4
                    } else {
                        0
                    }
                }
                val dialog = DialogWithOperationAirMode(this@AirCentralMainActivity, deviceType, object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        when (value) {
                            // Same shift for mode: choices 1..5 become codes 0..4, which match the
                            // mode labels onState shows.
                            1 -> getModel()?.mode(0)
                            2 -> getModel()?.mode(1)
                            3 -> getModel()?.mode(2)
                            4 -> getModel()?.mode(3)
                            5 -> getModel()?.mode(4)
                        }
                    }

                })
                dialog.show()
                dialog.setCancelable(true)
            }
        }
    }


    // Uses equality, so a button is disabled only when temp sits exactly on a bound; if onType
    // later moves the range past temp, both stay enabled.
    private fun updateSetTempEnabled() {
        img_temp_plus.isEnabled = temp != maxTemp
        img_temp_reduce.isEnabled = temp != minTemp
        txt_set_temp.text = "$temp℃"
    }

    /**
     * 更新温度范围
     */
    override fun onType(min: Int, max: Int) {
        // Only stores the bounds; temp and the button states are not checked again until the next
        // plus or minus click.
        minTemp = min
        maxTemp = max
    }

    // Lets the device's reported temperature seed the local setpoint just once, so later reports
    // never overwrite a value the user has changed.
    private var isFirst = true
    // i is power, t the temperature shown in the large readout, r the room temperature, m the mode
    // code 0..4 and s the speed code 0..3; codes outside these ranges leave the previous label in
    // place.
    override fun onState(i: Boolean, t: Int, r: Int, m: Int, s: Int) {
        if (isFirst) {
            temp = t
            txt_set_temp.text = "$t℃"
            isFirst = false
        }
        txt_state_temp.text = t.toString()
        txt_state_room_temp.text = getResString(R.string.o_aircenter_room_temp) + ":$r℃"
        if (i) {
            txt_state_power.text = getResString(R.string.o_start_up)
        } else {
            txt_state_power.text = getResString(R.string.o_shut_down)
        }
        when (m) {
            0 -> {
                txt_state_mode.text = getResString(R.string.o_auto)
            }
            1 -> {
                txt_state_mode.text = getResString(R.string.o_cold)
            }
            2 -> {
                txt_state_mode.text = getResString(R.string.o_arefaction)
            }
            3 -> {
                txt_state_mode.text = getResString(R.string.o_airsupply)
            }
            4 -> {
                txt_state_mode.text = getResString(R.string.o_heat)
            }
        }
        when (s) {
            0 -> {
                txt_state_speed.text = getResString(R.string.o_auto)
            }
            1 -> {
                txt_state_speed.text = getResString(R.string.o_low)
            }
            2 -> {
                txt_state_speed.text = getResString(R.string.o_middle)
            }
            3 -> {
                txt_state_speed.text = getResString(R.string.o_high)
            }
        }
    }
}
