/*
 * Shows a control screen for one socket device, built from the BaseBean passed in the launching
 * intent, and keeps it in step with the device through Socket_s10004_Model, which calls back
 * onState and onDeviceTemp. onCreate must read the bean before any init step, since they all use
 * it. WLAN/BLE tabs appear only when both device and phone support BLE, and the chosen mode is
 * saved per device sn. A device check shows a loading dialog, reads the state and arms a 5-second
 * timeout; the next onState cancels the timeout and reports success, and onStop clears it.
 */
package com.prirolia.ui.activity.device.socket

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.ElectricityInfoActivity
import com.prirolia.ui.activity.device.socket.model.Socket_s10004_Model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_socket_s10004_main.*

class Socket_s10004_Activity : BaseActivity(), Socket_s10004_Model.OnStateListener {

    // Registered in initData and unregistered in onDestroy; while registered it delivers state and
    // temperature updates to this activity.
    private val model = Socket_s10004_Model()

    // Set in onCreate before any init call, so the other methods can read it without a check.
    private lateinit var baseBean: BaseBean
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_s10004_main)
        // The cast throws if the launching intent carries no BaseBean under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The WLAN/BLE row is shown only when both sides support BLE, and the saved mode for this
        // sn is restored into it.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            this.ll_control_type.visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            this.ll_control_type.visibility = View.GONE
        }
    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)

        initImg(R.drawable.selector_ic_more_black)

        initControlType()
    }


    private fun initData() {
        model.register()
        model.setCurrentPageListener(baseBean, this, null)
    }

    private fun initListener() {
        // The tab listeners use the same BLE checks as initControlType, which must run first so
        // that those checks are already set.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            this.tv_wlan.setOnClickListener(this)
            this.tv_ble.setOnClickListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with model.register() in initData so callbacks stop once the screen is gone.
        model.unregister()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.img_switch) {
            // The switch flips at once before the command is sent, and a later onState overwrites
            // it with the device's reported state.
            this.img_switch.isSelected = !this.img_switch.isSelected
            this.txt_state.text = getString(if (this.img_switch.isSelected) R.string.o_start_open else R.string.o_shut_down)

            // control gets the BLE command first and the network command second.
            control(
                { model.setSwitch_ble(this.img_switch.isSelected) },
                { model.setSwitch(this.img_switch.isSelected) }
            )
        } else if (id == R.id.tv_wlan) {
            // Mode 0 is WLAN and 1 is BLE, saved per sn so reopening the screen keeps the choice.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.txt_pair) {
            // Only mode 1 pairs over BLE, and any other value pairs over the network.
            if (getControlType() == 1) {
                model.pair_ble()
            } else {
                model.pair()
            }
        } else if (id == R.id.txt_set) {
            // This passes the model's latest data when it has any and falls back to the bean from
            // the intent.
            startActivity(Intent(this@Socket_s10004_Activity, Socket_s10004_SetActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
        } else if (id == R.id.txt_meter) {
            startActivity(Intent(this@Socket_s10004_Activity, ElectricityInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
        } else if (id == R.id.btn) {

            PopWindowMoreOperation(this)
                .setData(
                    mutableListOf(
                        Pair(
                            R.drawable.ic_device_timer,
                            getString(R.string.o_timer)
                        ), Pair(
                            R.drawable.ic_device_check,
                            getString(R.string.o_equipment_testing)
                        ), Pair(
                            R.drawable.ic_device_info,
                            getString(R.string.o_device_info)
                        )
                    )
                )
                .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                    override fun onOperation(position: Int) {
                        when (position) {
                            0 -> startActivity(
                                Intent(this@Socket_s10004_Activity, TimerActivity::class.java).putExtra(
                                    "BaseBean",
                                    model.getBaseData() ?: baseBean
                                )
                            )
                            1 -> {
                                Tool_Utlis.showLoading(this@Socket_s10004_Activity, getResString(R.string.o_detecting))
                                // This flag tells onState that the next state report answers this
                                // check.
                                setCheckDevice(true)//置为正在检测状态
                                model.readState()
                                // If no state arrives within 5000 ms, deviceErrorRun runs; onState
                                // and onStop remove it first.
                                btn?.postDelayed(deviceErrorRun, 5000)
                            }
                            2 -> startActivity(Intent(this@Socket_s10004_Activity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                        }
                    }
                }).show(btn)
        }
    }

    // Value 1 highlights the BLE tab, and any other value, 0 included, highlights WLAN.
    private fun setControltype(controlType: Int) {
        setControlType(controlType)
        when (controlType) {
            1 -> {
                tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
                tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)

                tv_wlan.setTextColor(getResColor(R.color.text_default_4))
                tv_ble.setTextColor(getResColor(R.color.white))
            }
            else -> {
                tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
                tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)

                tv_wlan.setTextColor(getResColor(R.color.white))
                tv_ble.setTextColor(getResColor(R.color.text_default_4))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        // Leaving the screen cancels a pending check timeout and clears the check flag, so no
        // stale timeout fires later.
        btn?.removeCallbacks(deviceErrorRun)
        setCheckDevice(false)
    }

    override fun onState(isOn: Boolean) {
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        // The success toast appears only while a check is running, so routine state pushes just
        // refresh the switch.
        if (isCheckDevice()) {//正在检测设备
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))//弹出检测成功
        }

        this.img_switch.isSelected = isOn
        this.txt_state.text = getString(if (isOn) R.string.o_start_open else R.string.o_shut_down)
    }

    override fun onDeviceTemp(temp: Int) {
        // The integer reading gets a ℃ suffix, so 25 shows as "25℃".
        this.txt_device_temperature.text = "$temp℃"
    }
}
