/*
 * Turns RoadSingleDialog's on/off choice into a one-entry power list on the held BaseBean and
 * forwards it to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.dialog.scene.RoadSingleDialog

internal class RoadSingleListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadSingleDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        val list = mutableListOf<PowerBean>()
        // A fresh list replaces base.power, so any channels set there before are dropped.
        list.add(PowerBean(0, isOn, 1))
        base.power = list
        listener.callBack(base)
    }
}
