/*
 * Controls one dimmable light: it switches it on or off and sets its brightness through
 * LightDirectModel, over either BLE or WLAN. onCreate reads the BaseBean from the intent. It then
 * registers the model and sets this activity as its listener. The model reports back through
 * onState, onBrightnessRange and mathSendSuccess. The seek bar starts at zero, so minBrightness is
 * added to its progress when sending and taken away when showing a reported brightness. The chosen
 * control type is saved per device serial number through MemoryUtil, and onDestroy unregisters the
 * model.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_light_c_d_main.*

class LightCDirectActivty : BaseActivity(),LightDirectModel.OnCStateListener{
    private lateinit var baseBean: BaseBean
    private var model:LightDirectModel?=null
    private var popWindowWithDeviceInfo:PopWindowWithDeviceInfo?=null
    // Offset between seek bar progress and real brightness; it stays 1 until onBrightnessRange
    // reports the device's range.
    var minBrightness=1;
    private var maxBrightness=10;

    // Creates the model on first use and returns that same instance afterwards, so register, the
    // listener and unregister all act on one object.
    fun getModel(): LightDirectModel {
        if(model==null){
            model= LightDirectModel()
        }
        return model!!
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_c_d_main)
        // Every later step reads this bean, so the screen needs a BaseBean extra under the key
        // "BaseBean".
        baseBean=intent.getSerializableExtra("BaseBean") as BaseBean
        // initControlType runs before initListener because it first calls the isCheck methods, and
        // initListener then repeats the same BLE support test.
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    private fun initView() {
        baseBean.let { initTitle(it.name) }
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // The model is registered before the listener is attached, and onDestroy undoes this.
        getModel().register()
        getModel().setCStateListener(baseBean,this)


    }
    private fun initControlType(){
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The WLAN/BLE toggle appears only when both the device and the phone pass the BLE check;
        // otherwise tv_wlan and tv_ble get no click listeners.
        if(isDeviceSupportBle()&&isPhoneSupportBle()){
            ll_control_type.visibility= View.VISIBLE
            // Restores the control type saved earlier for this serial number.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        }
        else{
            ll_control_type.visibility= View.GONE
        }
    }
    private fun initListener(){
        iv_pair_6200.setOnClickListener(this)
        if(isDeviceSupportBle()&&isPhoneSupportBle()){
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
        iv_switch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The switch flips first, so the command sends the new wanted state.
                iv_switch.isSelected=!iv_switch.isSelected
                // first block runs over BLE, second over WLAN
                control({
                    getModel().let {
                        it.controlC_ble(iv_switch.isSelected,seek_c_brightness.progress+minBrightness)
                    }
                    // On BLE the UI is updated at once with the values just sent, for example
                    // progress 4 with minimum 1 gives 5. This also hides loading and cancels
                    // deviceErrorRun.
                    onState(seek_c_brightness.progress+minBrightness,iv_switch.isSelected)
                },{
                    getModel().let {
                        it.controlC(iv_switch.isSelected)
                    }
                })
            }
        })
        seek_c_brightness.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }
            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            // A command goes out only when the drag ends, not on every progress change, and it
            // always asks for the light to be on.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                p0?.let { bar ->
                    control({
                        getModel().let {
                            it.controlC_ble(true,bar.progress+minBrightness)
                        }
                        onState(seek_c_brightness.progress+minBrightness,true)
                    },{
                        getModel().let {
                            it.controlC(true,bar.progress+minBrightness)
                        }
                    })
                }
            }

        })
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.btn->{
                PopWindowMoreOperation(this).setData(
                    mutableListOf(
                        Pair(
                            R.drawable.ic_device_timer,
                            getString(R.string.o_timer)
                        ),
                        Pair(
                            R.drawable.ic_device_check,
                            getString(R.string.o_equipment_testing)
                        ),
                        Pair(
                            R.drawable.ic_device_info,
                            getString(R.string.o_device_info)
                        )
                    )
                ).setMoreOperationListener(object :PopWindowMoreOperation.OnMoreOperationListener{
                    override fun onOperation(position: Int) {
                        when(position){
                            0->{
                                // The model's latest base data is used when present, otherwise the
                                // bean from the intent.
                                startActivity(Intent(this@LightCDirectActivty,TimerActivity::class.java).putExtra("BaseBean",getModel().getBaseData()?:baseBean))
                            }
                            1->{
                                // Equipment testing shows a loader, sets the check flag and asks
                                // for the state. If onState does not arrive within 5000 ms,
                                // deviceErrorRun runs.
                                Tool_Utlis.showLoading(this@LightCDirectActivty,getResString(R.string.o_detecting))
                                setCheckDevice(true)
                                getModel().readState()
                                btn?.postDelayed(deviceErrorRun,5000)
                            }
                            2->{
                                startActivity(
                                    Intent(
                                        this@LightCDirectActivty,
                                        DeviceInfoActivity::class.java
                                    ).putExtra("BaseBean",getModel().getBaseData()?:baseBean)
                                )
                            }
                        }
                    }
                }).show(btn)
            }
            R.id.tv_wlan->{
                setControltype(0)
                // Saves the choice so the next visit restores it in initControlType.
                MemoryUtil.setContolType(baseBean.sn,controlType)
            }
            R.id.tv_ble->{
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn,controlType)
            }
            R.id.iv_pair_6200->{
              // The pairing channel follows controlType: 1 pairs over BLE, any other value over
              // WLAN.
              if(controlType==1){
                  getModel().pair_ble()
              }
               else{
                  getModel().pair()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    // Cancels a pending test timeout and clears the check flag, so neither fires nor lingers while
    // the screen is hidden.
    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        setCheckDevice(false)
    }

    override fun onState(brightness: Int, isOn: Boolean) {
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        // A state reply during equipment testing counts as success: the flag is cleared and a
        // "normal" toast is shown.
        if(isCheckDevice()){
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        // A reported brightness of 7 with minimum 1 puts the bar at progress 6.
        seek_c_brightness.progress=brightness-minBrightness
        iv_switch.isSelected=isOn
        if(isOn){
            tv_state.text=getResString(R.string.o_start_open)
            tv_state.setTextColor(getResColor(R.color.blue))
        }
        else{
            tv_state.text=getResString(R.string.o_shut_down)
            tv_state.setTextColor(getResColor(R.color.text_default_1))

        }
    }

    // For a range of 1 to 10 the bar max becomes 9, so progress 0 to 9 maps back to 1 to 10.
    override fun onBrightnessRange(minValue: Int, maxValue: Int) {
        minBrightness=minValue
        maxBrightness=maxValue
        seek_c_brightness.max=maxValue-minValue
    }

    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }

    // Type 1 highlights BLE, and any other value is shown as WLAN.
    private fun setControltype(type:Int){
        controlType=type
        if(type==1){
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        }
        else{
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }
    }

}
