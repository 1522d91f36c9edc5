/*
 * Sets the bake-dry, wind-dry and light switches chosen in AirerDialog on the held Device1C and
 * forwards it to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.ui.dialog.scene.AirerDialog

internal class AirerListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : AirerDialog.OnCallBackListener {
    override fun callBack(bakedry: Boolean, winddry: Boolean, lighting: Boolean) {
        (base as Device1C).also {
            it.bakedry = bakedry
            it.winddry = winddry
            it.light = lighting
            // Every call resets all three timers to 0, discarding any earlier values on this
            // object.
            it.bakedryTime = 0
            it.winddryTime = 0
            it.disinfectionTime = 0
        }
        listener.callBack(base)   // 调用回调函数
    }
}
