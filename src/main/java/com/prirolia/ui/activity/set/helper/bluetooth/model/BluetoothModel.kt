/*
 * Sends a device-type query for a serial number and password, then hands the serial, type and
 * subtype from the matching result event to the page listener; if no listener is set, the result
 * is dropped.
 */
package com.prirolia.ui.activity.set.helper.bluetooth.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

class BluetoothModel : BaseDeviceModel() {

    interface PageStateListener {
        fun obtainDevice(sn: String, type: Int, subtype: Int)
    }

    var listener: PageStateListener? = null



    fun queryDeviceType(sn: String, pwd: String) {
        PublicCmd.getInstance().receiveDeviceQueryType(sn, pwd)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when(event.type) {
            // device type query result
            128 -> {
                // The cast is unchecked, so an event of type 128 whose payload is not a
                // DeviceTypeBean throws a ClassCastException.
                val item = event.obj as DeviceTypeBean
                listener?.obtainDevice(item.sn, item.type, item.bsubtype)
            }
        }
    }


}
