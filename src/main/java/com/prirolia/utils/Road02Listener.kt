package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.dialog.scene.Road02s10013_s10016ManyDialog

internal class Road02Listener(private val base: BaseBean, private val listener: CallBackListener_basebean) : Road02s10013_s10016ManyDialog.OnCallBackListener {
    override fun callBack(datas: List<PowerBean>) {
        if(datas.size == 0) {  // 数据为空时 按通道一来发
            // Same fallback as RoadManyListener but with a third argument of 1. The entry is
            // added to the dialog's own list.
            (datas as MutableList<PowerBean>).add(PowerBean(0, true, 1))
        }
        base.power = datas
        listener.callBack(base)
    }
}
