/*
 * Drives a custom "little apple" device page: it binds a controller device through
 * LittleAppleManager, learns codes for keys, sends them as commands, and saves or adds the device.
 * Learned and named codes are kept in codesMap by key, and saves write that map to the local
 * database and to the server. Add, save and learn each set a flag and post a 10-second failure
 * timeout on the main-looper handler. The result event or the learn callback then clears the flag
 * and cancels that timeout. UI outcomes reach the page only through OnPagerListener.
 */
package com.prirolia.ui.activity.device.littleapple.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.DeviceAdditionalUtil

class LittleAppleCustomModel : BaseDeviceModel() {

    /**
     * Created lazily on the first additional-info event that is not an add or save reply.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * While true, the next additional-info event counts as the add reply rather than code data.
     */
    private var isAddState: Boolean = false
    /**
     * True between study() and the learn result or timeout; blocks control() and a second study().
     */
    private var isLearn: Boolean = false
    private var isSaveState = false
    internal var listener: OnPagerListener? = null
    private var isNew = true
    /**
     * Key being learned; empty when no learn is in progress.
     */
    private var studyKey = ""
    /**
     * Keyed by code key; a later entry with the same key replaces the earlier one.
     */
    internal var codesMap: HashMap<String, TestLittleAppleCodeBean> = HashMap()
    internal var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * HTML escaping is off so characters such as < > = in codes are written as-is in the saved
     * JSON.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    fun setCurrentStateListener(base: BaseBean, isNew: Boolean, listener: OnPagerListener) {
        this.baseBean = base
        this.isNew = isNew
        this.listener = listener
        // init runs 300 ms later on the main looper; clear() before then cancels it, because it
        // removes every pending callback.
        handler.postDelayed({ init() }, 300)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // device state update
            19 -> {
                val newBaseBean = event.obj as BaseBean
                if (newBaseBean.sn == baseBean?.sn) {
                    baseBean = newBaseBean
                }
            }

            // device add result
            15 -> addResult(event.obj as BaseBean)
            // additional info (learned codes)
            103 -> {
                // An add reply cancels the pending add timeout and skips code parsing.
                if (isAddState) {
                    handler?.removeCallbacksAndMessages(null)
                    isAddState = false
                    listener?.onAddSuccess()
                    return
                }
                if (isSaveState) {
                    handler?.removeCallbacksAndMessages(null)
                    isSaveState = false
                    listener?.onSaveSuccess()
                    return
                }
                // Any other additional-info event is parsed as the device's code set.
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                val littleAppleBean = deviceAdditionalUtil?.analysisLittleApple(obj as AdditionalInfoBean)
                // A missing or empty code set only hides loading, so codesMap and the database
                // stay unchanged.
                if (littleAppleBean == null) {
                    handler?.post {
                        listener?.hideLoading()
                    }
                    return
                }
                if (littleAppleBean.codes.isEmpty()) {
                    handler?.post {
                        listener?.hideLoading()
                    }
                    return
                }

                // The database write runs on a background thread and is stamped with the current
                // sn, with a subtype of 0 when baseBean is null.
                Tool_ThreadPool.getCachedThreadPool().execute {
                    littleAppleBean.id = baseBean?.sn
                    littleAppleBean.type = baseBean?.subtype ?: 0
                    PriroliaDBOperation.getInstance().replaceLitteApple(littleAppleBean)
                }

                val codes = littleAppleBean.codes

                // Entries with a null key are skipped; keys already in codesMap but absent here
                // are kept.
                for (code in codes) {
                    val key = code?.key
                    if (code != null && key != null) {
                        val codeData = TestLittleAppleCodeBean()
                        codeData.kn = code.kn
                        codeData.key = code.key
                        codeData.srcCode = code.srcCode
                        codesMap[key] = codeData
                    }
                }

                handler?.post {
                    listener?.onKeyName(littleAppleBean.codes)
                    listener?.hideLoading()
                }
            }
        }
    }

    fun init() {
        // New devices report success straight away, while existing ones load their stored codes
        // first through InitCodesTask on the thread pool.
        if (LittleAppleManager.isInitSuccess) {
            isCheckDevice()
            if (!isNew) {
                initCodes()
            } else {
                listener?.onInitSuccess()
            }
            return
        }

        LittleAppleManager.initControl(object : LittleAppleManager.OnInitControlListener {
            override fun onInitSuccess() {
                isCheckDevice()
                if (!isNew) {
                    initCodes()
                } else {
                    listener?.onInitSuccess()
                }
            }
        })
    }

    fun initCodes() {
        Tool_ThreadPool.getCachedThreadPool().execute(InitCodesTask(this))
    }

    @Synchronized
    private fun isCheckDevice(isInitStudy: Boolean = true) {
        val deviecList = LittleAppleManager.getDeviecList()
        Tool_Log4Trace.showError("设备信息:" + deviecList)
        // Matches the device whose MAC equals sn without its first two characters, e.g. sn
        // "AB112233" matches "112233". With no match it falls back to the whole list, so list[0]
        // is then simply the first device.
        var list = deviecList.filter { it.macAddress == baseBean?.sn?.substring(2) }.ifEmpty { deviecList }
        if (list.isEmpty() || list.size < 1) {
            return
        }

        LittleAppleManager.setContolDevice(list[0], DeviceControllerCallback())
        // control() passes false here, which rebinds the controller without restarting study or
        // replacing the learn listener.
        if (isInitStudy) {
            LittleAppleManager.initStudy()
            LittleAppleManager.setLearnListener(object : LittleAppleManager.OnStudyListener {
                override fun onData(data: String) {
                    // Cancels the 10-second learn timeout posted by study().
                    handler?.removeCallbacksAndMessages(null)
                    if (isLearn) {
                        // Reuses the existing bean so a name already set for the key survives
                        // learning.
                        val bean: TestLittleAppleCodeBean = codesMap[studyKey] ?: TestLittleAppleCodeBean()
                        bean.key = studyKey
                        bean.srcCode = data
                        codesMap[studyKey] = bean
                        listener?.learnSuccess(studyKey, data)
                    }
                    // Reset even when no learn was requested, so stray results leave no key
                    // behind.
                    studyKey = ""
                    isLearn = false
                }

                override fun onFail() {
                    handler?.removeCallbacksAndMessages(null)
                    if (isLearn) {
                        listener?.learnFail(studyKey)
                    }
                    studyKey = ""
                    isLearn = false
                }
            })
        }
    }

    @Synchronized
    fun control(key: String) {
        if (isLearn) {
            Tool_Log4Trace.showError("正在学习中，等会再控制")
            return
        }
        Tool_Log4Trace.showError("当前控制Key：$key")
        // With an SDK driver, the learned srcCode is sent directly; otherwise the key is sent
        // through PublicControl.
        if (LittleAppleManager.driverControl != null) {
            // An unknown key or an empty srcCode only logs and sends nothing.
            val bean: TestLittleAppleCodeBean = codesMap[key]
                    ?: return Tool_Log4Trace.showError("该key不存在")
            if (TextUtils.isEmpty(bean.srcCode))
                return Tool_Log4Trace.showError("该key的srcCode 不存在")
            Tool_Log4Trace.showError("SDK控制：code:$bean.srcCode")
            LittleAppleManager.sendCmd(bean.srcCode)
            return
        }
        PublicControl.getInstance().conFC_control(baseBean, key)

        isCheckDevice(false)
    }

    @Synchronized
    fun study(key: String) {
        if (isLearn) {
            Tool_Log4Trace.showError("正在学习中，等会再控制")
            return
        }
        Tool_Log4Trace.showError("当前学习Key：$key")
        // Set before the timeout is posted, so the timeout reports the key being learned now.
        studyKey = key
        // Clears every pending callback on this handler, including any add or save timeout still
        // waiting.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            listener?.learnFail(studyKey)
            studyKey = ""
            isLearn = false
            Tool_Log4Trace.showError("手动计时 失败")
        }, 10000)
        isLearn = true
        LittleAppleManager.startLearn()
    }

    fun save() {
        // Cleared by the next additional-info event, which reports success, or by the 10-second
        // timeout.
        isSaveState = true
        handler.postDelayed({
            isSaveState = false
            listener?.onSaveFail()
        }, 10000)

        val arrayListCodes = getArrayListCodes() as ArrayList<TestLittleAppleCodeBean>
        // Writes go to the local database as type 0 and to the server, both as version 1; nothing
        // is saved if sn is null.
        baseBean?.sn?.let { saveSQL(it, 0, 1, arrayListCodes) }
        baseBean?.sn?.let { saveServer(it,  1, arrayListCodes) }
    }

    /**
     * Creates the bean when the key has no learned code yet, so a name can exist before its code.
     */
    fun saveKeyName(key: String, name: String) {
        var bean = codesMap[key]
        if (bean == null) {
            bean = TestLittleAppleCodeBean()
        }
        bean.key = key
        bean.kn = name
        codesMap[key] = bean

        // Saved immediately, with no save flag or timeout, so no success or failure callback
        // follows.
        val arrayListCodes = getArrayListCodes() as ArrayList<TestLittleAppleCodeBean>
        baseBean?.sn?.let { saveSQL(it,  0, 1, arrayListCodes) }
        baseBean?.sn?.let { saveServer(it, 1, arrayListCodes) }
    }


    fun addDevice() {
        // The add-result event saves the codes under the new device's sn, and the following
        // additional-info event then reports success.
        isAddState = true
        handler.postDelayed({
            isAddState = false
            listener?.onAddFail()
        }, 10000)
        PublicCmd.getInstance().receiveDeviceAddVirtual(baseBean?.sn, "自定义", 0, baseBean?.groupid, baseBean?.place)
    }

    private fun addResult(base: BaseBean) {
        // Uses the sn from the add result rather than the page's baseBean.
        val arrayListCodes = getArrayListCodes() as ArrayList<TestLittleAppleCodeBean>
        saveSQL(base.sn, 0, 1, arrayListCodes)
        saveServer(base.sn, 1, arrayListCodes)
    }

    private fun saveSQL(sn: String, type: Int, version: Int, codes: ArrayList<TestLittleAppleCodeBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute(SaveSqlTask(sn, type, version, codes))
    }

    private fun saveServer(sn: String, version: Int, codes: ArrayList<TestLittleAppleCodeBean>) {
        val hashMap = HashMap<String, String>()
        hashMap.put("codeversion", version.toString())
        // codedata is the JSON array of all code beans, in codesMap iteration order.
        hashMap.put("codedata", gson.toJson(codes) ?: "")
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(sn, hashMap)
    }

    @Synchronized
    fun clear() {
        handler.removeCallbacksAndMessages(null)
        // Learning is stopped only if it was in progress; the learn listener and controlled device
        // are detached either way.
        if (isLearn) {
            isLearn = false
            LittleAppleManager.stopLearn()
        }
        LittleAppleManager.setLearnListener(null)
        LittleAppleManager.setContolDevice(null, null)
    }

    fun isLearnState() = isLearn

    interface OnPagerListener {
        fun onInitSuccess()
        fun onKeyName(codes: ArrayList<TestLittleAppleCodeBean>)
        fun onAddSuccess()
        fun onAddFail()
        fun learnSuccess(key: String, data: String)
        fun learnFail(key: String)
        fun hideLoading()
        fun onSaveSuccess()
        fun onSaveFail()
        fun showLoading()
    }

    /**
     * Builds an ArrayList, which is why callers can cast the result back to ArrayList; the order
     * follows HashMap iteration, not insertion order.
     */
    fun getArrayListCodes(): List<TestLittleAppleCodeBean> {
        val arrayListCodes = arrayListOf<TestLittleAppleCodeBean>()
        for (codeMap in codesMap) {
            arrayListCodes.add(codeMap.value)
        }

        return arrayListCodes
    }
}
