/*
 * Drives remote playback for one camera through a lazily created CameraWSDKManager: one listener
 * receives the recorded-file list and another receives playback video data and time. Callers
 * register a listener with the camera UID first, which stores the UID used by every later request
 * and initialises the matching manager interface. Results come back as ResultEvents dispatched by
 * type in initListener. A list request arms a 15-second failure callback that the arrival of a
 * list cancels, and clear tears down both interfaces and any pending callback.
 */
package com.prirolia.ui.activity.device.camerawsdk.model

import android.content.Context
import android.os.Handler

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.WSDKCameraPlayBackBean
import com.prirolia.bean.WSDKCameraPlayBackDataBean
import com.prirolia.bean.WSDKCameraPlayBackDataTimeBean
import com.prirolia.config.wsdk.CameraWSDKManager
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.camerawsdk.param.ParamCameraType

class WSDKPlayBackModel : BaseDeviceModel() {

    /**
     * Only the two listener setters assign this, so one of them must run before startPlayBack,
     * stopPlayBack or getPlayBackFileList.
     */
    private var UID = ""
    private var handler: Handler? = null
    private var cameraWSDKManager: CameraWSDKManager? = null
    private var currentPlayBackListListener: OnCurrentPlayBackListListener? = null
    private var currentPlayBackListener: OnCurrentPlayBackListener? = null

    private fun getCameraWSDKManager(): CameraWSDKManager {
        var manager = cameraWSDKManager
        if (manager == null) {
            manager = CameraWSDKManager()
        }
        cameraWSDKManager = manager
        return manager
    }

    fun setCurrentPlayBackListListener(uid: String, listener: OnCurrentPlayBackListListener) {
        this.currentPlayBackListListener = listener
        UID = uid
        getCameraWSDKManager().initPlayBackTFInterface()
        getPlayBackFileList()
    }

    fun setCurrentPlayBackListener(uid: String, listener: OnCurrentPlayBackListener) {
        this.currentPlayBackListener = listener
        UID = uid
        getCameraWSDKManager().initPlayBackInterface()
        getCameraWSDKManager().getCameraParams(uid, 4)
    }

    /**
     * Created on first use with the no-argument constructor, so it is bound to the Looper of the
     * first calling thread; this one handler holds only the list timeout.
     */
    private fun getHandler(): Handler {
        var h = handler
        if (h == null) h = Handler()
        handler = h
        return h
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            ParamCameraType.cameraTypePlayBackList -> resolutionPlayBackList(obj as WSDKCameraPlayBackBean)
            ParamCameraType.cameraTypePlayBackData -> resolutionPlayBackData(obj as WSDKCameraPlayBackDataBean)
            ParamCameraType.cameraTypePlayBackDataTime -> resolutionPlayBackDataTime(obj as WSDKCameraPlayBackDataTimeBean)
        }
    }

    private fun resolutionPlayBackList(playBackBean: WSDKCameraPlayBackBean) {
        // Cancels the pending 15-second failure callback, so a list that arrives in time is not
        // followed by onGetFail.
        getHandler().removeCallbacksAndMessages(null)
        Tool_Log4Trace.showError("解析远程录像记录列表")
        currentPlayBackListListener?.onPlayBack(playBackBean)
    }

    private fun resolutionPlayBackData(playBackBean: WSDKCameraPlayBackDataBean) {
        Tool_Log4Trace.showError("解析远程录像记录数据")
        currentPlayBackListener?.onVideoData(playBackBean)
    }

    private fun resolutionPlayBackDataTime(playBackBean: WSDKCameraPlayBackDataTimeBean) {
        Tool_Log4Trace.showError("解析远程录像时间")
        currentPlayBackListener?.onDataTime(playBackBean)
    }

    fun getPlayBackFileList() {
        Tool_Log4Trace.showError("获取录像记录列表")
        getCameraWSDKManager().getSDCardRecordFileList(UID)
        // Clearing first keeps at most one timeout pending when the list is requested repeatedly;
        // if no list event arrives within 15000 ms, onGetFail is called.
        getHandler().removeCallbacksAndMessages(null)
        getHandler().postDelayed({
            currentPlayBackListListener?.onGetFail()
        }, 15000)
    }

    fun startPlayBack(context: Context, playBackBean: WSDKCameraPlayBackBean) {
        Tool_Log4Trace.showError("播放远程录像")
        getCameraWSDKManager().startPlayBack(UID, playBackBean, context)
    }

    fun stopPlayBack() {
        Tool_Log4Trace.showError("停止远程录像")
        getCameraWSDKManager().stopPlayBack(UID)
    }

    fun clear() {
        getCameraWSDKManager().clearPlayBackTFInterface()
        getCameraWSDKManager().clearPlayBackInterface()
        getHandler().removeCallbacksAndMessages(null)
    }

    interface OnCurrentPlayBackListener {

        fun onVideoData(playBackBean: WSDKCameraPlayBackDataBean)

        fun onDataTime(playBackBean: WSDKCameraPlayBackDataTimeBean)
    }

    interface OnCurrentPlayBackListListener {

        fun onPlayBack(playBackBean: WSDKCameraPlayBackBean)

        fun onGetFail()
    }
}
