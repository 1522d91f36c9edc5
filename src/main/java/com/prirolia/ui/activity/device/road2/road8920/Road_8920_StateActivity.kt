/*
 * Shows and drives a multi-way switch device whose BaseBean arrives as the "BaseBean" intent
 * extra. The screen gets its state from RoadModel through the OnCurrentStateListener callbacks
 * below. Those callbacks toggle loading, show toasts, and switch between a single-way panel (cl
 * with iv_switch) and a RecyclerView of ways. User actions go back to the model: switch taps
 * become control, the per-row operation dialog becomes changeName, math or checkName, and the
 * header menu opens timer or device-info screens. The model is registered in initData and
 * unregistered in onDestroy, so every model call happens between those two points.
 */
package com.prirolia.ui.activity.device.road2.road8920

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.model.RoadModel
import com.prirolia.ui.activity.device.road2.road8920.adapter.Road8920Adapter
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_road_8920.*

class Road_8920_StateActivity : BaseActivity(), RoadModel.OnCurrentStateListener {
    // Owns the device session; it is created with the activity and is the only path from this
    // screen to the device.
    val model = RoadModel()
    // Set in onCreate before any init call, because initView, initData and setPair all read it.
    private lateinit var baseBean: BaseBean
    private val adapter by lazy { Road8920Adapter() }

    // The order matters: callBack in onOperation maps positions 0, 1 and 2 to rename, math and
    // checkName, so reordering these entries changes what each choice does.
    val arrays = mutableListOf(
        getResString(R.string.o_modify_name), getResString(R.string.o_matching),
        getResString(R.string.o_add_current_room)
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_8920)
        // The extra is required: a missing or non-BaseBean extra makes this cast throw and the
        // activity fails to start.
        baseBean =
            intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()

