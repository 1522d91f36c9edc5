/*
 * Drives one network camera for a device screen. It resolves the camera UID, connects through
 * CameraWSDKManager, starts the live stream and passes states, frames, photos and audio to an
 * OnCurrentStateListener. setCurrentStateListener must run first: it stores the device bean,
 * context and listener, then resolves the UID from the bean, the database or a device request
 * whose reply arrives in initListener. A connection status event leads to a parameter fetch, and
 * the parameter reply starts the live stream. Commands go by UID through one lazily created
 * manager, two flags decide where the next photo goes, and swipes on the video become pan moves.
 */
package com.prirolia.ui.activity.device.camerawsdk.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.WSDKCameraAudioBean
import com.prirolia.bean.WSDKCameraConnectBean
import com.prirolia.bean.WSDKCameraLocationBean
import com.prirolia.bean.WSDKCameraParamBean
import com.prirolia.bean.WSDKCameraVideoBean
import com.prirolia.config.wsdk.AudioPlayer
import com.prirolia.config.wsdk.CameraWSDKManager
import com.prirolia.config.wsdk.CustomAudioRecorder
import com.prirolia.config.wsdk.CustomBuffer
import com.prirolia.config.wsdk.CustomBufferData
import com.prirolia.config.wsdk.CustomBufferHead
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.camerawsdk.event.NetWordSpeedEvent
import com.prirolia.ui.activity.device.camerawsdk.param.ParamCameraType
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WSDKModel : BaseDeviceModel(), GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult {

    /**
     * Set by setCurrentStateListener. Where it is null, manager init and clear fall back to
     * Tool_Utlis.context.
     */
    internal var context: Context? = null
    /**
     * Camera ID that every manager command is addressed with. It is set from the device bean, the
     * database or the additional-info reply.
     */
    var UID: String = ""

    /**
     * Created on first use by getCameraWSDKManager, so every later call shares one manager.
     */
    private var cameraWSDKManager: CameraWSDKManager? = null
    private var currentStateListener: WSDKModel.OnCurrentStateListener? = null
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    private var customBuffer: CustomBuffer? = null
    private var audioPlayer: AudioPlayer? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * Size of the first video frame whose height is non-zero, set once in
     * resolutionVideoDataState.
     */
    private var ppp_height: Int = 0
    private var ppp_width: Int = 0
    /**
     * Set by takePic so the next photo reply is shown and saved, and cleared when that photo
     * arrives.
     */
    private var isTakePhoto: Boolean = false
    /**
     * Set by cassetteLocation so the next photo reply goes to onCassettePhoto with
     * currentCassetteMun. currentCassetteMun is -1 when no preset is pending.
     */
    private var isCassette: Boolean = false
    private var currentCassetteMun: Int = -1

    /**
     * Creates the detector on first touch with this model as its listener, so onFling below
     * receives the swipes.
     */
    private fun getGestureDetector(): GestureDetector? {
        if (gestureDetector == null)
            gestureDetector = GestureDetector(this)
        return gestureDetector
    }

    /**
     * Lazily creates the manager. It never returns null, so the null checks before each call
     * always pass.
     */
    internal fun getCameraWSDKManager(): CameraWSDKManager? {
        if (cameraWSDKManager == null) cameraWSDKManager = CameraWSDKManager()
        return cameraWSDKManager
    }

    private fun getCustomBuffer(): CustomBuffer? {
        if (customBuffer == null) {
            customBuffer = CustomBuffer()
        }
        return customBuffer
    }

    /**
     * The player is built on the same CustomBuffer that resolutionAudioDataState fills, so it
     * plays the buffered camera audio.
     */
    private fun getAudioPlayer(): AudioPlayer? {
        if (audioPlayer == null) audioPlayer = AudioPlayer(getCustomBuffer())
        return audioPlayer
    }

    /**
     * Must run before any command. It stores the bean, context and listener that the rest of the
     * class reads, then starts UID resolution and the load of the last saved location. The bean
     * must be a DeviceFF, because resolutionBeanState casts it.
     */
    fun setCurrentStateListener(base: BaseBean, context: Context, listener: WSDKModel.OnCurrentStateListener) {
        this.baseBean = base
        this.context = context
        this.currentStateListener = listener
        resolutionBeanState()
        resolutionLocation()
    }

    /**
     * The base handler runs first for every event. Each listed type then casts obj to the bean
     * that type carries, and a mismatch throws ClassCastException.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val o = event.obj
        val type = event.type

        when (type) {
            ParamCameraType.cameraTypeConnect -> {
                resolutionConnectState(o as WSDKCameraConnectBean)
            }

            ParamCameraType.cameraTypeParam -> {
                resolutionParamState(o as WSDKCameraParamBean)
            }

            ParamCameraType.cameraTypeVideoData -> {
                resolutionVideoDataState(o as WSDKCameraVideoBean)
            }

            ParamCameraType.cameraTypeAudioData -> {
                resolutionAudioDataState(o as WSDKCameraAudioBean)
            }

            ParamCameraType.cameraTypeTakePhoto -> {
                resolutionTakePhoto(o as ByteArray)
            }

            // Reply to the additional-info request sent by resolutionBeanState. The UID is parsed
            // from it with the device sn: an empty result reports onUIDError, otherwise the UID is
            // stored and the connection starts. Nothing happens while baseBean is null.
            103 -> {
                if (deviceAdditionalUtil == null)
                    deviceAdditionalUtil = DeviceAdditionalUtil()

                val baseBean = this.baseBean
                if (baseBean != null) {
                    val uid = deviceAdditionalUtil?.analysisCamera(baseBean.sn, o as AdditionalInfoBean)

                    if (TextUtils.isEmpty(uid)) {
                        if (currentStateListener != null) currentStateListener?.onUIDError()
                    } else {
                        UID = uid ?: ""
                        init()
                    }

                    Tool_Log4Trace.showError("当前使用UID: " + UID)
                }
            }
        }
    }

    /**
     * EventBus delivers these events on the main thread. Only the netWorkSpeed type is handled,
     * and its msg must be a String.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initNetWorkSpeedListener(event: NetWordSpeedEvent) {
        val o = event.msg

        when (event.type) {
            ParamCameraType.netWorkSpeed -> {
                resolutionNetWorkSpeed(o as String)
            }
        }
    }

    /**
     * Each call starts a new thread that runs init and connect on the manager. onStartConnect is
     * sent right away, before the connection result is known.
     */
    private fun init() {
        val manager = Thread(VideoInitRunnable(this))
        manager.start()
        // 显示圆圈Loading并启动连接
        if (currentStateListener != null) currentStateListener?.onStartConnect()
    }

    /**
     * 查询上一次的摄像头图片
     */
    private fun resolutionLocation() {
        // The database read runs on a pool thread, so onLocationData is called there too.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val instance = PriroliaDBOperation.getInstance()
            val queryWSDKCameraLocation = instance.queryWSDKCameraLocation(baseBean?.sn)

            // 初始化列表数据
            if (currentStateListener != null) currentStateListener?.onLocationData(queryWSDKCameraLocation)
        }
    }

    /**
     * 获取UID
     * 若有，直接连接摄像头
     * 若无，查询数据库，若有，连接，若无，发送指令获取
     */
    private fun resolutionBeanState() {
        // Three sources are tried in order: the uid on the bean, then the camera stored in the
        // database for this sn, then a request to the device whose reply comes back as event type
        // 103 in initListener.
        val uid = (baseBean as DeviceFF).uid
        if (!TextUtils.isEmpty(uid)) {
            UID = uid
            init()

            Tool_Log4Trace.showError("当前使用UID: " + UID)
            return
        }

        // When the database supplies the UID, init runs on this pool thread, and so does
        // onStartConnect.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val instance = PriroliaDBOperation.getInstance()
            val queryCamera = instance.queryCamera(baseBean?.sn)

            if (!TextUtils.isEmpty(queryCamera)) {
                UID = queryCamera
                init()

                Tool_Log4Trace.showError("当前使用UID: " + UID)
                return@execute
            }

            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }
    }

    /**
     * 连接状态回调
     *
     * @param connect
     */
    private fun resolutionConnectState(connect: WSDKCameraConnectBean) {
        // Only type 0 status events are handled. Param 0 reports connecting; 2 (online) asks for
        // the camera parameters, which continues startup in resolutionParamState; 5 reports a bad
        // UID, 6 offline and 8 a wrong password. Values 1, 3, 4, 7 and any others are only logged.
        if (connect.type == 0) {
            when (connect.param) {
                0 -> {
                    Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 连接中")
                    if (currentStateListener != null) currentStateListener?.onConnectIng()
                }

                1 -> Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 已连接，正在初始化")

                2 -> {
                    Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 在线")
                    if (getCameraWSDKManager() != null) getCameraWSDKManager()?.getCameraParams(UID)
                }

                3 -> Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 连接失败")

                4 -> Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 连接已关闭")

                5 -> {
                    Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 无效ID")
                    if (currentStateListener != null) currentStateListener?.onUIDError()
                }

                6 -> {
                    Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 不在线")
                    if (currentStateListener != null) currentStateListener?.onNotOnLine()
                }

                7 -> Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 连接超时")

                8 -> {
                    Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 密码错误")
                    if (currentStateListener != null) currentStateListener?.onPwdError()
                }

                else -> Tool_Log4Trace.showError("威视达康摄像头 - 连接状态回调 - 其他错误-$connect")
            }
        }
    }

    /**
     * 摄像头参数
     *
     * @param param
     */
    private fun resolutionParamState(param: WSDKCameraParamBean) {
        // The parameter reply is the last startup step. The listener gets the parameters, the live
        // stream starts and onEndConnect is sent, in that order.
        if (currentStateListener != null) currentStateListener?.onParamState(param)
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.startLivestream(UID)
        if (currentStateListener != null) currentStateListener?.onEndConnect()
    }

    /**
     * 视频封包回调
     *
     * @param data
     */
    internal fun resolutionVideoDataState(data: WSDKCameraVideoBean) {
        // Reached through VideoDataCallback from the manager's video listener, and also from
        // initListener. Every frame goes to the listener, but the size is taken from the first
        // frame only, because ppp_height stays non-zero after that.
        if (currentStateListener != null) currentStateListener?.onVideoData(data)
        if (ppp_height == 0) {
            ppp_height = data.height
            ppp_width = data.width
        }
    }

    /**
     * 音频播放回调
     *
     * @param audioData
     */
    private fun resolutionAudioDataState(audioData: WSDKCameraAudioBean) {
        // PCM packets are buffered only while the player reports isAudioPlaying; otherwise they
        // are dropped. Each packet is wrapped with its length and a fixed start code.
        if (getAudioPlayer() != null && getAudioPlayer()!!.isAudioPlaying) {
            val head = CustomBufferHead()
            val data = CustomBufferData()
            head.length = audioData.len
            head.startcode = 0xFF00FF
            data.head = head
            data.data = audioData.pcm

            if (getCustomBuffer() != null) getCustomBuffer()?.addData(data)
        }
    }

    /**
     * 拍照回调
     *
     * @param bImage
     */
    private fun resolutionTakePhoto(bImage: ByteArray) {
        // takePic and cassetteLocation share the camera's photo reply, and the flags pick the
        // target. A pending takePic wins, and in that case isCassette stays set for the next
        // photo. The flag is cleared here, so a second reply does not take this branch again.
        if (isTakePhoto) {
            val bitmap = BitmapFactory.decodeByteArray(bImage, 0, bImage.size)
            if (currentStateListener != null) currentStateListener?.onTakePhoto(bitmap)
            isTakePhoto = false

            // The bitmap is written on a pool thread as a quality-100 jpg under external storage,
            // catalog name, takepic. It is named with the yyyy-MM-dd_HH-mm-ss time, an underscore
            // and the UID.
            Tool_ThreadPool.getCachedThreadPool().execute {
                val path = Environment.getExternalStorageDirectory().toString() + "/" + Tool_SharePreference.getCataLogName()

                val dataStr = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().time)
                Tool_Utlis.saveBitmap(bitmap, "$path/takepic", "${dataStr}_${UID}", "jpg", 100)
            }
        } else if (isCassette) {
            // The preset number is returned with the photo and then reset to -1.
            val bitmap = BitmapFactory.decodeByteArray(bImage, 0, bImage.size)
            if (currentStateListener != null) currentStateListener?.onCassettePhoto(currentCassetteMun, bitmap)
            isCassette = false
            currentCassetteMun = -1
        }
    }

    /**
     * 实时网速回调
     *
     * @param netWorkSpeed
     */
    private fun resolutionNetWorkSpeed(netWorkSpeed: String) {
        if (currentStateListener != null) currentStateListener?.onNetWorkSpeed(netWorkSpeed)
    }

    /**
     * 摄像头 - 激光灯
     * @param isOn 激光灯开关
     */
    fun ir(isOn: Boolean) {
        // The listener gets 1 for on and 0 for off as soon as the command is sent, without waiting
        // for a reply from the camera.
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.ir(UID, isOn)
        if (isOn) {
            if (currentStateListener != null) currentStateListener?.onIr(1)
        } else {
            if (currentStateListener != null) currentStateListener?.onIr(0)
        }
    }

    /**
     * 摄像头 - 翻转
     * @param isOnH 水平翻转开关
     * @param isOnV 竖直翻转开关
     */
    fun flip(isOnH: Boolean, isOnV: Boolean) {
        // The two switches map to one mode code sent to both the manager and the listener: neither
        // 0, vertical only 1, horizontal only 2, both 3. For example, flip(true, false) sends 2.
        if (isOnH && isOnV) {
            if (getCameraWSDKManager() != null) getCameraWSDKManager()?.flip(UID, 3)
            if (currentStateListener != null) currentStateListener?.onFlip(3)
        } else if (!isOnH && isOnV) {
            if (getCameraWSDKManager() != null) getCameraWSDKManager()?.flip(UID, 1)
            if (currentStateListener != null) currentStateListener?.onFlip(1)
        } else if (isOnH && !isOnV) {
            if (getCameraWSDKManager() != null) getCameraWSDKManager()?.flip(UID, 2)
            if (currentStateListener != null) currentStateListener?.onFlip(2)
        } else if (!isOnH && !isOnV) {
            if (getCameraWSDKManager() != null) getCameraWSDKManager()?.flip(UID, 0)
            if (currentStateListener != null) currentStateListener?.onFlip(0)
        }
    }

    /**
     * 摄像头 - 拍照
     */
    fun takePic() {
        // The flag is set before the request so the photo reply is handled by the takePic branch
        // of resolutionTakePhoto.
        isTakePhoto = true
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.takePic(UID)
    }

    /**
     * 摄像头 - 录像
     */
    fun startRecord() {
        // The video folder is created first. The manager then gets that folder with a trailing
        // slash, a name of the yyyy-MM-dd_HH-mm-ss time plus an underscore and the UID, and the
        // extension mp4 separately.
        val file = File(Environment.getExternalStorageDirectory(), Tool_SharePreference.getCataLogName() + "/video")
        if (!file.exists()) {
            file.mkdirs()
        }

        val pathVideo = Environment.getExternalStorageDirectory().toString() + "/" + Tool_SharePreference.getCataLogName() + "/video/"

        val fileName = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().time)
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.startRecordLocal(UID, pathVideo, "${fileName}_${UID}", "mp4")
    }

    /**
     * 摄像头 - 停止录像
     */
    fun stopRecord() {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.stopRecordLocal(UID)
    }

    /**
     * 摄像头 - 对讲
     */
    fun startIntercom() {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.startIntercom(UID)
    }

    /**
     * 摄像头 - 停止对讲
     */
    fun stopIntercom() {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.stopIntercom(UID)
    }

    /**
     * 摄像头 - 对讲数据
     *
     * @param data
     * @param len
     */
    fun intercomData(data: ByteArray?, len: Int) {
        // Null data is dropped, and len is passed on as given.
        if (data != null && getCameraWSDKManager() != null) getCameraWSDKManager()?.intercomData(UID, data, len)
    }

    /**
     * 摄像头 - 开启监听
     */
    fun startMonitor() {
        // The shared buffer is emptied before playback starts, so audio left from an earlier
        // session is not played. Then the camera is asked to start sending audio.
        if (getCustomBuffer() != null) getCustomBuffer()?.ClearAll()
        if (getAudioPlayer() != null) getAudioPlayer()?.AudioPlayStart()
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.startMonitor(UID)
    }

    /**
     * 摄像头 - 关闭监听
     */
    fun stopMonitor() {
        // Mirrors startMonitor: the buffer is cleared, the player stopped and camera audio
        // stopped.
        if (getCustomBuffer() != null) getCustomBuffer()?.ClearAll()
        if (getAudioPlayer() != null) getAudioPlayer()!!.AudioPlayStop()
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.stopMonitor(UID)
    }

    /**
     * 摄像头 - 亮度调节
     *
     * @param value
     */
    fun brightness(value: Int) {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.brightness(UID, value)
    }

    /**
     * 摄像头 - 对比度调节
     *
     * @param value
     */
    fun contrast(value: Int) {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.contrast(UID, value)
    }

    /**
     * 摄像头 - 分辨率调节
     *
     * @param type
     */
    fun resolution(type: Int) {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.resolution(UID, type)
    }

    /**
     * 摄像头 - 巡航
     *
     * @param type 0=左右巡航
     * 1=左右巡航结束
     * 2=上下巡航
     * 3=上下巡航结束
     */
    fun cruise(type: Int) {
        // Types outside 0 to 3 do nothing.
        when (type) {

            0 // 左右巡航
            -> {
                if (getCameraWSDKManager() != null) getCameraWSDKManager()?.startCruiseHorizontal(UID)
            }

            1 // 左右巡航结束
            -> {
                if (getCameraWSDKManager() != null) getCameraWSDKManager()?.stopCruiseHorizontal(UID)
            }

            2 // 上下巡航
            -> {
                if (getCameraWSDKManager() != null) getCameraWSDKManager()?.startCruiseVertical(UID)
            }

            3 // 上下巡航结束
            -> {
                if (getCameraWSDKManager() != null) getCameraWSDKManager()?.stopCruiseVertical(UID)
            }
        }
    }

    /**
     * 摄像头 - 设置预置位置并拍照
     *
     * @param num
     */
    fun cassetteLocation(num: Int) {
        // The flags are set before the commands so the photo taken after moving to preset num
        // reaches onCassettePhoto with that num. This calls the manager's takePic directly, so
        // isTakePhoto is not set here.
        isCassette = true
        currentCassetteMun = num
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.cassetteLocation(UID, num)
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.takePic(UID)
    }

    /**
     * 摄像头 - 移动摄像头
     *
     * @param num
     */
    fun transferLocation(num: Int) {
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.transferLocation(UID, num)
    }


    /**
     * 摄像头 - 关闭视频，关闭连接，释放资源
     */
    fun clear() {
        // Teardown runs in order: stop the live stream, disconnect, free, then clear with a
        // context. The manager instance is kept, so a later getCameraWSDKManager returns the same
        // object.
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.stopLivestream(UID)
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.discon(UID)
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.free()
        if (getCameraWSDKManager() != null) getCameraWSDKManager()?.clear(if (context == null) Tool_Utlis.context else context!!)
    }

    /**
     * 对讲缓存数据回调
     *
     * @param data
     * @param len
     */
    override fun AudioRecordData(data: ByteArray?, len: Int) {
        // Recorder callback. Each recorded chunk is logged and sent to the camera as intercom
        // audio, the same way intercomData sends it.
        Tool_Log4Trace.showError("对讲数据：" + Arrays.toString(data))
        if (data != null) getCameraWSDKManager()?.intercomData(UID, data, len)
    }

    fun onTouch(event: MotionEvent): Boolean {
        // Touches on the video go to the gesture detector, whose callbacks are implemented below.
        return getGestureDetector()?.onTouchEvent(event) ?: false
    }

    /**
     * A swipe pans the camera along the axis with the larger travel once that travel exceeds 80.
     * For example, from x=300,y=100 to x=100,y=120, distanceX is 200 against 20 and x decreased,
     * so moveLeft is sent. A tie goes to the vertical axis, and the method always returns false.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (e1 != null && e2 != null) {
            val distanceX = if (e1.x > e2.x) e1.x - e2.x else e2.x - e1.x
            val distanceY = if (e1.y > e2.y) e1.y - e2.y else e2.y - e1.y

            if (distanceX > distanceY) {
                if (e1.x > e2.x && distanceX > 80) {
                    if (getCameraWSDKManager() != null) getCameraWSDKManager()?.moveLeft(UID)
                } else if (e1.x < e2.x && distanceX > 80) {
                    if (getCameraWSDKManager() != null) getCameraWSDKManager()?.moveRight(UID)
                }
            } else {
                if (e1.y > e2.y && distanceY > 80) {
                    if (getCameraWSDKManager() != null) getCameraWSDKManager()?.moveUp(UID)
                } else if (e1.y < e2.y && distanceY > 80) {
                    if (getCameraWSDKManager() != null) getCameraWSDKManager()?.moveDown(UID)
                }
            }
        }

        return false
    }

    /**
     * The other gestures are ignored and report not handled.
     */
    override fun onShowPress(e: MotionEvent?) {}

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {}

    /**
     * Callbacks to the screen. Some run on pool threads, such as onLocationData and, when the UID
     * comes from the database, onStartConnect. Implementations must switch to the main thread for
     * UI work.
     */
    interface OnCurrentStateListener {
        fun showLoading()
        fun onStartConnect()
        fun onUIDError()
        fun onConnectIng()
        fun onEndConnect()
        fun onParamState(paramBean: WSDKCameraParamBean)
        fun onVideoData(bean: WSDKCameraVideoBean)
        fun onTakePhoto(bitmap: Bitmap)
        fun onAudioData()
        fun hideLoading()
        fun onNotOnLine()
        fun onPwdError()
        fun onNetWorkSpeed(netWorkSpeed: String)

        fun onIr(status: Int)
        fun onFlip(status: Int)
        fun onCassettePhoto(mun: Int, bitmap: Bitmap)
        fun onLocationData(location: WSDKCameraLocationBean?)
    }
}
