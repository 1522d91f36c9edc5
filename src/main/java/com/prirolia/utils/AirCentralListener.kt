/*
 * Passes the dialog's on/off choice into the BaseDevice14 held here and forwards that same object
 * to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.BaseDevice14
import com.prirolia.ui.dialog.scene.AirCentralDialog

internal class AirCentralListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : AirCentralDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        (base as? BaseDevice14)?.also {
            it.on = isOn   // 开/关
            listener.callBack(base)   // 调用回调函数
        }
    }
}
