/*
 * A device page with a single switch that can send its command either through the BLE call or
 * through the plain call. initBle first sets the device and phone BLE checks in the base activity.
 * Only when both pass does it show the WLAN/BLE selector and restore the control type saved for
 * this device's serial number. initListener reads the same checks to decide whether the selector
 * gets click handlers, so it must run after initBle. Tapping a selector option changes its styling
 * and saves the choice back under the serial number.
 */
package com.prirolia.ui.activity.device.controlbox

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
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.controlbox.model.ControlSeprarateModel

class ControlSeprarateMainActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean
    /**
     * Created eagerly, registered in initData and unregistered in onDestroy.
     */
    private var model: ControlSeprarateModel = ControlSeprarateModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_seprarate)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initBle()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        model.register()
        model.setPageStateListener(baseBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {
        val ivSwitch = findViewById<ImageView>(R.id.iv_switch)
        ivSwitch.setOnClickListener(this)
        // These checks are set by initBle, so the selector is clickable only when it is visible.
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
            // Restores the control type previously saved for this serial number.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
            startActivity(Intent(this, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", baseBean))
        } else if (id == R.id.iv_switch) {
            // Hands both the BLE and the non-BLE switch calls to the base activity's control
            // method, which runs one of them.
            control({ model.setSwitch_ble() }, { model.setSwitch() })
        } else if (id == R.id.tv_wlan) {
            // 0 selects WLAN and 1 selects BLE. The value persisted is read back from the base
            // activity, so it matches what setControlType stored.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        }
    }

    /**
     * Records the type in the base activity, then restyles the two options so the chosen one is
     * blue with white text. Any value other than 1 is styled as WLAN.
     */
    private fun setControltype(controlType: Int) {
        setControlType(controlType)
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
