package com.prirolia.ui.activity.device.littleapple.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.yaokan.sdk.model.KeyCode

/**
 * Code matching for a new remote behind the IR hub: math sends a candidate library's power key
 * through the hub, save adds the remote under the hub (name, type) and stores the last tried
 * library for it locally and on the server. The next additional-info reply confirms the save;
 * none within 10 s fails it.
 */
class LittleApplePairModel : BaseDeviceModel() {

    interface OnPagerListener {
        fun onSaveSuccess()
        fun onSaveFail()
    }

    private var listener: OnPagerListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private var codes = HashMap<String, KeyCode>()
    private var rid = ""
    private var type = 0
    private var zip = 1
    private var version = 1
    private var isAddState = false
    private var isSaveState = false
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    fun setCurrentStateListener(base: BaseBean, listener: OnPagerListener) {
        setBaseBean(base)
        this.listener = listener
        if (LittleAppleManager.isInitSuccess) {
            // posted: the pair screen lets go of the previous controller right after this call
            handler.post { checkDevice() }
        } else {
            LittleAppleManager.initControl(object : LittleAppleManager.OnInitControlListener {
                override fun onInitSuccess() {
                    checkDevice()
                }
            })
        }
    }

    private fun checkDevice() {
        val devices = LittleAppleManager.getDeviecList()
        if (devices.isNotEmpty()) LittleAppleManager.setContolDevice(devices[0], DeviceControllerCallback())
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            15 -> if (isAddState) {
                isAddState = false
                saveCodes(event.obj as BaseBean)
            }
            103 -> if (isSaveState) {
                isSaveState = false
                handler.removeCallbacksAndMessages(null)
                listener?.onSaveSuccess()
            }
        }
    }

    /**
     * Sends the candidate's power key (for an air conditioner its first "on" state when it has no
     * power key) so the user sees whether the appliance answers.
     */
    fun math(rcCommand: HashMap<String, KeyCode>?, type: Int) {
        codes = rcCommand ?: HashMap()
        this.type = type
        val key = when {
            codes.containsKey("power") -> "power"
            codes.containsKey("on") -> "on"
            else -> codes.keys.sorted().firstOrNull { it != "off" }
        } ?: return
        val code = codes[key]?.srcCode
        Tool_Log4Trace.showError("匹配Key：$key")
        if (!TextUtils.isEmpty(code)) LittleAppleManager.sendCmd(code!!)
    }

    fun save(rid: String?, type: Int, zip: Int, version: Int, name: String) {
        this.rid = rid ?: ""
        this.type = type
        this.zip = zip
        this.version = version
        isAddState = true
        isSaveState = true
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            isAddState = false
            isSaveState = false
            listener?.onSaveFail()
        }, 10000)
        PublicCmd.getInstance().receiveDeviceAddVirtual(baseBean?.sn, name, type, baseBean?.groupid, baseBean?.place)
    }

    /** Stores the library under the sn the server gave the new remote. */
    private fun saveCodes(base: BaseBean) {
        val list = ArrayList<TestLittleAppleCodeBean>()
        for ((key, code) in codes) {
            val bean = TestLittleAppleCodeBean()
            bean.key = key
            bean.kn = code.kn
            bean.srcCode = code.srcCode
            list.add(bean)
        }
        Tool_ThreadPool.getCachedThreadPool().execute(SaveSqlTask(base.sn, type, version, list))
        val map = HashMap<String, String>()
        map["codeversion"] = version.toString()
        map["codezip"] = zip.toString()
        map["codenum"] = rid
        map["codedata"] = gson.toJson(list)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(base.sn, map)
    }
}
