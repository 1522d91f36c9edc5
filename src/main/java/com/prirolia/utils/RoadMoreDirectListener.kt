/*
 * Replaces the bean's power list with the channel states from the multi-channel dialog, then
 * forwards the bean.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.dialog.scene.RoadMoreDirectDialog

class RoadMoreDirectListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadMoreDirectDialog.OnCallBackListener {
    override fun callBack(datas: List<PowerBean>) {
        // An empty list is ignored: the bean keeps its old list, and the listener is not called.
        if (datas.size == 0) return
        base.power = datas
        listener.callBack(base)
    }
}
