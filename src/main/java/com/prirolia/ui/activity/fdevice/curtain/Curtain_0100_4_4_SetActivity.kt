/*
 * A curtain-device settings screen: it takes its bean from the launching intent, sets the title,
 * and restores a stored control type by serial number only when both device and phone support BLE.
 * Each of two click ids builds an FDevice26_0100_4_4 from a Device26 bean, sets its state, and
 * passes a BLE lambda and a general lambda to the inherited control().
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_4
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class Curtain_0100_4_4_SetActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_4_set)
        // Must run before initControlType and any click, since both read baseBean; a missing or
        // non-BaseBean extra makes this cast throw.
        this.baseBean = intent.getSerializableExtra(BaseBean::class.java.simpleName) as BaseBean

        initView()
        initControlType()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // If either check fails, setControlType is skipped and the control type stays as it was.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            setControlType(MemoryUtil.getchlidPageControlType(baseBean.sn))
        }
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.tv_motor_corotation) {
            if (baseBean is Device26) {
                val bean: FDevice26_0100_4_4 = (baseBean as Device26).tran_0100_4_4()
                // This state, 4, is the only difference from the reversal branch, which sets 5.
                bean.setState(4)

                // The BLE lambda sends the converted bean, while the other one sends the
                // unconverted baseBean.
                control({ PublicControl_Ble.getInstance().con26_0100_4_4(baseBean, bean) }, { PublicControl.getInstance().control(baseBean) })
            }

        } else if (id == R.id.tv_motor_reversal) {
            if (baseBean is Device26) {
                val bean: FDevice26_0100_4_4 = (baseBean as Device26).tran_0100_4_4()
                bean.setState(5)

                control({ PublicControl_Ble.getInstance().con26_0100_4_4(baseBean, bean) }, { PublicControl.getInstance().control(baseBean) })
            }
        }
    }
}
