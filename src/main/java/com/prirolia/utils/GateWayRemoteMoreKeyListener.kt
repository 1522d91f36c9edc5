/*
 * Copies the channel id and on/off state chosen in the multi-key remote dialog onto the DeviceFA
 * bean, then passes that same bean to the caller's listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.dialog.scene.GateWayRemoteMoreKeyDialog

class GateWayRemoteMoreKeyListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : GateWayRemoteMoreKeyDialog.OnCallBackListener {
    override fun callBack(channelid: String, isOn: Boolean) {
        val fa = base as DeviceFA
        fa.setChannelid(channelid)
        fa.setOn(isOn)
        listener.callBack(fa)
    }
}
