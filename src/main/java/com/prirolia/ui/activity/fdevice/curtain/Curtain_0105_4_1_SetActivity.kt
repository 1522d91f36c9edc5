/*
 * Shows a settings screen for the device passed in the intent. Taps on two buttons build a
 * tran_0105_4_1 command from a Device26, set its state to 4 or 5, and pass two sending lambdas to
 * control. onCreate must read baseBean before initControlType, which uses its sn.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

/**
 * 窗帘设置界面
 */
class Curtain_0105_4_1_SetActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0105_4_1_set)

        // A missing extra or one of another type makes this cast throw, so callers must put a
        // BaseBean under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initControlType()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // Only when both checks pass is controlType loaded from MemoryUtil for this sn; otherwise
        // it keeps its current value.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            controlType = MemoryUtil.getchlidPageControlType(baseBean.sn)
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            //电机正转
            R.id.tv_motor_corotation -> {
                // Devices other than Device26 ignore the tap.
                if (baseBean is Device26) {
                    val tran = (baseBean as Device26).tran_0105_4_1()
                    // The two buttons differ only in this state value.
                    tran.state = 4
                    control({ PublicControl_Ble.getInstance().con26_0105_4_1(baseBean, tran) },
                            { PublicControl.getInstance().control(baseBean) })
                }
            }
            //电机反转
            R.id.tv_motor_reversal -> {
                if (baseBean is Device26) {
                    val tran = (baseBean as Device26).tran_0105_4_1()
                    tran.state = 5
                    control({ PublicControl_Ble.getInstance().con26_0105_4_1(baseBean, tran) },
                            { PublicControl.getInstance().control(baseBean) })
                }
            }
        }
    }

}
