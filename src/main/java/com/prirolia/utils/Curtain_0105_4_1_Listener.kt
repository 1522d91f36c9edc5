/*
 * Maps the curtain dialog's proportion onto the tran_0105_4_1 sub-object, calls set_0105_4_1, then
 * forwards the same Device26 bean to the callback.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.ui.dialog.scene.Curtain_0105_4_1_Dialog

class Curtain_0105_4_1_Listener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : Curtain_0105_4_1_Dialog.OnCallBackListener {
    override fun callBack(proportion: Int) {
        val baseBean = baseBean as Device26
        val fDevice26_0105_4_1 = baseBean.tran_0105_4_1()
        // 0 gives state 0; a preset such as 30 gives state 3 and percentage 30; any other value,
        // e.g. 100, gives state 2 and keeps the old percentage.
        when (proportion) {
            0 -> fDevice26_0105_4_1.state = 0
            15, 30, 50, 70, 85 -> {
                fDevice26_0105_4_1.state = 3
                fDevice26_0105_4_1.percentage = proportion
            }
            else -> fDevice26_0105_4_1.state = 2
        }
        baseBean.set_0105_4_1()
        callBackListener.callBack(baseBean)
    }
}