        setPair(baseBean)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = this.adapter

    }

    private fun initData() {
        // Registration comes before setting the listener and is paired with unregister in
        // onDestroy.
        model.register()
        model.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {
        adapter.setListener(object : Road8920Adapter.OnItemListener {

            override fun onSwitch(powerBean: PowerBean, isOn: Boolean) {
                // Each row switches only its own way, so the list mode can control ways
                // independently.
                model.control(isOn, powerBean.way)
            }

            override fun onOperation(v: View, name: String, powerBean: PowerBean) {
                DialogWithSelectOperation(this@Road_8920_StateActivity, "", arrays,
                    object : SimpleOnCallBackListener() {

                        override fun callBack(content: String, position: Int) {
                            when (position) {
                                0 -> {
                                    DialogWithEdit(this@Road_8920_StateActivity).apply {
                                        show()
                                        setTitle(getResString(R.string.o_modify_name))
                                        setMessage(name)
                                        // Limits new names to 8 characters at input time;
                                        // emptiness is checked separately on confirm.
                                        setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                                        setTypeTwo(
                                            getResString(R.string.o_cancel),
                                            getResString(R.string.o_confirm),
                                            R.color.text_default_1,
                                            R.color.blue,
                                            object : SimpleOnCallBackListener() {

                                                override fun callBack(
                                                    content: String,
                                                    position: Int
                                                ) {
                                                    // Position 1 is the second button (confirm); cancel
                                                    // (position 0) does nothing here.
                                                    if (position == 1) {
                                                        // An empty name shows a toast and returns before the
                                                        // loading dialog, so no request is sent.
                                                        if (TextUtils.isEmpty(content)) {
                                                            Tool_Utlis.showToast(
                                                                Tool_Utlis.context.resources
                                                                    .getString(R.string.o_tip_can_not_be_empty_device_name)
                                                            )
                                                            return
                                                        }

                                                        Tool_Utlis.showLoading(
                                                            this@Road_8920_StateActivity,
                                                            getResString(R.string.o_modifying)
                                                        )
                                                        model.changeName(powerBean.way, content)
                                                    }
                                                }

                                            })
                                    }
                                }

                                1 -> {
                                    // Sends a one-bit mask: the bit is 0x80 shifted right by the
                                    // way number. For example, way 3 gives 0x80 >> 3 = 0x10. Ways
                                    // 0 to 6 map to 0x80 through 0x02, and any other way,
                                    // including 7 or a negative value, falls to 0x01.
                                    when (powerBean.way) {
                                        0 -> model.math(0x80)
                                        1 -> model.math(0x40)
                                        2 -> model.math(0x20)
                                        3 -> model.math(0x10)
                                        4 -> model.math(0x08)
                                        5 -> model.math(0x04)
                                        6 -> model.math(0x02)
                                        else -> model.math(0x01)
                                    }
                                }
                                2 -> {

                                    // An unnamed way gets a generated label, so checkName never
                                    // receives an empty string.
                                    var powerName = powerBean.name

                                    if (TextUtils.isEmpty(powerName)) {
                                        // The label joins two resource strings, for example way 2
                                        // gives o_three followed by o_road. As with the mask
                                        // above, every way outside 0 to 6 gets the o_eight label.
                                        powerName =
                                            when (powerBean.way) {
                                                0 -> getResString(R.string.o_one) + getResString(R.string.o_road)
                                                1 -> getResString(R.string.o_two) + getResString(R.string.o_road)
                                                2 -> getResString(R.string.o_three) + getResString(R.string.o_road)
                                                3 -> getResString(R.string.o_four) + getResString(R.string.o_road)
                                                4 -> getResString(R.string.o_five) + getResString(R.string.o_road)
                                                5 -> getResString(R.string.o_six) + getResString(R.string.o_road)
                                                6 -> getResString( R.string.o_seven) + getResString(R.string.o_road)
                                                else -> getResString(R.string.o_eight) + getResString(R.string.o_road)
                                            }
                                    }
                                    model.checkName(powerBean.way, powerName)

                                }
                            }

                        }

                    }).apply { show();hiddenTitle();setCancelable(true) }
            }
        })
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            // The icon is flipped first and its new selected state is sent, so UI and command
            // agree; the single-way panel always controls way 0.
            R.id.iv_switch -> {
                setState(!iv_switch.isSelected)
                model.control(iv_switch.isSelected, 0)
            }
            R.id.txt_set -> {
                // Same mask as way 0 in the list (0x80), matching the single-way panel.
                model.math(0x80)
            }
            R.id.btn -> {
                //初始化弹框
                PopWindowMoreOperation(this)
                    .setData(
                        mutableListOf(
                            Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)),
                            Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))
                        )
                    )
                    .setMoreOperationListener(object :
                        PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(position: Int) {
                            when (position) {
                                //定时
                                0 -> {
                                    // Prefers the model's current bean and falls back to the
                                    // intent bean while model.baseData is null.
                                    startActivity(
                                        Intent(this@Road_8920_StateActivity, TimerActivity::class.java).putExtra(
                                            "BaseBean", model.baseData?:baseBean))
                                }
                                //设备信息
                                1 -> {
                                    startActivity(
                                        Intent(this@Road_8920_StateActivity, DeviceInfoActivity::class.java).putExtra(
                                            "BaseBean", model.baseData?:baseBean))
                                }
                            }
                        }
                    })
                    .show(getBtn())
            }
        }
    }

    override fun showLoading() {
        // Posts to the UI thread, so the model may invoke it from any thread.
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
        })
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(Runnable {
            // Hiding is delayed by 1000 ms, so the loading dialog stays visible for at least that
            // long after this call.
            Tool_Utlis.hideLoading(this)
        }, 1000L)
    }

    // Unlike the other callbacks, this one is not wrapped in a UI-thread post; it calls showToast
    // directly.
    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }

    override fun moreWayRefresh(list: List<PowerBean>) {

        // All view changes are posted to the UI thread because this callback updates views
        // directly.
        runOnUiThread {
            // Exactly one way shows the big switch panel. Any other count, including an empty
            // list, shows the RecyclerView with the given data.
            if (list.size == 1) {
                cl.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                setState(list[0].isOn)
            } else {
                cl.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                adapter.datas = list
            }
        }
    }

    // Keeps the icon's selected state, the label text and its color in step. onClick reads
    // iv_switch.isSelected back as the current state, so this must remain the single place that
    // sets it.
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

    // Only isAdd decides the outcome here. When false, addShunt is called directly on the calling
    // thread. When true, no request is made and only a tip dialog is shown, posted to the UI
    // thread.
    override fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String) {
        if (!isAdd) model.addShunt(way, name)
        else
            runOnUiThread {
                DialogWithTip(this@Road_8920_StateActivity).apply {
                    show()
                    setMessage(getResString(R.string.o_more_way_hint1))
                    setTypeOne(getResString(R.string.o_oh_i_see))
                    setMessageSize(13f)
                }
            }
    }
}
