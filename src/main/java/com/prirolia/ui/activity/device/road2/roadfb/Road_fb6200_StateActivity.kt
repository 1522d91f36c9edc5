/*
 * Shows and drives a single on/off switch for the device described by the BaseBean passed in the
 * intent. onCreate sets the title, registers a RoadDirectModel as the state source, prepares the
 * WLAN/BLE selector and calls setPair, and onDestroy unregisters the model. State reports arrive
 * through onState and redraw the switch. Tapping the switch updates the UI first and then sends
 * the new state through the model. The chosen control type is stored per device sn through
 * MemoryUtil.
 */
package com.prirolia.ui.activity.device.road2.roadfb

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.model.RoadDirectModel
import java.io.Serializable

//FB6200开关状态页
class Road_fb6200_StateActivity : BaseActivity(), RoadDirectModel.OnStateListener {
    private val model = RoadDirectModel()
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_03)
        // Callers must put a BaseBean under the "BaseBean" key, and this assignment must come
        // before the init calls because each of them reads baseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        // initBle runs isCheckDeviceSupportBle and isCheckPhoneSupportBle before initListener
        // reads isDeviceSupportBle and isPhoneSupportBle.
        initBle()
        initListener()
        setPair(baseBean)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }


    private fun initData() {
        // register here is paired with unregister in onDestroy, and setStateListener routes state
        // reports for baseBean into onState.
        model.register()
        model.setStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {
        // The WLAN and BLE buttons get click handlers only when both the device and the phone
        // support BLE; otherwise initBle has hidden the selector.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
    }

    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the control type saved for this sn, which the tv_wlan and tv_ble branches
            // store.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }


    override fun onClick(v: View, d: Int) {
        when (d) {
            R.id.txt -> {
                // Prefers model.baseData when the model holds one, and falls back to the bean from
                // the intent.
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", (model.baseData ?: baseBean) as Serializable))
            }
            R.id.iv_switch -> {
                // The switch is flipped before control runs, so the lambdas read the new value.
                // For example, off (false) becomes setState(true), and true is sent; swapping the
                // order would send the old state.
                setState(!findViewById<ImageView>(R.id.iv_switch).isSelected)
                // Both the control_ble and control variants are handed to control, so the choice
                // between them is left to it.
                control({
                    model.control_ble(findViewById<ImageView>(R.id.iv_switch).isSelected)
                }, {
                    model.control(findViewById<ImageView>(R.id.iv_switch).isSelected)
                })
            }
            R.id.txt_set -> control({
                model.pair_ble()
            }, {
                model.pair()
            })
            R.id.tv_wlan -> {
                // setControltype updates controlType first, and that value is then stored under
                // baseBean.sn.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
        }
    }

    override fun onState(list: MutableList<PowerBean>) {
        // The update is posted to the UI thread because it touches views. An empty list leaves the
        // switch unchanged, and only the first bean's isOn is used.
        runOnUiThread {
            if (list.isNotEmpty()) {
                val bean = list.first()
                setState(bean.isOn)
            }
        }
    }

    private fun setState(isOn: Boolean) {
        // isSelected on iv_switch is the only record of the switch state, and the iv_switch branch
        // reads it back.
        findViewById<ImageView>(R.id.iv_switch).isSelected = isOn
        if (isOn) {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_start_open)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.blue))
        } else {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_shut_down)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.text_default_1))
        }
    }

    private fun setControltype(controlType: Int) {
        this.controlType = controlType
        // A value of 1 highlights BLE, and any other value, 0 included, highlights WLAN.
        if (controlType == 1) {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }
}
