/*
 * Edits one on/off action with a delay for a scene and reports the choice through
 * OnCallBackListener on confirm. onCreate inflates a full-screen layout, and initView wires the
 * clicks before refresh loads the starting state from the device or from defaults. selectorOp
 * handles the open and close choices and shows the delay row only when open. Tapping that row
 * hides this dialog, opens a minute/second picker and shows this dialog again when the picker is
 * dismissed. delayTime in seconds is the value reported.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.ui.dialog.DialogWithControlGCMinuteSecond

class ControlGCDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var isNew = false
    private var baseBean: BaseBean
    private var txt_title: TextView? = null
    private var txt_open: TextView? = null//开
    private var txt_close: TextView? = null//关
    private var isOpen = false
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    private var txt_time: TextView? = null//延时
    private var layout_timing: LinearLayout? = null//定时布局
    /**
     * This is the delay in seconds that save sends. minute and second are its split for the label
     * and the picker, and their defaults of 0 and 5 match it.
     */
    private var delayTime: Long = 5//延迟秒数
    private var minute: Int = 0//分
    private var second: Int = 5//秒

    //定义回调监听
    private var listener: OnCallBackListener

    init {
        this.isNew = isnew
        this.baseBean = base
        this.listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_control_gc)
        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        // 根据id在布局中找到控件对象
        initView()
    }

    fun initView() {
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        txt_open = findViewById<View>(R.id.txt_open) as TextView?
        txt_close = findViewById<View>(R.id.txt_close) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        txt_time = findViewById<View>(R.id.txt_time) as TextView?
        layout_timing = findViewById<View>(R.id.layout_timing) as LinearLayout?
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)
        layout_timing?.setOnClickListener(this)
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        if (!isNew) {
            // An existing entry must wrap a Device2B_s2, because this unchecked cast throws for
            // any other bean.
            val device2B = baseBean as Device2B_s2
            isOpen = device2B.isOn()
            delayTime = device2B.delayTime
            // Splits the stored seconds; for example, 125 gives minute 2 and second 5.
            minute = (delayTime / 60).toInt()
            second = (delayTime % 60).toInt()
        } else {
            // A new entry starts open with a five-second delay.
            isOpen = true
            delayTime = 5
            minute = 0
            second = 5
        }
        selectorOp(isOpen)
        setTime()
    }

    private fun save() {
        // delayTime is reported even when the choice is closed and its row is hidden.
        listener.callBack(isOpen, delayTime)
        dismiss()
    }

    private fun selectorOp(iso: Boolean) {
        if (iso) {
            txt_open?.isSelected = true
            txt_close?.isSelected = false
            isOpen = true
            // The delay only applies when opening, so closing hides its row.
            layout_timing?.visibility = View.VISIBLE
        } else {
            txt_open?.isSelected = false
            txt_close?.isSelected = true
            isOpen = false
            layout_timing?.visibility = View.GONE
        }
    }


    private fun setTime() {
        if (txt_time != null) {
            // Builds the label as number, minute unit, number, second unit; for example, 2 and 5
            // give 2, the minute string, 5, then the second string.
            txt_time!!.text = minute.toString() + context.resources.getString(R.string.o_minute) + second + context.resources.getString(R.string.o_second)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_timing//选择分钟秒数

            -> {
                // hide keeps this dialog and its fields alive while the picker is up. The dismiss
                // listener brings it back whether the pick was confirmed or not.
                hide()
                DialogWithControlGCMinuteSecond(context, minute, second, object : SimpleOnTimeListener() {
                    override fun callBack(m: Int, s: Int) {
                        // Stores the pick as seconds; for example, 1 minute 30 seconds gives 90.
                        delayTime = (m * 60 + s).toLong()
                        minute = m
                        second = s
                        setTime()
                    }
                }).apply {
                    setOnDismissListener { this@ControlGCDialog.show() }
                    show()
                    setCancelable(true)
                }
            }

            R.id.txt_open//开
            -> selectorOp(true)
            R.id.txt_close//关
            -> selectorOp(false)


            R.id.txt_cancel//取消
            -> dismiss()
            R.id.txt_confirm//确定
            -> save()
        }
    }

    //回调方法
    interface OnCallBackListener {
        fun callBack(isOn: Boolean, delayTime: Long)
    }
}
