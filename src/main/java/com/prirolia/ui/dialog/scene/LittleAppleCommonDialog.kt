/*
 * Shows a confirmation dialog with the bean's name and a fixed message. Confirming sends a hex
 * encoding of the word "power" to an OnCallBackListener and closes. Cancelling just closes.
 * onCreate sets the layout and calls initView, which binds the views and buttons and then fills
 * the texts through refresh.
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

class LittleAppleCommonDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var txt_title: TextView? = null
    private var tv_msg: TextView? = null

    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    private var baseBean: BaseBean

    private var listener: OnCallBackListener

    init {
        this.baseBean = base
        this.listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_litter_apple_common)
        //设置窗口大小、位置等属性
        val window = window!!
        val lp = window.attributes
        lp.width = (ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.height = (ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = (Gravity.CENTER)
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        tv_msg = findViewById(R.id.tv_msg)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)

        txt_cancel?.setOnClickListener(this@LittleAppleCommonDialog)
        txt_confirm?.setOnClickListener(this@LittleAppleCommonDialog)

        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        // The message is fixed and does not depend on the bean.
        tv_msg?.text = "默认执行：电源键"
    }

    private fun save() {
        // stringToAscii16("power") yields "706F776572", which is the only data this dialog can
        // send.
        listener.callBack(stringToAscii16("power"))
        dismiss()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_confirm -> {
                save()
            }
            R.id.txt_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Appends each character's code as hex with no padding or separator, then uppercases the
     * result. A character below 0x10 gives one digit and a character above 0xFF gives more than
     * two, so the output splits back into characters only when every code is two digits.
     */
    private fun stringToAscii16(value: String): String {
        val sbu = StringBuffer()
        val chars = value.toCharArray() // 将字符串转为字符数组
        for (c in chars) {
            sbu.append(Integer.toHexString(c.toInt())) // 将10进制转化为16进制拼接
        }
        return sbu.toString().toUpperCase()
    }

    interface OnCallBackListener {
        fun callBack(data: String)
    }

}
