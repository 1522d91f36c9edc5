/*
 * Settings screen of the 0100-0004-0002 curtain, started with a BaseBean extra. onCreate loads
 * that bean into the curtain model, works out the control type, then makes this activity the click
 * listener of ten settings labels. Each label sends one command: onClick passes control both the
 * model's _ble call and its plain call for that label.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0100_4_2_model

/**
 * Settings of the 0100-0004-0002 curtain (opened from Curtain_0100_4_2_MainActivity): motor
 * direction, setting and deleting the top / middle / bottom limits and the two run modes.
 */
class Curtain_0100_4_2_SetActivity : BaseActivity() {

    private val model = Curtain_0100_4_2_model()
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.curtains_0100_4_2_set)
        // The launching screen must put a BaseBean under "BaseBean". When the extra is absent,
        // getSerializableExtra returns null and this cast throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // The model gets the bean here, before any click listener exists, so every command below
        // targets this device.
        model.setBase(baseBean)
        initView()
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The stored per-device control type is read only when both the device and the phone
        // support BLE. Otherwise controlType keeps the value it already had.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            controlType = MemoryUtil.getchlidPageControlType(baseBean.sn)
        }
    }

    private fun initListener() {
        // The ten ids are the motor direction pair, set and delete for the top, middle and bottom
        // limits, and the two run modes, in the same order as the branches of onClick.
        for (id in intArrayOf(R.id.tv_motor_corotation, R.id.tv_motor_reversal,
                R.id.tv_limit_set_top, R.id.tv_limit_set_other, R.id.tv_limit_set_bottom,
                R.id.tv_limit_del_top, R.id.tv_limit_del_other, R.id.tv_limit_del_bottom,
                R.id.tv_model_point_movement, R.id.tv_model_verb_sequence)) {
            findViewById<TextView>(id).setOnClickListener(this)
        }
    }

    /**
     * Ids not listed here do nothing. Each branch hands control a _ble call and a plain call for
     * the same action.
     */
    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.tv_motor_corotation -> control({ model.positive_ble() }, { model.positive() })
            R.id.tv_motor_reversal -> control({ model.negative_ble() }, { model.negative() })
            R.id.tv_limit_set_top -> control({ model.setUp_ble() }, { model.setUp() })
            R.id.tv_limit_set_other -> control({ model.setCen_ble() }, { model.setCen() })
            R.id.tv_limit_set_bottom -> control({ model.setDown_ble() }, { model.setDown() })
            R.id.tv_limit_del_top -> control({ model.delUp_ble() }, { model.delUp() })
            R.id.tv_limit_del_other -> control({ model.delCen_ble() }, { model.delCen() })
            R.id.tv_limit_del_bottom -> control({ model.delDown_ble() }, { model.delDown() })
            R.id.tv_model_point_movement -> control({ model.action1_ble() }, { model.action1() })
            R.id.tv_model_verb_sequence -> control({ model.action2_ble() }, { model.action2() })
        }
    }
}
