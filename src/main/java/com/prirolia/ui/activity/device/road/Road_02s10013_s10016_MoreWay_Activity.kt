/*
 * Shows a multi-way power device as a list of switchable ways, each with its own name, and lets
 * the user switch, rename, pair or add a way to the current room. It can also open the timer,
 * device testing or device info from the title menu. onCreate reads the BaseBean from the Intent,
 * registers the model and attaches this activity as its state listener. Each onData callback is
 * debounced through the run Runnable into the adapter. The WLAN/BLE selector only appears when
 * both the device and the phone support BLE, and the choice is stored per serial number through
 * MemoryUtil.
 */
package com.prirolia.ui.activity.device.road

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.adapter.Road_02s10013_s10016_Adapter
import com.prirolia.ui.activity.device.road.model.Road_02s10013_s10016_Model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_road_02s10013_s10016_more_way.*

class Road_02s10013_s10016_MoreWay_Activity : BaseActivity(), Road_02s10013_s10016_Model.OnCurrentStateListener {

    // Set once in onCreate from the "BaseBean" extra; the launching Intent must carry it, or the
    // non-null cast fails before any view is set up.
    private lateinit var baseBean: BaseBean
    val model = Road_02s10013_s10016_Model()
    val adapter = Road_02s10013_s10016_Adapter()
    // Latest list delivered by onData, held so the delayed run Runnable can hand it to the
    // adapter.
    var list: List<PowerBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_02s10013_s10016_more_way)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // initBle must run before initListener, because initListener reads the BLE support flags
        // that initBle's checks set.
        initBle()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        model.register()
        model.setStateListener(baseBean,this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the model registered in initData, so it no longer reports to this activity
        // after destruction.
        model.unregister()
    }

    private fun initListener() {
        // The WLAN/BLE tabs get click handlers only when both sides support BLE; otherwise their
        // container is hidden by initBle anyway.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
        adapter.setOnItemListener(object : Road_02s10013_s10016_Adapter.OnItemListener {
            override fun onModifyName(name:String,powerBean: PowerBean) {
                val dialog = DialogWithEdit(this@Road_02s10013_s10016_MoreWay_Activity)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_modify_name))
                dialog.setMessage(name)
                // Caps the new name at 8 characters.
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(value: String, which: Int) {
                        when (which) {
                            1 -> {
                                // which 1 is the confirm button; an empty name only shows a toast
                                // and sends nothing, so no loading dialog is left open.
                                if (TextUtils.isEmpty(value)) {
                                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                    return
                                }
                                Tool_Utlis.showLoading(this@Road_02s10013_s10016_MoreWay_Activity, getResString(R.string.o_modifying))
                                model.changeName(powerBean.way,value)
                            }
                        }
                    }
                })
            }

            override fun onSwitch(powerBean:PowerBean,boolean: Boolean) {
                // The first lambda uses the BLE commands and the second the other path;
                // BaseActivity's control decides which one runs. On the BLE path the bean and list
                // are updated at once, while the other path waits for the next onData to refresh
                // the switch.
                control({
                    model.control_ble(boolean,powerBean.way)
                    powerBean.setOn(boolean)
                    adapter.notifyDataSetChanged()
                },{
                    model.control(boolean,powerBean.way)
                })
            }

            override fun onPair(powerBean:PowerBean,data: Int) {
                var parm: Int
                // Maps the pair request to a parameter sent as two uppercase hex digits. Example:
                // data 1 sends "02". Data 2 sends "03" for way 0x01 and "01" for any other way.
                // Any other data sends way+1, so way 0x0A gives "0B".
                when(data){
                    1->{
                        parm=0x02
                    }
                    2->{
                        if(powerBean.way==0x01){
                            parm=0x03
                        }else{
                            parm=0x01
                        }
                    }
                    else->{
                        parm=powerBean.way+1
                    }
                }
                control({
                    model.pair_ble(String.format("%02X", parm))
                },{
                    model.pair(String.format("%02X", parm))
                })

            }

            override fun onOperation(view: View, name:String,powerBean: PowerBean) {
                // Only one option is offered, so position 0 is the sole case handled.
                val list = mutableListOf<String>(getResString(R.string.o_add_current_room))
                val dialog = DialogWithSelectOperation(this@Road_02s10013_s10016_MoreWay_Activity, "", list, object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when(position){
                            0->{
                                // An empty way name falls back to an ordinal plus the road label.
                                // Way 0x00 gives o_one+o_road, and every way outside 0x00–0x06
                                // gets the o_eight label.
                                model.addShunt(powerBean.way,powerBean.name.takeUnless { TextUtils.isEmpty(it) }?:when(powerBean.way){
                                    0x00->{getResString(R.string.o_one)+getResString(R.string.o_road)}
                                    0x01->{getResString(R.string.o_two)+getResString(R.string.o_road)}
                                    0x02->{getResString(R.string.o_three)+getResString(R.string.o_road)}
                                    0x03->{getResString(R.string.o_four)+getResString(R.string.o_road)}
                                    0x04->{getResString(R.string.o_five)+getResString(R.string.o_road)}
                                    0x05->{getResString(R.string.o_six)+getResString(R.string.o_road)}
                                    0x06->{getResString(R.string.o_seven)+getResString(R.string.o_road)}
                                    else->{getResString(R.string.o_eight)+getResString(R.string.o_road)}
                                })
                            }
                        }
                    }
                })
                dialog.show()
                dialog.hiddenTitle()
                // With no title shown, the dialog is dismissed by tapping outside or pressing
                // back.
                dialog.setCancelable(true)
            }
        })
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> {
                PopWindowMoreOperation(this)
                        .setData(mutableListOf(Pair(R.drawable.ic_device_timer,getString(R.string.o_timer)),Pair(R.drawable.ic_device_check,getString(R.string.o_equipment_testing)), Pair(R.drawable.ic_device_info,getString(R.string.o_device_info))))
                        .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                            override fun onOperation(data: Int) {
                                when(data){
                                    // Menu indexes follow the setData order: 0 timer, 1 equipment
                                    // testing, 2 device info. The model's baseData is passed when
                                    // present, else the bean from the Intent.
                                    0->startActivity(Intent(this@Road_02s10013_s10016_MoreWay_Activity, TimerActivity::class.java).putExtra("BaseBean", (model.baseData?:baseBean)))
                                    1->{
                                        Tool_Utlis.showLoading(this@Road_02s10013_s10016_MoreWay_Activity,getResString(R.string.o_detecting))
                                        // Device testing sets the check flag and reads state, then
                                        // starts a 5-second deviceErrorRun timeout. onData cancels
                                        // that timeout and shows "equipment normal" if the flag is
                                        // still set.
                                        setCheckDevice(true)
                                        model.readState()
                                        btn?.postDelayed(deviceErrorRun, 5000)
                                    }
                                    2->startActivity(Intent(this@Road_02s10013_s10016_MoreWay_Activity, DeviceInfoActivity::class.java).putExtra("BaseBean",( model.baseData?:baseBean)))
                                }
                            }

                        })
                        .show(btn)

            }
            R.id.tv_wlan -> {
                // 0 selects WLAN and 1 BLE; the choice is saved under the device's serial number
                // and restored by initBle.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn,controlType)
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn,controlType)

            }
        }
    }

    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the last control type saved for this serial number.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    // Stores the control type and highlights the matching WLAN/BLE tab (1 = BLE)
    private fun setControltype(contolType: Int) {
        controlType = contolType
        if (contolType == 1) {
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

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        // Cancels a pending test timeout and clears the check flag, so a later onData does not
        // show the "equipment normal" toast after the user has left.
        btn?.removeCallbacks(deviceErrorRun)
        setCheckDevice(false)
    }

    override fun onData(data:List<PowerBean>) {
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        if (isCheckDevice()) {
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        // Removing the pending run before posting it again means a burst of updates inside 50 ms
        // only pushes the newest list to the adapter.
        this.list = data
        if(recyclerView!=null){
            recyclerView.removeCallbacks(run)
            recyclerView.postDelayed(run,50)
        }else{
            // Without a recyclerView the list is given to the adapter directly, with no delay.
            adapter.datas = data
        }

    }

    // Reads list at run time, not when posted, so it always applies the most recent data.
    val run=Runnable {
        adapter.datas = list
    }

    // When isExit is true the name already exists, and a tip dialog is shown on the UI thread,
    // with its text chosen by isAdd. Otherwise way and name are passed to model.addShunt.
    override fun addShuntNameRepeat(isExit: Boolean,isAdd: Boolean,way:Int,name:String) {
        if(isExit){
            runOnUiThread({
                var  dialog = DialogWithTip(this)
                dialog.show()
                if(isAdd){
                    dialog.setMessage(getResString(R.string.o_more_way_hint1))
                }else{
                    dialog.setMessage(getResString(R.string.o_more_way_hint))
                }
                dialog.setTypeOne(getResString(R.string.o_oh_i_see))
               dialog.setMessageSize(13f)
            })
        }else{
            model.addShunt(way,name)
        }
    }

    override fun hideLoading() {
        // Hides the loading dialog through Tool_Utlis.runOnUIThread rather than calling it inline.
        Tool_Utlis.runOnUIThread{
            Tool_Utlis.hideLoading(this)
        }
    }

}
