package com.prirolia.ui.activity.device.camerawsdk.param

/**
 * Event codes (ResultEvent.type / NetWordSpeedEvent.type) of the WSDK camera answers posted by
 * CameraWSDKManager and NetWorkSpeedService. They are kept apart from the server's event codes.
 */
object ParamCameraType {
    const val cameraTypeConnect = 20001
    const val cameraTypeParam = 20002
    const val cameraTypeVideoData = 20003
    const val cameraTypeAudioData = 20004
    const val cameraTypeTakePhoto = 20005
    const val cameraTypeSDCardState = 20006
    const val cameraTypeWifiParams = 20007
    const val cameraTypeWifiScanResult = 20008
    const val cameraTypeFirmwareVersion = 20009
    const val cameraTypeSetSystemParamsResult = 20010
    const val cameraTypePlayBackList = 20011
    const val cameraTypePlayBackData = 20012
    const val cameraTypePlayBackDataTime = 20013
    const val netWorkSpeed = 20014
}
