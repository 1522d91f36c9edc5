/*
 * Screen for one central air-conditioning device, whose BaseBean arrives in the launching intent.
 * A model instance pushes device state into onState and a unit list into a MoreAirListener. The
 * list listener merges stored unit names with the unit numbers the device reports, and the merged
 * list names the current unit. Each user tap updates the labels first, then hands control a BLE
 * lambda and a network lambda. The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.model.AirCenterZH2Model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_air_central_zh2_main.*

class AirCentralZH2MainActivity : BaseActivity(), AirCenterZH2Model.OnCurrentStateListener {

    // Assigned from the intent in onCreate before any init method runs, since all of them read it.
    private lateinit var baseBean: BaseBean
    // Shared by the state callback, the unit-list listener and every command sent from onClick.
    val model: AirCenterZH2Model = AirCenterZH2Model()

    // Merged unit list built in onAirNum; while it is null, setCurrentDevice falls back to a
    // generic name plus the raw code.
    private var selectList: List<AirCentralZHInfoBean>? = null

    // Created on the first tap of btn and reused for later taps.
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    // Setpoint changed locally by the plus and minus buttons and seeded once from the first state
    // report.
    private var temp = 16
    // Later reports then update only txt_state_temp, so a report cannot overwrite a setpoint the
    // user is stepping.
    private var isFirst = true

    // Inclusive bounds for the plus and minus buttons: a tap at 30 is ignored, and a tap at 29
    // sends 30.
    private var minTemp = 16
    private var maxTemp = 30

    // 255 equals the 0xff value that setCurrentDevice shows as "all".
    private var airCode = 255

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_central_zh2_main)
        // The cast throws if the extra is missing or is not a BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The WLAN/BLE toggle row is shown, and the stored control type applied, only when both
        // device and phone pass the BLE checks.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        model.register()
        model.setCurrentStateListener(baseBean, this)

        // Holds the stored list between onLoadData and onAirNum; it stays null if nothing was
        // loaded.
        var airList: List<AirCentralZHInfoBean>? = null
        model.setMoreAirListener(baseBean, object : AirCenterZH2Model.MoreAirListener {

            override fun onLoadData(list: List<AirCentralZHInfoBean>?) {
                // On a null load, obtainAirNum is not called, so onAirNum is not triggered from
                // here.
                list ?: return
                airList = list
                model.obtainAirNum()
            }

            override fun onSaveData(lists: List<AirCentralZHInfoBean>?) {
                lists ?: return
            }

            override fun onSuccess() {
            }

            override fun onfail() {
            }

            // Example: stored codes "0" and "2", device reports 0 and 1: 0 keeps its stored entry,
            // and 1 gets a default name ending in 2, because the suffix is i + 1. Stored unit 2 is
            // dropped, and the list is saved.
            override fun onAirNum(list: List<Int>?) {
                list ?: return
                val airInfoList = ArrayList<AirCentralZHInfoBean>()
                if (airList != null && airList!!.isNotEmpty()) {
                    var isSame = false
                    for (i in list) {
                        // A stored code that is not numeric makes toInt throw here.
                        val filter = airList!!.filter { it.code.toInt() == i }
                        if (filter.isNotEmpty()) {
                            airInfoList.addAll(filter)
                        } else {
                            isSame = true
                            airInfoList.add(AirCentralZHInfoBean(i.toString(), getResString(R.string.o_omnipotent_type_air) + (i + 1)))
                        }
                    }

                    // Saves when a reported number had no stored entry, or when the count changed,
                    // for example a stored unit the device no longer reports.
                    if (isSame || airInfoList.size != airList!!.size) {
                        model.setSavaData(airInfoList)
                    }
                } else {
                    // Nothing stored: every reported number gets a default name, and the whole
                    // list is saved.
                    for (i in list) {
                        airInfoList.add(AirCentralZHInfoBean(i.toString(), getResString(R.string.o_omnipotent_type_air) + (i + 1)))
                    }
                    model.setSavaData(airInfoList)
                }
                // Replaces the list, then refreshes the label in case a state report set airCode
                // earlier.
                selectList = airInfoList
                setCurrentDevice()
            }
        })

        // Runs last, so the listener above is already attached when loaded data comes back.
        model.readSaveData()
    }

    private fun initListener() {
        // Same condition as the row's visibility in initControlType, so hidden toggles get no
        // click handler.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(v: View, ResId: Int) {
        when (ResId) {
            R.id.btn -> {
                if (null == popWindowWithDeviceInfo) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            when (type) {
                                // Popup type 0 opens the timer, and 1 opens device info; both
                                // prefer the model's bean over the intent's bean.
                                0 -> startActivity(Intent(this@AirCentralZH2MainActivity, TimerActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                                1 -> startActivity(Intent(this@AirCentralZH2MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                            }
                        }
                    })
                }
                popWindowWithDeviceInfo?.show(btn)
            }
            R.id.txt_open -> {
                // The label changes before the command is sent and is corrected by the next
                // onState.
                setSwitch(true)
                control(bleFun = {
                    model.power_ble(true)
                }, wanFun = {
                    model.power(true)
                })
            }
            R.id.txt_close -> {
                setSwitch(false)
                control(bleFun = {
                    model.power_ble(false)
                }, wanFun = {
                    model.power(false)
                })
            }
            R.id.img_temp_plus -> {
                // Taps at the bound return early without sending anything.
                if (temp >= maxTemp) return
                temp += 1
                txt_set_temp.text = temp.toString()
                control(bleFun = {
                    model.temp_ble(temp)
                }, wanFun = {
                    model.temp(temp)
                })
            }
            R.id.img_temp_reduce -> {
                if (temp <= minTemp) return
                temp -= 1
                txt_set_temp.text = temp.toString()
                control(bleFun = {
                    model.temp_ble(temp)
                }, wanFun = {
                    model.temp(temp)
                })
            }
            R.id.img_speed -> {
                // Dialog variant by device class: Device14 gives 0, Device14_s2 gives 2,
                // Device14_s3 gives 3, Device14_s4 or Device14_s10001 gives 4, and any other class
                // gives 0.
                val mode = if (baseBean is Device14) {
                    0
                } else if (baseBean is Device14_s2) {
                    2
                } else if (baseBean is Device14_s3) {
                    3
                } else if (baseBean is Device14_s4 || baseBean is Device14_s10001) {
                    4
                } else {
                    0
                }
                val dialog = DialogWithOperationAirSpeed(this, mode, object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // Dialog choices 1, 2 and 3 become speeds 0, 1 and 2; any other choice
                        // becomes 3. These match the auto/low/middle/high labels in setSpeed.
                        val typeInt = when (type) {
                            1 -> 0
                            2 -> 1
                            3 -> 2
                            else -> 3
                        }
                        setSpeed(typeInt)
                        control(bleFun = {
                            model.speed_ble(typeInt)
                        }, wanFun = {
                            model.speed(typeInt)
                        })
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.img_model -> {
                val mode = if (baseBean is Device14) {
                    0
                } else if (baseBean is Device14_s2) {
                    2
                } else if (baseBean is Device14_s3) {
                    3
                } else if (baseBean is Device14_s4 || baseBean is Device14_s10001) {
                    4
                } else {
                    0
                }
                val dialog = DialogWithOperationAirMode(this, mode, object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // Choices 1 to 5 become modes 0 to 4 in order; an unexpected choice falls
                        // back to 1.
                        val typeInt = when (type) {
                            1 -> 0
                            2 -> 1
                            3 -> 2
                            4 -> 3
                            5 -> 4
                            else -> 1
                        }
                        setMode(typeInt)
                        control(bleFun = {
                            model.mode_ble(typeInt)
                        }, wanFun = {
                            model.mode(typeInt)
                        })
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.tv_switch_device -> startActivity(Intent(this, AirCentralZH2SwitchDeviceActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
            R.id.tv_wlan -> {
                // The choice is stored per device serial number, so initControlType restores it
                // next time.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
        }
    }

    // Only shows a toast; no state is changed.
    override fun onIsClose() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_please_turn_on_the_air))
    }

    // The temp parameter shadows the field, so this.temp is the setpoint and temp is the reported
    // value.
    override fun onState(isOn: Boolean, airCode: Int, temp: Int, mode: Int, speed: Int, placeTemp: Int) {
        if (isFirst) {
            // Seeds the setpoint only on the first report.
            this.temp = temp
            txt_set_temp.text = this.temp.toString()
            isFirst = false
        }
        // Stores the reported unit code before relabelling, since setCurrentDevice reads the
        // field.
        this.airCode = airCode
        setCurrentDevice()
        txt_state_temp.text = temp.toString()
        txt_state_room_temp.text = getResString(R.string.o_aircenter_room_temp) + ":" + placeTemp + "°C"
        setSwitch(isOn)
        setMode(mode)
        setSpeed(speed)
    }

    private fun setCurrentDevice() {
        if (airCode == 0xff) {
            txt_current_device.text = getResString(R.string.o_all)
        } else {
            // Without a list, unit 3 shows the generic name followed by 3, with no +1 offset.
            if (selectList == null) {
                txt_current_device.text = getResString(R.string.o_omnipotent_type_air) + airCode
            } else {
                try {
                    // first throws NoSuchElementException when no entry matches, and toInt can
                    // throw on a non-numeric code. Both are swallowed, and the label keeps its
                    // previous text.
                    val bean = selectList!!.first { it.code.toInt() == airCode }
                    txt_current_device.text = bean.name
                } catch (e: Exception) {

                }
            }
        }
    }

    private fun setSwitch(isOn: Boolean) {
        txt_state_power.text = if (isOn) getResString(R.string.o_start_open) else getResString(R.string.o_shut_down)
    }

    // Values outside 0 to 3 leave the label unchanged.
    fun setSpeed(speed: Int) {
        if (speed == 0) {
            txt_state_speed.text = getResString(R.string.o_auto)
        } else if (speed == 1) {
            txt_state_speed.text = getResString(R.string.o_low)
        } else if (speed == 2) {
            txt_state_speed.text = getResString(R.string.o_middle)
        } else if (speed == 3) {
            txt_state_speed.text = getResString(R.string.o_high)
        }
    }

    // Values outside 0 to 4 leave the label unchanged.
    fun setMode(mode: Int) {
        if (mode == 0) {
            txt_state_mode.text = getResString(R.string.o_auto)
        } else if (mode == 1) {
            txt_state_mode.text = getResString(R.string.o_cold)
        } else if (mode == 2) {
            txt_state_mode.text = getResString(R.string.o_arefaction)
        } else if (mode == 3) {
            txt_state_mode.text = getResString(R.string.o_airsupply)
        } else if (mode == 4) {
            txt_state_mode.text = getResString(R.string.o_heat)
        }
    }

    private fun setControltype(controlType: Int) {
        // Stores the control type in the inherited field before restyling; 1 highlights BLE, and
        // any other value highlights WLAN.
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
