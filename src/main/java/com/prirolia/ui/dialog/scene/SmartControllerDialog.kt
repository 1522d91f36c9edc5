/*
 * Shows a full-screen dialog for a device in which the user picks a switch action ("01" for open,
 * "02" for close), one of 16 control numbers and one of five sub-scene entries, then passes the
 * three values to the OnCallBackListener on save. onCreate gives the model the BaseBean, builds
 * the views, and then registers the model, which delivers stored names to onSaveData to replace
 * the default labels. When editing an existing Device2B, refresh first copies its current values.
 * Picking a control or sub-scene hides this dialog, opens a DialogWithSelectNumber, and shows this
 * dialog again when that picker is dismissed.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.ui.activity.device.smartcontroller.model.SmartControllerEditNameModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis

/**
 * Button and row clicks are handled by view id in onClick, and name data from the model arrives
 * through onSaveData.
 */
class SmartControllerDialog : AutoDialog, View.OnClickListener, SmartControllerEditNameModel.OnDeviceNameListener {
    private var isNew = false
    private var baseBean: BaseBean? = null
    private var model = SmartControllerEditNameModel()

    private var txt_title: TextView? = null
    private var btn_open: Button? = null
    private var btn_close: Button? = null
    private var rlt_control: RelativeLayout? = null
    private var tv_control: TextView? = null
    private var rlt_sub_control: RelativeLayout? = null
    private var tv_sub_control: TextView? = null
    private var btn_cancle: Button? = null
    private var btn_confirm: Button? = null

    /**
     * Only "01" counts as open; setUIState maps any other value, including one copied from a
     * Device2B, to the close state, and setSwitch then rewrites it to "02".
     */
    private var functionCode = "01"

    /**
     * 控制序号
     */
    private var control: Int = 0
    /**
     * 子场景序号
     */
    private var sub_control: Int = 0

    private var listener: OnCallBackListener

    /**
     * Holds 16 control labels. It stays null until onSaveData or setUIState fills it.
     */
    private var controlList: Array<String>? = null
    private var list: List<SmartControllerControlBean>? = null

    /**
     * Index 0 is the "all" entry and indices 1 to 4 are sub-scene labels. setControlName
     * overwrites entries with the names stored for the selected control.
     */
    private val sub_control_array: Array<String>

    constructor(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : super(context, R.style.dialog_sence) {
        this.isNew = isnew
        this.baseBean = base
        this.listener = li

        // For example, i = 2 gives the sub-control string followed by "02".
        sub_control_array = Array(5) { i ->
            if (i == 0) {
                Tool_Utlis.getResString(R.string.o_all)
            } else Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + String.format("%02d", i)
        }
    }

    /**
     * 主回调
     */
    interface OnCallBackListener {
        fun callBack(functionCode: String, control: Int, sub_control: Int)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_smartcontroller)

        window!!.apply {
            val params = this.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
        }

        // Must run before initListener, because that calls register and readSaveData on the model.
        // initView also runs first, so the text views exist by the time names reach onSaveData.
        model.setBaseDevice(baseBean!!)

        initView()
        initListener()
    }

    private fun initListener() {
        model.register()
        model.nameListener = this
        model.readSaveData()
        // Pairs with register above. hide() does not fire this listener, so the model stays
        // registered while a picker dialog is open.
        setOnDismissListener {
            model.unregister()
        }
    }

