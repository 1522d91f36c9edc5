/*
 * Shows a dialog where a scene item chooses, for each of four infrared appliance groups (air, tv,
 * projector, custom), whether to switch it on, switch it off, or leave it out. Each group keeps
 * two flags: an enable flag saying whether the group acts at all, and an on flag saying which
 * state it sets. refresh loads these flags either from the bean or from defaults. Every click
 * updates the flags, then selectorOp repaints the open/close views, which never read the flags
 * themselves. Confirm passes all eight flags to the listener and dismisses the dialog; cancel only
 * dismisses it.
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
import com.prirolia.sdk.bean.device.Device29_s10012

/**
 * When isNew is false, baseBean must be a Device29_s10012, because refresh casts it and any other
 * type throws ClassCastException there.
 */
class OfflineEditorForInfraredDialog(context: Context, private var isNew: Boolean, private var baseBean: BaseBean, private var listener: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var tv_air_open: TextView? = null
    private var tv_air_close: TextView? = null
    private var tv_tv_open: TextView? = null
    private var tv_tv_close: TextView? = null
    private var tv_projector_open: TextView? = null
    private var tv_projector_close: TextView? = null
    private var tv_custom_open: TextView? = null
    private var tv_custom_close: TextView? = null

    /**
     * An on flag only counts while its matching enable flag is true. When the group is disabled,
     * the flag keeps its last value, but neither of the group's views shows as selected.
     */
    private var tvOn = true
    private var airOn = true
    private var projectorOn = true
    private var customOn = true

    /**
     * False means the group is left out of the scene: its open and close views are both shown
     * unselected.
     */
    private var tvOnEnable = true
    private var airOnEnable = true
    private var projectorOnEnable = true
    private var customOnEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_offline_editor_infrared)

        val dialogWindow = window
        // window is force-unwrapped, so this throws if the dialog has no window when onCreate
        // runs.
        val lp = dialogWindow!!.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        tv_air_open = findViewById(R.id.tv_air_open)
        tv_air_close = findViewById(R.id.tv_air_close)
        tv_tv_open = findViewById(R.id.tv_tv_open)
        tv_tv_close = findViewById(R.id.tv_tv_close)
        tv_projector_open = findViewById(R.id.tv_projector_open)
        tv_projector_close = findViewById(R.id.tv_projector_close)
        tv_custom_open = findViewById(R.id.tv_custom_open)
        tv_custom_close = findViewById(R.id.tv_custom_close)

        tv_air_open?.setOnClickListener(this)
        tv_air_close?.setOnClickListener(this)
        tv_tv_open?.setOnClickListener(this)
        tv_tv_close?.setOnClickListener(this)
        tv_projector_open?.setOnClickListener(this)
        tv_projector_close?.setOnClickListener(this)
        tv_custom_open?.setOnClickListener(this)
        tv_custom_close?.setOnClickListener(this)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)

        // refresh runs last, so the views are already bound when selectorOp sets their selected
        // state.
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.getName()
        if (!isNew) {
            // An existing item takes both flag sets from the device bean.
            val device = baseBean as Device29_s10012
            this.airOnEnable = device.isActionDevType_Air
            this.tvOnEnable = device.isActionDevType_Tv
            this.projectorOnEnable = device.isActionDevType_Projector
            this.customOnEnable = device.isActionDevType_Custom

            this.airOn = device.isAirOn
            this.tvOn = device.isTvOn
            this.projectorOn = device.isProjectorOn
            this.customOn = device.isCustomOn
        } else {
            this.airOnEnable = true
            this.tvOnEnable = true
            this.projectorOnEnable = true
            this.customOnEnable = true

            this.airOn = true
            this.tvOn = true
            this.projectorOn = true
            this.customOn = true
        }
        selectorOp()
    }

    /**
     * Converts each flag pair into view selection. For example, airOnEnable true and airOn false
     * selects only tv_air_close, while airOnEnable false clears both air views whatever airOn
     * holds.
     */
    fun selectorOp() {
        if (airOnEnable) {
            tv_air_open?.isSelected = this.airOn
            tv_air_close?.isSelected = !this.airOn
        } else {
            tv_air_open?.isSelected = false
            tv_air_close?.isSelected = false
        }
        if (tvOnEnable) {
            tv_tv_open?.isSelected = this.tvOn
            tv_tv_close?.isSelected = !this.tvOn
        } else {
            tv_tv_open?.isSelected = false
            tv_tv_close?.isSelected = false
        }
        if (projectorOnEnable) {
            tv_projector_open?.isSelected = this.projectorOn
            tv_projector_close?.isSelected = !this.projectorOn
        } else {
            tv_projector_open?.isSelected = false
            tv_projector_close?.isSelected = false
        }
        if (customOnEnable) {
            tv_custom_open?.isSelected = this.customOn
            tv_custom_close?.isSelected = !this.customOn
        } else {
            tv_custom_open?.isSelected = false
            tv_custom_close?.isSelected = false
        }
    }

    /**
     * Arguments arrive as the four enable flags followed by the four on flags, each set in air,
     * tv, projector, custom order.
     */
    interface OnCallBackListener {
        fun callBack(airOnEnable: Boolean, tvOnEnable: Boolean, projectorOnEnable: Boolean, customOnEnable: Boolean, airOn: Boolean, tvOn: Boolean, projectorOn: Boolean, customOn: Boolean)
    }

    private fun save() {
        // The argument order here must match the parameter order of callBack, because every
        // parameter is a Boolean and a swap would still compile.
        listener.callBack(airOnEnable, tvOnEnable, projectorOnEnable, customOnEnable, airOn, tvOn, projectorOn, customOn)
        dismiss()
    }

    // Tapping the option that is already selected clears the appliance's action;
    // tapping any other option enables the action with that state.
    override fun onClick(v: View?) {
        // If v is null, id is null and no branch matches, so the click does nothing.
        val id = v?.id
        when (id) {
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
            R.id.tv_air_open ->
                if (airOn) {
                    airOnEnable = !airOnEnable
                    selectorOp()
                } else {
                    airOnEnable = true
                    airOn = true
                    selectorOp()
                }
            R.id.tv_air_close ->
                if (airOnEnable && !airOn) {
                    airOnEnable = false
                    airOn = false
                    selectorOp()
                } else {
                    airOnEnable = true
                    airOn = false
                    selectorOp()
                }

            // The tv group follows the same open/close toggle rules as the air group.
            R.id.tv_tv_open ->
                if (tvOn) {
                    tvOnEnable = !tvOnEnable
                    selectorOp()
                } else {
                    tvOnEnable = true
                    tvOn = true
                    selectorOp()
                }
            R.id.tv_tv_close ->
                if (tvOnEnable && !tvOn) {
                    tvOnEnable = false
                    tvOn = false
                    selectorOp()
                } else {
                    tvOnEnable = true
                    tvOn = false
                    selectorOp()
                }
            // The projector group follows the same open/close toggle rules as the air group.
            R.id.tv_projector_open ->
                if (projectorOn) {
                    projectorOnEnable = !projectorOnEnable
                    selectorOp()
                } else {
                    projectorOnEnable = true
                    projectorOn = true
                    selectorOp()
                }
            R.id.tv_projector_close ->
                if (projectorOnEnable && !projectorOn) {
                    projectorOnEnable = false
                    projectorOn = false
                    selectorOp()
                } else {
                    projectorOnEnable = true
                    projectorOn = false
                    selectorOp()
                }

            // The custom group follows the same open/close toggle rules as the air group.
            R.id.tv_custom_open ->
                if (customOn) {
                    customOnEnable = !customOnEnable
                    selectorOp()
                } else {
                    customOnEnable = true
                    customOn = true
                    selectorOp()
                }
            R.id.tv_custom_close ->
                if (customOnEnable && !customOn) {
                    customOnEnable = false
                    customOn = false
                    selectorOp()
                } else {
                    customOnEnable = true
                    customOn = false
                    selectorOp()
                }

        }
    }

}
