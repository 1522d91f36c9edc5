/*
 * Shows the switchable ways of one device from the intent's BaseBean in a list, and lets the user
 * turn each way on or off, pair it, add it to the current room or rename it. Each list action is
 * handed to the RoadDirectMoreModel. The base class's control chooses between the model's BLE call
 * and its other call, and a WLAN/BLE switcher sets which mode is used. The model reports back
 * through OnCurrentStateListener with loading state, the list data and the result of a repeat-name
 * check. It is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.road

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.adapter.RoadDirectMoreAdapter
import com.prirolia.ui.activity.device.road.model.RoadDirectMoreModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

/**
 * Acts as the model's listener, so the model's results come back to this activity through the
 * overrides below.
 */
class RoadDirectMoreActivity : BaseActivity(), RoadDirectMoreModel.OnCurrentStateListener {

    /**
     * Set in onCreate from the intent extra "BaseBean", so the activity must be started with that
     * extra holding a BaseBean.
     */
    private lateinit var baseBean: BaseBean

    private var model: RoadDirectMoreModel? = null

    // Creates the model on first use and keeps it for later calls
    internal fun getModel(): RoadDirectMoreModel {
        val current = model ?: RoadDirectMoreModel()
        model = current
        return current
    }

    /**
     * Built on the first tap of the more button and then kept and shown again.
     */
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    private var roadAdapter: RoadDirectMoreAdapter? = null

    /**
     * The callback in onOperation picks its branch by index into this list: 0 adds to the current
     * room and 1 renames, so the order must stay the same.
     */
    internal val arrays = mutableListOf(getResString(R.string.o_add_current_room), getResString(R.string.o_modify_name))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_main)
        // The unchecked cast fails if the extra is missing or of another type.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // The view is set up before the model starts delivering data, and the BLE check runs
        // before initListener asks whether both sides support BLE.
        initView()
        initData()
        initBle()
        initListener()
    }

    fun initView() {
        val name = baseBean.name
        initTitle(name)
        initImg(R.drawable.selector_ic_more_black)
        initListView()
    }

    fun initData() {
        // Registration here is undone by unregister in onDestroy.
        getModel().register()
        getModel().setStateListener(baseBean, this)
    }

    /**
     * The WLAN/BLE switcher is shown only when both the device and the phone support BLE. It then
     * starts on the control type stored for this device's sn.
     */
    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))

        }else{
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListView() {
        // The adapter is created only once, so calling this again reuses it.
        if (roadAdapter == null) {
            roadAdapter = RoadDirectMoreAdapter()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        roadAdapter?.setOnItemListener(object : RoadDirectMoreAdapter.OnItemListener {
            // onOpen and onClose run the same code, and the flag b is passed on unchanged. In each
            // action the first block calls the model's BLE method and the second calls its other
            // method, and the base class's control chooses which one runs.
            override fun onOpen(powerBean: PowerBean, b: Boolean) {
                control({
                    getModel().control_ble(b, powerBean.way.toString())
                }, {
                    getModel().control(b, powerBean.way.toString())
                })
            }

            override fun onClose(powerBean: PowerBean, b: Boolean) {
                control({
                    getModel().control_ble(b, powerBean.way.toString())
                }, {
                    getModel().control(b, powerBean.way.toString())
                })
            }

            override fun onPair(powerBean: PowerBean) {
                control({
                    // The way is sent as two uppercase hex digits, so way 3 becomes "03" and way
                    // 10 becomes "0A".
                    getModel().pair_ble(String.format("%02X", powerBean.way))
                }, {
                    getModel().pair(String.format("%02X", powerBean.way))
                })
            }

            override fun onOperation(view: View, name: String, powerBean: PowerBean) {

                DialogWithSelectOperation(this@RoadDirectMoreActivity, "", arrays, object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            0 -> {
                                // An unnamed way gets a default name built from its index and the
                                // road suffix. For example, way 2 gives o_three + o_road. Way 7,
                                // and any value outside 0 to 6, falls to o_eight.
                                var name = powerBean.name
                                if (TextUtils.isEmpty(name))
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
                                getModel().addShunt(powerBean.way, name)
                            }
                            1 -> {

                                DialogWithEdit(this@RoadDirectMoreActivity).apply {
                                    show()
                                    setTitle(getResString(R.string.o_modify_name))
                                    // This name is the onOperation parameter, because the name var
                                    // above belongs only to branch 0.
                                    setMessage(name)
                                    // Limits the new name to 8 characters.
                                    setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                                    setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                                        override fun callBack(content: String, position: Int) {
                                            // Position 1 is the confirm button. An empty name
                                            // shows a toast and returns before the loading dialog
                                            // opens.
                                            if (position == 1) {
                                                if (TextUtils.isEmpty(content)) {
                                                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                                    return
                                                }
                                                // The loading dialog is opened here before
                                                // changeName. It is closed only when hideLoading is
                                                // called.
                                                Tool_Utlis.showLoading(this@RoadDirectMoreActivity, getResString(R.string.o_modifying))
                                                getModel().changeName(powerBean.way, content)
                                            }
                                        }

                                    })
                                }
                            }
                        }

                    }
                }).apply {
                    show()
                    hiddenTitle()
                    setCancelable(true)
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = roadAdapter
    }

    fun initListener() {
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            // The switcher gets click handlers only when it was made visible in initBle.
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    override fun onClick(view: View, i: Int) {
        when (i) {
            R.id.btn -> {
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            when (position) {
                                0 -> {
                                    // Both items pass the model's latest base data and fall back
                                    // to the bean from the intent when the model has none.
                                    startActivity(Intent(this@RoadDirectMoreActivity, TimerActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
                                }
                                1 -> {
                                    startActivity(Intent(this@RoadDirectMoreActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
                                }
                            }
                        }
                    })
                }
                // btn comes from the base class and is assumed to be non-null here.
                popWindowWithDeviceInfo?.show(btn!!)
            }
            R.id.tv_wlan -> {
                // 0 selects WLAN and 1 selects BLE. The choice is saved under the device's sn, so
                // initBle restores it on the next visit.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
        }
    }

    override fun showLoading() {
        // This is wrapped in runOnUIThread so the model can trigger the dialog from any thread.
        Tool_Utlis.runOnUIThread { Tool_Utlis.showLoading(this, getResString(R.string.o_loading)) }
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread { Tool_Utlis.hideLoading(this) }
    }

    override fun onData(list: List<PowerBean>) {
        // The adapter's whole list is replaced with the model's latest data.
        roadAdapter?.datas = list
    }

    /**
     * A repeated name shows a tip dialog, whose message depends on whether this was an add.
     * Otherwise addShunt is called again with the same way and name.
     */
    override fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String) {
        if (isRepeat) runOnUiThread {
            DialogWithTip(this).apply {
                show()
                if (isAdd) {
                    setMessage(getResString(R.string.o_more_way_hint1))
                } else {
                    setMessage(getResString(R.string.o_more_way_hint))

                }

                setTypeOne(getResString(R.string.o_oh_i_see))
                setMessageSize(13f)
            }
        } else {
            getModel().addShunt(way, name)
        }
    }

    private fun setControltype(controlType: Int) {
        // Stores the type in the base class first, so getControlType in onClick reads the value
        // just set. Then 1 highlights the BLE button, and every other value highlights WLAN.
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
