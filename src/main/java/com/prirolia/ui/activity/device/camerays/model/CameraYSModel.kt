/*
 * Resolves the camera's UID and RC, then runs camera operations for the screens that own this
 * model. The UID and RC come from the DeviceFF bean's own uid and pwd, or else from the type 103
 * event handled in initListener, and both paths report through OnCurrentStateListener. SDK calls
 * run as task objects on the shared pool, with results going to each call's listener. Mirror flip
 * and the indicator light are HTTP posts to the host stored in preferences. startRecord writes
 * into the takepic2 folder under external storage, and obtainAlbum reads that folder back, so both
 * depend on one file-name shape.
 */
package com.prirolia.ui.activity.device.camerays.model

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.AlbumBean
import com.prirolia.config.camerays.YSconfig
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.videogo.exception.BaseException
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.videogo.util.SDCardUtil
import com.zhy.http.okhttp.OkHttpUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern

class CameraYSModel : BaseDeviceModel() {

    interface OnCurrentStateListener {
        fun onUID(uid: String, RC: String)
        fun onUIDError()
    }

    /**
     * Set by setCurrentStateListener. Each notification is skipped while it is null, and a result
     * that arrives earlier is stored in UID and RC but never sent again.
     */
    internal var currentStateListener: OnCurrentStateListener? = null
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the model must be
     * built on a thread that has one.
     */
    val handler = Handler()

