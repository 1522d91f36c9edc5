/*
 * Screen for setting a curtain motor's running direction. On creation it reads the device from the
 * "BaseBean" intent extra, sets the title and, if device and phone both support BLE, loads the
 * control type stored for that device's sn. Forward and reverse taps build a tran_0100_4_1 command
 * with state 4 or 5 and pass control one BLE action and one PublicControl action.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.other.R

class Curtain_0100_4_1_SetActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_1_set)
        // The cast throws if the extra is missing or is not a BaseBean, so callers must supply it
        // under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initControlType()
    }

    private fun initControlType() {
        // Both checks run before the condition reads their results; if the condition fails,
        // controlType is left as it was.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            controlType = MemoryUtil.getchlidPageControlType(baseBean.sn)
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    override fun onClick(view: View, id: Int) {
        if(id==R.id.tv_motor_corotation){
            // Taps on beans that are not Device26 send nothing.
            if(baseBean is Device26){
                val tran00=(baseBean as Device26).tran_0100_4_1()
                // state 4: motor runs forward
                tran00.state = 4
                control({
                    PublicControl_Ble.getInstance().con26_0100_4_1(baseBean,tran00)
                },{
                    // This action sends baseBean itself, not tran00.
                    PublicControl.getInstance().control(baseBean)
                })
            }
        }else if(id==R.id.tv_motor_reversal){
            if(baseBean is Device26){
                val tran00=(baseBean as Device26).tran_0100_4_1()
                // state 5: motor runs in reverse
                tran00.state = 5
                control({
                    PublicControl_Ble.getInstance().con26_0100_4_1(baseBean,tran00)
                },{
                    PublicControl.getInstance().control(baseBean)
                })
            }
        }

    }
}
