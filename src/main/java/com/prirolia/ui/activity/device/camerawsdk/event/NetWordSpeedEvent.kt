package com.prirolia.ui.activity.device.camerawsdk.event

/**
 * Posted by NetWorkSpeedService every few seconds: type is ParamCameraType.netWorkSpeed, msg the
 * speed text.
 */
class NetWordSpeedEvent {
    var type: Int = 0
    var msg: String? = null
}
