/*
 * Shows and controls one multi-way switch device described by the BaseBean passed in the launching
 * Intent. onCreate builds the view, registers a RoadDirectMoreModel with this activity as its
 * state listener, and then decides whether the WLAN/BLE toggle is shown. Model callbacks drive the
 * screen: a single PowerBean shows one large switch, and several show a list. Switch, pair and
 * rename actions go through control(...), which takes a BLE lambda (control_ble/pair_ble) and a
 * network lambda (control/pair). Adding a way to the room first calls model.checkName, and
 * addShuntNameRepeat then either warns or calls addShunt.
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
import com.prirolia.ui.activity.device.road.model.RoadDirectMoreModel
import com.prirolia.ui.activity.device.road2.road6200.adapter.Road02s10001_s10012Adapter
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_road_02s10001_s10012.*

class Road_02s10001_s10012_Activity : BaseActivity(), RoadDirectMoreModel.OnCurrentStateListener {
    // Registered in initData and unregistered in onDestroy; its baseData is preferred over the
    // intent bean when other screens are opened.
    val model = RoadDirectMoreModel()
    private val adapter = Road02s10001_s10012Adapter()
    private lateinit var baseBean: BaseBean
    // The order matters: the operation dialog reports the tapped index, and its callback treats 0
    // as rename and 1 as add to the current room.
    val arrays = mutableListOf(
        getResString(R.string.o_modify_name),
        getResString(R.string.o_add_current_room)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_02s10001_s10012)
        // Every later step reads baseBean, so the caller must put a BaseBean under the "BaseBean"
        // key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // The order matters: initBle runs the BLE support checks that initListener reads before it
        // attaches the WLAN/BLE click handlers.
        initView()
        initData()
        initBle()
        initListener()
        setPair(baseBean)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        model.register()
        // The listener is set after register(), and it passes the bean so the model knows which
        // device this screen reports.
        model.setStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // Both checks above must have run; the WLAN/BLE toggle only appears when both the device
        // and the phone support BLE.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the control type last saved for this device's serial number by the
            // tv_wlan/tv_ble click handlers.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        // The toggles only get click handlers when they are visible, so they match the visibility
        // set in initBle.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }

        adapter.setListener(object : Road02s10001_s10012Adapter.OnItemListener {
            override fun onSwitch(powerBean: PowerBean, state: Boolean) {
                control(
                    {
                        // The row's way index is passed to the model as a decimal string, for
                        // example way 3 becomes "3".
                        model.control_ble(state, powerBean.way.toString())
                    },
                    {
                        model.control(state, powerBean.way.toString())
                    }
                )
            }

            override fun onOperation(view: View, name: String, powerBean: PowerBean) {
                // The dialog gets an empty title, and hiddenTitle() below hides it after show().
                val operation = DialogWithSelectOperation(this@Road_02s10001_s10012_Activity, "", arrays, object :
                    SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            0 -> {
                                // 修改名称
                                val dialog = DialogWithEdit(this@Road_02s10001_s10012_Activity)
                                dialog.show()
                                dialog.setTitle(getResString(R.string.o_modify_name))
                                dialog.setMessage(name)
                                // Limits a new way name to 8 characters.
                                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),
                                    R.color.text_default_1,
                                    R.color.blue, object : SimpleOnCallBackListener() {
                                        override fun callBack(content: String, position: Int) {
                                            when (position) {
                                                // Index 1 is the second button, confirm; cancel is
                                                // index 0 and does nothing here.
                                                1 -> {
                                                    // An empty name shows a toast and returns before the
                                                    // loading dialog or the model is touched.
                                                    if (TextUtils.isEmpty(content)) {
                                                        Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                                        return
                                                    }
                                                    // The loading dialog opens before the rename
                                                    // request; this activity's own code only closes
                                                    // loading through the model's hideLoading callback.
                                                    Tool_Utlis.showLoading(
                                                        this@Road_02s10001_s10012_Activity,
                                                        getResString(R.string.o_modifying)
                                                    )
                                                    model.changeName(powerBean.way, content)
                                                }
                                            }
                                        }
                                    })

                            }

                            1 -> {
                                // 添加到当前房间
                                var wayName = powerBean.name
                                // A way with no name gets a generated one from its index plus the
                                // "road" string: way 0 becomes o_one + o_road, and way 3 becomes
                                // o_four + o_road. Any index outside 0..6 falls to o_eight.
                                if (TextUtils.isEmpty(wayName)) {
                                    when (powerBean.way) {
                                        0 -> {
                                            wayName =
                                                getResString(R.string.o_one) + getResString(R.string.o_road)
                                        }
                                        1 -> {
                                            wayName =
                                                getResString(R.string.o_two) + getResString(R.string.o_road)
                                        }
                                        2 -> {
                                            wayName =
                                                getResString(R.string.o_three) + getResString(R.string.o_road)
                                        }
                                        3 -> {
                                            wayName =
                                                getResString(R.string.o_four) + getResString(R.string.o_road)
                                        }
                                        4 -> {
                                            wayName =
                                                getResString(R.string.o_five) + getResString(R.string.o_road)
                                        }
                                        5 -> {
                                            wayName =
                                                getResString(R.string.o_six) + getResString(R.string.o_road)
                                        }
                                        6 -> {
                                            wayName =
                                                getResString(R.string.o_seven) + getResString(R.string.o_road)
                                        }
                                        else -> {
                                            wayName =
                                                getResString(R.string.o_eight) + getResString(R.string.o_road)
                                        }
                                    }

                                }
                                // Only checks the name; the add happens later, when
                                // addShuntNameRepeat receives isAdd false.
                                model.checkName(powerBean.way, wayName)
                            }
                        }

                    }

                })
                operation.show()
                operation.hiddenTitle()
                operation.setCancelable(true)
            }

        })

    }

    // Handles clicks routed by BaseActivity by view id.
    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.iv_switch -> {
                // The switch image flips first, and the command then sends the new isSelected
                // value. Way "2" is fixed here for the single-switch layout.
                setState(!iv_switch.isSelected)
                control(
                    {
                        model.control_ble(iv_switch.isSelected, "2")
                    },
                    {
                        model.control(iv_switch.isSelected, "2")
                    }
                )
            }

            R.id.btn -> {
                // The popup entries are listed in the order the listener expects: position 0 opens
                // the timer and position 1 opens device info.
                PopWindowMoreOperation(this)
                    .setData(
                        mutableListOf(
                            Pair(
                                R.drawable.ic_device_timer,
                                getString(R.string.o_timer)
                            ),
                            Pair(
                                R.drawable.ic_device_info,
                                getString(R.string.o_device_info)
                            )
                        )
                    )
                    .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(position: Int) {
                            when (position) {
                                // Uses the model's baseData when it is non-null; otherwise it uses
                                // the bean from the launching Intent.
                                0 -> startActivity(
                                    Intent(
                                        this@Road_02s10001_s10012_Activity,
                                        TimerActivity::class.java
                                    ).putExtra("BaseBean", model.baseData ?: baseBean)
                                )
                                1 -> startActivity(
                                    Intent(
                                        this@Road_02s10001_s10012_Activity,
                                        DeviceInfoActivity::class.java
                                    ).putExtra("BaseBean", model.baseData ?: baseBean)
                                )
                            }
                        }
                    }).show(btn)
            }

            // 配对
            R.id.txt_set -> {
                control(
                    {
                        // "%02X" on 2 produces "02", a two-digit uppercase hex string.
                        model.pair_ble(String.format("%02X", 2))
                    },
                    {
                        model.pair(String.format("%02X", 2))
                    }
                )
            }

            R.id.tv_wlan -> {
                // 0 selects WLAN and 1 selects BLE. The value is stored through setControltype and
                // read back with getControlType to persist it per serial number.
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
        // Posted to the UI thread so the model can call it from any thread.
        Tool_Utlis.runOnUIThread {
            Tool_Utlis.showLoading(
                this@Road_02s10001_s10012_Activity,
                getResString(R.string.o_loading)
            )
        }
    }

    override fun hideLoading() {
        // Delayed by 1000 ms, so the loading dialog stays visible for at least that long after the
        // model asks for it to close.
        Tool_Utlis.runOnUIThread({
            Tool_Utlis.hideLoading(this@Road_02s10001_s10012_Activity)
        }, 1000L)
    }

    // A list of one item means a single-way device, so only the large switch panel is shown with
    // that item's isOn. Any other size, including empty, shows the RecyclerView fed with the full
    // list.
    override fun onData(list: List<PowerBean>) {
        runOnUiThread {
            if (list.size == 1) {
                cl.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                setState(list[0].isOn)
            } else {
                cl.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // The adapter receives the list as given, and onSwitch/onOperation later hand its
                // PowerBeans back.
                adapter.datas = list
            }
        }
    }

    // Keeps the switch image (through isSelected), the state text and its color in agreement, blue
    // for on.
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

    // Only isAdd decides the branch: true shows a one-button tip at 13 sp, and false adds the way
    // under the checked name.
    override fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String) {
        if (isAdd) {
            runOnUiThread {
                val tip = DialogWithTip(this@Road_02s10001_s10012_Activity)
                tip.show()
                tip.setMessage(getResString(R.string.o_more_way_hint1))
                tip.setTypeOne(getResString(R.string.o_oh_i_see))
                tip.setMessageSize(13f)
            }
        } else {
            model.addShunt(way, name)
        }
    }

    // Stores the type through setControlType and highlights the chosen button. 1 highlights BLE,
    // and every other value highlights WLAN.
    private fun setControltype(controlType: Int) {
        setControlType(controlType)
        if (controlType == 1) {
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
}
