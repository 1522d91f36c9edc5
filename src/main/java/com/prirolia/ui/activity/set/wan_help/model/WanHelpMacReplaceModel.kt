/*
 * Requests a device's online status and passes the answer to one stored listener. It also sends a
 * gateway MAC replacement broadcast on the main-thread handler and reports completion after a
 * fixed wait.
 */
package com.prirolia.ui.activity.set.wan_help.model

import android.os.Handler
import android.os.Looper

import com.prirolia.BaseDeviceModel
import com.prirolia.ble.BleBroadcastCMD
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

class WanHelpMacReplaceModel : BaseDeviceModel() {
    private var handler = Handler(Looper.getMainLooper())
    private var listener: DeviceOnlineListener? = null

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        // 7: device status result
        if (event.type == 7) {
            (event.obj as BaseBean).let {
                // Only the most recently stored listener hears this; a type 7 result that arrives
                // before any request is dropped.
                listener?.state(it.isOnline)
            }
        }
    }

    interface DeviceOnlineListener {
        fun state(isOnLine: Boolean)
    }

    fun ontainDeviceState(sn: String, listener: DeviceOnlineListener) {
        this.listener = listener
        PublicCmd.getInstance().receiveDeviceStatus(sn)
    }

    fun replaceMac(oldMac: String, newMac: String, listener: MacReplaceListener) {
        // Clearing all pending tasks means a repeated call cancels the earlier send and its
        // callback, so only the latest request reports back.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            BleBroadcastCMD.Builder()
                    .devId("", "00")
                    .devdata_gateway_copy(oldMac, newMac)
                    .send()
            // Fires 5000 ms after the send without checking for any reply, so it marks the end of
            // the wait and does not confirm that the replacement worked.
            handler.postDelayed({
                listener.callback()
            }, 5000)
        }
    }

    interface MacReplaceListener {
        fun callback()
    }
}
