/*
 * Drives a gateway-attached cold/warm light from one screen: power, brightness, colour temperature
 * and three scenes. The BaseBean from the intent names the device. Each user action goes to
 * control with a BLE command and a WLAN command. onState is then called at once, so the current
 * values and SeekBars change without waiting for the device. The model reports state and value
 * ranges back through the OnCWStateListener callbacks; the min/max fields turn SeekBar progress
 * into device values. The model is registered in onCreate and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

class GateWayRemoteDeviceCWActivity : BaseActivity() , GateWayRemoteDevControl.OnCWStateListener{
    private var popWindowWithDeviceInfo:PopWindowWithDeviceInfo?=null
    private lateinit var baseBean: BaseBean
    /**
     * Sends the commands and calls this activity back with state and ranges once
     * setCWStateListener has been given the listener.
     */
    private var model=GateWayRemoteDevControl()

    /**
     * Last accepted values; a command that changes one attribute resends these for the others, so
     * they start at 1 until the device reports.
     */
    private var currentBrightness=1
    private var currentColortemp=1

    /**
     * Defaults to 1..10 until onBrightnessRange replaces it; SeekBar progress is always the value
     * minus the minimum.
     */
    private var minBrightness=1
    private var maxBrightness=10

    private var minColortemp=1
    private var maxColortemp=10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_cw)
        // The cast throws if the extra is missing or of another type; it has to come before the
        // init calls, which all read baseBean.
        baseBean= intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // Must run before initListener, since the isCheck calls here set the BLE support flags
        // that initListener reads.
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        model.register()

        model.setCWStateListener(baseBean,this)
    }

    private fun initControlType(){
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if(isDeviceSupportBle()&&isPhoneSupportBle()){
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the control type saved for this serial number by the tv_wlan/tv_ble clicks.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        }else{
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListener() {
        // The WLAN/BLE toggles are only wired when both sides support BLE, matching the row being
        // hidden otherwise.
        if(isDeviceSupportBle()&&isPhoneSupportBle()){
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
        findViewById<TextView>(R.id.tv_open).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                controlSwitch(true)
            }
        })
        findViewById<TextView>(R.id.tv_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                controlSwitch(false)
            }
        })
        findViewById<SeekBar>(R.id.seek_cw_brightness).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            // Sends only when the finger lifts, not on every progress change; progress 4 with
            // minimum 1 sends brightness 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    val temp=it.progress+minBrightness
                    controlBrightness(temp)
                }
            }
        })
        findViewById<SeekBar>(R.id.seek_cw_colortemp)?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    val temp=it.progress+minColortemp
                    controlColortemp(temp)
                }
            }
        })
    }

    /**
     * Keeps the current brightness and forces power on, since changing colour temperature implies
     * the light is lit.
     */
    private fun controlColortemp(colortemp:Int){
        control({
            model.controlDirectCW_ble(true,currentBrightness,colortemp)
        },{
            model.controlDirectCW(true,currentBrightness,colortemp)
        })
        // Updating locally makes the new value current at once, so the next brightness command
        // carries it.
        onState(currentBrightness,colortemp,true)
    }


    /**
     * Counterpart of controlColortemp with brightness varied and colour temperature kept.
     */
    private fun controlBrightness(percent:Int){
        control({
            model.controlDirectCW_ble(true,percent,currentColortemp)
        },{
            model.controlDirectCW(true,percent,currentColortemp)
        })
        onState(percent,currentColortemp,true)
    }

    /**
     * Reuses the last brightness and colour temperature, so switching on restores the previous
     * look.
     */
    private fun controlSwitch(isON:Boolean){
        control({
            model.controlDirectCW_ble(isON,currentBrightness,currentColortemp)
        },{
            model.controlDirectCW(isON,currentBrightness,currentColortemp)
        })
        onState(currentBrightness,currentColortemp,isON)
    }



    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view:View,id:Int) {
        when(id){
            // The popup is built on first click and reused; item 0 opens the timer and item 1 the
            // device info, each given the model's data or, if that is null, the intent's bean.
            R.id.btn->{
               if(popWindowWithDeviceInfo==null){
                   popWindowWithDeviceInfo= PopWindowWithDeviceInfo(this,object : SimpleOnCallBackListener() {
                       override fun callBack(index: Int) {
                           when(index){
                               0->{
                                   startActivity(Intent(this@GateWayRemoteDeviceCWActivity,TimerActivity::class.java).putExtra("BaseBean",model.baseData?:baseBean))
                               }
                               1->{
                                   startActivity(Intent(this@GateWayRemoteDeviceCWActivity,DeviceInfoActivity::class.java).putExtra("BaseBean",model.baseData?:baseBean))
                               }
                           }
                       }
                   })
               }
                popWindowWithDeviceInfo?.show(btn)
            }
            R.id.tv_wlan->{
                setControltype(0)
                // Saved under the serial number, the same key initControlType reads on the next
                // visit.
                MemoryUtil.setContolType(baseBean.sn,getControlType())
            }

            R.id.tv_ble->{
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn,getControlType())
            }

            R.id.txt_set->{
                // Passes the model's data and mode id as they are, with channel fixed at "1" and
                // the device name used as the mode name.
                startActivity(Intent(this,GateWayRemoteModeDeviceList2Activity::class.java)
                    .putExtra("BaseBean",model.baseData)
                    .putExtra("ModeId", model.modeId)
                    .putExtra("ModeName",baseBean.name)
                    .putExtra("Type",baseBean.subtype)
                    .putExtra("ChannelId","1"))
            }

            // Scene commands go straight to the model without a local onState call, so the
            // SeekBars wait for the device's report.
            R.id.tv_scene1->{
                model.controlDirectCW24Scene(1)
            }

            R.id.tv_scene2->{
                model.controlDirectCW24Scene(2)
            }

            R.id.tv_scene3->{
                model.controlDirectCW24Scene(3)
            }
        }
    }

    /**
     * Only values within the reported ranges (1..10 by default) become the current values that later commands reuse, but both SeekBars
     * are moved to the raw value either way. Progress is the value minus the range minimum, e.g.
     * brightness 5 with min 1 gives progress 4.
     */
    override fun onState(brightness: Int, colortemp: Int, isOn: Boolean) {
        if(brightness in minBrightness..maxBrightness){
            currentBrightness=brightness
        }
        if(colortemp in minColortemp..maxColortemp){
            currentColortemp=colortemp
        }
        findViewById<SeekBar>(R.id.seek_cw_brightness).progress=brightness-minBrightness
        findViewById<SeekBar>(R.id.seek_cw_colortemp)?.progress=colortemp-minColortemp
    }

    override fun onBrightnessRange(minValue: Int, maxValue: Int) {
        // Posted with runOnUiThread so the fields and SeekBar max change on the UI thread; a range
        // of 2..100 gives max 98, where progress 0 means 2.
        runOnUiThread(object :Runnable{
            override fun run() {
                minBrightness=minValue
                maxBrightness=maxValue
                findViewById<SeekBar>(R.id.seek_cw_brightness).max=maxValue-minValue
            }
        })
    }

    /**
     * Same as onBrightnessRange for colour temperature; the two ranges are kept apart.
     */
    override fun onColortempRange(minValue: Int, maxValue: Int) {
        runOnUiThread(object :Runnable{
            override fun run() {
                minColortemp=minValue
                maxColortemp=maxValue
                findViewById<SeekBar>(R.id.seek_cw_colortemp).max=maxValue-minValue
            }
        })
    }

    // 1 = BLE, anything else = WLAN
    private fun setControltype(index:Int){
        // Records the type in the base activity, where getControlType reads it back, then swaps
        // highlight and text colour so the chosen button is blue with white text.
        setControlType(index)
        if(index== 1){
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
