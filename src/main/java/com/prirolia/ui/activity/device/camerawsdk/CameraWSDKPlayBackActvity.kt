/*
 * Plays back one recording from the camera's memory card in a landscape OpenGL view and shows the
 * timestamp of each frame. onCreate reads the uid and the chosen WSDKCameraPlayBackBean from the
 * intent, sets up the GLSurfaceView with a MyRender, then registers the playback model, attaches
 * this activity as its listener for that uid and starts playback. Frames arrive through
 * onVideoData, which hands the pixels to the renderer and formats the frame time in the zone last
 * reported by onDataTime. Playback stops in onPause, and the model is cleared and unregistered in
 * onDestroy.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.prirolia.BaseActivity
import com.prirolia.bean.WSDKCameraPlayBackBean
import com.prirolia.bean.WSDKCameraPlayBackDataBean
import com.prirolia.bean.WSDKCameraPlayBackDataTimeBean
import com.prirolia.config.wsdk.MyRender
import com.prirolia.other.R
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.camerawsdk.model.WSDKPlayBackModel
import kotlinx.android.synthetic.main.activity_camera_wsdk_palyback.*
import java.util.Calendar
import java.util.TimeZone

class CameraWSDKPlayBackActvity : BaseActivity(), WSDKPlayBackModel.OnCurrentPlayBackListener {

    private lateinit var uid: String
    private lateinit var playBackBean : WSDKCameraPlayBackBean
    /**
     * Zone used to turn frame times into calendar fields; it stays at GMT+08:00 until onDataTime
     * replaces it with the zone the device reports.
     */
    private var tzStr = "GMT+08:00"

    private var render: MyRender? = null
    private var cameraPlayBackModel : WSDKPlayBackModel? = null
    /**
     * Creates the model on first access and returns that same instance afterwards, so register,
     * stop, clear and unregister all act on one model.
     */
    private val myCameraPlayBackModel : WSDKPlayBackModel
        get() {
            if (cameraPlayBackModel == null) {
                cameraPlayBackModel = WSDKPlayBackModel()
            }

            return cameraPlayBackModel!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_palyback)
        uid = intent.getStringExtra("uid")
        playBackBean = intent.getSerializableExtra("playBackBean") as WSDKCameraPlayBackBean
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Only a start in portrait triggers the landscape request; a start in landscape keeps its
        // current orientation.
        if (this@CameraWSDKPlayBackActvity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this@CameraWSDKPlayBackActvity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE        //横屏
        }
        initView()
        initData()
    }

    override fun onClick(view: View, id: Int) {

    }

    private fun initView(){
        surfaceView.setZOrderMediaOverlay(true)
        surfaceView.setEGLContextClientVersion(2)     //设置版本
        // GLSurfaceView needs the client version and config chooser set before setRenderer; this
        // asks for 8-bit RGBA, a 16-bit depth buffer and no stencil, so the alpha channel matches
        // the translucent surface format.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)

        render = MyRender(surfaceView)

        surfaceView.setRenderer(render)          //opengl渲染
    }

    private fun initData(){
        // Order: register the model, bind this listener to the uid, then start playback of the
        // bean passed in.
        myCameraPlayBackModel.register()
        myCameraPlayBackModel.setCurrentPlayBackListener(uid, this@CameraWSDKPlayBackActvity)
        myCameraPlayBackModel.startPlayBack(this@CameraWSDKPlayBackActvity, playBackBean)       //播放
    }

    override fun onPause() {
        super.onPause()
        myCameraPlayBackModel.stopPlayBack()
    }

    override fun onDestroy() {
        myCameraPlayBackModel.clear()
        myCameraPlayBackModel.unregister()
        super.onDestroy()
    }

    override fun onVideoData(playBackBean: WSDKCameraPlayBackDataBean) {
        // The pixels go to the renderer before any of the timestamp text is built.
        render?.writeSample(playBackBean.videobuf,  playBackBean.width, playBackBean.height)

        val cal = Calendar.getInstance(TimeZone.getTimeZone(tzStr))
        // time is in seconds, and appending three zeros turns it into milliseconds, e.g.
        // 1504504400 becomes 1504504400000.
        val sb = StringBuffer(playBackBean.time.toString())
        sb.append("000")
        Tool_Log4Trace.showError("威视达康摄像头:      " + sb.toString())

        cal.timeInMillis = java.lang.Long.parseLong(sb.toString())
        val oYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so September reads 8 and becomes 9 here.
        val oMonth = cal.get(Calendar.MONTH) + 1
        val oDay = cal.get(Calendar.DAY_OF_MONTH)
        val oHour = cal.get(Calendar.HOUR_OF_DAY)
        val oMinute = cal.get(Calendar.MINUTE)
        val oSecond = cal.get(Calendar.SECOND)
        // Single digits get a leading zero, so 9 becomes "09"; the label ends up in the form
        // 2017-09-04  13:53:20, with two spaces between date and time.
        val month    = if(oMonth < 10) "0" + oMonth  else "" + oMonth
        val day    = if(oDay < 10) "0" + oDay  else "" + oDay
        val hour   = if(oHour < 10) "0" + oHour else oHour.toString()
        val minute = if(oMinute < 10) "0" + oMinute else oMinute.toString()
        val second = if(oSecond < 10) "0" + oSecond else oSecond.toString()

        txt_time.text = "" + oYear + "-" + month + "-" + day + "  " + hour + ":" + minute + ":" + second
    }

    override fun onDataTime(playBackBean: WSDKCameraPlayBackDataTimeBean) {
        // Only the zone is kept; onVideoData calls after this one convert times with it.
        val tzStr = playBackBean.tz
        this.tzStr = tzStr
    }
}