    /**
     * The bean is stored first because resolutionBeanState casts it. The listener is stored before
     * resolution because the fast path calls it synchronously, before this method returns.
     */
    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.currentStateListener = listener
        resolutionBeanState()
    }

    /**
     * Filled by either resolution path and empty until one succeeds. RC is handed to onUID as the
     * password.
     */
    var UID = ""
    var RC = ""

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val obj = event.obj

        when (event.type) {

            // 附加信息
            103 -> {
                // The derived code must have the form UID-RC. For example, A12-XYZ gives UID A12
                // and RC XYZ, and with more dashes only the first two parts are kept. An empty
                // code, or one with no dash, calls onUIDError. A null serial returns without
                // calling either callback.
                val additionalUtil = DeviceAdditionalUtil()
                val sn = baseBean?.sn ?: return
                val uidcode = additionalUtil.analysisYSCamera(sn, obj as AdditionalInfoBean)


                if (!TextUtils.isEmpty(uidcode) && uidcode.contains("-")) {
                    val list = uidcode.split("-")
                    UID = list[0]
                    RC = list[1]
                    val password = RC

                    if (currentStateListener != null)
                        currentStateListener!!.onUID(UID, password)
                } else {
                    if (currentStateListener != null)
                        currentStateListener!!.onUIDError()
                }

                // Logged on both branches, so after an error it shows the earlier UID, which may
                // still be empty.
                Tool_Log4Trace.showError("当前使用UID: " + UID)
            }

        }
    }

    /**
     * When the bean already carries a non-empty uid and pwd, they are used directly and the
     * listener runs on the caller's thread. Otherwise ResolutionBeanStateTask is queued on the
     * cached pool. The cast fails if the bean is not a DeviceFF.
     */
    private fun resolutionBeanState() {
        val deviceFF = baseBean as DeviceFF
        val uid = deviceFF.uid
        val pwd = deviceFF.pwd

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(pwd)) {
            UID = uid
            RC = pwd

            if (currentStateListener != null)
                currentStateListener!!.onUID(uid, pwd)

            Tool_Log4Trace.showError("当前使用UID: " + UID)

            return
        }

        Tool_ThreadPool.getCachedThreadPool().execute(ResolutionBeanStateTask(this))
    }

    val ySconfig: YSconfig = YSconfig()

    /**
     * The SDK token is set to null before YSconfig is asked for the current one. The outcome
     * reaches listener through AccessTokenStateCallback.
     */
    fun initAccessToken(listener: AccessTokenListener) {
        EZOpenSDK.getInstance().setAccessToken(null)
        ySconfig.currentAccessToken(AccessTokenStateCallback(listener))
    }

    /**
     * Counts ptzOption calls for the log line only.
     */
    var number = 0

    /**
     * Returns at once and sends the command from a pool thread. A BaseException is only printed,
     * so the caller gets no failure signal.
     */
    fun ptzOption(deviceSerial: String, cameraNo: Int, command: EZConstants.EZPTZCommand, action: EZConstants.EZPTZAction) {
        Tool_ThreadPool.executors.execute(object : Runnable {
            override fun run() {
                try {
                    number++
                    Log.e("zl", number.toString() + "")
                    EZOpenSDK.getInstance().controlPTZ(deviceSerial, cameraNo, command, action, 1)
                } catch (e: BaseException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Sends channelNo as text and command fixed at 2. The reply goes to FlipCallback and does not
     * reach the caller.
     */
    fun flip(accessToken: String, deviceSerial: String, cameraNo: Int) {
        OkHttpUtils
                .post()
                .url(Tool_SharePreference.getYSHost() + "/api/lapp/device/ptz/mirror")
                .addParams("accessToken", accessToken)
                .addParams("deviceSerial", deviceSerial)
                .addParams("channelNo", "" + cameraNo)
                .addParams("command", "2")
                .build()
                .execute(FlipCallback())
    }

    /**
     * Both checks run on the caller's thread, so the toast appears and nothing is queued. 10485760
     * is 10 × 1024 × 1024 bytes, the same floor startRecord uses.
     */
    fun captureCamera(deviceSerial: String, cameraNo: Int) {
        if (!SDCardUtil.isSDCardUseable()) {
            Tool_Utlis.showToast("SD卡不可用")
            return
        }
        // 剩余空间不足10MB
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Tool_Utlis.showToast("内存不足")
            return
        }

        Tool_ThreadPool.executors.execute(CaptureCameraTask(deviceSerial, cameraNo))
    }

    interface QualityModeListener {
        fun success()
        fun fail()
    }

    /**
     * Returns at once, and the outcome arrives through listener from QualityModeTask.
     */
    fun setQualityMode(deviceSerial: String, cameraNo: Int, videoLevel: Int, listener: QualityModeListener) {
        Tool_ThreadPool.executors.execute(QualityModeTask(deviceSerial, cameraNo, videoLevel, listener))
    }

    /**
     * Each call starts a new Thread instead of using the pool, as stopVoice does.
     */
    fun startVoice(eZPlayer: EZPlayer, isMonitor: Boolean) {
        Thread(StartVoiceTask(isMonitor, eZPlayer)).start()
    }

    fun stopVoice(eZPlayer: EZPlayer, isMonitor: Boolean) {
        Thread(StopVoiceTask(eZPlayer, isMonitor)).start()
    }

    /**
     * Runs on the caller's thread, unlike startVoice and stopVoice.
     */
    fun setMonitor(eZPlayer: EZPlayer, isMonitor: Boolean) { // 打开或关闭声音
        if (isMonitor) {
            eZPlayer.openSound()
        } else {
            eZPlayer.closeSound()
        }
    }

    interface RecordListener {
        fun startRecord()
        fun fail()
    }

    /**
     * Synchronous: the listener is called before this returns. When the SD card or free-space
     * check fails, only a toast is shown and neither callback fires.
     */
    fun startRecord(deviceSerial: String, eZPlayer: EZPlayer, listener: RecordListener) {
        if (!SDCardUtil.isSDCardUseable()) {
            Tool_Utlis.showToast("SD卡不可用")
            return
        }

        // 剩余空间不足10MB
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Tool_Utlis.showToast("内存不足")
            return
        }

        val df = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
        val calendar = Calendar.getInstance()
        val date = calendar.time

        // A plain file named takepic2 is deleted so the path can serve as a folder. This method
        // does not create the folder itself.
        val fs2 = File(Environment.getExternalStorageDirectory().absolutePath + "/" + Tool_SharePreference.getCataLogName() + "/takepic2")
        if (fs2.exists() && !fs2.isDirectory) {
            // 表示文件存在，同时这个文件只是个文件而不是文件夹
            fs2.delete()
        }

        // The name is yyyy-MM-dd_HH-mm-ss, an underscore, the serial, then .mp4. obtainAlbum
        // parses exactly this shape and lists the file only when the serial is nine letters or
        // digits.
        if (eZPlayer.startLocalRecordWithFile(Environment.getExternalStorageDirectory().absolutePath + "/" + Tool_SharePreference.getCataLogName() + "/takepic2/" + df.format(date) + "_" + deviceSerial + ".mp4")) {
            listener.startRecord()
        } else {
            listener.fail()
        }
    }

    fun stopRecord(eZPlayer: EZPlayer) {
        eZPlayer.stopLocalRecord()
    }

    /**
     * The callback gets this model, the listener and the serial, so it can act on the model when
     * the reply arrives.
     */
    fun obtainIndicatorLight(accessToken: String,
                             deviceSerial: String, listener: IndicatorLightListener) {
        OkHttpUtils
                .post()
                .url(Tool_SharePreference.getYSHost() + "/api/lapp/device/light/switch/status")
                .addParams("accessToken", accessToken)
                .addParams("deviceSerial", deviceSerial)
                .build()
                .execute(IndicatorLightCallback(this, listener, deviceSerial))
    }

    /**
     * ison is sent as enable 1 or 0, and the reply goes only to SetIndicatorLightCallback.
     */
    fun setIndicatorLight(accessToken: String,
                          deviceSerial: String, ison: Boolean) {
        OkHttpUtils
                .post()
                .url(Tool_SharePreference.getYSHost() + "/api/lapp/device/light/switch/set")
                .addParams("accessToken", accessToken)
                .addParams("deviceSerial", deviceSerial)
                .addParams("enable", if (ison) "1" else "0")
                .build()
                .execute(SetIndicatorLightCallback())
    }

    interface IndicatorLightListener {
        fun fail(errorCode: Int, msg: String)

        fun switch_(i: Boolean)

        fun unenable()

        fun updateAccessToken(s: String)
    }

    interface RecordSDFileFromCloudListener {
        fun success(mDataList: List<EZDeviceRecordFile>)
        fun fail(errorCode: Int, msg: String)
    }

    /**
     * The query runs on the pool, and the file list or error arrives through listener from
     * RecordSDFileFromCloudTask.
     */
    fun recordSDFileFromCloud(deviceSerial: String,
                              channelNo: Int, startTime: Calendar, endTime: Calendar,
                              listener: RecordSDFileFromCloudListener) {
        Tool_ThreadPool.executors.execute(RecordSDFileFromCloudTask(deviceSerial, channelNo, startTime, endTime, listener))
    }

    interface AudioListener {
        fun onVoiceLevel(level: Int)
    }

    /**
     * These are internal, so AudioListenerTask, which receives this model, can reach the flag, the
     * buffer size and the recorder. audioListener sets the flag and audioRelease clears it.
     */
    internal var isRecording = false
    private val SAMPLE_RATE_IN_HZ = 8000
    /**
     * Minimum buffer for 8 kHz 16-bit PCM on the default channel. getMinBufferSize returns a
     * negative error code for unsupported parameters, and that value is passed to the AudioRecord
     * constructor unchanged.
     */
    internal val BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
    internal var audioRecord: AudioRecord? = null

    /**
     * Builds the recorder on the caller's thread but does not start it here. The task receives
     * this model and the listener.
     */
    fun audioListener(listener: AudioListener) {
        isRecording = true
        // 创建AudioRecord对象
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE)
        Tool_ThreadPool.executors.execute(AudioListenerTask(this, listener))
    }

    /**
     * Clears the flag before stopping and releasing. Any exception, such as stop on a recorder
     * that failed to initialize, is printed and swallowed. Nulling the field makes a second call
     * do nothing.
     */
    fun audioRelease() {
        try {
            isRecording = false
            if (audioRecord != null) {
                audioRecord?.stop()
                audioRecord?.release()// 释放资源
                audioRecord = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs on the caller's thread and reads the disk. It returns an empty list when the SD card is
     * unusable or the folder is missing, because listFiles then returns null. Otherwise it returns
     * a list broken into sections by day.
     */
    fun obtainAlbum(deviceSerial: String): List<AlbumBean> {
        val list = ArrayList<AlbumBean>()
        if (!SDCardUtil.isSDCardUseable()) {
            Tool_Utlis.showToast("SD卡不可用")
            return list
        }

        val fs = File(Environment.getExternalStorageDirectory().absolutePath + "/" + Tool_SharePreference.getCataLogName() + "/takepic2")
        if (fs.exists() && !fs.isDirectory) {
            // 表示文件存在，同时这个文件只是个文件而不是文件夹
            fs.delete()
        }

        val files = fs.listFiles()
        if (files != null) {
            for (f in files) {
                // 获取文件名
                val name = f.name
                // Only date_time_serial.ext names pass, with a nine-character alphanumeric serial
                // and a three- or four-character extension. Files with other serial lengths never
                // appear.
                val pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}_[a-zA-Z0-9]{9}\\.[a-zA-Z0-9]{3,4}")

                // 文件是以该规则命名的
                if (Pattern.matches(pattern.pattern(), name)) {

                    if (name.endsWith(".mp4", true) || name.endsWith(".avi", true)
                            || name.endsWith(".flv", true)) {
                        // Splitting on underscores gives date, time and serial.ext. The time
                        // stored is the date, a space, then the HH-mm-ss part.
                        val x = name.split("_".toRegex()).toTypedArray()
                        val yt = x[2]
                        val yt2 = yt.split("\\.".toRegex()).toTypedArray()
                        val uid = yt2[0]
                        if (uid == deviceSerial) {
                            val bean = AlbumBean()
                            bean.time = x[0] + " " + x[1]
                            bean.path = f.absolutePath
                            bean.type = "video"
                            bean.uid = uid
                            list.add(bean)
                            Log.e("zl", bean.path)
                        }

                    } else if (name.endsWith(".jpg", true) || name.endsWith(".gif", true)
                            || name.endsWith(".png", true) || name.endsWith(".jpeg", true)
                            || name.endsWith(".bmp", true)) {
                        val x = name.split("_".toRegex()).toTypedArray()
                        val yt = x[2]
                        val yt2 = yt.split("\\.".toRegex()).toTypedArray()
                        val uid = yt2[0]
                        if (uid == deviceSerial) {
                            val bean = AlbumBean()
                            bean.time = x[0] + " " + x[1]
                            bean.path = f.absolutePath
                            bean.type = "image"
                            bean.uid = uid
                            list.add(bean)
                        }

                    }
                }
            }
            // SortByComparator decides the order. The grouping below only compares neighbours, so
            // each day gets one title only if its entries end up next to each other.
            if (list.size > 1)
                list.sortWith(SortByComparator())

            //处理数据
            val list2 = ArrayList<AlbumBean>()
            // A title bean, holding only the time and the type title, goes before the first item
            // and before every item whose date differs from the previous one. For example, three
            // files on day A and one on day B give title, A, A, A, title, B.
            for ((index, bean) in list.withIndex()) {
                if (index == 0) {
                    val ms = AlbumBean()
                    ms.time = bean.time
                    ms.type = "title"
                    list2.add(ms)
                    list2.add(bean)
                } else {
                    val lastBean = list[index - 1]
                    val s1 = lastBean.time.split(" ")
                    val s2 = bean.time.split(" ")
                    if (s1[0] == s2[0]) {
                        list2.add(bean)
                    } else {
                        val ms = AlbumBean()
                        ms.time = bean.time
                        ms.type = "title"
                        list2.add(ms)
                        list2.add(bean)
                    }
                }
            }
            return list2
        }
        return list
    }

    interface DeviceVersionListener {
        fun model(model: String)
        fun deviceVersion(deviceVersion: String)
        fun fail()
    }

    /**
     * Runs on the pool, and model, version or failure comes through listener from
     * DeviceVersionTask.
     */
    fun getDeviceVersion(deviceSerial: String, listener: DeviceVersionListener) {
        Tool_ThreadPool.executors.execute(DeviceVersionTask(deviceSerial, listener))
    }

    /**
     * The result goes to DecryptCallback and does not reach the caller.
     */
    fun decrypt(deviceSerial: String, verifyCode: String) {
        ySconfig.decrypt(deviceSerial, verifyCode, DecryptCallback())
    }

    interface StorageStatusListener {
        fun onStatus(index: Int, sdCardStatus: Int)
        fun fail(errorCode: Int, msg: String)
        fun emptyTF()
    }

    /**
     * Returns at once, and the status, the error or emptyTF comes from StorageStatusTask.
     */
    fun getYSStorageStatus(deviceSerial: String, listener: StorageStatusListener) {
        Tool_ThreadPool.executors.execute(StorageStatusTask(deviceSerial, listener))
    }

    interface FormatStorageListener {
        fun success()
        fun fail()
    }

    /**
     * index is passed through to FormatStorageTask, which reports through listener.
     */
    fun formatYSStorage(deviceSerial: String, index: Int, listener: FormatStorageListener) {
        Tool_ThreadPool.executors.execute(FormatStorageTask(deviceSerial, index, listener))
    }

    interface CapacityListener {
        fun capacity(b: Boolean, encrypt: Int, talk: Boolean)
        fun fail()
    }

    /**
     * Runs on the pool, and the outcome comes through listener from CapacityTask.
     */
    fun capacity(deviceSerial: String, listener: CapacityListener) {
        Tool_ThreadPool.executors.execute(CapacityTask(deviceSerial, listener))
    }

    interface AccessTokenListener {
        fun fail()

        fun success(accessToken: String)
    }
}
