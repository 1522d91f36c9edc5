/*
 * Shows and controls an air-conditioning device that arrives in the launching intent as a
 * serialized BaseBean. Power, temperature, mode and speed actions go through control(...) with two
 * lambdas: the first calls the model's *_ble methods and the second calls the plain ones. The
 * matching label is then updated at once, without waiting for the device. AirCenterNewModel is
 * registered in onCreate, reads state on every onStart and is unregistered in onDestroy; it
 * reports back through onState and onType, which refresh the display and the temperature limits. A
 * device check sets isCheckDevice and posts a delayed runnable, and both onState and onStop undo
 * those two steps.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.model.AirCenterNewModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_aircentral_new.*

class AirCentralNewActivity : BaseActivity(), AirCenterNewModel.OnCurrentStateListener {

    // Target temperature shown in txt_set_temp. Only the first onState copies the device value in;
    // after that, only the plus and minus buttons change it.
    private var temp = 25
    // Default bounds for the plus and minus buttons; onType overwrites both.
    private var minTemp = 5
    private var maxTemp = 35
    private lateinit var baseBean: BaseBean
    // Lets onState seed temp just once, so later state reports never overwrite a temperature the
    // user has already stepped.
    private var isFirst = true
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    // The getter creates the model on first read and then returns that same instance, so every
    // model?. call reaches a model.
    private var model: AirCenterNewModel? = null
        get() {
            if (field == null) field = AirCenterNewModel()
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aircentral_new)
        // The cast throws if the extra is missing or is not a BaseBean; every later init step
        // reads baseBean, so this has to run first.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        initControlType()
        // initListener repeats the BLE support checks that initControlType runs, so it is called
        // after them.
        initListener()
    }

    private fun initView() {
        this.initTitle(baseBean.name)
        this.initImg(R.drawable.selector_ic_more_black)

        val tf = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        txt_state_temp.typeface = tf
    }

    private fun initData() {
        model?.register()
        // Binds the model to this device; its results come back through onState and onType.
        model?.setCurrentStateListener(baseBean, this@AirCentralNewActivity)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // The WLAN/BLE switch appears only when both the device and the phone support BLE.
        // Otherwise it is hidden and the saved control type is not applied.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the choice that MemoryUtil saved for this device's sn.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the timer or device-info screen refreshes the
        // state.
        model?.readState(this)
    }

    override fun onDestroy() {
        model?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {// 更多
            PopWindowMoreOperation(this)
                    .setData(mutableListOf(Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)), Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)), Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))))
                    .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(position: Int) {
                            when (position) {
                                0 -> {// 定时
                                    // Passes the model's base data when it has any, and falls back
                                    // to the intent bean otherwise.
                                    this@AirCentralNewActivity.startActivity(Intent(this@AirCentralNewActivity, TimerActivity::class.java).putExtra("BaseBean", model?.getBaseData() ?: baseBean))
                                }
                                1 -> {// 设备检测
                                    Tool_Utlis.showLoading(this@AirCentralNewActivity, getResString(R.string.o_detecting))
                                    // With this flag set, the next onState shows the "equipment
                                    // normal" toast. If no state arrives within 5 * 1000 ms, the
                                    // error runnable fires, unless onState or onStop removes it
                                    // first.
                                    isCheckDevice = true
                                    model?.readState()
                                    btn?.postDelayed(getDeviceErrorRun(), 5 * 1000)
                                }
                                2 -> {// 设备信息
                                    this@AirCentralNewActivity.startActivity(Intent(this@AirCentralNewActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model?.getBaseData() ?: baseBean))
                                }
                            }
                        }
                    })
                    .show(this.btn)
        } else if (id == R.id.tv_wlan) {
            // 0 means WLAN and 1 means BLE; the choice is saved per device sn.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.txt_open) {
            control({
                model?.power_ble(true)
            }, {
                model?.power(true)
            })
            // The label changes immediately, whatever the device then reports.
            setSwitch(true)
        } else if (id == R.id.txt_close) {
            control({
                model?.power_ble(false)
            }, {
                model?.power(false)
            })
            setSwitch(false)
        } else if (id == R.id.img_temp_plus) {
            // Plus stops at the upper limit: with maxTemp 35 and temp 35 it returns without
            // sending anything.
            if (temp >= maxTemp) return
            temp++
            control({
                model?.temp_ble(temp)
            }, {
                model?.temp(temp)
            })
            updateSetTempEnabled()
        } else if (id == R.id.img_temp_reduce) {
            // Minus clamps rather than returning, so at the lower limit it still resends minTemp.
            // If onType raised minTemp to 16 while temp was 10, one press sends 16.
            if (temp <= minTemp) temp = minTemp else temp--
            control({
                model?.temp_ble(temp)
            }, {
                model?.temp(temp)
            })
            updateSetTempEnabled()
        } else if (id == R.id.img_speed) {// 风速
            // Picks a subtype code from the bean's class: Device14 and unknown classes give 0, and
            // the others give their suffix number.
            val speed = DialogWithOperationAirSpeed(this@AirCentralNewActivity, when (baseBean) {
                is Device14 -> 0
                is Device14_s2 -> 2
                is Device14_s3 -> 3
                is Device14_s4 -> 4
                is Device14_s10002 -> 10002
                else -> 0
            }, object : SimpleOnCallBackListener() {
                override fun callBack(index: Int) {
                    // Dialog index 2, 3 or 4 becomes speed 1, 2 or 3. Any other index sends 0,
                    // which setSpeed shows as auto.
                    var speed = 0
                    when (index) {
                        2 -> speed = 1
                        3 -> speed = 2
                        4 -> speed = 3
                    }
                    control({
                        model?.speed_ble(speed)
                    }, {
                        model?.speed(speed)
                    })
                    setSpeed(speed)
                }
            })
            speed.show()
            speed.setCancelable(true)
        } else if (id == R.id.img_model) {// 模式

            val mode = DialogWithOperationAirMode(this@AirCentralNewActivity, when (baseBean) {
                is Device14 -> 0
                is Device14_s2 -> 2
                is Device14_s3 -> 3
                is Device14_s4 -> 4
                is Device14_s10002 -> 10002
                else -> 0
            }, object : SimpleOnCallBackListener() {
                override fun callBack(index: Int) {
                    // Dialog indexes 1 to 5 shift down to modes 0 to 4. Any other index sends 1,
                    // which setMode shows as cold.
                    var mode = 1
                    when (index) {
                        1 -> mode = 0
                        2 -> mode = 1
                        3 -> mode = 2
                        4 -> mode = 3
                        5 -> mode = 4
                    }
                    control({
                        model?.mode_ble(mode)
                    }, {
                        model?.mode(mode)
                    })
                    setMode(mode)
                }
            })
            mode.show()
            mode.setCancelable(true)
        }
    }

    private fun updateSetTempEnabled() {
        // Each button is disabled only when temp equals its limit exactly.
        img_temp_plus.isEnabled = temp != maxTemp
        img_temp_reduce.isEnabled = temp != minTemp
        txt_set_temp.text = "$temp℃"
    }

    // Only stores the new bounds. temp and the button states are checked against them again on the
    // next plus or minus press.
    override fun onType(minTemp: Int, maxTemp: Int) {
        this.minTemp = minTemp
        this.maxTemp = maxTemp
    }

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this@AirCentralNewActivity)
        // Cancels a pending device-check timeout and clears the flag, so a check started before
        // the activity stopped cannot report later.
        btn?.removeCallbacks(getDeviceErrorRun())
        isCheckDevice = false
    }

    override fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int) {
        Tool_Utlis.hideLoading(this@AirCentralNewActivity)
        btn?.removeCallbacks(getDeviceErrorRun())
        // A state report arriving during a check counts as success.
        if (isCheckDevice()) {
            isCheckDevice = false
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }

        // After this first report, txt_set_temp follows only local changes, while txt_state_temp
        // below always shows the device's reported value.
        if (isFirst) {
            this@AirCentralNewActivity.temp = temp
            txt_set_temp.text = "$temp℃"
            isFirst = false
        }

        // This temp is the parameter, not the field.
        txt_state_temp.text = "$temp"
        txt_state_room_temp.text = "${getResString(R.string.o_aircenter_room_temp)}:$roomTemp℃"

        setSwitch(isOn)
        setMode(mode)
        setSpeed(speed)
    }

    private fun setSwitch(isOn: Boolean) {
        if (isOn) {
            txt_state_power.text = getResString(R.string.o_start_up)
        } else {
            txt_state_power.text = getResString(R.string.o_shut_down)
        }
    }

    // Mode values outside 0 to 4 leave the label unchanged.
    fun setMode(mode: Int) {
        when (mode) {
            0 -> txt_state_mode.text = getResString(R.string.o_auto)
            1 -> txt_state_mode.text = getResString(R.string.o_cold)
            2 -> txt_state_mode.text = getResString(R.string.o_arefaction)
            3 -> txt_state_mode.text = getResString(R.string.o_airsupply)
            4 -> txt_state_mode.text = getResString(R.string.o_heat)
        }
    }

    // Speed values outside 0 to 3 leave the label unchanged.
    fun setSpeed(speed: Int) {
        when (speed) {
            0 -> txt_state_speed.text = getResString(R.string.o_auto)
            1 -> txt_state_speed.text = getResString(R.string.o_low)
            2 -> txt_state_speed.text = getResString(R.string.o_middle)
            3 -> txt_state_speed.text = getResString(R.string.o_high)
        }
    }

    // 1 highlights BLE; any other value highlights WLAN. The value is also stored in controlType,
    // which getControlType returns when saving.
    private fun setControltype(controlType: Int) {
        this.controlType = controlType
        if (controlType == 1) {
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)

            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        } else {
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)

            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }
    }
}
