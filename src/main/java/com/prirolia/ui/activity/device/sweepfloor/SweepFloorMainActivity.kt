/*
 * Runs the control screen for one floor-sweeping device. It reads a BaseBean from the launching
 * Intent, registers a SweepFloorModel and listens to it as its OnPageStateListener. Button clicks
 * become model commands, and the model's onCurrentState and onError callbacks redraw the mode
 * text, battery icon and fault dialog. For each mode, setState clears the highlights, shows the
 * mode label and then gives every control a Boolean tag through one of five state groups. onCreate
 * must read the bean before initView, and onDestroy dismisses the dialog and unregisters the
 * model.
 */
package com.prirolia.ui.activity.device.sweepfloor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.BaseApplication
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.sweepfloor.model.SweepFloorModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSweepFloorState
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_sweepfloor_main.*
import java.util.Calendar
import java.util.Date

class SweepFloorMainActivity : BaseActivity(),SweepFloorModel.OnPageStateListener {

    /**
     * Set in onCreate from the "BaseBean" extra; the non-null cast throws if the extra is missing
     * or is another type, so the screen cannot start without it.
     */
    private lateinit var baseBean: BaseBean
    /**
     * Index-aligned with typesDes: getErrorView reads both at indexes 0 to 4, so each array needs
     * at least five entries. Both are loaded through the application instance when the activity
     * object is built, before onCreate.
     */
    val types: Array<String> = BaseApplication.getInstance().getResources()
            .getStringArray(R.array.o_sf_error_mode_type)
    val typesDes: Array<String> = BaseApplication.getInstance().getResources()
            .getStringArray(R.array.o_sf_error_mode_type_des)

