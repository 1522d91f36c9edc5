/*
 * A centered dialog where the user sets an air conditioner's on/off state, temperature, mode, fan
 * speed and sweep, then hands the chosen values to a callback. onCreate loads the layout and calls
 * initView, which binds the views, routes all twelve controls' clicks to this dialog and calls
 * refresh. refresh seeds the values from the device bean, or from defaults when isnew is true.
 * Arrow clicks go through onClick to selector methods that step a current_ index within bounds and
 * then call set methods, which store the reported air_ value, resync the index and update the
 * label. Confirm reports the values through the listener and dismisses.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device2A

/**
 * When isnew is true, the bean's stored state is ignored in favour of defaults; base is cast by
 * its getType code in refresh, so it must be the matching Device0A, Device2A or Device05 class.
 */
class AirDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /**
     * 0 means on and 1 means off; only selectorOp writes it, and save reports type == 0 as isOn.
     */
    private var type: Int = 0 //开关

    private var txt_title: TextView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null
    private var layout_air: LinearLayout? = null

    private var isNew: Boolean = isnew
    private var txt_temp: TextView? = null
    private var img_temp_left: ImageView? = null
    private var img_temp_right: ImageView? = null
    private var txt_model: TextView? = null
    private var img_model_left: ImageView? = null
    private var img_model_right: ImageView? = null
    private var txt_speed: TextView? = null
    private var img_speed_left: ImageView? = null
    private var img_speed_right: ImageView? = null
    private var txt_sweep: TextView? = null
    private var img_sweep_left: ImageView? = null
    private var img_sweep_right: ImageView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    /**
     * The air_ fields hold the codes passed to the listener, starting at 26 degrees, mode 1, speed
     * 0 and sweep 0.
     */
    private var air_temp: Int = 26
    private var air_model: Int = 1
    private var air_speed: Int = 0
    private var air_sweep:Int = 0
    /**
     * The current_ fields are the positions the arrow buttons step through; for mode and speed
     * they equal the air_ codes, but for Device2A sweep index 1 stands for code 2 and index 2 for
     * code 3.
     */
    private var current_model: Int = 1
    private var current_speed: Int = 0
    private var current_sweep: Int = 0
    private var baseBean: BaseBean = base
    private var listener: OnCallBackListener = li

    interface OnCallBackListener {
        /**
         * isOn is followed by the raw codes held in air_temp, air_model, air_speed and air_sweep.
         */
        fun callBack(isOn: Boolean, temp: Int, model: Int, speed: Int, sweep: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_air)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        txt_temp = findViewById(R.id.txt_temp)
        img_temp_left = findViewById(R.id.img_temp_left)
        img_temp_right = findViewById(R.id.img_temp_right)
        txt_model = findViewById(R.id.txt_model)
        img_model_left = findViewById(R.id.img_model_left)
        img_model_right = findViewById(R.id.img_model_right)
        txt_speed = findViewById(R.id.txt_speed)
        img_speed_left = findViewById(R.id.img_speed_left)
        img_speed_right = findViewById(R.id.img_speed_right)
        txt_sweep = findViewById(R.id.txt_sweep)
        img_sweep_left = findViewById(R.id.img_sweep_left)
        img_sweep_right = findViewById(R.id.img_sweep_right)
        layout_air = findViewById(R.id.layout_air)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)
        img_temp_left?.setOnClickListener(this)
        img_temp_right?.setOnClickListener(this)
        img_model_left?.setOnClickListener(this)
        img_model_right?.setOnClickListener(this)
        img_speed_left?.setOnClickListener(this)
        img_speed_right?.setOnClickListener(this)
        img_sweep_left?.setOnClickListener(this)
        img_sweep_right?.setOnClickListener(this)
        // This runs last because refresh writes into the views found above.
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.getName()
        // Any other type code skips selectorOp, so type stays 0 (on) and the field defaults are
        // shown.
        when (baseBean.getType()) {
            10 -> {
                val device0A = baseBean as Device0A
                if (!isNew) {
                    if (device0A.isOn) {
                        selectorOp(0)
                    } else{
                        selectorOp(1)
                    }
                    air_temp = device0A.temp
                    air_model = device0A.mode
                    air_speed = device0A.speed
                    // Sweep is 0 only when adirect is 0 and mdirect is nonzero; for example
                    // adirect 0 with mdirect 2 gives 0, while adirect 1 gives 1.
                    air_sweep = if(device0A.adirect == 0 && device0A.mdirect != 0) 0 else 1
                } else {
                    selectorOp(0)
                    air_temp = 26
                    air_model = 1
                    air_speed = 0
                    air_sweep = 0
                }
            }
            42 -> {
                val device2A = baseBean as Device2A
                if (!isNew) {
                    if (device2A.isOn) {
                        selectorOp(0)
                    } else{
                        selectorOp(1)
                    }
                    air_temp = device2A.temp
                    air_model = device2A.mode
                    air_speed = device2A.speed
                    // Device2A keeps its own sweep code, which setSweep reads as 0, 1, 2 or 3.
                    air_sweep = device2A.sweep
                } else {
                    selectorOp(0)
                    air_temp = 26
                    air_model = 1
                    air_speed = 0
                    air_sweep = 0
                }
            }
            5 -> {
                val device5 = baseBean as Device05
                if (!isNew) {
                    if (device5.isOn) {
                        selectorOp(0)
                    } else{
                        selectorOp(1)
                    }
                    air_temp = device5.temp
                    air_model = device5.mode
                    air_speed = device5.speed
                    air_sweep = if(device5.adirect == 0 && device5.mdirect != 0) 0 else 1
                } else {
                    selectorOp(0)
                    air_temp = 26
                    air_model = 1
                    air_speed = 0
                    air_sweep = 0
                }
            }
        }
        // The set calls also move the current_ indices to the loaded values, so the first arrow
        // press steps from the device's state rather than from the field defaults.
        setTemp()
        setModel(air_model)
        setSpeed(air_speed)
        setSweep(air_sweep)
    }

    private fun save() {
        // The settings are reported even when the unit is switched off.
        listener.callBack(type == 0, air_temp, air_model, air_speed, air_sweep)
        dismiss()
    }

    /**
     * Switching off hides layout_air but keeps the air_ values, so switching back on shows the
     * earlier settings; an action other than 0 or 1 changes nothing.
     */
    private fun selectorOp(action: Int) {
        when (action) {
            0 -> {
                txt_open?.isSelected = true
                txt_close?.isSelected = false
                layout_air?.visibility = View.VISIBLE
                type = 0
            }
            1 -> {
                txt_open?.isSelected = false
                txt_close?.isSelected = true
                layout_air?.visibility = View.GONE
                type = 1
            }
        }
    }

    private fun selectorTemp(isLeft: Boolean) {
        if (isLeft) {
            // The range is 16 to 32, or 16 to 30 for type 42. A value loaded above the cap, such
            // as 31 on type 42, can be lowered but not raised.
            if (air_temp > 16)
                air_temp--
        } else {
            // Type 42 (Device2A) tops out at 30, others at 32
            if (baseBean.getType() == 42) {
                if (air_temp < 30)
                    air_temp++
            } else {
                if (air_temp < 32)
                    air_temp++
            }
        }
        setTemp()
    }

    private fun setTemp() {
        txt_temp?.text = "$air_temp℃"
    }

    /**
     * The index is clamped to 0..4; a right press at 4 keeps 4 and just sets mode 4 again.
     */
    private fun selectorModel(isLeft: Boolean) {
        if (isLeft) {
            if (current_model > 0)
                current_model--
        } else {
            if (current_model < 4)
                current_model++
        }
        // Each branch passes the index on unchanged, so the index and the mode code are the same
        // number.
        when (current_model) {
            0 -> setModel(0)
            1 -> setModel(1)
            2 -> setModel(2)
            3 -> setModel(3)
            4 -> setModel(4)
        }
    }

    /**
     * air_model is stored before the when, so a code with no branch is still reported while the
     * label and index keep their previous state.
     */
    private fun setModel(model: Int) {
        air_model = model
        when (model) {
            0 -> {
                current_model = 0
                txt_model?.text = context?.resources?.getString(R.string.o_auto)
            }
            1 -> {
                current_model = 1
                txt_model?.text = context?.resources?.getString(R.string.o_cold)
            }
            2 -> {
                current_model = 2
                txt_model?.text = context?.resources?.getString(R.string.o_arefaction)
            }
            3 -> {
                current_model = 3
                txt_model?.text = context?.resources?.getString(R.string.o_airsupply)
            }
            4 -> {
                current_model = 4
                txt_model?.text = context?.resources?.getString(R.string.o_heat)
            }
        }
    }

    /**
     * The index is clamped to 0..3, and each index is passed to setSpeed as the same code.
     */
    private fun selectorSpeed(isLeft: Boolean) {
        if (isLeft) {
            if (current_speed > 0)
                current_speed--
        } else {
            if (current_speed < 3)
                current_speed++
        }
        when (current_speed) {
            0 -> setSpeed(0)
            1 -> setSpeed(1)
            2 -> setSpeed(2)
            3 -> setSpeed(3)
        }
    }

    private fun setSpeed(speed: Int) {
        // As with mode, an unknown speed code is stored but leaves the label and current_speed
        // unchanged.
        air_speed = speed
        when (speed) {
            0 -> {
                current_speed = 0
                txt_speed?.text = context?.resources?.getString(R.string.o_auto)
            }
            1 -> {
                current_speed = 1
                txt_speed?.text = context?.resources?.getString(R.string.o_low)
            }
            2 -> {
                current_speed = 2
                txt_speed?.text = context?.resources?.getString(R.string.o_middle)
            }
            3 -> {
                current_speed = 3
                txt_speed?.text = context?.resources?.getString(R.string.o_high)
            }
        }
    }

    private fun selectorSweep(isLeft: Boolean) {
        // Device05 and Device0A toggle sweep between codes 0 and 1; Device2A steps its index from
        // 0 to 2, mapped to codes 0, 2 and 3, so code 1 is never picked there. For any other bean,
        // sweep presses do nothing.
        if(baseBean is Device05){
            if (isLeft) {
                if (current_sweep > 0)
                    current_sweep--
            } else {
                if (current_sweep < 1)
                    current_sweep++
            }
            when (current_sweep) {
                0 -> setSweep(0)
                1 -> setSweep(1)
            }
        }else if(baseBean is Device0A){
            if (isLeft) {
                if (current_sweep > 0)
                    current_sweep--
            } else {
                if (current_sweep < 1)
                    current_sweep++
            }
            when (current_sweep) {
                0 -> setSweep(0)
                1 -> setSweep(1)
            }
        } else if(baseBean is Device2A){
            if (isLeft) {
                if (current_sweep > 0)
                    current_sweep--
            } else {
                if (current_sweep < 2)
                    current_sweep++
            }
            when (current_sweep) {
                0 -> setSweep(0)
                // Index 1 maps to code 2, skipping code 1.
                1 -> setSweep(2)
                2 -> setSweep(3)
            }
        }
    }

    /**
     * Codes are mapped back to indices here: 2 becomes index 1 and 3 becomes index 2. So a
     * Device2A loaded with sweep 3 sits at index 2, and one left press moves it to code 2.
     */
    private fun setSweep(sweep: Int) {
        air_sweep = sweep
        when (sweep) {
            0 -> {
                current_sweep = 0
                txt_sweep?.text = context?.resources?.getString(R.string.o_auto)
            }
            1 -> {
                current_sweep = 1
                txt_sweep?.text = context?.resources?.getString(R.string.o_manual)
            }
            2 -> {
                // Code 1 also uses index 1, which is how the two-state devices stay in step.
                current_sweep = 1
                txt_sweep?.text = context?.resources?.getString(R.string.o_around)
            }
            3 -> {
                current_sweep = 2
                txt_sweep?.text = context?.resources?.getString(R.string.o_stops)
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch.
        when (view?.id) {
            R.id.txt_open -> selectorOp(0)
            R.id.txt_close -> selectorOp(1)
            R.id.img_temp_left -> selectorTemp(true)
            R.id.img_temp_right -> selectorTemp(false)
            R.id.img_model_left -> selectorModel(true)
            R.id.img_model_right -> selectorModel(false)
            R.id.img_speed_left -> selectorSpeed(true)
            R.id.img_speed_right -> selectorSpeed(false)
            R.id.img_sweep_left -> selectorSweep(true)
            R.id.img_sweep_right -> selectorSweep(false)
            // Cancel closes the dialog without calling the listener, so none of the edits are
            // reported.
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }
    }
}
