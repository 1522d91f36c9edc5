/*
 * Drives the control screen for one air-conditioning device passed in through the intent's
 * "BaseBean" extra, showing reported state and sending commands through an AirModel. onCreate sets
 * up the views, registers the model with this activity as its state listener, then decides whether
 * the Wi-Fi/Bluetooth switch is shown. The model reports back through onType, onState and
 * onDeviceTemp, which rewrite the labels and the temperature limits. Button taps in onClick and
 * choices from the mode, speed and sweep dialogs go to control with a Bluetooth-named call and a
 * plain call. The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.model.AirModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.dialog.DialogWithOperationAirSweep
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

class AirMainActivity : BaseActivity(), AirModel.OnCurrentStateListener {

    private lateinit var baseBean: BaseBean
    /**
     * Created lazily on first read and never set back to null, so the getter always returns an
     * instance and every airModel?. call below runs.
     */
    var airModel: AirModel? = null
        get() {
            if (field == null) {
                field = AirModel()
            }
            return field
        }
        private set
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    private var type = 42
    /**
     * Set point shown in txt_set_temp; 24 holds only until the first onState report replaces it.
     */
    private var temp = 24
    /**
     * Default limits of 16 and 30 hold until onType supplies the device's own range.
     */
    private var minTemp = 16
    private var maxTemp = 30
    /**
     * Lets only the first onState copy the reported set point into temp, so later reports do not
     * overwrite a value the user has stepped with plus or minus.
     */
    private var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_main)
        // The cast throws if the extra is missing or of another type, so the activity cannot start
        // without a BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // initListener tests the same two flags that initControlType tests after running its
        // checks, so it has to come after initControlType.
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initData() {
        // Registration here is paired with unregister in onDestroy; the listener gets the intent's
        // bean so the model can match reports to this device.
        airModel?.register()
        airModel?.setCurrentStateListener(baseBean, this)
    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)
        initImg(R.drawable.selector_ic_more_black)
        val typeface = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        val tempTxt = findViewById<TextView>(R.id.txt_state_temp)
        tempTxt.setTypeface(typeface)
        // The room-temperature label is hidden only when type is 42 and subtype is 10002; every
        // other pair keeps it.
        if (baseBean.type == 42) {
            if (baseBean.subtype == 10002){
                val txtRoomTemp = findViewById<TextView>(R.id.txt_state_room_temp)
                txtRoomTemp.visibility = View.GONE
            }
        }
    }

    private fun initControlType() {
        // The switch row is shown only when both the device and the phone pass the Bluetooth
        // checks, otherwise it is hidden and no listeners are attached.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle && isPhoneSupportBle) {
            val llControlType = findViewById<LinearLayout>(R.id.ll_control_type)
            llControlType.visibility = View.VISIBLE
            // Restores the choice last saved for this serial number; the !! throws if the bean has
            // no sn.
            setControltype(MemoryUtil.getControlType(baseBean.sn!!))
        } else {
            val llControlType = findViewById<LinearLayout>(R.id.ll_control_type)
            llControlType.visibility = View.GONE
        }
    }

    private fun initListener() {
        if (isDeviceSupportBle && isPhoneSupportBle) {
            val txtWLan = findViewById<TextView>(R.id.tv_wlan)
            txtWLan.setOnClickListener(this)
            val txtBle = findViewById<TextView>(R.id.tv_ble)
            txtBle.setOnClickListener(this)
        }
    }

    /**
     * Every branch acts on the view id; ids not listed here are ignored.
     */
    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            val sn = baseBean.sn
            // The prefix test ignores case; matching serials get a new PopWindowMoreOperation on
            // each tap, the rest share one PopWindowWithDeviceInfo. In both menus position 0 opens
            // the timer and 1 the device info, each passing the model's latest bean or, if that is
            // null, the intent's bean.
            if (sn!!.startsWith("2A5359", true)) {
                PopWindowMoreOperation(this)
                    .setData(
                        mutableListOf(
                            R.drawable.ic_device_timer to getString(R.string.o_timer),
                            R.drawable.ic_device_info to getString(R.string.o_device_info)
                        )
                    )
                    .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener{
                        override fun onOperation(position: Int) {
                            when (position) {
                                0 -> startActivity(
                                    Intent(this@AirMainActivity, TimerActivity::class.java)
                                        .putExtra("BaseBean", airModel?.baseData ?: baseBean)
                                )

                                1 -> startActivity(
                                    Intent(this@AirMainActivity, DeviceInfoActivity::class.java)
                                        .putExtra("BaseBean", airModel?.baseData ?: baseBean)
                                )
                            }
                        }
                    })
                    .show(btn)
            } else {
                // Built on the first tap only and reused afterwards, so its callback stays bound
                // to this activity instance.
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(
                        this,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                when (position) {
                                    0 -> startActivity(
                                        Intent(this@AirMainActivity, TimerActivity::class.java)
                                            .putExtra("BaseBean", airModel?.baseData ?: baseBean)
                                    )

                                    1 -> startActivity(
                                        Intent(this@AirMainActivity, DeviceInfoActivity::class.java)
                                            .putExtra("BaseBean", airModel?.baseData ?: baseBean)
                                    )
                                }
                            }
                        })
                }
                popWindowWithDeviceInfo?.show(btn)
            }

        } else if (id == R.id.tv_wlan) {
            // The new choice is saved under the serial number right away, so initControlType shows
            // the same choice the next time the screen opens.
            setControltype(0)
            val sn1 = baseBean.sn
            MemoryUtil.setContolType(sn1!!, controlType)
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            val sn1 = baseBean.sn
            MemoryUtil.setContolType(sn1!!, controlType)
        } else if (id == R.id.txt_open) {
            // control gets the _ble call as its first argument and the plain call as its second
            // for every command in this method.
            control({ airModel?.power_ble(true) }) { airModel?.power(true) }
        } else if (id == R.id.txt_close) {
            control({ airModel?.power_ble(false) }) { airModel?.power(false) }
        } else if (id == R.id.img_temp_plus) {
            // At the maximum the tap does nothing; for example with temp 29 and maxTemp 30 one tap
            // sends 30, and updateSetTempEnabled then disables the plus button.
            if (temp >= maxTemp) {
                return
            }
            temp++
            control({ airModel?.tempPlus_ble(temp) }) { airModel?.tempPlus(temp) }
            updateSetTempEnabled()
        } else if (id == R.id.img_temp_reduce) {
            // At or below the minimum, temp is clamped to minTemp and the command is still sent
            // with that value.
            if (temp <= minTemp) {
                temp = minTemp
            } else {
                temp--
            }
            control({ airModel?.tempReduce_ble(temp) }) { airModel?.tempReduce(temp) }
            updateSetTempEnabled()
        } else if (id == R.id.img_model) {
            // The dialog reports choices 1 to 5, sent as model modes 0 to 4; any other value sends
            // nothing. onState turns reported modes 0 to 4 back into labels.
            val dialogWithOperationAirMode = DialogWithOperationAirMode(this, 0,
                object : SimpleOnCallBackListener() {
                    override fun callBack(mode: Int) {
                        when (mode) {
                            1 -> control({ airModel?.mode_ble(0) }) { airModel?.mode(0) }

                            2 -> control({ airModel?.mode_ble(1) }) { airModel?.mode(1) }

                            3 -> control({ airModel?.mode_ble(2) }) { airModel?.mode(2) }

                            4 -> control({ airModel?.mode_ble(3) }) { airModel?.mode(3) }

                            5 -> control({ airModel?.mode_ble(4) }) { airModel?.mode(4) }
                        }
                    }
                })
            dialogWithOperationAirMode.show()
            dialogWithOperationAirMode.setCancelable(true)
        } else if (id == R.id.img_speed) {
            // Same shift as the mode dialog: choices 1 to 4 become speeds 0 to 3.
            val dialogWithOperationAirSpeed = DialogWithOperationAirSpeed(
                this, 0,
                object : SimpleOnCallBackListener() {
                    override fun callBack(speed: Int) {
                        when (speed) {
                            1 -> control({ airModel?.speed_ble(0) }) { airModel?.speed(0) }

                            2 -> control({ airModel?.speed_ble(1) }) { airModel?.speed(1) }

                            3 -> control({ airModel?.speed_ble(2) }) { airModel?.speed(2) }

                            4 -> control({ airModel?.speed_ble(3) }) { airModel?.speed(3) }
                        }
                    }
                })
            dialogWithOperationAirSpeed.show()
            dialogWithOperationAirSpeed.setCancelable(true)
        } else if (id == R.id.img_sweep) {
            // The second argument is 1 only when the intent's bean has type 42; choices 1 to 4
            // become sweep values 0 to 3.
            val dialogWithOperationAirSweep = DialogWithOperationAirSweep(
                this, if (baseBean.type == 42) 1 else 0,
                object : SimpleOnCallBackListener() {
                    override fun callBack(sweep: Int) {
                        when (sweep) {
                            1 -> control({ airModel?.sweep_ble(0) }) { airModel?.sweep(0) }

                            2 -> control({ airModel?.sweep_ble(1) }) { airModel?.sweep(1) }

                            3 -> control({ airModel?.sweep_ble(2) }) { airModel?.sweep(2) }

                            4 -> control({ airModel?.sweep_ble(3) }) { airModel?.sweep(3) }

                        }
                    }
                })
            dialogWithOperationAirSweep.show()
            dialogWithOperationAirSweep.setCancelable(true)
        } else if (id == R.id.img_set) {
            // Type 5 opens the pairing screen and any other type the settings screen; onType uses
            // the same type 5 test to swap this button's icon and label.
            val latestBean = airModel?.baseData ?: baseBean
            if (latestBean.type == 5) {
                startActivity(
                    Intent(this, AirPairActivity::class.java)
                        .putExtra("BaseBean", latestBean)
                )
            } else {
                startActivity(
                    Intent(this, AirSetActivity::class.java)
                        .putExtra("BaseBean", latestBean)
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData.
        airModel?.unregister()
    }

    /**
     * Disables a button only when temp equals its limit exactly, and writes the set point with a ℃
     * suffix.
     */
    private fun updateSetTempEnabled() {
        val imgTempPlus = findViewById<ImageView>(R.id.img_temp_plus)
        imgTempPlus.isEnabled = temp != maxTemp
        val imgTempReduce = findViewById<ImageView>(R.id.img_temp_reduce)
        imgTempReduce.isEnabled = temp != minTemp
        val txtSetTemp = findViewById<TextView>(R.id.txt_set_temp)
        txtSetTemp.text = "$temp℃"
    }

    /**
     * Stores the reported range without calling updateSetTempEnabled, so the buttons' enabled
     * state is recomputed only on the next plus or minus tap.
     */
    override fun onType(type: Int, minTemp: Int, maxTemp: Int) {
        this.type = type
        this.minTemp = minTemp
        this.maxTemp = maxTemp
        if (type == 5) {
            val imgSet = findViewById<ImageView>(R.id.img_set)
            imgSet.setImageResource(R.drawable.selector_ic_air_pair)
            val set = findViewById<TextView>(R.id.txt_set)
            set.text = getResString(R.string.o_matching)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the same loading indicator, pending deviceErrorRun and isCheckDevice flag that
        // onState clears, so no error callback or toast stays pending while the screen is stopped.
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        isCheckDevice = false
    }

    /**
     * Each report first drops the loading indicator and the pending deviceErrorRun; if a device
     * check was in progress, a single "equipment normal" toast confirms it and the flag is
     * cleared.
     */
    override fun onState(
        isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int,
        swpeed: Int
    ) {
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        if (isCheckDevice) {
            isCheckDevice = false
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        if (isFirst) {
            isFirst = false
            this.temp = temp
            val txttemp = findViewById<TextView>(R.id.txt_set_temp)
            txttemp.text = "$temp℃"
        }
        if (isOn) {
            val txtState = findViewById<TextView>(R.id.txt_state_power)
            txtState.text = getResString(R.string.o_start_open)
        } else {
            val txtState = findViewById<TextView>(R.id.txt_state_power)
            txtState.text = getResString(R.string.o_shut_down)
        }

        // Readings of 100 or more leave the current-temperature label as it was.
        if (temp < 100) {
            val txttemp = findViewById<TextView>(R.id.txt_state_temp)
            txttemp.text = temp.toString()
        }
        // Room temperature arrives as an unsigned byte: 100 to 127 shows "--", above 127 is read
        // as negative (250 gives 250 - 256 = -6 ℃), and anything lower is shown as it is.
        if (roomTemp in 100..127) {
            val txtRoomTemp = findViewById<TextView>(R.id.txt_state_room_temp)
            txtRoomTemp.text = getResString(R.string.o_aircenter_room_temp) + ":--"
        } else {
            if (roomTemp > 127) {
                val txtRoomTemp = findViewById<TextView>(R.id.txt_state_room_temp)
                txtRoomTemp.text =
                    getResString(R.string.o_aircenter_room_temp) + ":" + (roomTemp - 256) + "℃"
            } else {
                val txtRoomTemp = findViewById<TextView>(R.id.txt_state_room_temp)
                txtRoomTemp.text =
                    getResString(R.string.o_aircenter_room_temp) + ":" + roomTemp + "℃"
            }
        }

        // Modes 0 to 4 map to auto, cold, dry, fan and heat labels; unknown values fall back to
        // auto.
        when (mode) {
            0 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_mode)
                txtModel.text = getResString(R.string.o_auto)
            }

            1 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_mode)
                txtModel.text = getResString(R.string.o_cold)
            }

            2 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_mode)
                txtModel.text = getResString(R.string.o_arefaction)
            }

            3 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_mode)
                txtModel.text = getResString(R.string.o_airsupply)
            }

            4 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_mode)
                txtModel.text = getResString(R.string.o_heat)
            }

            else -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_mode)
                txtModel.text = getResString(R.string.o_auto)
            }
        }
        // Speeds 0 to 3 map to auto, low, middle and high; unknown values show auto.
        when (speed) {
            0 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_speed)
                txtModel.text = getResString(R.string.o_auto)
            }

            1 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_speed)
                txtModel.text = getResString(R.string.o_low)
            }

            2 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_speed)
                txtModel.text = getResString(R.string.o_middle)
            }

            3 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_speed)
                txtModel.text = getResString(R.string.o_high)
            }

            else -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_speed)
                txtModel.text = getResString(R.string.o_auto)
            }
        }
        // Sweep values 0 to 3 map to auto, manual, around and stop; unknown values show auto.
        when (swpeed) {
            0 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_sweep)
                txtModel.text = getResString(R.string.o_auto)
            }

            1 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_sweep)
                txtModel.text = getResString(R.string.o_manual)
            }

            2 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_sweep)
                txtModel.text = getResString(R.string.o_around)
            }

            3 -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_sweep)
                txtModel.text = getResString(R.string.o_stops)
            }

            else -> {
                val txtModel = findViewById<TextView>(R.id.txt_state_sweep)
                txtModel.text = getResString(R.string.o_auto)
            }
        }
    }

    override fun onDeviceTemp(temp: Int) {
        val deviceTempTV = findViewById<TextView>(R.id.txt_state_device_temp)
        if (deviceTempTV.visibility == View.GONE) {
            deviceTempTV.visibility = View.VISIBLE
        }
        // For example a report of 200 becomes 200 - 256 = -56, and 127 hides the label.
        var temp_ = temp
        // 127 means the device reports no temperature
        if (temp_ == 127) {
            if (deviceTempTV.visibility == View.VISIBLE) {
                deviceTempTV.visibility = View.GONE
            }
            return
        }
        // values above 127 are negative temperatures as a signed byte
        if (temp_ > 127) {
            temp_ -= 256
        }
        if (deviceTempTV.visibility == View.GONE) {
            deviceTempTV.visibility = View.VISIBLE
        }
        val text = getResString(R.string.o_device_temperature) + ":" + temp_ + "℃"
        deviceTempTV.text = text
    }

    /**
     * Stores the choice in the inherited controlType field; 1 highlights the Bluetooth tab and any
     * other value highlights the Wi-Fi tab, swapping background and text color between the two.
     */
    private fun setControltype(type: Int) {
        controlType = type
        if (type == 1) {
            findViewById<TextView>(R.id.tv_wlan)
                .setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble)
                .setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan)
                .setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble)
                .setTextColor(getResColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_wlan)
                .setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble)
                .setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan)
                .setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble)
                .setTextColor(getResColor(R.color.text_default_4))
        }
    }
}
