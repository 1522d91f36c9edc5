/*
 * Wraps the NativeCaller camera library. Its public methods send commands keyed by camera uid:
 * connection, live video, pan and tilt, image settings, local recording, audio and talk, SD card,
 * Wi-Fi, firmware and playback. Replies arrive later through the BridgeService callback interfaces
 * this class implements. init and the init* methods register it for those callbacks, and clear and
 * the clear* methods pass null again, so a callback group reaches it only between the matching
 * pair. Live frames go straight to the listener given to init; every other handled callback copies
 * its arguments into a bean, tags a ResultEvent with a ParamCameraType constant and posts it on
 * the default EventBus, from a pooled task in all cases but callBackRecordFileSearchResult.
 */
package com.prirolia.config.wsdk

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import com.prirolia.bean.WSDKCameraAudioBean
import com.prirolia.bean.WSDKCameraConnectBean
import com.prirolia.bean.WSDKCameraFirmwareVersionBean
import com.prirolia.bean.WSDKCameraParamBean
import com.prirolia.bean.WSDKCameraPlayBackBean
import com.prirolia.bean.WSDKCameraPlayBackDataBean
import com.prirolia.bean.WSDKCameraPlayBackDataTimeBean
import com.prirolia.bean.WSDKCameraSDCardBean
import com.prirolia.bean.WSDKCameraSetParamResultBean
import com.prirolia.bean.WSDKCameraVideoBean
import com.prirolia.bean.WSDKCameraWifiBean
import com.prirolia.bean.WSDKCameraWifiParamsBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.camerawsdk.param.ParamCameraType
import com.prirolia.ui.activity.device.camerawsdk.service.NetWorkSpeedService
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import vstc2.nativecaller.NativeCaller

