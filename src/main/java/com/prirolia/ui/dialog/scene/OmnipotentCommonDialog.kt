/*
 * Shows a confirmation dialog for a Device20 scene action, with the device's name and a fixed
 * message and no settings to change. Confirm passes the device's first omnipotent child bean to
 * the listener as it is and dismisses, while cancel only dismisses.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean

/**
 * base must be a Device20 with a non-empty omnipotentChildDeviceList by the time confirm is
 * pressed, since save casts it and reads index 0.
 */
class OmnipotentCommonDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_title: TextView? = null
    private var tv_msg: TextView? = null


    //变量控件
    private var baseBean: BaseBean? = null
    private var isNew = false

    private var listener: OnCallBackListener? = null

    init {
        baseBean = base
        isNew = isnew
        listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_litter_apple_common)
        var window= window!!
        var lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        //实例化控件
        txt_title = findViewById(R.id.txt_title)
        tv_msg = findViewById(R.id.tv_msg)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        //添加监听
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        refresh()
    }

    private fun refresh() {
        // The message is a fixed literal, not taken from the bean.
        txt_title?.text = baseBean!!.name
        tv_msg?.text = "默认执行：电源键"
    }

    private fun save() {
        // No field is written here; the bean goes to the listener unchanged.
        var bean = (baseBean as Device20).omnipotentChildDeviceList[0]
        listener?.callBack(bean)
        dismiss()
    }

    /**
     * Only cancel and confirm have listeners, so these are the only ids handled.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
        }
    }

    interface OnCallBackListener {
        fun callBack(extraDevice20ChildBean: ExtraDevice20_ChildBean);
    }
}
