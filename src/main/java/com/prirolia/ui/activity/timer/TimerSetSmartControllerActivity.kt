/*
 * Lets the user pick which of 16 controls and which sub-control (All or 1 to 4) of a smart
 * controller a timer acts on, showing names the device has saved. Timer state arrives through
 * onState, and the user's picks go out through setDirectBrightness to timerSetModel. Saved names
 * come from SmartControllerEditNameModel into onSaveData. The fields control and sub_control are
 * shared by both paths, and setControlName reapplies saved names after either changes.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.interfaces.SimpleOnCallBackListener
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.other.R
import com.prirolia.ui.activity.device.smartcontroller.model.SmartControllerEditNameModel
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis

class TimerSetSmartControllerActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetSmartController2Listener, SmartControllerEditNameModel.OnDeviceNameListener {

    private var model = SmartControllerEditNameModel()

    /**
     * Selected control, 0 to 15, used as an index into both controlList and list.
     */
    private var control = 0
    private var sub_control = 0
    /**
     * Slot 0 is All and slots 1 to 4 read as the sub-control text plus a two-digit number, so slot
     * 3 ends in 03. setControlName overwrites slots 1 to 4 in place.
     */
    private val sub_control_array = Array(5, { index ->
        if (index == 0) Tool_Utlis.getResString(R.string.o_all)
        else Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + String.format("%02d", index)
    })

    /**
     * Null until onSaveData runs; readers fall back to defalutControlData.
     */
    private var controlList: Array<String>? = null
    private var list: List<SmartControllerControlBean>? = null

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
        initView()
        initListener()
    }

    private fun initView() {
        model.setBaseDevice(baseBean)
        // The listener is attached before readSaveData so that its result can be delivered to
        // onSaveData.
        model.register()
        model.nameListener = this
        model.readSaveData()
    }

    private fun initListener() {
        with(findViewById<LinearLayout>(R.id.llt_control)) { setOnClickListener(this@TimerSetSmartControllerActivity) }
        with(findViewById<LinearLayout>(R.id.llt_sub_control)) { setOnClickListener(this@TimerSetSmartControllerActivity) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        model.unregister()
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_smartcontroller
    }

    override fun onClick(i: Int) {
        when (i) {
            R.id.llt_control -> {
                val data = controlList ?: defalutControlData()
                // The picker spans 0 to data.size - 1 and starts at the current control. A pick
                // updates the label, sends both indexes to the timer and reapplies saved names,
                // which also refreshes the sub-control labels.
                val dialog = DialogWithSelectNumber(this, Tool_Utlis.getResString(R.string.o_smartcontroller_control_switching), data, 0, data.size - 1, control, "", SimpleOnCallBackListener { value ->
                    control = value
                    findViewById<TextView>(R.id.tv_control)?.text = data[control]
                    setDirectBrightness()
                    setControlName(list)
                })
                dialog.show()
                dialog.setCancelable(true)
                dialog.setLoop()
            }
            R.id.llt_sub_control -> {
                // Same flow over the five sub-control entries, except that control names are not
                // reapplied.
                val dialog = DialogWithSelectNumber(this, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control), sub_control_array, 0, sub_control_array.size - 1, sub_control, "", SimpleOnCallBackListener { value ->
                    sub_control = value
                    findViewById<TextView>(R.id.tv_sub_control)?.text = sub_control_array[sub_control]
                    setDirectBrightness()
                })
                dialog.show()
                dialog.setCancelable(true)
                dialog.setLoop()
            }
        }
    }

    /***
     * 定时器 设置参数
     */
    private fun setDirectBrightness() {
        // Both indexes are always sent together, so changing one resends the other unchanged.
        timerSetModel?.setSmartControllerParam(control, sub_control)
    }

    /***
     * 读取保存的名称
     */
    override fun onSaveData(list: List<SmartControllerControlBean>?) {
        this.list = list
        // The list is stored at once, while the labels are built on the UI thread because
        // setControlName touches views.
        Tool_Utlis.runOnUIThread {
            // Only a list of exactly 16 is used, and each empty name becomes its positional
            // default, so an empty name at index 2 shows as the control text plus 03. A null list
            // or any other size gives the full default set.
            controlList = if (list != null && list.size == 16) {
                list.mapIndexed { index, it ->
                    val control_name = it.control_name
                    if (!TextUtils.isEmpty(control_name)) control_name
                    else Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", index + 1)
                }.toTypedArray()
            } else {
                defalutControlData()
            }
            setControlName(list)
        }
    }

    private fun defalutControlData(): Array<String> {
        return Array(16, { index -> Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", index + 1) })
    }

    /**
     * A list that is not exactly 16 long leaves the current labels as they are.
     */
    private fun setControlName(list: List<SmartControllerControlBean>?) {
        if (list != null && list.size == 16) {
            list.get(control).run {
                val controlName = control_name
                if (!TextUtils.isEmpty(controlName)) {
                    findViewById<TextView>(R.id.tv_control)?.text = controlName
                } else {
                    findViewById<TextView>(R.id.tv_control)?.text = Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", index + 1)
                }
                subs.forEach {
                    val subName = it.sub_control_name
                    if (!TextUtils.isEmpty(subName)) {
                        // A saved sub name replaces its slot. An empty name at index 1 to 4
                        // restores that slot's default resource, and other indexes with empty
                        // names are left alone.
                        sub_control_array.set(it.index, subName)
                    } else when (it.index) {
                        1 -> sub_control_array.set(1, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control1))
                        2 -> sub_control_array.set(2, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control2))
                        3 -> sub_control_array.set(3, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control3))
                        4 -> sub_control_array.set(4, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control4))
                    }
                }
                findViewById<TextView>(R.id.tv_sub_control)?.text = sub_control_array[sub_control]
            }
        }
    }

    /**
     * warmColor and coolColor are unused here. Indexing assumes control is within 0 to 15 and
     * sub_control within 0 to 4.
     */
    override fun onState(control: Int, sub_control: Int, warmColor: Int, coolColor: Int) {
        this.control = control
        this.sub_control = sub_control
        findViewById<TextView>(R.id.tv_control)?.text = (controlList ?: defalutControlData()).get(control)
        findViewById<TextView>(R.id.tv_sub_control)?.text = sub_control_array[sub_control]
        // Runs last so that saved names override the default labels just set.
        setControlName(list)
    }

    /***
     * 定时器返回开关
     */
    override fun onSwitch(isOn: Boolean) {
    }
}
