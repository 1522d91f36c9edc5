/*
 * Drives the screen for one socket device, which arrives in the intent as a serialized BaseBean.
 * onCreate builds the view, registers the model and makes this activity its listener, and the
 * model then reports the switch state back through onState. Each switch command hands both a BLE
 * lambda and a network lambda to control(). The WLAN/BLE tabs appear only when both phone and
 * device support BLE, and they store the chosen control type per serial number in MemoryUtil. The
 * device check in the more-menu sets isCheckDevice and arms deviceErrorRun, and onState or onStop
 * cancels both.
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
import com.prirolia.ui.activity.device.socket.model.Socket_s10001_s10002_Model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_socket_s10001_s10002_main.*

class Socket_s10001_s10002_Activity : BaseActivity(), Socket_s10001_s10002_Model.OnTimerPlugStateListener {

    private val model= Socket_s10001_s10002_Model()
    private lateinit var baseBean:BaseBean
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_s10001_s10002_main)
        // The cast throws if the extra is absent or is not a BaseBean, so every caller must put
        // the bean under the key BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    private fun initView(){
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        initControlType()
    }
    private fun initListener(){
        // The tabs get listeners only under the same condition that makes them visible in
        // initControlType.
        if(isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    private fun initData(){
        // register here is paired with unregister in onDestroy, so the listener lives as long as
        // the activity.
        model.register()
        model.setCurrentPageListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, i: Int) {
        if(i == R.id.img_switch){
           // The switch flips and onState redraws the label before the command is sent, so the
           // screen reacts at once; a later onState from the model overwrites this with the
           // reported state.
           img_switch.isSelected = !img_switch.isSelected
            onState(img_switch.isSelected,0)
            control(
                {
                    model.setSwitch_ble(img_switch.isSelected)
                },
                {
                    model.setSwitch(img_switch.isSelected)
                }
            )
        }else if (i == R.id.tv_wlan){
            // Type 0 selects WLAN. It is saved under the serial number so that initControlType
            // restores it the next time the screen opens.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn,getControlType())
        }else if (i == R.id.tv_ble){
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn,getControlType())
        }else if (i == R.id.txt_pair ){
           // Pairing follows the current control type, where 1 means BLE and any other value means
           // the network path.
           if(getControlType() == 1 )
            model.pair_ble()
            else
            model.pair()
        }else if(i == R.id.txt_set){
            // Prefers the model's latest bean and falls back to the intent bean when getBaseData
            // returns null.
            startActivity(
                Intent(
                    this,
                    Socket_s10001_s10002_SetActivity::class.java
                ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
            )
        }else if(i == R.id.btn) {
           // The order of this list must match the positions handled in onOperation: 0 is timer, 1
           // is device testing, 2 is device info.
           val popList = mutableListOf(
                Pair<Int, String>(R.drawable.ic_device_timer,getString(R.string.o_timer)),
                Pair<Int, String>(R.drawable.ic_device_check,getString(R.string.o_equipment_testing)),
                Pair<Int, String>(R.drawable.ic_device_info,getString(R.string.o_device_info))
            )
            PopWindowMoreOperation(this)
                .setData(popList)
                .setMoreOperationListener(object :PopWindowMoreOperation.OnMoreOperationListener{
                    override fun onOperation(position: Int) {
                        when(position){
                            0 ->{
                                startActivity(
                                    Intent(
                                        this@Socket_s10001_s10002_Activity,
                                        TimerActivity::class.java
                                    ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
                                )
                            }
                            1 ->{
                                Tool_Utlis.showLoading(this@Socket_s10001_s10002_Activity, this@Socket_s10001_s10002_Activity.getResString(R.string.o_detecting))
                                // With this flag set, the next onState shows the equipment-normal
                                // toast instead of the error runnable firing.
                                isCheckDevice = true
                                model.readState()
                                // reports a device error unless a state arrives within 5 seconds
                                btn?.postDelayed(deviceErrorRun, 5000)
                            }
                            2 ->{
                                startActivity(
                                    Intent(
                                        this@Socket_s10001_s10002_Activity,
                                        DeviceInfoActivity::class.java
                                    ).putExtra("BaseBean", model.getBaseData() ?: baseBean)
                                )
                            }
                        }
                    }
                }).show(btn)
        }
    }

    // Called by the model with the reported state and also directly by the switch click. Any call
    // clears the loading dialog and the pending device-error check.
    override fun onState(isOn: Boolean, temp: Int) {
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        if(isCheckDevice){
            isCheckDevice = false
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        img_switch.isSelected = isOn
        txt_state.text = getString(if (isOn) R.string.o_start_open else R.string.o_shut_down)
    }

    // Leaving the screen drops the loading dialog, the pending error runnable and the check flag,
    // so no result from the device check appears after the activity stops.
    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        isCheckDevice = false
    }

    // Highlights the chosen tab: 1 makes BLE blue with white text and WLAN grey, while any other
    // value does the reverse.
    private fun setControltype( controlType:Int){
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

    private fun initControlType(){
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()){
            ll_control_type.visibility = View.VISIBLE
            // Restores the control type that MemoryUtil stored for this serial number.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        }else{
            ll_control_type.visibility = View.GONE
        }
    }
}
