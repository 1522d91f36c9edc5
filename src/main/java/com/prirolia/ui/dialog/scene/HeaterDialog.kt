/*
 * Shows a centered on/off picker for a heater rule and reports the chosen state through
 * OnCallBackListener. onCreate inflates the layout and calls initView, which looks up the views,
 * wires their clicks to this dialog and calls refresh. refresh takes the selection from the
 * device, or defaults to on for a new rule. Taps on open and close go through selectorOp, which
 * keeps the highlighted view and isOpen in step. Confirm passes isOpen to the listener and then
 * closes, while cancel closes with no callback.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2

/**
 * @des   ${自定义规则-取暖机}
 */
class HeaterDialog constructor(context: Context, isnew: Boolean, baseBean: BaseBean, li: OnCallBackListener): AutoDialog(context, R.style.dialog_sence),View.OnClickListener {

    private var isNew = isnew
    private var baseBean = baseBean
    /**
     * Value handed to the listener on confirm; it starts as on and is overwritten by refresh and
     * by every open or close tap.
     */
    private var isOpen = true

    private var txt_title:TextView?=null
    private var txt_open:TextView?=null
    private var txt_close:TextView?=null
    private var txt_cancel: TextView?=null
    private var txt_confirm: TextView?=null

    //回调
    private val listener: OnCallBackListener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_heater)
        //居中显示
        val wlp:WindowManager.LayoutParams=window!!.attributes
        wlp.width=WindowManager.LayoutParams.WRAP_CONTENT
        wlp.height=WindowManager.LayoutParams.WRAP_CONTENT
        wlp.gravity=Gravity.CENTER
        // Must follow setContentView, because initView looks its views up in the inflated layout.
        initView()
    }

    fun initView() {
        txt_title=findViewById(R.id.txt_title);
        txt_open=findViewById(R.id.txt_open);
        txt_close=findViewById(R.id.txt_close);
        txt_cancel=findViewById(R.id.txt_cancel);
        txt_confirm=findViewById(R.id.txt_confirm);
        txt_cancel?.setOnClickListener(this);
        txt_confirm?.setOnClickListener(this);
        txt_open?.setOnClickListener(this);
        txt_close?.setOnClickListener(this);
        refresh()
    }

    /**
     * 刷新页面
     */
    private fun refresh() {
        //标题
        txt_title?.text=baseBean.name
        // When editing, the current state is read from a Device17 or Device17_s2; any other bean
        // type keeps isOpen as it is, which is true at this point.
        if (!isNew) {
            if (baseBean is Device17) {
                val device17=baseBean as Device17
                isOpen = device17.isOnState
            } else if (baseBean is Device17_s2) {
                val device17s2=baseBean as  Device17_s2
                isOpen = device17s2.isOnState
            }
        } else {
            isOpen = true
        }
        selectorOp(isOpen)
    }

    /**
     * 保存并退出
     */
    private fun save() {
        // The listener runs before dismiss; cancel skips this path and reports nothing.
        listener.callBack(isOpen);
        dismiss();
    }

    /**
     * 开关操作
     */
    private fun selectorOp(iso:Boolean) {
        if (iso) {
            txt_open?.isSelected = true
            txt_close?.isSelected = false
            isOpen = true
        } else {
            txt_open?.isSelected = false
            txt_close?.isSelected = true
            isOpen = false
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.txt_open->{
                selectorOp(true)
            }
            R.id.txt_close->{
                selectorOp(false)
            }
            R.id.txt_cancel->{
                dismiss()
            }
            R.id.txt_confirm->{
               save()
            }
        }
    }

    interface OnCallBackListener {
        fun callBack(isOn:Boolean)
    }
}
