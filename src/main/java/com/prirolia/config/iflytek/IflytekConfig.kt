/*
 * Runs cloud speech recognition and turns the final transcript into a scene or device command. The
 * Context constructor or init stores the device, scene, road-name and smart-controller lists and
 * creates the recognizer. setParam, setVoiceStart, setVoiceStop and clear each return early
 * through checkInit when no recognizer exists. Partial results reach recognizerListener, are kept
 * in hashMap keyed by their "sn", and are joined in arrival order. On the last result the text
 * goes to resolutionResult, which tries scenes, then devices, road names and smart-controller
 * keys, then hands the chosen device to ControlUtil, reporting every outcome through
 * OnVoiceListener.
 */
package com.prirolia.config.iflytek

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.prirolia.bean.RoadNameBean
import com.prirolia.bean.SmartControllerKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_SharePreference
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV
import org.json.JSONException
import org.json.JSONObject

class IflytekConfig {

    private var speechRecognizer: SpeechRecognizer? = null
    private var listener: OnVoiceListener? = null
    /**
     * A LinkedHashMap keeps segments in arrival order, so joining its values rebuilds the
     * sentence, and a result with a repeated sn replaces that segment's text. The map is emptied
     * on start, on error and after the last result.
     */
    internal var hashMap: HashMap<String, String> = LinkedHashMap()
    private var sceneList: List<SceneBean> = ArrayList()
    private var deviceList: List<BaseBean> = ArrayList()
    private var roadNameList: List<RoadNameBean> = ArrayList()
    private var smartControllerList: List<SmartControllerKeyBean> = ArrayList()
    private var controlUtil: ControlUtil? = null

    /**
     * This leaves speechRecognizer null, so until init runs, every control method only reports
     * onInitFail.
     */
    constructor()

    /** Takes the user's devices, scenes, road names and smart-controller keys from the local database. */
    constructor(context: Context, li: OnVoiceListener) {
        // The device list is queried once and reused, with one road-name query per device sn.
        val db = PriroliaDBOperation.getInstance()
        val devices = db.queryBaseList(Tool_SharePreference.getUserId())
        // Only Device2B devices get a smart-controller entry, each tagged with its sn so
        // resolutionResult can find the device again.
        init(context, devices, db.querySceneList(Tool_SharePreference.getUserId()), devices.flatMap { db.queryRoadName(it.sn) },
            devices.filterIsInstance<Device2B>().map { SmartControllerKeyBean().apply { sn = it.sn; datas = db.querySmartControllerKey(it.sn) } }, li)
    }