    /**
     * 根据名称监听回调设置控制序号的名称
     */
    override fun onSaveData(list: List<SmartControllerControlBean>?) {
        this.list = list
        // Only a list of exactly 16 beans is used; a null list or any other size falls back to the
        // default labels. For example, an empty name at i = 0 becomes the control string plus
        // "01".
        if (list != null && list.size == 16) {
            val controlList = arrayListOf<String>()
            list.forEachIndexed { i, bean ->
                val control_name = bean.control_name
                if (!TextUtils.isEmpty(control_name)) controlList.add(control_name) else controlList.add(Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", i + 1))
            }
            this.controlList = controlList.toTypedArray()
        } else {
            this.controlList = defalutControlData()
        }
        // Receives the raw list; setControlName ignores it unless it has 16 entries.
        setControlName(list)
    }

    /**
     * Indices 0 to 15 get the suffixes "01" to "16".
     */
    private fun defalutControlData(): Array<String> = Array(16) { i -> Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", i + 1) }

    /**
     * 设置控制的名称
     */
    private fun setControlName(list: List<SmartControllerControlBean>?) {
        if (list != null && list.size == 16) {
            // The control picker limits control to 0 to 15, which keeps this lookup within the
            // 16-entry list.
            val bean = list[control]
            val control_name = bean.control_name
            if (!TextUtils.isEmpty(control_name)) tv_control?.text = control_name
            //控制名为空时，按默认名加序号显示
            else tv_control?.text =
                Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", bean.index+1)

            /**
             * 设置子场景的名称
             */
            val subs = bean.subs
            subs.forEach {
                val sub_control_name = it.sub_control_name
                // it.index is used directly as an array index, so it must be 0 to 4. An empty name
                // only resets indices 1 to 4, and entries missing from subs keep whatever label
                // they had before, even one from a previously selected control.
                if (!TextUtils.isEmpty(sub_control_name)) this.sub_control_array[it.index] = sub_control_name
                else {
                    when (it.index) {
                        1 -> this.sub_control_array[1] = Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control1)
                        2 -> this.sub_control_array[2] = Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control2)
                        3 -> this.sub_control_array[3] = Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control3)
                        4 -> this.sub_control_array[4] = Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control4)
                    }
                }
            }
            // Runs after the array update so the label shows the newly loaded name for the current
            // sub-control.
            tv_sub_control?.text = sub_control_array[sub_control]
        }
    }

    private fun initView() {
        // 设置标题
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        // 打开
        btn_open = findViewById<View>(R.id.btn_open) as Button?
        // 关闭
        btn_close = findViewById<View>(R.id.btn_close) as Button?
        // 控制切换
        rlt_control = findViewById<View>(R.id.rlt_control) as RelativeLayout?
        tv_control = findViewById<View>(R.id.tv_control) as TextView?
        // 子场景切换
        rlt_sub_control = findViewById<View>(R.id.rlt_sub_control) as RelativeLayout?
        tv_sub_control = findViewById<View>(R.id.tv_sub_control) as TextView?
        // 取消
        btn_cancle = findViewById<View>(R.id.btn_cancle) as Button?
        // 保存
        btn_confirm = findViewById<View>(R.id.btn_confirm) as Button?

        btn_cancle?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)
        btn_open?.setOnClickListener(this)
        btn_close?.setOnClickListener(this)
        rlt_control?.setOnClickListener(this)
        rlt_sub_control?.setOnClickListener(this)

        refresh()
    }

    /**
     * 刷新界面
     */
    private fun refresh() {
        txt_title?.text = baseBean?.name

        val baseBean = baseBean
        // New entries keep the defaults "01", 0 and 0; only a Device2B being edited supplies
        // starting values.
        if (!isNew && baseBean is Device2B) {
            this.functionCode = baseBean.functionCode
            this.control = baseBean.control
            this.sub_control = baseBean.subControl
        }
        setUIState()
    }

    /**
     * 根据状态设置界面
     */
    private fun setUIState() {
        if ("01" == this.functionCode) setSwitch(true, false)
        else setSwitch(false, true)
        // Covers the case where setUIState runs before onSaveData has filled the list.
        if (controlList == null) controlList = defalutControlData()
        tv_control?.text = controlList?.get(control)
        tv_sub_control?.text = sub_control_array[sub_control]
    }

    private fun save() {
        // The callback runs before dismiss, and dismiss then unregisters the model through the
        // listener set in initListener.
        listener.callBack(functionCode, control, sub_control)

        dismiss()
    }

    private fun setSwitch(isOpen: Boolean, isClose: Boolean) {
        btn_open?.isSelected = isOpen
        btn_close?.isSelected = isClose
        // functionCode depends only on isOpen; isClose only sets the selection state of the close
        // button.
        this.functionCode = if (isOpen) "01" else "02"
    }

    override fun onClick(view: View?) {
        when (view?.id) {
        // 打开
            R.id.btn_open -> setSwitch(true, false)
        // 关闭
            R.id.btn_close -> setSwitch(false, true)
        // 取消
            R.id.btn_cancle -> dismiss()
        // 保存
            R.id.btn_confirm -> save()
        // 控制切换
            R.id.rlt_control -> {
                // Hiding keeps the dialog's state, and the picker's dismiss listener shows it
                // again.
                this.hide()
                val ss = if (controlList != null) controlList!! else defalutControlData()
                DialogWithSelectNumber(context, Tool_Utlis.getResString(R.string.o_smartcontroller_control_switching),
                        ss, 0, 15, control, "", object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        // sub_control is not reset here, so the same sub-scene index carries over
                        // to the newly chosen control.
                        control = value
                        tv_control?.text = controlList?.get(control)
                        // When the 16 beans have been loaded, setControlName refreshes the
                        // control label and sub-scene names from them.
                        setControlName(list)
                    }
                }).apply {
                    show()
                    setCancelable(true)
                    setOnDismissListener {
                        this@SmartControllerDialog.show()
                    }
                    setLoop()
                }
            }
        // 子场景切换
            R.id.rlt_sub_control -> {
                this.hide()
                DialogWithSelectNumber(context, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control),
                        sub_control_array, 0, sub_control_array.size - 1, sub_control, "", object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        sub_control = value
                        // Only the label changes here; the sub-scene names themselves are reloaded
                        // only when a control is chosen.
                        tv_sub_control?.text = sub_control_array[sub_control]
                    }
                }).apply {
                    setOnDismissListener {
                        this@SmartControllerDialog.show()
                    }
                    show()
                    setCancelable(true)
                    setLoop()
                }
            }
        }
    }

}
