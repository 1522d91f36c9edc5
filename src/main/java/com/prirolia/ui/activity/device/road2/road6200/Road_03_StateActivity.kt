/*
 * Shows and toggles the on/off state of one device, which is passed in the launching Intent as the
 * "BaseBean" extra, and lets the user pick Wi-Fi or Bluetooth as the command channel. onCreate
 * reads that bean first, because every later step uses it. RoadDirectModel pushes state lists back
 * through onState, which refreshes the switch view. The chosen channel is stored per serial number
 * through MemoryUtil and applied whenever this screen opens. Each command goes through the
 * inherited control helper, which is given a Bluetooth action and a Wi-Fi action.
 */
package com.prirolia.ui.activity.device.road2.road6200

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.model.RoadDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_road_03.*

class Road_03_StateActivity : BaseActivity(), RoadDirectModel.OnStateListener {

    private lateinit var baseBean: BaseBean
    private val model = RoadDirectModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_03)
        // The cast fails if the extra is missing or is not a BaseBean, so any caller must always
        // supply it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initBle()
        initListener()

        setPair(baseBean)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // register is paired with unregister in onDestroy, so the model stops calling this
        // listener once the activity is gone.
        model.register()
        model.setStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {
        // Without Bluetooth support on both the device and the phone, the toggle row is hidden, so
        // its buttons get no click handlers.
        if (!isDeviceSupportBle || !isPhoneSupportBle) return
        tv_wlan.setOnClickListener(this)
        tv_ble.setOnClickListener(this)
    }

    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle && isPhoneSupportBle) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the channel last saved for this serial number.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> PopWindowMoreOperation(this).setData(mutableListOf(
                    Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)),
                    Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)),
                    Pair(R.drawable.ic_device_info, getString(R.string.o_device_info)))
            ).setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                override fun onOperation(position: Int) {
                    when (position) {
                        0 -> startActivity(Intent(this@Road_03_StateActivity, TimerActivity::class.java)
                                .putExtra("BaseBean", model.baseData ?: baseBean))
                        1 -> {
                            Tool_Utlis.showLoading(this@Road_03_StateActivity, getResString(R.string.o_detecting))
                            // Marks the next onState as the answer to this check, so that answer
                            // shows the "equipment normal" toast.
                            isCheckDevice = true
                            model.readState()
                            // If no state arrives within 5000 ms, deviceErrorRun fires; onState
                            // removes it when a reply comes first.
                            btn?.postDelayed(deviceErrorRun, 5000)
                        }
                        2 -> startActivity(Intent(this@Road_03_StateActivity, DeviceInfoActivity::class.java)
                                .putExtra("BaseBean", model.baseData ?: baseBean))
                    }
                }
            }).show(btn)

            R.id.iv_switch -> {
                // Flips the view before sending, so the command carries the new state; a later
                // onState can overwrite it with the device's real state.
                setState(!iv_switch.isSelected)
                control({
                    model.control_ble(iv_switch.isSelected)
                }, {
                    model.control(iv_switch.isSelected)
                })
            }
            R.id.txt_set -> {
                control({
                    model.pair_ble()
                }, {
                    model.pair()
                })
            }

            R.id.tv_wlan -> {
                setControltype(0)
                // Saves the new channel so it is restored the next time this screen opens.
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
        }
    }

    // Does its work on the UI thread, so views can be changed whatever thread delivers the
    // callback.
    override fun onState(list: MutableList<PowerBean>) {
        runOnUiThread {
            Tool_Utlis.hideLoading(this@Road_03_StateActivity)
            btn?.removeCallbacks(deviceErrorRun)
            if (isCheckDevice) {
                isCheckDevice = false
                Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
            }
            // Only the first PowerBean drives the switch; an empty list leaves the current display
            // unchanged.
            if (list.size > 0) {
                val first = list.first()
                setState(first.isOn)
            }
        }
    }

    private fun setState(isOn: Boolean) {
        iv_switch.isSelected = isOn
        if (isOn) {
            tv_state.text = getResString(R.string.o_start_open)
            tv_state.setTextColor(getResColor(R.color.blue))
        } else {
            tv_state.text = getResString(R.string.o_shut_down)
            tv_state.setTextColor(getResColor(R.color.text_default_1))
        }
    }

    private fun setControltype(type: Int) {
        // The channel code is stored in the inherited controlType field, which the click handlers
        // save through MemoryUtil.
        controlType = type
        // Only 1 highlights Bluetooth; 0 or any other value highlights Wi-Fi.
        if (type == 1) {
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
