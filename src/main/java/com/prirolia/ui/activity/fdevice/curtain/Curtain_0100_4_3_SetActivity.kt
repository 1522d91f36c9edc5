/*
 * Screen whose two buttons each send a device command with its own state value. onCreate must load
 * the "BaseBean" extra before initControlType reads its serial number; each click gives control
 * one lambda sending a transfer bean via PublicControl_Ble and one sending the whole bean via
 * PublicControl.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_3
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class Curtain_0100_4_3_SetActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_3_set)
        // Throws if the extra is missing or is not a BaseBean, so callers must always supply it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        this.initView()
        initControlType()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // controlType is replaced by the value stored for this serial number only when the device
        // and phone checks both pass; otherwise it keeps its inherited value.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            controlType = MemoryUtil.getchlidPageControlType(baseBean.sn)
        }
    }

    override fun onClick(view: View, i: Int) {
        when (i) {
            R.id.tv_motor_corotation -> {
                // Beans that are not Device26 make this click a no-op.
                if (baseBean is Device26) {
                    // The transfer bean gets state 4 here and 5 for reversal; the second lambda
                    // sends baseBean, not tranBean.
                    val tranBean: FDevice26_0100_4_3 = (baseBean as Device26).tran_0100_4_3().apply {
                        state = 4
                    }
                    control({
                        PublicControl_Ble.getInstance().con26_0100_4_3(baseBean, tranBean)
                    }, {
                        PublicControl.getInstance().control(baseBean)
                    })
                }
            }
            R.id.tv_motor_reversal -> {
                if (baseBean is Device26) {
                    val tranBean: FDevice26_0100_4_3 = (baseBean as Device26).tran_0100_4_3().apply {
                        state = 5
                    }
                    control({
                        PublicControl_Ble.getInstance().con26_0100_4_3(baseBean, tranBean)
                    }, {
                        PublicControl.getInstance().control(baseBean)
                    })
                }
            }
        }
    }
}
