/*
 * Maps CurtainPercentDialog's percentage onto state and a 1 to 9 proportion step of the held
 * Device1E, then forwards it to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.ui.dialog.scene.CurtainPercentDialog

internal class CurtainPercentListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : CurtainPercentDialog.OnCallBackListener {
    override fun callBack(proportion: Int) {
        (base as Device1E).also {
            // 0 gives state 1 and any unlisted value gives state 0; neither of these touches
            // proportion.
            if (proportion == 0) {
                it.state = 1
            } else {
                when (proportion) {
                    15, 30, 50, 70, 85 -> {
                        it.state = 3
                        // proportion stores a step rather than the percentage: 15, 30, 50, 70 and
                        // 85 become 1, 3, 5, 7 and 9, so 30 is sent as 3.
                        it.proportion = when (proportion) {
                            15 -> 1
                            30 -> 3
                            50 -> 5
                            70 -> 7
                            85 -> 9
                            else -> 5
                        }
                    }
                    else -> it.state = 0
                }
            }

        }
        listener.callBack(base)   // 调用回调函数
    }
}