    /**
     * Created on first read and reused afterwards; every call site uses ?. even though this getter
     * never returns null.
     */
    var sweepFloorModel: SweepFloorModel? = null
        get() {
            if (field == null) {
                field = SweepFloorModel();
            }
            return field
        }
    /**
     * Last mode reported by onCurrentState, null until the first report; the time-calibration
     * click uses it to hold back its toast while the device is offline.
     */
    var currentStateMODEType:Int? = null
    /**
     * Built lazily on first read, but each read sets a new callback listener, whose callback opens
     * SweepFloorFaultHelpActivity.
     */
    var dialogsweepfloorstate: DialogWithSweepFloorState? = null
        get() {
            if (field == null) {
                field = DialogWithSweepFloorState(this@SweepFloorMainActivity)
            }
            field?.let {
                it.callbacklistener = (object: DialogWithSweepFloorState.CallBackListener {
                    override fun callback() {
                       startActivity(Intent(this@SweepFloorMainActivity,SweepFloorFaultHelpActivity::class.java))
                    }

                })
            }
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sweepfloor_main)
        // Must come before initView, which reads baseBean for the title.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        img_fault.setOnClickListener(this)
    }

    private fun initData() {
        // register runs before setPageStateListener, so the model is active when this activity is
        // handed to it as listener.
        sweepFloorModel?.register()
        sweepFloorModel?.setPageStateListener(baseBean,this)
    }

    private fun initView() {
        baseBean.let {
            var name = it!!.name
            // Title is the device name; initTxt puts the device-info label in the slot whose click
            // (R.id.txt) opens DeviceInfoActivity.
            initTitle(name)
            initTxt(resources.getString(R.string.o_device_info))
        }
    }

    override fun onDestroy() {
        // Reading the getter here creates the dialog if it was never shown; it is dismissed before
        // super.onDestroy so it is not left attached to the finishing window.
        dialogsweepfloorstate?.dismiss()
        super.onDestroy()
        sweepFloorModel?.unregister()

    }

    /**
     * Dispatches on the clicked id i. Arrow buttons send movement commands, while the clean and
     * recharge buttons call setState first, so the UI switches at once and a later onCurrentState
     * report then replaces it.
     */
    override fun onClick(view: View, i: Int) {
        view.tag
        if(i == R.id.btn_switch){
            sweepFloorModel?.power()
        }else if(i == R.id.img_up){
            sweepFloorModel?.ront()
        }else if(i == R.id.img_left){
            sweepFloorModel?.left()
        }else if(i == R.id.img_right){
            sweepFloorModel?.right()
        }else if(i == R.id.img_down){
            sweepFloorModel?.after()
        }else if(i == R.id.img_auto_clean){
            setState(1)
            sweepFloorModel?.autoClean()
        }else if(i == R.id.img_core_clean){
            setState(2)
            sweepFloorModel?.partClean()
        }else if(i == R.id.img_edge_clean){
            setState(9)
            sweepFloorModel?.edgeClean()
        }else if(i == R.id.img_auto_recharge){
            setState(4)
            sweepFloorModel?.recharge()
        }else if(i == R.id.img_fan){
            // The toggle flips the local selection first and sends the new value, so the model
            // gets the state the user now sees.
            img_fan.isSelected = !img_fan.isSelected
            sweepFloorModel?.fan(img_fan.isSelected)
        }else if(i == R.id.img_voice){
            img_voice.isSelected = !img_voice.isSelected
            sweepFloorModel?.voice(img_voice.isSelected)
        }else if(i == R.id.img_timer){
            // Prefers the model's baseData and falls back to the bean from the Intent when that is
            // null.
            startActivity(Intent(this,TimerActivity::class.java)
                    .putExtra("BaseBean", sweepFloorModel?.baseData ?: baseBean))
        }else if(i == R.id.img_focusing){
            var date = Date(System.currentTimeMillis())
            val calendar = Calendar.getInstance()
            calendar.time = date
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6;
            // for a Wednesday 4 - 1 = 3.
            var week = calendar.get(Calendar.DAY_OF_WEEK)-1
            var hour = calendar.get(Calendar.HOUR_OF_DAY)
            var minute = calendar.get(Calendar.MINUTE)
            sweepFloorModel?.setTime(week,hour,minute)
            // The toast does not wait for a reply; a null mode (no report yet) differs from
            // DEVICEOFFLINE, so the toast still shows.
            if (currentStateMODEType != sweepFloorModel?.DEVICEOFFLINE) {
                Tool_Utlis.showToast(resources.getString(R.string.o_sf_time_calibration_successful))
            }
        }else if(i == R.id.txt){
            startActivity(Intent(this, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", sweepFloorModel?.baseData ?: baseBean))
        } else if (i == R.id.img_fault) {
            dialogsweepfloorstate?.show()
        }
    }

    /**
     * Model callback: syncs the fan and voice toggles to the device, stores the mode for the
     * offline check, then redraws the state and battery.
     */
    override fun onCurrentState(modeType: Int, isfan: Boolean, isvoice: Boolean, electricity: Int) {
        img_fan.isSelected = isfan
        img_voice.isSelected = isvoice
        currentStateMODEType = modeType
        setState(modeType)
        setElectricity(electricity)
    }

    /**
     * Only levels 0 to 4 have an icon; any other value leaves the previous image in place.
     */
    private fun setElectricity(electricity: Int) {
        when (electricity) {
            0 -> img_electricity.setImageResource(R.drawable.ic_electricity_0)
            1 -> img_electricity.setImageResource(R.drawable.ic_electricity_1)
            2 -> img_electricity.setImageResource(R.drawable.ic_electricity_2)
            3 -> img_electricity.setImageResource(R.drawable.ic_electricity_3)
            4 -> img_electricity.setImageResource(R.drawable.ic_electricity_4)
        }
    }

    private fun setState(modeType: Int) {
        // Clears every mode highlight and disables the fault icon first, so only the current mode
        // stays selected; in mode 7 the icon is selected but stays disabled until onError enables
        // it.
        initState()
        if (modeType == 0) {//待机模式
            txt_state.text = resources.getString(R.string.o_sf_standby)
        } else if (modeType == 1) {//自动清扫
            txt_state.text = resources.getString(R.string.o_sf_auto_clean)
            img_auto_clean.isSelected = true
        } else if (modeType == 2) {//局部清扫
            txt_state.text = resources.getString(R.string.o_sf_auto_core_clean)
            img_core_clean.isSelected = true
        } else if (modeType == 3) {  //遥控模式
            txt_state.text = resources.getString(R.string.o_sf_remote_control_mode)
        } else if (modeType == 4) {  //归巢充电
            txt_state.text = resources.getString(R.string.o_sf_auto_recharge)
            img_auto_recharge.isSelected = true
        } else if (modeType == 5) {  //充电模式
            txt_state.text = resources.getString(R.string.o_sf_charging_mode)
        } else if (modeType == 6) {  //休眠模式
            txt_state.text = resources.getString(R.string.o_sf_sleep_mode)
        } else if (modeType == 7) {  //故障模式
            txt_state.text = resources.getString(R.string.o_sf_errer_mode)
            img_fault.isSelected = true
        } else if (modeType == 8) {  //校时模式
            txt_state.text = resources.getString(R.string.o_sf_time_mode)
        } else if (modeType == 9) {  //贴边清扫模式
            txt_state.text = resources.getString(R.string.o_sf_edge_clean)
            img_edge_clean.isSelected = true
        } else if (sweepFloorModel != null && modeType == sweepFloorModel!!.DEVICEOFFLINE) {  //设备离线
            txt_state.text = resources.getString(R.string.o_sf_offline)
        }
        setAllViewState(modeType)
    }

    private fun setAllViewState(modeType: Int?) {
        // Modes 1, 2, 9 and 4 each map to onNotOperableState; in the final else, null,
        // DEVICEOFFLINE and any value above 9 all get onOffLineState.
        if (modeType != null && modeType == 1 || modeType != null && modeType == 2 || modeType != null && modeType == 9 || modeType != null && modeType == 4) {  //自动清扫、局部清扫、贴边清扫、归巢充电
            onNotOperableState()
        } else if (modeType != null && modeType == 0 || modeType != null && modeType == 3 || modeType != null && modeType == 7 || modeType != null && modeType == 8) {   //待机模式、遥控模式、故障模式、校时模式
            onDefaultState()
        } else if (modeType != null && modeType == 6) {  //休眠模式
            onSleepModeState()
        } else if (modeType != null && modeType == 5) {  //充电模式
            onChargingModeState()
        } else {   //设备离线
            onOffLineState()
        }
    }

    /**
     * Resets only selection and the fault icon's enabled flag; labels and tags are set afterwards
     * by setState.
     */
    fun initState() {
        img_auto_clean.isSelected = false
        img_core_clean.isSelected = false
        img_edge_clean.isSelected = false
        img_auto_recharge.isSelected = false
        img_fault.isSelected = false
        img_fault.isEnabled = false
    }

    override fun onError(
        isGroundError: Boolean,
        isSweeperError: Boolean,
        isElectricamount: Boolean,
        isWheelError: Boolean,
        isBoxError: Boolean
    ) {
        // The dialog is shown and emptied before rows are added, so each report replaces the
        // previous list instead of adding to it.
        dialogsweepfloorstate?.show()
        dialogsweepfloorstate?.clearView()
        // If any flag is set, the icon is enabled and one row is added per true flag in the fixed
        // order ground, sweeper, battery, wheel, box (indexes 0 to 4). For example, sweeper plus
        // box adds rows 1 and 4. With no flags the icon is disabled and the dialog switches to
        // debugging mode.
        if (isGroundError || isSweeperError || isElectricamount || isWheelError || isBoxError) {
            img_fault.isSelected = true
            img_fault.isEnabled = true
            dialogsweepfloorstate?.setErrorMode()
            if(isGroundError){
                dialogsweepfloorstate?.addContentView(getErrorView(0))
            }
            if (isSweeperError) {
                dialogsweepfloorstate?.addContentView(
                    getErrorView(
                        1
                    )
                )
            }
            if (isElectricamount) {
                dialogsweepfloorstate?.addContentView(
                    getErrorView(
                        2
                    )
                )
            }
            if (isWheelError) {
                dialogsweepfloorstate?.addContentView(
                    getErrorView(
                        3
                    )
                )
            }
            if (isBoxError) {
                dialogsweepfloorstate?.addContentView(
                    getErrorView(
                        4
                    )
                )
            }
        }else{
            img_fault.isSelected = false
            img_fault.isEnabled = false
            dialogsweepfloorstate?.setDebuggingMode()
        }
    }

    private fun getErrorView(errorType: Int): View {
        // Inflated with a null root, so the row's root layout params are not applied until
        // addContentView attaches it; title and text come from the same errorType index.
        val view = LayoutInflater.from(this).inflate(R.layout.view_sweepfloor_error_state, null)
        (view.findViewById<View>(R.id.tv_title) as TextView).text = types[errorType]
        (view.findViewById<View>(R.id.tv_content) as TextView).text = typesDes[errorType]
        return view
    }

    /**
     * Cleaning and recharging: only the four arrow buttons get true, and every other control gets
     * false.
     */
    private fun onNotOperableState() {
        btn_switch.tag = false
        img_right.tag = true
        img_left.tag = true
        img_up.tag = true
        img_down.tag = true
        img_auto_clean.tag = false
        img_core_clean.tag = false
        img_edge_clean.tag = false
        img_auto_recharge.tag = false
        img_fan.tag = false
        img_voice.tag = false
        img_timer.tag = false
        img_focusing.tag = false
    }

    /**
     * Sleep: true on the arrows, fan, voice and time calibration; false on power, the clean modes,
     * recharge and timer.
     */
    private fun onSleepModeState() {
        btn_switch.tag = false
        img_right.tag = true
        img_left.tag = true
        img_up.tag = true
        img_down.tag = true
        img_auto_clean.tag = false
        img_core_clean.tag = false
        img_edge_clean.tag = false
        img_auto_recharge.tag = false
        img_fan.tag = true
        img_voice.tag = true
        img_timer.tag = false
        img_focusing.tag = true
    }

    /**
     * Charging: true on power, the arrows, recharge and fan; false on the clean modes, voice,
     * timer and calibration.
     */
    private fun onChargingModeState() {
        btn_switch.tag = true
        img_right.tag = true
        img_left.tag = true
        img_up.tag = true
        img_down.tag = true
        img_auto_clean.tag = false
        img_core_clean.tag = false
        img_edge_clean.tag = false
        img_auto_recharge.tag = true
        img_fan.tag = true
        img_voice.tag = false
        img_timer.tag = false
        img_focusing.tag = false
    }

    /**
     * Standby, remote, fault and time-calibration modes: every control gets false.
     */
    private fun onDefaultState() {
        btn_switch.tag = false
        img_right.tag = false
        img_left.tag = false
        img_up.tag = false
        img_down.tag = false
        img_auto_clean.tag = false
        img_core_clean.tag = false
        img_edge_clean.tag = false
        img_auto_recharge.tag = false
        img_fan.tag = false
        img_voice.tag = false
        img_timer.tag = false
        img_focusing.tag = false
    }

    /**
     * Offline: every control gets true except the timer, which keeps false as in every other
     * group.
     */
    private fun onOffLineState() {
        btn_switch.tag = true
        img_right.tag = true
        img_left.tag = true
        img_up.tag = true
        img_down.tag = true
        img_auto_clean.tag = true
        img_core_clean.tag = true
        img_edge_clean.tag = true
        img_auto_recharge.tag = true
        img_fan.tag = true
        img_voice.tag = true
        img_timer.tag = false
        img_focusing.tag = true
    }

}
