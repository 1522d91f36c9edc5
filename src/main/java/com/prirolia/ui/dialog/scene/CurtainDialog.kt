/*
 * Lets the user pick open or closed for a curtain or other switchable device in a scene, and
 * reports it through OnCallBackListener on confirm. onCreate inflates a wrap-content layout, and
 * initView wires the two icons and the buttons. refresh then sets the starting choice from the
 * device, or to open for a new entry. selectorOp keeps isOpen and the icons' selected states in
 * step, and save sends isOpen and closes.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA

class CurtainDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var isNew = false
    private var baseBean: BaseBean
    private var txt_title: TextView? = null
    private var iv_open: ImageView? = null//开
    private var iv_close: ImageView? = null//关
    /**
     * Open by default; refresh and selectorOp overwrite it before anything can be saved.
     */
    private var isOpen = true
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    //定义回调监听
    private var listener: OnCallBackListener

    init {
        this.isNew = isnew
        this.baseBean = base
        this.listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_curtain)
        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        // 根据id在布局中找到控件对象
        initView()
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        iv_open = findViewById<View>(R.id.iv_open) as ImageView?
        iv_close = findViewById<View>(R.id.iv_close) as ImageView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        iv_open?.setOnClickListener(this)
        iv_close?.setOnClickListener(this)
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        if (!isNew) {
            if (baseBean is DeviceFA) {
                // curtainState 0 means open and 1 means closed. Any other value, such as a paused
                // curtain, is shown as open.
                when ((baseBean as DeviceFA).curtainState) {
                    0//开
                    -> isOpen = true
                    1//关
                    -> isOpen = false
                    else//暂停默认开

                    -> isOpen = true
                }
            } else {
                // Other beans take the first power entry, so power must be non-empty here.
                val power = baseBean.power
                isOpen = power[0].isOn()
            }
        } else {
            isOpen = true
        }
        selectorOp(isOpen)
    }

    private fun save() {
        listener.callBack(isOpen)
        dismiss()
    }

    /**
     * 设置开关状态
     * @param iso
     */
    private fun selectorOp(iso: Boolean) {
        // Exactly one icon is selected at a time, marking the current choice.
        if (iso) {
            iv_open?.isSelected = true
            iv_close?.isSelected = false
            isOpen = true
        } else {
            iv_open?.isSelected = false
            iv_close?.isSelected = true
            isOpen = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_open//开
            -> selectorOp(true)
            R.id.iv_close//关
            -> selectorOp(false)

            // Cancel closes without calling back, so the listener never sees the choice.
            R.id.txt_cancel//取消
            -> dismiss()
            R.id.txt_confirm//确定
            -> save()
        }
    }

    //回调方法
    interface OnCallBackListener {
        fun callBack(isOn: Boolean)
    }
}
