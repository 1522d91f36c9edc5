/*
 * Passes each video stream state from the camera manager's listener to the runnable's model.
 * Nothing happens when the runnable is null.
 */
package com.prirolia.ui.activity.device.camerawsdk.model

import com.prirolia.bean.WSDKCameraVideoBean
import com.prirolia.config.wsdk.CameraWSDKManager

internal class VideoDataCallback(private val runnable: VideoInitRunnable?) : CameraWSDKManager.onVideoDataListenr {

    override fun onCallBack(cameraVideoStreamState: WSDKCameraVideoBean) {
        runnable?.model?.resolutionVideoDataState(cameraVideoStreamState)
    }
}
