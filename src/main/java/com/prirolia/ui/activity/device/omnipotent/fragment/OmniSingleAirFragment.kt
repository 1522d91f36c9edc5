/*
 * Drives an air conditioner remote screen: it reads a BaseBean and an ExtraDevice20_ChildBean from
 * the fragment arguments, hands them to a lazily created OmnipotentTypeAirModel, and turns button
 * taps into model commands. The model reports state back through the OnCurrentStateListener
 * callbacks, which update the mode icon, temperature text, speed icon and both sweep indicators. A
 * local isOpen flag gates every command except power; power taps and onTempAndMode change it. The
 * model is registered in onActivityCreated after the arguments are read and unregistered in
 * onDestroyView, and that pairing keeps callbacks from reaching a destroyed view.
 */
package com.prirolia.ui.activity.device.omnipotent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeAirModel
import com.prirolia.utils.Tool_Utlis

import kotlin.TypeCastException

class OmniSingleAirFragment : AutoFragment(), View.OnClickListener, OmnipotentTypeAirModel.OnCurrentStateListener {

    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    /**
     * Local guess at the power state; it starts false, so non-power buttons only show a tip until
     * power is tapped or the model reports a mode.
     */
    private var isOpen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_omnipotent_air, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing argument throws TypeCastException, and a value of another class fails the cast
        // with ClassCastException, so the fragment must be created with both keys set.
        baseBean = (arguments?.getSerializable("BaseBean") ?: throw TypeCastException("null cannot be cast to non-null type com.prirolia.sdk.bean.BaseBean")) as BaseBean
        extraDevice20ChildBean = (arguments?.getSerializable("ExtraDevice20_ChildBean")
                ?: throw TypeCastException("null cannot be cast to non-null type com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean")) as ExtraDevice20_ChildBean

        if (baseBean == null || extraDevice20ChildBean == null) {
            return
        }

        initData()
        initListener()
    }

    /**
     * Every read through this getter returns an instance, creating one on first access, so
     * register, the commands and unregister all act on the same model.
     */
    private var model: OmnipotentTypeAirModel? = null
        get() {
            if (field == null) {
                field = OmnipotentTypeAirModel()
            }
            return field
        }

    private fun initData() {
        // Registered here and unregistered in onDestroyView.
        model?.register()
        // Passes this fragment as the callback target, so the model's state reports arrive in the
        // on* and tip* overrides below.
        model?.setListener(baseBean, extraDevice20ChildBean, this)
    }

    private fun initListener() {
        //模式
        requireView().findViewById<TextView>(R.id.tv_c_mode).setOnClickListener(this)
        //风速
        requireView().findViewById<TextView>(R.id.tv_c_speed).setOnClickListener(this)
        //左右扫风
        requireView().findViewById<TextView>(R.id.tv_c_wind_h).setOnClickListener(this)
        //上下扫风
        requireView().findViewById<TextView>(R.id.tv_c_wind_v).setOnClickListener(this)

        // The plus, minus and power rows share the single onClick dispatcher with the four text
        // buttons.
        requireView().findViewById<LinearLayout>(R.id.ll_add).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.ll_less).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops model callbacks once the view is gone; those callbacks call requireView, which
        // throws IllegalStateException when there is no view.
        model?.unregister()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Toggles from the local flag rather than from a reported device state, and flips
            // isOpen right away without waiting for the model to confirm.
            R.id.ll_power -> {
                if (isOpen) {
                    model?.off()
                    isOpen = false
                } else {
                    model?.on()
                    isOpen = true
                }
            }
            // Each non-power command below is sent only while isOpen is true; otherwise the user
            // gets the closed-air toast instead.
            R.id.tv_c_mode -> {
                if (isOpen) {
                    model?.mode()
                } else {
                    tipAirIsClose()
                }
            }
            R.id.tv_c_speed -> {
                if (isOpen) {
                    model?.speed()
                } else {
                    tipAirIsClose()
                }
            }
            R.id.tv_c_wind_h -> {
                if (isOpen) {
                    model?.letfOrRight()
                } else {
                    tipAirIsClose()
                }

            }
            R.id.tv_c_wind_v -> {
                if (isOpen) {
                    model?.upOrDown()
                } else {
                    tipAirIsClose()
                }
            }
            R.id.ll_add -> {
                if (isOpen) {
                    model?.tempPlus()
                } else {
                    tipAirIsClose()
                }
            }
            R.id.ll_less -> {
                if (isOpen) {
                    model?.tempReduce()
                } else {
                    tipAirIsClose()
                }
            }
        }


    }

    private fun tipAirIsClose() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_air_is_close_plaese_open))
    }


    /**
     * These two tips are raised by the model; the fragment only turns them into toasts.
     */
    override fun tipAirIsAutoModeDontSelectorTemp() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_air_is_auto_mode_no_adjust_temp))
    }

    override fun tipAirIsRemoveWetModeDontSelectorTemp() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_air_is_remove_wet_mode_no_adjust_temp))
    }

    override fun onNotOnline() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_device_no_online))
    }

    /**
     * Any report first marks the unit as open. For example, onTempAndMode(26, 2) sets the cold
     * icon and shows "26", while types 1, 3, 6 and 7 show "--". Types 6 and 7 leave the mode icon
     * as it was, and type 7 also clears isOpen, which blocks later commands until power is tapped.
     */
    override fun onTempAndMode(temp: Int, type: Int) {
        isOpen = true
        when (type) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_auto)
                requireView().findViewById<TextView>(R.id.tv_temp).text = "--"
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_cold)
                requireView().findViewById<TextView>(R.id.tv_temp).text = temp.toString()
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_remove_wet)
                requireView().findViewById<TextView>(R.id.tv_temp).text = "--"
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_wind)
                requireView().findViewById<TextView>(R.id.tv_temp).text = temp.toString()
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_hot)
                requireView().findViewById<TextView>(R.id.tv_temp).text = temp.toString()
            }
            6 -> {
                requireView().findViewById<TextView>(R.id.tv_temp).text = "--"
            }
            7 -> {
                requireView().findViewById<TextView>(R.id.tv_temp).text = "--"
                isOpen = false
            }
        }
    }

    /**
     * Types 8 and 0 share the speed0 image, 10 maps to speed2 and 11 to speed1; any other value
     * leaves the icon unchanged.
     */
    override fun onSpeed(type: Int) {
        when (type) {
            8, 0 -> {
                requireView().findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed0)
            }
            10 -> {
                requireView().findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed2)
            }
            11 -> {
                requireView().findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed1)
            }
        }
    }

    /**
     * Type 14 shows the left-right sweep indicator and 15 hides it with INVISIBLE, which keeps its
     * layout space; other values change nothing.
     */
    override fun onLetfOrRight(type: Int) {
        when (type) {
            14 -> {
                requireView().findViewById<ImageView>(R.id.iv_sweep_lr).visibility = View.VISIBLE
            }
            15 -> {
                requireView().findViewById<ImageView>(R.id.iv_sweep_lr).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Same pattern as onLetfOrRight for the up-down indicator, with 12 showing it and 13 hiding
     * it.
     */
    override fun onUpOrDown(type: Int) {
        when (type) {
            12 -> {
                requireView().findViewById<ImageView>(R.id.iv_sweep_ub).visibility = View.VISIBLE
            }
            13 -> {
                requireView().findViewById<ImageView>(R.id.iv_sweep_ub).visibility = View.INVISIBLE
            }
        }
    }
}
