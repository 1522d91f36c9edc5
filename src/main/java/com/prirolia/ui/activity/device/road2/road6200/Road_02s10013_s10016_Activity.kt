/*
 * Shows and controls one multi-way switch device, which the intent passes in as a BaseBean.
 * onCreate builds the views, registers the model and makes this activity its state listener, then
 * sets up the network/Bluetooth toggle and the click handlers; onDestroy unregisters the model.
 * User actions call into the model: switch taps, the per-way rename and add-to-room dialogs, and
 * the more menu. The model reports back through onData, hideLoading and addShuntNameRepeat. onData
 * shows the single-switch layout when one way is reported and the list otherwise.
 */
package com.prirolia.ui.activity.device.road2.road6200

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
import com.prirolia.ui.activity.device.road.model.Road_02s10013_s10016_Model
import com.prirolia.ui.activity.device.road2.road6200.adapter.Road02s10013_s10016Adapter
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_road_02s10001_s10012.*

class Road_02s10013_s10016_Activity : BaseActivity(), Road_02s10013_s10016_Model.OnCurrentStateListener {

    // Assigned from the intent at the start of onCreate; every init step reads it, so it must be
    // set before they run.
    private lateinit var baseBean: BaseBean
    private val model = Road_02s10013_s10016_Model()
    private val adapter = Road02s10013_s10016Adapter()

