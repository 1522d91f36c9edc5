/*
 * Edits one scene action for a smart controller: an on/off switch, a controller number, a
 * sub-controller and one of four brightness presets. onCreate inflates the layout and calls
 * initView, which binds views and click handlers and then refresh, which loads values from a
 * Device2B when editing an existing item. setUIState then turns those fields into view selections
 * and labels. The control pickers hide this dialog while they are open and show it again when they
 * close. Confirm passes the current fields to the listener and dismisses; cancel only dismisses.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis

/**
 * When isnew is true, or base is not a Device2B, the field defaults below are what the dialog
 * starts with.
 */
class SmartController3Dialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var txt_title: TextView? = null
    private var tv_open: TextView? = null
    private var tv_close: TextView? = null
    private var tv_25: TextView? = null
    private var tv_50: TextView? = null
    private var tv_70: TextView? = null
    private var tv_100: TextView? = null
    private var rlt_control: RelativeLayout? = null
    private var tv_control: TextView? = null
    private var rlt_sub_control: RelativeLayout? = null
    private var tv_sub_control: TextView? = null
    private var rlt_brightness: RelativeLayout? = null
    private var btn_cancle: Button? = null
    private var btn_confirm: Button? = null
    private var isNew = isnew
    private var baseBean = base
    private var brightnessViews: List<TextView?>? = null
    /**
     * "08" marks the open state and "02" the closed state, as set by setSwitch.
     */
    private var functionCode = "08"
    /**
     * control and sub_control are zero-based indexes into control_array and sub_control_array, so
     * control 0 shows the label ending in "01".
     */
    private var control = 0
    private var sub_control = 0
    private var coolColor = 0xff   //白 0-255
    private var warmColor = 0 //黄 0-255

    /**
     * The 0.8 default falls in the 0.725–0.9 band, so a new item starts with tv_70 selected and
     * coolColor 204 (255 × 0.8 + 0.5 = 204.5, truncated).
     */
    private var brightnessPercentage = 0.8f //亮度百分比 0~1

    private var listener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_smartcontroller3)
        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title) as TextView?
        tv_open = findViewById(R.id.tv_open) as TextView?
        tv_close = findViewById(R.id.tv_close) as TextView?
        tv_25 = findViewById(R.id.tv_25) as TextView?
        tv_50 = findViewById(R.id.tv_50) as TextView?
        tv_70 = findViewById(R.id.tv_70) as TextView?
        tv_100 = findViewById(R.id.tv_100) as TextView?
        rlt_control = findViewById(R.id.rlt_control) as RelativeLayout?
        tv_control = findViewById(R.id.tv_control) as TextView?
        rlt_sub_control = findViewById(R.id.rlt_sub_control) as RelativeLayout?
        rlt_brightness = findViewById(R.id.rlt_brightness) as RelativeLayout?
        tv_sub_control = findViewById(R.id.tv_sub_control) as TextView?
        btn_cancle = findViewById(R.id.btn_cancle) as Button?
        btn_confirm = findViewById(R.id.btn_confirm) as Button?

        brightnessViews = listOf(tv_25, tv_50, tv_70, tv_100)

        btn_cancle?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)

        tv_open?.setOnClickListener(this)
        tv_close?.setOnClickListener(this)
        rlt_control?.setOnClickListener(this)
        rlt_sub_control?.setOnClickListener(this)

        // The list order tv_25, tv_50, tv_70, tv_100 matches the band indexes 0–3 used by
        // setBrighrnessViewsState.
        brightnessViews?.let {
            for (textView in it) {
                textView?.setOnClickListener(this)
            }
        }
        // Runs only after every view is bound, because refresh writes into those views.
        refresh()
    }

    /**
     * Receives the switch code, the two zero-based indexes, and white and yellow levels in 0–255.
     */
    interface OnCallBackListener {
        fun callBack(functionCode: String, control: Int, sub_control: Int, coolColor: Int, warmColor: Int)
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        if (!isNew && baseBean is Device2B) {
            val device2B = baseBean as Device2B
            functionCode = device2B.functionCode
            control = device2B.control
            sub_control = device2B.subControl
            warmColor = device2B.yellowLight
            coolColor = device2B.whiteLight
            // Both channels summed over 255, e.g. white 204 plus yellow 0 gives 0.8. Sums above
            // 255 give a value over 1, which setUIState snaps to the top band.
            brightnessPercentage = (warmColor + coolColor).toFloat() / 255
        }
        setUIState()
    }

    /**设置UI*/
    private fun setUIState() {
        // Any code other than "08" counts as closed, and setSwitch then rewrites functionCode to
        // "02".
        if (functionCode == "08") {
            setSwitch(true, false)
        } else {
            setSwitch(false, true)
        }

        // Each band snaps the stored fraction to its preset, e.g. a loaded 0.6 becomes 0.65 with
        // tv_50 selected; a negative fraction matches no branch and leaves fraction and selection
        // unchanged.
        if (brightnessPercentage >= 0 && brightnessPercentage < 0.525) {
            brightnessPercentage = 0.4f
            setBrighrnessViewsState(0)
        }else if (brightnessPercentage >= 0.525 && brightnessPercentage < 0.725) {
            brightnessPercentage = 0.65f
            setBrighrnessViewsState(1)
        } else if (brightnessPercentage >= 0.725 && brightnessPercentage < 0.9) {
            brightnessPercentage = 0.8f
            setBrighrnessViewsState(2)
        } else if (brightnessPercentage >= 0.9) {
            brightnessPercentage = 1f
            setBrighrnessViewsState(3)
        }

        // Recomputes both channels from the snapped fraction, so a loaded white 150 plus yellow
        // 100 (0.98, top band) becomes white 255 and yellow 0.
        setDirectBrightness()

        // Expects control in 0–15 and sub_control in 0–4, matching the array sizes; a loaded value
        // outside those ranges throws.
        tv_control?.text = control_array[control]

        tv_sub_control?.text = sub_control_array[sub_control]
    }

    private fun save() {
        // The channel values come from the last setDirectBrightness call and are sent even when
        // the switch is closed.
        listener.callBack(functionCode,control,sub_control,coolColor,warmColor)
        dismiss()
    }

    /**
     * Label text plus a two-digit number, e.g. index 0 gives "…01" and index 15 gives "…16".
     */
    private val control_array = Array(16) { i -> Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d",i + 1) }
    /**
     * Index 0 uses the o_all string and indexes 1–4 get "01"–"04", so sub_control 0 selects that
     * first entry.
     */
    private val sub_control_array =  Array(5) { i -> if (i == 0) Tool_Utlis.getResString(R.string.o_all) else Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + String.format("%02d",i) }
    /**设置开关*/
    private fun setSwitch(isOpen: Boolean = false, isClose: Boolean = false) {
        // Besides the view selection, this sets functionCode; called with both defaults it yields
        // the closed state, and hiding the brightness row leaves the brightness fields untouched.
        tv_open?.isSelected = isOpen
        tv_close?.isSelected = isClose
        functionCode = if (isOpen) {
            rlt_brightness?.visibility = View.VISIBLE
            "08"
        } else {
            rlt_brightness?.visibility = View.GONE
            "02"
        }
    }

    /**
     * Selects exactly the view at index i and clears the others; an index outside 0–3 clears all
     * four.
     */
    fun setBrighrnessViewsState(i: Int) {
        brightnessViews?.let {
            for ((index, view) in brightnessViews!!.withIndex()) {
                if (i == index) {
                    view?.isSelected = true
                } else {
                    view?.isSelected = false
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_open -> {
                setSwitch(true, false);
            }
            R.id.tv_close -> {
                setSwitch(false, true);
            }
            R.id.btn_cancle -> {
                dismiss()
            }
            R.id.btn_confirm -> {
                save()
            }
            R.id.rlt_control -> {
                // hide keeps this dialog's fields while the picker is shown; the dismiss listener
                // calls show so it returns whether or not a value was picked.
                hide()
                val dialog = DialogWithSelectNumber(context, Tool_Utlis.getResString(R.string.o_smartcontroller_control_switching), control_array ,0, control_array.size - 1,control, "", object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        // The picker callback updates the field and its label directly, without
                        // going through setUIState.
                        control = index
                        tv_control?.text = control_array[control]
                    }
                })
                dialog.setOnDismissListener { show() }
                dialog.show()
                dialog.setCancelable(true)
                dialog.setLoop()
            }
            R.id.rlt_sub_control -> {
                hide()
                val dialog = DialogWithSelectNumber(context, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control), sub_control_array,0,sub_control_array.size - 1,sub_control, "", object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        sub_control = index
                        tv_sub_control?.text = sub_control_array[sub_control]
                    }
                })
                dialog.setOnDismissListener { show() }
                dialog.show()
                dialog.setCancelable(true)
                dialog.setLoop()
            }
            // Each button uses the same preset fraction that setUIState snaps to, then recomputes
            // the channels: 0.4 gives coolColor 102, 0.65 gives 166, 1.0 gives 255.
            R.id.tv_25 -> {
                brightnessPercentage = 0.4f
                setBrighrnessViewsState(0)
                setDirectBrightness()
            }
            R.id.tv_50 -> {
                brightnessPercentage = 0.65f
                setBrighrnessViewsState(1)
                setDirectBrightness()
            }
            R.id.tv_70 -> {
                brightnessPercentage = 0.8f
                setBrighrnessViewsState(2)
                setDirectBrightness()
            }
            R.id.tv_100 -> {
                brightnessPercentage = 1f
                setBrighrnessViewsState(3)
                setDirectBrightness()
            }

        }
    }

    private fun setDirectBrightness() {
        // Adding 0.5 before truncating rounds to the nearest level, e.g. 255 × 0.65 = 165.75 + 0.5
        // → 166; warmColor is always reset to 0 here.
        coolColor = (0xff * brightnessPercentage + 0.5f).toInt()
        warmColor = 0
    }
}
