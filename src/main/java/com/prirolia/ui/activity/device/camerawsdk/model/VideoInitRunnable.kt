/*
 * Initialises the camera manager with a context and a VideoDataCallback that wraps this runnable,
 * then connects to the model's UID. WSDKModel.init runs it on a new thread.
 */
package com.prirolia.ui.activity.device.camerawsdk.model

import com.prirolia.utils.Tool_Utlis

internal class VideoInitRunnable(internal val model: WSDKModel) : Runnable {

    override fun run() {
        if (model.getCameraWSDKManager() != null) model.getCameraWSDKManager()?.init(if (model.context == null) Tool_Utlis.context else model.context!!, VideoDataCallback(this))
        if (model.getCameraWSDKManager() != null) model.getCameraWSDKManager()?.connect(model.UID)
    }
}