    // Operations offered for a single way: rename it, add it to the current room
    private val arrays = mutableListOf(getResString(R.string.o_modify_name), getResString(R.string.o_add_current_room))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_02s10001_s10012)
        // The intent must carry a BaseBean under "BaseBean"; without it this non-null cast throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // initBle runs the two support checks before initListener asks isDeviceSupportBle and
        // isPhoneSupportBle again to decide whether to wire the toggle tabs.
        initBle()
        initListener()
        setPair(baseBean)

    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            // The order of the three pairs sets the indexes handled in onOperation: 0 timer, 1
            // device test, 2 device info.
            PopWindowMoreOperation(this)
                    .setData(arrayListOf(Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)),
                            Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)),
                            Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))))
                    .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(index: Int) {
                            when (index) {
                                // Uses the model's baseData and falls back to the intent's bean
                                // while the model has none.
                                0 -> startActivity(Intent(this@Road_02s10013_s10016_Activity, TimerActivity::class.java)
                                        .putExtra("BaseBean", model.baseData ?: baseBean))

                                1 -> {
                                    Tool_Utlis.showLoading(this@Road_02s10013_s10016_Activity, getResString(R.string.o_detecting))
                                    // onData reads this flag, shows the "equipment normal" toast
                                    // once and clears it.
                                    isCheckDevice = true
                                    model.readState()
                                    // onData removes this 5000 ms callback, so it only runs when
                                    // no state arrives within five seconds.
                                    btn?.postDelayed(deviceErrorRun, 5000)
                                }

                                2 -> startActivity(Intent(this@Road_02s10013_s10016_Activity, DeviceInfoActivity::class.java)
                                        .putExtra("BaseBean", model.baseData ?: baseBean))
                            }
                        }

                    }).show(btn)
        } else if (id == R.id.iv_switch) {
            // The switch flips on screen first, then its new selection is sent for way 0, the only
            // way the single-switch layout shows.
            setState(!iv_switch.isSelected)
            control({ model.control_ble(iv_switch.isSelected, 0) }, { model.control(iv_switch.isSelected, 0) })
        } else if (id == R.id.txt_set) {
            // "%02X" formats 2 as two uppercase hex digits, "02", which is handed to both the
            // pair_ble and pair variants.
            control({ model.pair_ble(String.format("%02X", 2)) }, { model.pair(String.format("%02X", 2)) })
        } else if (id == R.id.tv_wlan) {
            // 0 selects network control; the choice is stored under the device's serial number,
            // and initBle restores it on the next visit.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the model.register() call made in initData.
        model.unregister()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        model.register()
        model.setStateListener(baseBean, this)
    }

    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The toggle row is shown only when both device and phone support BLE; otherwise it stays
        // hidden and the saved control type is not applied.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))

        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        // Uses the same condition as initBle, so the tabs get click handling only when the toggle
        // row is visible.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }

        adapter.setListener(object : Road02s10013_s10016Adapter.OnItemListener {
            override fun onSwitch(powerBean: PowerBean, select: Boolean) {
                // Sends the new on/off state for the way that the tapped row belongs to.
                control({ model.control_ble(select, powerBean.way) }, { model.control(select, powerBean.way) })
            }

            override fun onOperation(view: View, title: String, powerBean: PowerBean) {
                // callBack positions follow the order of arrays: 0 renames the way, 1 adds it to
                // the current room.
                val operationDialog = DialogWithSelectOperation(this@Road_02s10013_s10016_Activity, "", arrays, object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            0 -> {
                                val editDialog = DialogWithEdit(this@Road_02s10013_s10016_Activity)
                                editDialog.show()
                                editDialog.setTitle(getResString(R.string.o_modify_name))
                                editDialog.setMessage(title)
                                // Limits a new way name to 8 characters.
                                editDialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                                editDialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                                    override fun callBack(content: String, position: Int) {
                                        // Position 1 is the confirm button, the second label
                                        // passed to setTypeTwo; cancel does nothing.
                                        if (position == 1) {
                                            // An empty name only shows a toast, and the dialog
                                            // result is dropped.
                                            if (TextUtils.isEmpty(content)) {
                                                Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                            } else {
                                                Tool_Utlis.showLoading(this@Road_02s10013_s10016_Activity, getResString(R.string.o_modifying))
                                                // The loading shown here is cleared by hideLoading
                                                // or onData.
                                                model.changeName(powerBean.way, content)
                                            }
                                        }
                                    }
                                })
                            }

                            1 -> {
                                var name = powerBean.name
                                // An unnamed way gets a default name from number words. Way 0
                                // gives o_one + o_road and way 3 gives o_four + o_road. Any way of
                                // 7 or more, or a negative way, falls to o_eight.
                                if (TextUtils.isEmpty(name)) {
                                    name = when (powerBean.way) {
                                        0 -> getResString(R.string.o_one) + getResString(R.string.o_road)
                                        1 -> getResString(R.string.o_two) + getResString(R.string.o_road)
                                        2 -> getResString(R.string.o_three) + getResString(R.string.o_road)
                                        3 -> getResString(R.string.o_four) + getResString(R.string.o_road)
                                        4 -> getResString(R.string.o_five) + getResString(R.string.o_road)
                                        5 -> getResString(R.string.o_six) + getResString(R.string.o_road)
                                        6 -> getResString(R.string.o_seven) + getResString(R.string.o_road)
                                        else -> getResString(R.string.o_eight) + getResString(R.string.o_road)
                                    }
                                }

                                // Passes the way and the name, stored or default, to checkName;
                                // model.addShunt is only called from addShuntNameRepeat below.
                                model.checkName(powerBean.way, name)
                            }
                        }
                    }
                })
                operationDialog.show()
                operationDialog.hiddenTitle()
                operationDialog.setCancelable(true)
            }
        })
    }

    // Stores the type through setControlType, then highlights one tab. 1 turns the BLE tab blue
    // with white text; any other value, such as 0 or an unknown saved value, highlights the WLAN
    // tab.
    private fun setControltype(controltype: Int) {
        setControlType(controltype)
        if (controltype == 1) {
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

    // Keeps the single-way switch and its status text in step: selected shows o_start_open in
    // blue, unselected shows o_shut_down in the default text color.
    private fun setState(isOn: Boolean) {
        iv_switch.isSelected = isOn
        if (isOn) {
            tv_state.text = getResString(R.string.o_start_open)
            tv_state.setTextColor(getResColor(R.color.blue))

        } else {
            tv_state.text = getResString(R.string.o_shut_down)
            tv_state.setTextColor(getResColor(R.color.text_default_1))
        }
    }

    override fun onData(data: List<PowerBean>) {
        // All view work is posted to the UI thread, so the model may call this from any thread.
        runOnUiThread {
            Tool_Utlis.hideLoading(this@Road_02s10013_s10016_Activity)
            // Any state that arrives cancels the five-second timeout posted by the device test.
            btn?.removeCallbacks(deviceErrorRun)
            if (isCheckDevice) {
                isCheckDevice = false
                Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
            }
            // Exactly one way shows the large switch. Every other count, including an empty list,
            // hides it and hands the data to the list adapter.
            when (data.size) {
                1 -> {
                    cl.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    setState(data[0].isOn)
                }
                else -> {
                    cl.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    adapter.datas = data
                }
            }
        }
    }

    override fun hideLoading() {
        // Hides the loading indicator on the UI thread after a 1000 ms delay rather than at once.
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading(this@Road_02s10013_s10016_Activity) }, 1000L)

    }

    override fun addShuntNameRepeat(repeat: Boolean, isGroup: Boolean, way: Int, name: String) {
        // When isGroup is true, only a tip dialog is shown on the UI thread. Otherwise the way is
        // added at once with model.addShunt using the given way and name.
        if (isGroup) {
            runOnUiThread {
                val tipDialog = DialogWithTip(this)
                tipDialog.show()
                tipDialog.setMessage(getResString(R.string.o_more_way_hint1))
                tipDialog.setTypeOne(getResString(R.string.o_oh_i_see))
                tipDialog.setMessageSize(13f)
            }
        } else {
            model.addShunt(way, name)
        }
    }
}
