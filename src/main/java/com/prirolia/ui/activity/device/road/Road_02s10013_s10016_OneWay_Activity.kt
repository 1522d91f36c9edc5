/*
 * Shows one switch device passed in under the "BaseBean" intent extra and lets the user turn it on
 * or off, pair it, run a device check, or open its timer and info screens. The activity registers
 * the model in onCreate and unregisters it in onDestroy. In between, the model reports the device
 * state through onData, which sets isOn and the state label. When both the device and the phone
 * support BLE, a selector chooses WLAN (0) or BLE (1) control and saves the choice per serial
 * number. Each action gives control() one BLE lambda and one network lambda.
 */
package com.prirolia.ui.activity.device.road

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.model.Road_02s10013_s10016_Model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_road_02s10013_s10016_one_way.*

class Road_02s10013_s10016_OneWay_Activity : BaseActivity(),Road_02s10013_s10016_Model.OnCurrentStateListener{

    private lateinit var baseBean: BaseBean
    private val model = Road_02s10013_s10016_Model()
    private var isOn: Boolean = false
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_02s10013_s10016_one_way)
        // The caller must put a BaseBean under the "BaseBean" key. A missing extra makes this
        // non-null cast throw, and every init step below reads baseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initBle()
        // Runs after initBle, which evaluates the device and phone BLE support that this method
        // checks again.
        initListener()
        setPair(baseBean)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData(){
        // Registers the model before attaching the listener. onDestroy undoes this with
        // unregister.
        model.register()
        model.setStateListener(baseBean,this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener(){
        if(isDeviceSupportBle()&&isPhoneSupportBle()){
            // Tap listeners go on the WLAN and BLE tabs only when initBle has made the selector
            // visible.
            tv_wlan.setOnClickListener(this@Road_02s10013_s10016_OneWay_Activity)
            tv_ble.setOnClickListener(this@Road_02s10013_s10016_OneWay_Activity)
        }
    }

    override fun onClick(v: View, id: Int) {
        when {
            id == R.id.btn -> {
                //更多
                PopWindowMoreOperation(this)
                    .setData(mutableListOf(Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)),Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)),Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))))
                    .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(position: Int) {
                            when (position) {
                                // getBaseData() ?: baseBean passes the model's device data when it
                                // has any, and otherwise the bean from the intent.
                                0 //定时
                                -> startActivity(
                                    Intent(
                                        this@Road_02s10013_s10016_OneWay_Activity,
                                        TimerActivity::class.java
                                    ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
                                )
                                1 //设备检测
                                -> {
                                    Tool_Utlis.showLoading(this@Road_02s10013_s10016_OneWay_Activity, this@Road_02s10013_s10016_OneWay_Activity.getResString(R.string.o_detecting))
                                    // The check flag makes the next onData show the "equipment
                                    // normal" toast. The runnable posted below is the 5000 ms
                                    // failure path, and onData and onStop both cancel it.
                                    this@Road_02s10013_s10016_OneWay_Activity.setCheckDevice(true)
                                    model.readState()
                                    this@Road_02s10013_s10016_OneWay_Activity.getBtn()?.postDelayed(this@Road_02s10013_s10016_OneWay_Activity.getDeviceErrorRun(), 5000)
                                }
                                2 //设备信息
                                -> startActivity(
                                    Intent(
                                        this@Road_02s10013_s10016_OneWay_Activity,
                                        DeviceInfoActivity::class.java
                                    ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
                                )
                            }
                        }
                    }).show(getBtn())
            }
            id == R.id.tv_wlan -> {
                // 0 selects WLAN control and is saved against this device's serial number so it
                // can be restored by initBle.
                setControltype(0)
                //设置控制方式到内存
                MemoryUtil.setContolType(baseBean.sn,getControlType())
            }
            id == R.id.tv_ble -> {
                // 1 selects BLE control and is saved the same way.
                setControltype(1)
                //设置控制方式到内存
                MemoryUtil.setContolType(baseBean.sn,getControlType())
            }
            id == R.id.iv_switch -> {
                // The BLE path flips isOn and updates the label right away. The other path sends
                // !isOn without changing isOn, so the label only changes when onData reports the
                // new state.
                control({
                    isOn = !isOn
                    model.control_ble(isOn,0)
                    tv_state?.text = getResString(if(isOn)R.string.o_start_open else R.string.o_shut_down)
                },{
                    model.control(!isOn,0)
                })
            }
            id == R.id.txt_set ->{
                control({
                    // String.format("%02X", 2) yields "02", and the same value is used on both
                    // paths.
                    model.pair_ble(String.format("%02X", 2))
                },{
                    model.pair(String.format("%02X",2))
                })
            }
        }
    }

    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        //只有设备支持并且手机支持时才显示
        if(isDeviceSupportBle()&&isPhoneSupportBle()){
            ll_control_type.visibility = View.VISIBLE
            // Restores the saved control type, which also highlights the matching tab.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        }else{
            ll_control_type.visibility = View.GONE
        }
    }

    // Only 1 highlights BLE. Any other value, such as 0 or an unknown stored number, styles the
    // WLAN tab as selected.
    private fun setControltype(controlType:Int) {
        setControlType(controlType)
        if(controlType == 1){
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        }else{
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }
    }

    // Hides the loading dialog, cancels the pending check timeout and clears the check flag. This
    // stops a later onData from showing the check toast.
    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        setCheckDevice(false)
    }

    override fun onData(result: List<PowerBean>) {
        Tool_Utlis.hideLoading(this)
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        // This branch only runs when the reply answers a check started from the menu, and it
        // clears the flag so the toast shows once.
        if(isCheckDevice()){
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        // Only the first PowerBean is read. An empty list is shown as off, so the next BLE toggle
        // sends on.
        isOn = if(result.isNotEmpty()) result[0].isOn() else false
        tv_state?.text = getResString(if(isOn)R.string.o_start_open else R.string.o_shut_down)
    }

    override fun addShuntNameRepeat(
        isSuccess: Boolean,
        isSmart: Boolean,
        type: Int,
        shuntName: String
    ) {
    }

    override fun hideLoading() {
    }
}
