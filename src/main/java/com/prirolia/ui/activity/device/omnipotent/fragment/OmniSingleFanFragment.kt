/*
 * Shows a fan remote panel for one device child and forwards each button press to the fan model as
 * a single command. In onActivityCreated, the device beans are read from the arguments, and the
 * model is registered and then bound to those beans. The six controls are then wired to this
 * fragment. onClick maps each view id to one model command, and onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.omnipotent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeFanModel

class OmniSingleFanFragment : AutoFragment(), View.OnClickListener {
    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    /**
     * The getter creates the model on first read and then returns it, so the safe calls below
     * always reach an instance.
     */
    private var model: OmnipotentTypeFanModel? = null
        get() {
            if (field == null) {
                field = OmnipotentTypeFanModel()
            }
            return field
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_omnipotent_fan, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both arguments must be present: the non-null casts throw if either key is missing from
        // the bundle.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        extraDevice20ChildBean =
            arguments?.getSerializable("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean

        if (baseBean == null || extraDevice20ChildBean == null) return

        // onActivityCreated runs after onCreateView, so the view lookups in initListener find the
        // inflated layout.
        initData()
        initListener()
    }

    private fun initData() {
        model?.register()
        model?.setListener(baseBean, extraDevice20ChildBean)
    }

    /**
     * All six controls share this fragment as their click listener, and onClick tells them apart
     * by id.
     */
    private fun initListener() {
        view!!.findViewById<TextView>(R.id.tv_oscillation).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_mode).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_timer).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_poweroff).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_fanspeed).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here sends no command.
        when (v?.id) {
            R.id.tv_oscillation -> model?.oscillation()
            R.id.tv_mode -> model?.windType()
            R.id.tv_timer -> model?.timer()
            R.id.ll_power -> model?.power()
            R.id.ll_poweroff -> model?.poweroff()
            R.id.ll_fanspeed -> model?.speed()
        }
    }

}
