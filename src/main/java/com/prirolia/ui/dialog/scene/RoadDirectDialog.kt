/*
 * Shows a centered dialog where the user picks an open or close state for one channel of a device,
 * and hands back an encoded data string through OnCallBackListener. The constructor stores the
 * bean and the listener. onCreate inflates the layout and calls initView, which wires the clicks
 * and then calls refresh to set the starting selection from the bean's sn and data. Tapping open
 * or close only changes the selection. Confirm runs save, which builds the string, calls the
 * listener and dismisses. isOpen is the state shared between the selection and save.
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
import com.prirolia.sdk.bean.device.DeviceFB

class RoadDirectDialog : AutoDialog, View.OnClickListener {

    private var isNew = false //是否新增
    private var baseBean: BaseBean           //基类数据
    private var txt_title        //门锁(插座)名称
            : TextView? = null
    private var txt_open: TextView? = null   //开锁(开)
    private var txt_close: TextView? = null  //关锁(关)
    private var txt_cancel: TextView? = null  //取消
    private var txt_confirm: TextView? = null //保存

    /**
     * Filled only in save, just before it is passed to the listener.
     */
    private var data = ""    //传递的数据 指定通道
    /**
     * Channel index read as hex from characters 16–17 of sn; refresh and save each recompute it.
     */
    private var way = 1 //接收位置
    private var isOpen = true // true:开锁 false:关锁
    private var listener: OnCallBackListener? = null

    interface OnCallBackListener {
        fun callBack(data: String, isOn: Boolean)
    }

    constructor(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : super(context, R.style.dialog_sence) {
        isNew = isnew
        baseBean = base
        listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_road_single)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT    //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT   //高度
        lp.gravity = Gravity.CENTER
        initView()
    }

    //初始化控件
    private fun initView() {
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        txt_open = findViewById<View>(R.id.txt_open) as TextView?
        txt_close = findViewById<View>(R.id.txt_close) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?

        if (null != txt_cancel) txt_cancel!!.setOnClickListener(this)
        if (null != txt_confirm) txt_confirm!!.setOnClickListener(this)
        if (null != txt_open) txt_open!!.setOnClickListener(this)
        if (null != txt_close) txt_close!!.setOnClickListener(this)
        refresh()
    }

    private fun refresh() {
        if (null != txt_title) txt_title!!.text = baseBean.name

        //sn
        way = baseBean.sn.substring(16, 18).toInt(16)

        // New entries always start as open; existing beans that are not DeviceFB keep the field's
        // initial true.
        if (!isNew) {
            if (baseBean is DeviceFB) {
                //参考格式：0B 02 60 00000000 00000000
                val fb = baseBean as DeviceFB
                val type = fb.sn.substring(4, 8)
                //获取data
                if ("5359" == type) {
                    //data
                    var dd = "000002000000000000000000"
                    // 48-character data uses its second half and 24-character data is used whole.
                    // Any other length keeps the default, whose characters 4–5 are "00", so it
                    // reads as closed.
                    if (fb.data.length == 48) dd = fb.data.substring(24) else if (fb.data.length == 24) dd = fb.data
                    val oo = dd.substring(4, 6)
                    // Example: dd "0B0360000000000000000000" gives oo "60", which is not in the
                    // closed set, so isOpen is true.
                    isOpen = !("02" == oo || "61" == oo || "00" == oo)
                } else {    //继电器
                    // Only the eight doubled patterns that save writes for open count as open; the
                    // close forms such as "8000" fall to false.
                    isOpen = when (fb.data) {   //todo 需要确认现在继电器支持的场景数据
                        "8080", "4040", "2020", "1010", "0808", "0404", "0202", "0101" -> true
                        else -> false
                    }
                }
            }
        } else {
            isOpen = true
        }

        //设置选中状态
        selectorOp(isOpen)
    }

    //保存
    private fun save() {
        //指定通道
        way = baseBean.sn.substring(16, 18).toInt(16)
        val type = baseBean.sn.substring(4, 8)
        if ("5359" == type) {
            val sb = StringBuffer("0B")
            // Example: way 3 with isOpen builds "0B03" plus "60" and eighteen zeros, 24
            // characters, the length refresh accepts whole.
            sb.append(String.format("%02X", way))
            if (isOpen) {   //打开
                sb.append("60000000000000000000")
            } else {    //关闭
                sb.append("61000000000000000000")
            }
            data = sb.toString()
        } else {
            //存在问题:需要确定继电器支持的场景联动数据
            when (way) {
                // Channels outside 0–7, such as "0A" parsed to 10, fall to "0000".
                0 -> data = if (isOpen) "8080" else "8000"
                1 -> data = if (isOpen) "4040" else "4000"
                2 -> data = if (isOpen) "2020" else "2000"
                3 -> data = if (isOpen) "1010" else "1000"
                4 -> data = if (isOpen) "0808" else "0800"
                5 -> data = if (isOpen) "0404" else "0400"
                6 -> data = if (isOpen) "0202" else "0200"
                7 -> data = if (isOpen) "0101" else "0100"
                else -> data = "0000"
            }
        }

        // The listener runs before dismiss, so it receives the data while the dialog is still
        // showing.
        listener!!.callBack(data, isOpen)
        dismiss()
    }

    //选中状态op true:开锁
    private fun selectorOp(iso: Boolean) {
        if (iso) {
            txt_open?.isSelected = true
            txt_close?.isSelected = false
            // Writing isOpen here keeps the field in step with the highlighted button, which save
            // reads.
            isOpen = true
        } else {
            txt_open?.isSelected = false
            txt_close?.isSelected = true
            isOpen = false
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id leaves the dialog unchanged.
        val id = v?.id;
        if (null != id && id == R.id.txt_open) {
            selectorOp(true)
        } else if (null != id && id == R.id.txt_close) {
            selectorOp(false)
        } else if (null != id && id == R.id.txt_cancel) {
            dismiss()
        } else if (null != id && id == R.id.txt_confirm) {
            save()
        }
    }
}
