/*
 * Maps the curtain dialog's proportion onto the tran_uart_curtain sub-object, calls
 * set_uart_curtain, then forwards the same Device26 bean to the callback.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.ui.dialog.scene.Curtain_uart_Dialog

class Curtain_uart_Listener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : Curtain_uart_Dialog.OnCallBackListener {
    override fun callBack(proportion: Int) {
        val baseBean = baseBean as Device26
        val fDevice26_uart_curtain = baseBean.tran_uart_curtain()
        // Unlike the curtain listeners above, 0 gives state 1 and any non-preset value, e.g. 100,
        // gives state 0; a preset such as 30 still gives state 3 and percentage 30.
        when (proportion) {
            0 -> fDevice26_uart_curtain.state = 1
            15, 30, 50, 70, 85 -> {
                fDevice26_uart_curtain.state = 3
                fDevice26_uart_curtain.percentage = proportion
            }
            else -> fDevice26_uart_curtain.state = 0
        }
        baseBean.set_uart_curtain()
        callBackListener.callBack(baseBean)
    }
}
