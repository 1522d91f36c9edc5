/*
 * Drives an electric box device screen whose open, close, lock and unlock actions go to a shared
 * model over either a BLE or a non-BLE path. onCreate reads the device bean from the launching
 * intent, then sets the title, registers the model, resolves the control type and wires click
 * listeners, in that order. The model is registered while the activity lives and unregistered in
 * onDestroy. A control-type row with WLAN and BLE tabs appears only when both the device and the
 * phone support BLE, and the chosen tab is saved per device serial number.
 */
package com.prirolia.ui.activity.fdevice.electricbox

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.electricbox.model.ElectricBox_010A_9_1_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

class ElectricBox_010A_9_1_MainActivity:BaseActivity() {

    private lateinit var baseBean: BaseBean
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    /**
     * One model instance per activity; its register call in initData is paired with unregister in
     * onDestroy.
     */
    private val model= ElectricBox_010A_9_1_model()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electricbox_010a_9_1_main)

        // The launching intent must carry a BaseBean under the key "BaseBean", since the result is
        // cast straight to BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()

        // initControlType runs the BLE support checks before initListener queries the same support
        // results.
        initControlType()
        initListener()
    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle()&&isPhoneSupportBle()){
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // The saved choice is looked up by the device serial number, so each device keeps its
            // own WLAN or BLE setting.
            val controlType = MemoryUtil.getControlType(baseBean.sn)
            setControltype(controlType)

        }else{
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_open).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_lock).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_unlock).setOnClickListener(this)
        // The tab listeners are attached only under the same condition that makes the tab row
        // visible.
        if (isDeviceSupportBle()&&isPhoneSupportBle()){
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }

    }


    private fun initData() {
        model.register()
        model.setPageStateListener(baseBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(v: View, resId: Int) {
        if (resId==R.id.btn){
            // The popup is built once on the first tap and reused on later taps.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,object :
                    SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        when (type) {
                            // Type 0 opens the timer screen and type 1 the device info screen,
                            // each passing the model's latest bean or, if that is null, the
                            // intent's bean.
                            0 -> startActivity(
                                Intent(
                                    this@ElectricBox_010A_9_1_MainActivity,
                                    TimerActivity::class.java
                                ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
                            )
                            1 -> startActivity(
                                Intent(
                                    this@ElectricBox_010A_9_1_MainActivity,
                                    DeviceInfoActivity::class.java
                                ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
                            )
                        }
                    }
                })
            }
            popWindowWithDeviceInfo?.show(btn)
        }else if (resId==R.id.tv_wlan){
            setControltype(0)
            // controlType here is the inherited property, not a local value, and it is stored
            // under the device serial number.
            MemoryUtil.setContolType(baseBean.sn,controlType)
        }else if (resId==R.id.tv_ble){
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn,controlType)
        }else if (resId==R.id.cl_open){
            // Open, close, lock and unlock map to command codes 0, 1, 2 and 3, and the same code
            // goes to both the BLE and non-BLE model calls given to control.
            control({model.control_ble(0)},
                {model.control(0)})

        }else if (resId==R.id.cl_close){
            control({model.control_ble(1)},
                {model.control(1)})

        }else if (resId==R.id.iv_lock){
            control({model.control_ble(2)},
                {model.control(2)})

        }else if (resId==R.id.iv_unlock){
            control({model.control_ble(3)},
                {model.control(3)})

        }
    }


    /**
     * Passes the value to the inherited setControlType and then styles the tabs: 1 highlights BLE,
     * and any other value, such as a stored 0, highlights WLAN.
     */
    private fun setControltype(controlType:Int) {
        setControlType(controlType)
        if (controlType==1){
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        }else{
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }




}
