/*
 * Stores the channel list from RoadManyDialog as the held BaseBean's power and forwards the bean
 * to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.dialog.scene.RoadManyDialog

internal class RoadManyListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadManyDialog.OnCallBackListener {
    override fun callBack(datas: MutableList<PowerBean>) {
        // An empty list gets channel 0 switched on, added into the caller's own list.
        if(datas.size == 0) {  // 数据为空时 按通道一来发
            datas.add(PowerBean(0, true))
        }
        base.power = datas
        listener.callBack(base)
    }
}
