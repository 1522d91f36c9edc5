/*
 * Shows a dialog with open and close buttons for a single on/off choice on a device. refresh sets
 * the initial choice from the device, and selectorOp keeps the two buttons' selected states and
 * isOpen in step. Confirm reports isOpen through OnCallBackListener, while cancel closes without
 * reporting.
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
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device33_s10003
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.sdk.bean.device.DeviceFA

/**
 * 类描述：多路单路选择
 */
class RoadSingleDialog(context: Context, isnew: Boolean, base: BaseBean, li: RoadSingleDialog.OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var txt_title: TextView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null

    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    private var isNew: Boolean = isnew
    private var baseBean: BaseBean = base

    /**
     * Current choice; starts true and is overwritten by refresh before the user can tap.
     */
    private var isOpen = true

    private var listener: OnCallBackListener = li


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_scene_road_single)

        val window = window
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)

        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        // A new entry always starts switched on; an existing one reads isOn from the known device
        // types, checked in the order listed.
        isOpen = if (!isNew) {
            when (baseBean) {
                is DeviceFA -> (baseBean as DeviceFA).isOn
                is DeviceF9 -> (baseBean as DeviceF9).isOn
                is Device14_s10001 -> (baseBean as Device14_s10001).isOn
                is Device33_s10003 -> (baseBean as Device33_s10003).isOn
                else -> {
                    // Other types take the first saved PowerBean, so baseBean.power must be
                    // non-empty here or the lookup throws.
                    baseBean.power[0].isOn
                }
            }

        } else {
            true
        }
        selectorOp(isOpen);
    }


    //保存数据
    private fun save() {
        listener.callBack(isOpen)
        dismiss()
    }

    /**
     * Both buttons are set every time, so exactly one shows selected and it matches isOpen.
     */
    private fun selectorOp(iso: Boolean) {
        if (iso) {
            txt_open?.isSelected = true
            txt_close?.isSelected = false
            isOpen = true;
        } else {
            txt_open?.isSelected = false
            txt_close?.isSelected = true
            isOpen = false
        }
    }

    /**
     * Open and close only change the local choice; nothing is reported until confirm.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_open -> selectorOp(true)
            R.id.txt_close -> selectorOp(false)
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }

    }


    /**
     * Gets the chosen state once, on confirm.
     */
    interface OnCallBackListener {
        fun callBack(isOn: Boolean)
    }


}
