/*
 * Turns CurtainPercentBSDialog's percentage into state and proportion on the held Device1E_s2,
 * sets codeType and forwards it.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.ui.dialog.scene.CurtainPercentBSDialog

internal class CurtainPercentBSListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : CurtainPercentBSDialog.OnCallBackListener {
    override fun callBack(proportion: Int) {
        (base as Device1E_s2).also {
            it.codeType = 80
            // 0 sets state 1; 15, 30, 50, 70 or 85 sets state 3 and stores the percentage
            // unchanged; any other value sets state 0 and leaves proportion as it was.
            if (proportion == 0) {
                it.state = 1
            } else {
                when (proportion) {
                    15, 30, 50, 70, 85 -> {
                        it.state = 3
                        it.proportion = proportion
                    }
                    else -> it.state = 0
                }
            }

        }
        listener.callBack(base)   // 调用回调函数
    }
}
