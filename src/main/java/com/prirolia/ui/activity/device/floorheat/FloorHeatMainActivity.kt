/*
 * Shows and controls one floor-heating device that is passed in as a serialized BaseBean. It
 * renders the state the model reports through onCurrentState and onAlarmState, and it turns taps
 * into model commands or into the settings, device-info and timer screens. onCreate reads the bean
 * before initView and initData use it, and initData registers the model and then attaches this
 * activity as its listener. onStart requests the alarm state and starts the model's repeated
 * fetch, and onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.floorheat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.floorheat.model.FloorHeatModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference

import kotlinx.android.synthetic.main.activity_floorheat_main.*

class FloorHeatMainActivity:BaseActivity(), FloorHeatModel.OnPageStateListener {

    // Set in onCreate from the "BaseBean" extra; if the extra is absent or of another type, the
    // cast throws.
    private lateinit var baseBean:BaseBean

    // The getter creates the model on its first read and returns that same instance afterwards, so
    // the safe-call chains below always reach it.
    private var model:FloorHeatModel?=null
        get() {
        if (field==null){
            field = FloorHeatModel()
        }
        return field
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_floorheat_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView(){
        val title = baseBean.name
        initTitle(title)
        val desc = resources.getString(R.string.o_device_info)
        initTxt(desc)
    }

    private fun initData(){
        model?.register()
        model?.setPageStateListener(baseBean,this)
    }

    private fun initListener(){
        tv_mode_indoor_temp.setOnClickListener(this)
        tv_mode_surface_temp.setOnClickListener(this)
        tv_mode_time_control_temp.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_lock).setOnClickListener(this)
        iv_switch.setOnClickListener(this)
        iv_set.setOnClickListener(this)
        iv_timer.setOnClickListener(this)
        tv_start_up.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        model?.queryAlarmState()
        model?.loopObtainArgs(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    // currentFloorHeatType picks the selected tab and the readout. A value of 0 shows the surface
    // set and detected temperatures, and 1 shows the indoor ones. A value of 2 shows the work
    // gear, with the limit displayed one higher, so a gearSetRange of 2 displays as 3. Any other
    // value leaves the tabs and readout unchanged.
    override fun onCurrentState(base: BaseBean, currentFloorHeatType: Int, floorHeatType: Int, indoorSetTemp: Int, indoorTemp: Int, surfaceSetTemp: Int, surfaceTemp: Int, currentGear: Int, gearSetRange: Int, _switch: Boolean, _heater_switch: Boolean, _lock: Boolean) {
        when(currentFloorHeatType){
            0->{
                defaultTabs(isSurfaceTemp = true)
                setModeUI(getResString(R.string.o_floorheat_set_temp),
                        getResString(R.string.o_floorheat_detect_temp1)+":",
                        surfaceSetTemp,
                        surfaceTemp.toString()+"°C")
            }
            1->{
                defaultTabs(isIndoorTemp = true)
                setModeUI(getResString(R.string.o_floorheat_set_temp),
                        getResString(R.string.o_floorheat_detect_temp1)+":",
                        indoorSetTemp,
                        indoorTemp.toString()+"°C")
            }
            2->{
                defaultTabs(isTime = true)
                setModeUI(getResString(R.string.o_floorheat_work_stall),
                        getResString(R.string.o_floorheat_limited_stall)+":",
                        currentGear,
                        (gearSetRange + 1).toString()+getResString(R.string.o_stall))
            }
        }

        // The switch state must be applied before the mode text below, because that text reads
        // iv_switch.isSelected rather than _switch.
        iv_switch.isSelected = _switch
        iv_lock.isSelected = _lock
        if (_heater_switch){
            tv_heater_state.text = getResString(R.string.o_open)
        }else{
            tv_heater_state.text = getResString(R.string.o_close)
        }

        // Collapses floorHeatType into a category: 0 and 1 give 1, 2 gives 2, and anything else
        // gives 0. The text reads as shut down whenever the switch is off, and an unknown type
        // leaves tv_current_mode unchanged.
        val mode = when(floorHeatType){
            0->{
                tv_current_mode.text = if (iv_switch.isSelected)
                    getResString(R.string.o_floorheat_model_floor)
                else
                    getResString(R.string.o_already_shut_down)
                1

            }
            1->{
                tv_current_mode.text =  if (iv_switch.isSelected)
                    getResString(R.string.o_floorheat_model_indoor)
                else
                    getResString(R.string.o_already_shut_down)
                1
            }
            2->{
                tv_current_mode.text =  if (iv_switch.isSelected)
                    getResString(R.string.o_floorheat_model_time)
                else
                    getResString(R.string.o_already_shut_down)
                2
            }
            else->0
        }

        // The start button is hidden only when the device is online, switched on, and the shown
        // tab belongs to a different category from the running type. For example, running type 0
        // (category 1) with the time tab (2) shown hides the button, while the same type with tab
        // 1 shown keeps it visible. When the device is offline or switched off, the button is
        // always shown.
        if (base.isOnline && iv_switch.isSelected && mode == 1 && currentFloorHeatType == 2){
            tv_start_up.visibility = View.GONE
        }else if (base.isOnline && iv_switch.isSelected && mode == 2 && currentFloorHeatType == 1){
            tv_start_up.visibility = View.GONE
        }else if (base.isOnline && iv_switch.isSelected && mode == 2 && currentFloorHeatType == 0){
            tv_start_up.visibility = View.GONE
        }else{
            tv_start_up.visibility = View.VISIBLE
        }
    }

    override fun onAlarmState(isOpen: Boolean) {
        if (isOpen){
            tv_alarm.text = getResString(R.string.o_normal)
        }else{
            tv_alarm.text = getResString(R.string.o_disabled)
        }
    }

    // checkValue arrives already formatted with its unit and is appended directly after the hint.
    private fun setModeUI(setHint:String,checkHint:String,setValue:Int,checkValue:String){
        tv_set_temp_hint.text = setHint
        tv_check_temp_hint.text = checkHint + checkValue
        tv_set_temp_value.text = setValue.toString()
    }

    // Each call in this class passes exactly one flag as true, so exactly one tab ends up
    // selected; the omitted flags default to false and clear the other tabs.
    private fun defaultTabs(
            isIndoorTemp:Boolean = false,
            isSurfaceTemp:Boolean = false,
            isTime:Boolean = false
    ){
        tv_mode_indoor_temp.isSelected = isIndoorTemp
        tv_mode_surface_temp.isSelected = isSurfaceTemp
        tv_mode_time_control_temp.isSelected = isTime
    }

    // The command branches don't update the tab, switch or lock views themselves; they read the
    // current selection and send the opposite or chosen value to the model.
    override fun onClick(view: View, id: Int){
        if (id==R.id.tv_start_up){
            // Falls back to mode 1 when the model returns no current value.
            model?.setMode(model?.getCurrent()?:1)
        }else if(id == R.id.tv_mode_indoor_temp){
            model?.setCurrentMode(1)
        }else if(id == R.id.tv_mode_surface_temp){
            model?.setCurrentMode(0)
        }else if (id == R.id.tv_mode_time_control_temp){
            model?.setCurrentMode(2)
        }else if (id == R.id.iv_lock){
            // The tip dialog appears only when locking, and only the first time, because the flag
            // is saved before the dialog is shown. The lock command is sent in either case.
            if (!iv_lock.isSelected && !Tool_SharePreference.isOpenLock()){
                Tool_SharePreference.setOpenLock(true)
                val dialog = DialogWithTip(this)
                dialog.show()
                dialog.setMessage(getResString(R.string.o_floorheat_disable_all_keys_to_click_again_to_unlock))
                dialog.setTypeOne(getResString(R.string.o_oh_i_see))
            }
            model?.setLock(!iv_lock.isSelected)
        }else if(id == R.id.iv_switch){
            model?.setSwitch(!iv_switch.isSelected)
        }else if (id == R.id.iv_set){
            val intent = Intent(this,FloorHeatSetActivity::class.java)
            // Prefers the model's latest BaseBean and falls back to the one this screen was opened
            // with; the two screens below receive the bean the same way.
            startActivity(intent.putExtra("BaseBean",model?.getBaseData()?:baseBean))
        }else if (id == R.id.txt){
            val intent = Intent(this, DeviceInfoActivity::class.java)
            startActivity(intent.putExtra("BaseBean",model?.getBaseData()?:baseBean))
        }else if (id == R.id.iv_timer){
            val intent = Intent(this, TimerActivity::class.java)
            startActivity(intent.putExtra("BaseBean",model?.getBaseData()?:baseBean))
        }
    }
}