    private val recognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            listener?.onVoiceValue(volume)
        }

        // Discards the partial text so a failed session's segments do not leak into the next one.
        override fun onError(error: SpeechError?) {
            hashMap.clear()
            listener?.onResultError()
        }

        override fun onBeginOfSpeech() {
        }

        override fun onEndOfSpeech() {
        }

        override fun onResult(recognizerResult: RecognizerResult?, isLast: Boolean) {
            val textResult = JsonParser.parseIatResult(recognizerResult?.resultString)
            try {
                // The sn decides which segment this text fills.
                val sn = JSONObject(recognizerResult?.resultString).optString("sn")
                hashMap[sn] = textResult

                // The full text is rebuilt on every result; with segments "a" then "b" it becomes
                // "ab".
                val stringBuffer = StringBuffer()
                for (key in hashMap.keys) {
                    stringBuffer.append(hashMap[key])
                }

                // The map is cleared before the callbacks, and the text is already copied into
                // stringBuffer, so parsing uses this session's text and the next session starts
                // empty.
                if (isLast) {
                    hashMap.clear()
                    listener?.onVoiceContent(stringBuffer.toString())
                    resolutionResult(stringBuffer)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, bundle: Bundle?) {
        }
    }

    fun init(context: Context, deviceList: List<BaseBean>, sceneList: List<SceneBean>, roadNameList: List<RoadNameBean>, smartControllerList: List<SmartControllerKeyBean>, li: OnVoiceListener) {
        this.deviceList = deviceList
        this.sceneList = sceneList
        this.roadNameList = roadNameList
        this.smartControllerList = smartControllerList
        listener = li
        // An init code of 0 counts as success; any other value is reported as onInitFail.
        speechRecognizer = SpeechRecognizer.createRecognizer(context, object : InitListener {
            override fun onInit(initValue: Int) {
                if (initValue == 0) {
                    listener?.onInitSuccess()
                } else {
                    listener?.onInitFail()
                }
            }
        })
    }

    fun setVoiceStart() {
        // checkInit returns true when there is no recognizer, meaning "abort", not "initialised".
        if (checkInit()) return
        hashMap.clear()
        speechRecognizer?.startListening(recognizerListener)
    }

    fun setVoiceStop() {
        if (checkInit()) return
        speechRecognizer?.stopListening()
    }

    /**
     * "en_us" selects English with no accent; any other value selects Chinese and is passed as the
     * accent. The VAD and punctuation values are forwarded as given.
     */
    fun setParam(language: String, vadbos: String, vadeos: String, punc: String) {
        if (checkInit()) return
        //设置其他参数
        speechRecognizer?.setParameter("params", null)

        // 设置识别引擎
        speechRecognizer?.setParameter("engine_type", "cloud")

        // 设置返回结果格式
        speechRecognizer?.setParameter("result_type", "json")
        // 语言和口音
        if (language == "en_us") {
            // 设置语言
            speechRecognizer?.setParameter("language", "en_us")
        } else {
            // 设置语言
            speechRecognizer?.setParameter("language", "zh_cn")
            // 设置语言区域
            speechRecognizer?.setParameter("accent", language)
        }
        speechRecognizer?.setParameter("vad_bos", vadbos)
        speechRecognizer?.setParameter("vad_eos", vadeos)
        speechRecognizer?.setParameter("asr_ptt", punc)
    }

    fun clear() {
        if (checkInit()) return
        speechRecognizer?.cancel()
        speechRecognizer?.destroy()
    }

    /**
     * Reports onInitFail on every blocked call, not just the first.
     */
    private fun checkInit(): Boolean {
        if (speechRecognizer == null) {
            listener?.onInitFail()
            return true
        }
        return false
    }

    @Synchronized
    private fun resolutionResult(stringBuffer: StringBuffer) {
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            listener?.onResultError()
            return
        }
        val str = stringBuffer.toString()
        // Removes full-width comma, period, exclamation and question marks, so names still match
        // when punctuation is inserted into the transcript.
        val target = str.replace("，", "").replace("。", "").replace("！", "").replace("？", "")
        Tool_Log4Trace.showError("判断是否是情景模式")
        // The first scene whose name appears in the text wins. It returns at once with both scene
        // and device callbacks, so devices are never checked.
        sceneList.forEach { scene ->
            if (target.contains(scene.name)) {
                listener?.onResultScene(scene)
                listener?.onResultDevice()
                return
            }
        }
        val list: ArrayList<BaseBean> = ArrayList()
        Tool_Log4Trace.showError("判断是否是设备")
        // Every device named in the text is collected; later steps may add the same device again.
        deviceList.forEach { device ->
            if (target.contains(device.name)) {
                list.add(device)
            }
        }
        Tool_Log4Trace.showError("判断是不是多路设备的某一路")
        roadNameList.forEach { roadNameBean ->
            if (target.contains(roadNameBean.name)) {
                val currentSn = roadNameBean.sn
                val currentRoadName = roadNameBean.name
                // way is used as an index into power, and the matched road name is written onto
                // that shared device object.
                val currentRoad = roadNameBean.way.toInt()
                deviceList.forEach { device ->
                    if (currentSn == device.sn) {
                        device.power[currentRoad].name = currentRoadName
                        list.add(device)
                    }
                }
            }
        }
        Tool_Log4Trace.showError("判断是不是智能控制器的某一路")
        smartControllerList.forEach { smartControllerKeyBean ->
            val currentSn = smartControllerKeyBean.sn
            // Any of the three "all" words switches matching to top-level control names with
            // subControl 0; otherwise only sub-control names are matched and both indices are set.
            if (target.contains("全部") || target.contains("全都") || target.contains("所有")) {
                smartControllerKeyBean.datas.filter { !TextUtils.isEmpty(it.control_name) && target.contains(it.control_name) }.forEach { dataBean ->
                    val currentIndex = dataBean.index
                    deviceList.forEach { device ->
                        if (currentSn == device.sn) {
                            // Requires that the device with this controller's sn is a Device2B, as
                            // the Context constructor guarantees.
                            val device2B = device as Device2B
                            device2B.control = currentIndex
                            device2B.subControl = 0
                            list.add(device)
                        }
                    }
                }
            } else {
                smartControllerKeyBean.datas.forEach { dataBean ->
                    val currentIndex = dataBean.index
                    dataBean.subs.filter { !TextUtils.isEmpty(it.sub_control_name) && target.contains(it.sub_control_name) }.forEach { subsBean ->
                        val currentSubIndex = subsBean.index
                        deviceList.forEach { device ->
                            if (currentSn == device.sn) {
                                val device2B = device as Device2B
                                device2B.control = currentIndex
                                device2B.subControl = currentSubIndex
                                list.add(device)
                            }
                        }
                    }
                }
            }
        }
        // Nothing matched, so the caller gets onResultError.
        if (list.size == 0) {
            listener?.onResultError()
            return
        }
        // With several candidates, the last one whose own name is in the text wins. For example,
        // with a road match on "lamp" followed by a name match on "fan", and both names spoken,
        // "fan" is chosen.
        var currentDevice: BaseBean = list[0]
        if (list.size > 1) {
            list.forEach { bean ->
                if (target.contains(bean.name)) {
                    currentDevice = bean
                }
            }
        }
        Tool_Log4Trace.showError("检测是否是正确的语音控制")
        // Created on first use and reused for later commands.
        if (controlUtil == null) controlUtil = ControlUtil()
        // The device name is removed so only the command words are analysed.
        controlUtil?.getBase(target.replace(currentDevice.name, ""), currentDevice, object : ControlUtil.OnAnalysisListener {
            override fun onConform() {
                listener?.onResultDevice()
            }

            override fun onError() {
                listener?.onNotSupport()
            }

            // Routes by subtype and passes this same listener on, so the outcome ends in onConform
            // or onError.
            override fun onLitterApple(key: String, mode: Mode?, speed: Speed?, windV: WindV?, windH: WindH?, temp: Temp?) {
                when (currentDevice.subtype) {
                    0 -> LitterAppleAnalyzeUtil.getCustom(currentDevice, key, this)
                    // subtype 7: air conditioner
                    7 -> LitterAppleAnalyzeUtil.getAir(currentDevice, key, mode, speed, windV, windH, temp, this)
                    else -> LitterAppleAnalyzeUtil.getCommon(currentDevice, key, this)
                }
            }
        })
    }

    /**
     * Callbacks come from the recognizer's listener methods and from resolutionResult.
     */
    interface OnVoiceListener {
        fun onVoiceValue(value: Int)
        fun onVoiceContent(data: String)
        fun onResultScene(scene: SceneBean)
        fun onResultDevice()
        fun onResultError()
        fun onNotSupport()
        fun onInitFail()
        fun onInitSuccess()
        fun onOffline()
    }
}