class CameraWSDKManager : BridgeService.IpcamClientInterface, BridgeService.PlayInterface, BridgeService.SDCardInterface,
    BridgeService.WifiInterface, BridgeService.Firmware, BridgeService.PlayBackTFInterface, BridgeService.PlayBackInterface,
    BridgeService.DateTimeInterface {

    /**
     * Set only by init; while it is null, callBackVideoData drops each frame through the safe
     * call.
     */
    private var listener: onVideoDataListenr? = null

    /**
     * Runs the three native setup calls in order (initial string, app data path under filesDir,
     * then Init), and only after them registers for play and client callbacks; the other callback
     * groups need their own init* calls.
     */
    fun init(context: Context,listener: onVideoDataListenr) {
        this.listener = listener
        // BridgeService and NetWorkSpeedService are started here and stopped in clear, so their
        // lifetime follows this pair of calls.
        context.startService(Intent(context, BridgeService::class.java))
        context.startService(Intent(context, NetWorkSpeedService::class.java))
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL")
        NativeCaller.SetAPPDataPath(context.filesDir.absolutePath)
        NativeCaller.Init()
        BridgeService.setPlayInterface(this)
        BridgeService.setIpcamClientInterface(this)
    }

    /**
     * Each init* method registers this object for one callback group and has a clear* partner that
     * passes null; between the two calls the matching overrides below receive data.
     */
    fun initSDCardInterface() {
        BridgeService.setSDCardInterface(this)
    }

    fun initWIFIInterface() {
        BridgeService.setWifiInterface(this)
    }

    fun initFirmwareInterface() {
        BridgeService.setFirmware(this)
    }

    fun initPlayBackTFInterface() {
        BridgeService.setPlayBackTFInterface(this)
    }

    /**
     * Registers playback and date-time together, so callBackPlaybackVideoData and
     * callBackDatetimeParams start arriving at the same time.
     */
    fun initPlayBackInterface() {
        BridgeService.setPlayBackInterface(this)
        BridgeService.setDateTimeInterface(this)
    }

    /**
     * Unregisters play and client callbacks before stopping both services; groups registered by
     * the other init* methods stay set until their own clear* calls.
     */
    fun clear(context: Context) {
        BridgeService.setPlayInterface(null)
        BridgeService.setIpcamClientInterface(null)
        context.stopService(Intent(context, BridgeService::class.java))
        context.stopService(Intent(context, NetWorkSpeedService::class.java))
    }

    fun clearSDCardInterface() {
        BridgeService.setSDCardInterface(null)
    }

    fun clearWIFIInterface() {
        BridgeService.setWifiInterface(null)
    }

    fun clearFirmwareInterface() {
        BridgeService.setFirmware(null)
    }

    /**
     * Also clears the date-time callback that initPlayBackInterface registered, while
     * clearPlayBackInterface does not touch it; after this call callBackDatetimeParams no longer
     * reaches this object.
     */
    fun clearPlayBackTFInterface() {
        BridgeService.setPlayBackTFInterface(null)
        BridgeService.setDateTimeInterface(null)
    }

    fun clearPlayBackInterface() {
        BridgeService.setPlayBackInterface(null)
    }

    // The UID prefix selects the server string passed to the native connect call
    fun connect(uid: String) {
        // connect returns at once because the native connect runs on a new thread; any later
        // status comes back through callbacks such as BSMsgNotifyData, which posts a
        // WSDKCameraConnectBean.
        object : Thread() {
            override fun run() {
                // Each test lowercases the uid first, so the match ignores case: "VSTB0123"
                // becomes "vstb0123" and takes the second branch. The prefixes are distinct and of
                // equal length, so branch order does not change the result, and a uid matching
                // none of them falls to StartPPPP, which takes no server string or final flag.
                if (uid.lowercase().startsWith("vsta"))
                    // All branches pass the same login arguments and differ only in the server
                    // string and the last flag, which is 1 for the vstd and vstf prefixes and 0
                    // for the rest.
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "EFGFFBBOKAIEGHJAEDHJFEEOHMNGDCNJCDFKAKHLEBJHKEKMCAFCDLLLHAOCJPPMBHMNOMCJKGJEBGGHJHIOMFBDNPKNFEGCEGCBGCALMFOHBCGMFK", 0)
                else if (uid.lowercase().startsWith("vstb"))
                    // The vstb and vstc branches pass the same string that init gives to
                    // PPPPInitialOther.
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL", 0)
                else if (uid.lowercase().startsWith("vstc"))
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL", 0)
                else if (uid.lowercase().startsWith("vstd"))
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "HZLXSXIALKHYEIEJHUASLMHWEESUEKAUIHPHSWAOSTEMENSQPDLRLNPAPEPGEPERIBLQLKHXELEHHULOEGIAEEHYEIEK-\$\$", 1)
                else if (uid.lowercase().startsWith("vstf"))
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "HZLXEJIALKHYATPCHULNSVLMEELSHWIHPFIBAOHXIDICSQEHENEKPAARSTELERPDLNEPLKEILPHUHXHZEJEEEHEGEM-\$\$", 1)
                else if (uid.lowercase().startsWith("vste"))
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "EEGDFHBAKKIOGNJHEGHMFEEDGLNOHJMPHAFPBEDLADILKEKPDLBDDNPOHKKCIFKJBNNNKLCPPPNDBFDL", 0)
                else if (uid.lowercase().startsWith("vstg"))
                    NativeCaller.StartPPPPExt(uid, "admin", "888888", 1, "", "EEGDFHBOKCIGGFJPECHIFNEBGJNLHOMIHEFJBADPAGJELNKJDKANCBPJGHLAIALAADMDKPDGOENEBECCIK:vstarcam2018", 0)
                else
                    NativeCaller.StartPPPP(uid, "admin", "888888", 1, "", 0)
            }
        }.start()
    }

    /**
     * paramType defaults to 2; other methods reuse this call with fixed types: 4 in
     * getSystemParams, 5 in takePic, 13 in getFirmwareVersion, 20 in scanWifi and 22 in
     * getSDCardState.
     */
    fun getCameraParams(uid: String, paramType: Int = 2) {
        NativeCaller.PPPPGetSystemParams(uid, paramType)
    }

    fun startLivestream(uid: String) {
        // Sends the fixed arguments 10 and 1; the frames then arrive in callBackVideoData and go
        // to the listener.
        NativeCaller.StartPPPPLivestream(uid, 10, 1)
    }

    fun stopLivestream(uid: String) {
        NativeCaller.StopPPPPLivestream(uid)
    }

    fun discon(uid: String) {
        NativeCaller.StopPPPP(uid)
    }

    fun free() {
        NativeCaller.Free()
    }

    /**
     * hz50 and hz60 send the same control command 3 and differ only in the value, 0 or 1; the zoom
     * (18) and digital (17) methods below use the same pattern, 1 to start and 0 to stop.
     */
    fun hz50(uid: String) {
        NativeCaller.PPPPCameraControl(uid, 3, 0)
    }

    fun hz60(uid: String) {
        NativeCaller.PPPPCameraControl(uid, 3, 1)
    }

    fun zoomStart(uid: String) {
        NativeCaller.PPPPCameraControl(uid, 18, 1)
    }

    fun zoomStop(uid: String) {
        NativeCaller.PPPPCameraControl(uid, 18, 0)
    }

    fun digitalStart(uid: String) {
        NativeCaller.PPPPCameraControl(uid, 17, 1)
    }

    fun digitalStop(uid: String) {
        NativeCaller.PPPPCameraControl(uid, 17, 0)
    }

    // Each move starts the motor and sends the matching stop command 1.5 s later
    fun moveLeft(uid: String) {
        // The codes come in pairs: left 6/7, right 4/5, up 0/1, down 2/3, each stop code being the
        // start code plus one.
        NativeCaller.PPPPPTZControl(uid, 6)
        // Sleeping on a pooled thread keeps the caller unblocked; nothing cancels the pending
        // stop, so it is still sent if another command follows within 1.5 s.
        Tool_ThreadPool.getCachedThreadPool().execute {
            Thread.sleep(1500)
            NativeCaller.PPPPPTZControl(uid, 7)
        }
    }

    fun moveRight(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 4)
        Tool_ThreadPool.getCachedThreadPool().execute {
            Thread.sleep(1500)
            NativeCaller.PPPPPTZControl(uid, 5)
        }
    }

    fun moveUp(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 0)
        Tool_ThreadPool.getCachedThreadPool().execute {
            Thread.sleep(1500)
            NativeCaller.PPPPPTZControl(uid, 1)
        }
    }

    fun moveDown(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 2)
        Tool_ThreadPool.getCachedThreadPool().execute {
            Thread.sleep(1500)
            NativeCaller.PPPPPTZControl(uid, 3)
        }
    }

    /**
     * resolution, brightness (1), contrast (2) and flip (5) pass the caller's value straight to
     * PPPPCameraControl with no range check.
     */
    fun resolution(uid: String, resolution: Int) {
        NativeCaller.PPPPCameraControl(uid, 16, resolution)
    }

    fun ir(uid: String, isOn: Boolean) {
        // ir maps true to 1 and false to 0 on command 14.
        if (isOn) {
            NativeCaller.PPPPCameraControl(uid, 14, 1)
        } else {
            NativeCaller.PPPPCameraControl(uid, 14, 0)
        }
    }

    fun brightness(uid: String, brightness: Int) {
        NativeCaller.PPPPCameraControl(uid, 1, brightness)
    }

    fun contrast(uid: String, contrast: Int) {
        NativeCaller.PPPPCameraControl(uid, 2, contrast)
    }

    fun flip(uid: String, flip: Int) {
        NativeCaller.PPPPCameraControl(uid, 5, flip)
    }

    /**
     * Only requests parameter type 5 and returns nothing; BSSnapshotNotify is the callback in this
     * class that posts image bytes, as a cameraTypeTakePhoto event.
     */
    fun takePic(uid: String) {
        NativeCaller.PPPPGetSystemParams(uid, 5)
    }

    fun startRecordLocal(uid: String, path: String, name: String, format: String) {
        // The parts are joined with no separator, so path must end with one: path "/rec/", name
        // "a" and format "mp4" give "/rec/a.mp4". stopRecordLocal sends flag 0 with an empty path.
        NativeCaller.RecordLocal(uid, path + name + "." + format, 1)
    }

    fun stopRecordLocal(uid: String) {
        NativeCaller.RecordLocal(uid, "", 0)
    }

    fun startMonitor(uid: String) {
        NativeCaller.PPPPStartAudio(uid)
    }

    fun stopMonitor(uid: String) {
        NativeCaller.PPPPStopAudio(uid)
    }

    fun startIntercom(uid: String) {
        NativeCaller.PPPPStartTalk(uid)
    }

    fun stopIntercom(uid: String) {
        NativeCaller.PPPPStopTalk(uid)
    }

    fun intercomData(uid: String, data: ByteArray, len: Int) {
        NativeCaller.PPPPTalkAudioData(uid, data, len)
    }

    /**
     * Unlike the move methods, the cruise methods schedule no stop: horizontal uses 28 and 29,
     * vertical 26 and 27, and stopping is left to the caller.
     */
    fun startCruiseHorizontal(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 28)
    }

    fun stopCruiseHorizontal(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 29)
    }

    fun startCruiseVertical(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 26)
    }

    fun stopCruiseVertical(uid: String) {
        NativeCaller.PPPPPTZControl(uid, 27)
    }

    fun cassetteLocation(uid: String, number: Int) {
        // Slot n from 0 to 4 sends the even code 30+2n, and transferLocation sends the odd code
        // 31+2n: slot 2 gives 34 here and 35 there. Any other number sends nothing.
        when (number) {
            0 -> NativeCaller.PPPPPTZControl(uid, 30)
            1 -> NativeCaller.PPPPPTZControl(uid, 32)
            2 -> NativeCaller.PPPPPTZControl(uid, 34)
            3 -> NativeCaller.PPPPPTZControl(uid, 36)
            4 -> NativeCaller.PPPPPTZControl(uid, 38)
        }
    }

    fun transferLocation(uid: String, number: Int) {
        when (number) {
            0 -> NativeCaller.PPPPPTZControl(uid, 31)
            1 -> NativeCaller.PPPPPTZControl(uid, 33)
            2 -> NativeCaller.PPPPPTZControl(uid, 35)
            3 -> NativeCaller.PPPPPTZControl(uid, 37)
            4 -> NativeCaller.PPPPPTZControl(uid, 39)
        }
    }

    fun getSDCardState(uid: String) {
        NativeCaller.PPPPGetSystemParams(uid, 22)
    }

    fun format(uid: String) {
        NativeCaller.FormatSD(uid)
    }

    fun getSystemParams(uid: String) {
        NativeCaller.PPPPGetSystemParams(uid, 4)
    }

    fun scanWifi(uid: String) {
        NativeCaller.PPPPGetSystemParams(uid, 20)
    }

    /**
     * Passes the bean's fields in the order callBackWifiParams fills them, so a bean taken from a
     * cameraTypeWifiParams event can be edited and sent back.
     */
    fun setWifi(uid: String, bean: WSDKCameraWifiParamsBean) {
        NativeCaller.PPPPWifiSetting(uid, bean.enable, bean.ssid, bean.channel, bean.mode, bean.authtype, bean.encryp, bean.keyformat, bean.defkey, bean.key1, bean.key2, bean.key3, bean.key4, bean.key1_bits, bean.key2_bits, bean.key3_bits, bean.key4_bits, bean.wpa_psk)
    }

    fun getFirmwareVersion(uid: String) {
        NativeCaller.PPPPGetSystemParams(uid, 13)
    }

    fun upgradeFirmware(uid: String, server: String, sys: String) {
        NativeCaller.UpgradeFirmware(uid, server, sys, 0)
    }

    fun getSDCardRecordFileList(uid: String) {
        // Sends fixed arguments 0 and 500; each file then arrives as its own
        // callBackRecordFileSearchResult call and its own cameraTypePlayBackList event, with bEnd
        // copied from the native side.
        NativeCaller.PPPPGetSDCardRecordFileList(uid, 0, 500)
    }

    fun startPlayBack(uid: String, playBackBean: WSDKCameraPlayBackBean, context: Context) {
        // path and filesize come from a bean built by callBackRecordFileSearchResult, and the
        // third argument is fixed at 0. The last three arguments are the cache directory, SDK
        // level and memory flag computed below, and the frames come back through
        // callBackPlaybackVideoData.
        NativeCaller.StartPlayBack(uid, playBackBean.path, 0, playBackBean.filesize, getDiskCacheDir(context), getPhoneSDKIntForPlayBack(), getPhoneMemoryForPlayBack())
    }

    fun stopPlayBack(uid: String) {
        NativeCaller.StopPlayBack(uid)
    }

    /**
     * Uses the external cache directory when external storage is mounted and the context reports
     * one, otherwise the internal cache directory, and creates the directory before returning the
     * path.
     */
    private fun getDiskCacheDir(mContext: Context): String {
        var cachePath = ""
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            if (Build.VERSION.SDK_INT >= 8) {
                // externalCacheDir may be null, in which case cachePath keeps its starting value.
                mContext.externalCacheDir?.path?.let {
                    cachePath = it
                }
            }
        } else {
            cachePath = mContext.cacheDir.path
        }
        // The File returned by createFile is ignored; the path is returned whether or not the
        // directory exists.
        createFile(cachePath)
        return cachePath
    }

    /**
     * Returns the File even when mkdirs fails, and null only when building or checking the File
     * throws.
     */
    private fun createFile(fPath: String?): File? {
        return try {
            val file = File(fPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reports 24 when Build.BRAND contains the checked brand string; otherwise it parses
     * Build.VERSION.SDK, so an API 30 device gives 30.
     */
    private fun getPhoneSDKIntForPlayBack(): Int = if (Build.BRAND.lowercase(Locale.getDefault()).contains("xiaomi")) {
        24
    } else {
        Build.VERSION.SDK.toInt()
    }


    /**
     * The flag is 1 only when getPhoneTotalMemory gives at least 2.8 and the API level is 23 or
     * higher: 3.884 on API 29 gives 1, and 2.0, or 0 after a failed read, gives 0.
     */
    private fun getPhoneMemoryForPlayBack(): Int = if (getPhoneTotalMemory() >= 2.8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        1
    } else {
        0
    }


    // Total RAM from the first line of /proc/meminfo, converted from kB to GB
    private fun getPhoneTotalMemory(): Float {
        var totalMemorySize = 0.0f
        try {
            val localBufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8192)
            // Splitting on whitespace turns "MemTotal:  3884000 kB" into ["MemTotal:", "3884000",
            // "kB"]; dropLastWhile removes trailing empty tokens, and index 1 holds the count.
            val infoArray = localBufferedReader.readLine().split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            infoArray.forEach {
            }
            val initial_memory = infoArray[1].toInt()
            // Divides by 1000 twice, so 3884000 becomes 3.884.
            totalMemorySize = (initial_memory.toDouble() / 1000 / 1000).toFloat()
            localBufferedReader.close()
        } catch (e: IOException) {
        }
        // An IOException leaves 0.0f, which makes getPhoneMemoryForPlayBack return 0.
        return totalMemorySize
    }

    /**
     * Implemented by the caller of init; receives one WSDKCameraVideoBean for each
     * callBackVideoData call, on the thread that made the call rather than on the pool.
     */
    interface onVideoDataListenr {
        fun onCallBack(data: WSDKCameraVideoBean)
    }

    override fun CameraStatus(did: String, status: Int) {

    }

    /**
     * The event's obj is the raw image array itself, not a bean, and len is not passed on.
     */
    override fun BSSnapshotNotify(did: String, bImage: ByteArray, len: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showError("威视达康摄像头 - 拍照回调")
            val event = ResultEvent()
            event.type = ParamCameraType.cameraTypeTakePhoto
            event.obj = bImage
            EventBus.getDefault().post(event)
        }
    }

    /**
     * The only callback that skips EventBus: it runs the listener synchronously, so a slow
     * listener holds up the thread that delivered the frame.
     */
    override fun callBackVideoData(videobuf: ByteArray, h264Data: Int, len: Int, width: Int, height: Int) {
        listener?.onCallBack(WSDKCameraVideoBean(videobuf, h264Data, len, width, height))
    }

    /**
     * pcm and len are wrapped in a WSDKCameraAudioBean and posted as cameraTypeAudioData.
     */
    override fun callBackAudioData(pcm: ByteArray, len: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 音频数据回调")
            val event = ResultEvent()
            val bean = WSDKCameraAudioBean()
            bean.pcm = pcm
            bean.len = len
            event.type = ParamCameraType.cameraTypeAudioData
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    override fun callBackH264Data(h264: ByteArray, type: Int, size: Int) {

    }

    override fun callBackUserParams(did: String, user1: String, pwd1: String, user2: String, pwd2: String, user3: String, pwd3: String) {

    }

    override fun callBackMessageNotify(did: String, msgType: Int, param: Int) {

    }

    override fun callBackPPPPMsgNotifyData(did: String, type: Int, param: Int) {

    }

    /**
     * did, type and param are copied unchanged; subscribers have to interpret the codes
     * themselves.
     */
    override fun BSMsgNotifyData(did: String, type: Int, param: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 连接状态回调")
            val event = ResultEvent()
            val bean = WSDKCameraConnectBean()
            bean.did = did
            bean.type = type
            bean.param = param
            event.type = ParamCameraType.cameraTypeConnect
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    /**
     * did is not copied into this bean, so the event carries only the seven picture values.
     */
    override fun callBackCameraParamNotify(did: String, resolution: Int, brightness: Int, contrast: Int, hue: Int, saturation: Int, flip: Int, mode: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 参数回调")
            val event = ResultEvent()
            val bean = WSDKCameraParamBean()
            bean.int_resolution = resolution
            bean.int_brightness = brightness
            bean.int_contrast = contrast
            bean.int_hue = hue
            bean.int_saturation = saturation
            bean.int_flip = flip
            bean.int_mode = mode
            event.type = ParamCameraType.cameraTypeParam
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Copies the recording and SD values and three schedule values for each weekday;
     * record_cover_enable is stored in the bean's record_conver_enable field.
     */
    override fun callBackRecordSchParams(did: String, record_cover_enable: Int, record_timer: Int, record_size: Int, record_time_enable: Int, record_schedule_sun_0: Int, record_schedule_sun_1: Int, record_schedule_sun_2: Int, record_schedule_mon_0: Int, record_schedule_mon_1: Int, record_schedule_mon_2: Int, record_schedule_tue_0: Int, record_schedule_tue_1: Int, record_schedule_tue_2: Int, record_schedule_wed_0: Int, record_schedule_wed_1: Int, record_schedule_wed_2: Int, record_schedule_thu_0: Int, record_schedule_thu_1: Int, record_schedule_thu_2: Int, record_schedule_fri_0: Int, record_schedule_fri_1: Int, record_schedule_fri_2: Int, record_schedule_sat_0: Int, record_schedule_sat_1: Int, record_schedule_sat_2: Int, record_sd_status: Int, sdtotal: Int, sdfree: Int, enable_audio: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - SD卡参数回调")
            val event = ResultEvent()
            val bean = WSDKCameraSDCardBean()
            bean.did = did
            bean.record_conver_enable = record_cover_enable
            bean.record_timer = record_timer
            bean.record_size = record_size
            bean.record_time_enable = record_time_enable
            bean.record_sd_status = record_sd_status
            bean.sdtotal = sdtotal
            bean.sdfree = sdfree
            bean.sun_0 = record_schedule_sun_0
            bean.sun_1 = record_schedule_sun_1
            bean.sun_2 = record_schedule_sun_2
            bean.mon_0 = record_schedule_mon_0
            bean.mon_1 = record_schedule_mon_1
            bean.mon_2 = record_schedule_mon_2
            bean.tue_0 = record_schedule_tue_0
            bean.tue_1 = record_schedule_tue_1
            bean.tue_2 = record_schedule_tue_2
            bean.wed_0 = record_schedule_wed_0
            bean.wed_1 = record_schedule_wed_1
            bean.wed_2 = record_schedule_wed_2
            bean.thu_0 = record_schedule_thu_0
            bean.thu_1 = record_schedule_thu_1
            bean.thu_2 = record_schedule_thu_2
            bean.fri_0 = record_schedule_fri_0
            bean.fri_1 = record_schedule_fri_1
            bean.fri_2 = record_schedule_fri_2
            bean.sat_0 = record_schedule_sat_0
            bean.sat_1 = record_schedule_sat_1
            bean.sat_2 = record_schedule_sat_2
            bean.enable_audio = enable_audio
            event.type = ParamCameraType.cameraTypeSDCardState
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Posts one event per scanned network, with bEnd passed through unchanged.
     */
    override fun callBackWifiScanResult(did: String, ssid: String?, mac: String?, security: Int, dbm0: Int, dbm1: Int, mode: Int, channel: Int, bEnd: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 搜索WIFI回调")
            val event = ResultEvent()
            val bean = WSDKCameraWifiBean()
            bean.did = did
            bean.ssid = ssid
            bean.mac = mac
            bean.security = security
            bean.dbm0 = dbm0
            bean.dbm1 = dbm1
            bean.mode = mode
            bean.channel = channel
            bean.bEnd = bEnd
            event.type = ParamCameraType.cameraTypeWifiScanResult
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    override fun callBackWifiParams(did: String, enable: Int, ssid: String?, channel: Int, mode: Int, authtype: Int, encryp: Int, keyformat: Int, defkey: Int, key1: String?, key2: String?, key3: String?, key4: String?, key1_bits: Int, key2_bits: Int, key3_bits: Int, key4_bits: Int, wpa_psk: String?) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 当前WIFI参数回调")
            val event = ResultEvent()
            val bean = WSDKCameraWifiParamsBean()
            bean.did = did
            bean.enable = enable
            bean.ssid = ssid
            bean.channel = channel
            bean.mode = mode
            bean.authtype = authtype
            bean.encryp = encryp
            bean.keyformat = keyformat
            bean.defkey = defkey
            bean.key1 = key1
            bean.key2 = key2
            bean.key3 = key3
            bean.key4 = key4
            bean.key1_bits = key1_bits
            bean.key2_bits = key2_bits
            bean.key3_bits = key3_bits
            bean.key4_bits = key4_bits
            bean.wpa_psk = wpa_psk
            event.type = ParamCameraType.cameraTypeWifiParams
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    /**
     * did is not stored; paramType identifies which setting the result belongs to.
     */
    override fun callBackSetSystemParamsResult(did: String, paramType: Int, result: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 参数设置结果回调")
            val event = ResultEvent()
            val bean = WSDKCameraSetParamResultBean()
            bean.paramType = paramType
            bean.result = result
            event.type = ParamCameraType.cameraTypeSetSystemParamsResult
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    override fun CallBack_UpdateFirmware(did: String?, sysver: String?, appver: String?, oemid: String?) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 当前固件版本回调")
            val event = ResultEvent()
            val bean = WSDKCameraFirmwareVersionBean()
            bean.did = did
            bean.sysver = sysver
            bean.appver = appver
            bean.oemid = oemid
            // A null or empty oemid is replaced with "OEM", so subscribers never see a blank one.
            if (oemid == null || oemid == "") {
                bean.oemid = "OEM"
            }
            event.type = ParamCameraType.cameraTypeFirmwareVersion
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Unlike the other callbacks, this builds and posts on the calling thread, so the entries of
     * one listing reach EventBus in the order the native side delivers them.
     */
    override fun callBackRecordFileSearchResult(did: String?, filename: String?, size: Int, recordcount: Int, pagecount: Int, pageindex: Int, pagesize: Int, bEnd: Int) {
        Tool_Log4Trace.showInformation("威视达康摄像头 - 远程录像记录列表回调")
        val event = ResultEvent()
        val bean = WSDKCameraPlayBackBean()
        bean.did = did
        bean.path = filename
        bean.filesize = size
        bean.bEnd = bEnd
        event.type = ParamCameraType.cameraTypePlayBackList
        event.obj = bean
        EventBus.getDefault().post(event)
    }

    /**
     * Playback frames go through EventBus as cameraTypePlayBackData, unlike live frames, which go
     * to the listener.
     */
    override fun callBackPlaybackVideoData(videobuf: ByteArray?, h264Data: Int, len: Int, width: Int, height: Int, time: Int, frameType: Int, originGrameLen: Int) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 远程录像记录数据回调")
            val event = ResultEvent()
            val bean = WSDKCameraPlayBackDataBean()
            bean.videobuf = videobuf
            bean.h264Data = h264Data
            bean.len = len
            bean.width = width
            bean.height = height
            bean.time = time
            bean.frameType = frameType
            bean.originGrameLen = originGrameLen
            event.type = ParamCameraType.cameraTypePlayBackData
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }

    override fun callBackDatetimeParams(did: String?, now: Int, tz: Int, ntp_enable: Int, ntp_svr: String?) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            Tool_Log4Trace.showInformation("威视达康摄像头 - 远程录像时间回调")
            val event = ResultEvent()
            val bean = WSDKCameraPlayBackDataTimeBean()
            bean.did = did
            bean.now = now
            bean.ntp_enable = ntp_enable
            bean.ntp_svr = ntp_svr
            // tz is in seconds and has the opposite sign to the label: -28800 = -8×3600 maps to
            // "GMT+08:00", and -19800 = -5.5×3600 maps to "GMT+05:30". Any value not listed, such
            // as 43200, falls to the else branch and also yields "GMT+08:00".
            when (tz) {
                -43200 -> bean.tz = "GMT+12:00"
                -39600 -> bean.tz = "GMT+11:00"
                -36000 -> bean.tz = "GMT+10:00"
                -34200 -> bean.tz = "GMT+09:30"
                -32400 -> bean.tz = "GMT+09:00"
                -28800 -> bean.tz = "GMT+08:00"
                -25200 -> bean.tz = "GMT+07:00"
                -21600 -> bean.tz = "GMT+06:00"
                -19800 -> bean.tz = "GMT+05:30"
                -18000 -> bean.tz = "GMT+05:00"
                -16200 -> bean.tz = "GMT+04:30"
                -14400 -> bean.tz = "GMT+04:00"
                -12600 -> bean.tz = "GMT+03:30"
                -10800 -> bean.tz = "GMT+03:00"
                -7200 -> bean.tz = "GMT+02:00"
                -3600 -> bean.tz = "GMT+01:00"
                0 -> bean.tz = "GMT"
                3600 -> bean.tz = "GMT-01:00"
                7200 -> bean.tz = "GMT-02:00"
                10800 -> bean.tz = "GMT-03:00"
                12600 -> bean.tz = "GMT-03:30"
                14400 -> bean.tz = "GMT-04:00"
                18000 -> bean.tz = "GMT-05:00"
                21600 -> bean.tz = "GMT-06:00"
                25200 -> bean.tz = "GMT-07:00"
                28800 -> bean.tz = "GMT-08:00"
                32400 -> bean.tz = "GMT-09:00"
                36000 -> bean.tz = "GMT-10:00"
                39600 -> bean.tz = "GMT-11:00"
                else -> bean.tz = "GMT+08:00"
            }
            // The event is posted only after tz has been set by the when above.
            event.type = ParamCameraType.cameraTypePlayBackDataTime
            event.obj = bean
            EventBus.getDefault().post(event)
        }
    }
}
