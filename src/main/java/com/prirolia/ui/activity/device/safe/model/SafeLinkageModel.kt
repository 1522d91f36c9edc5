/*
 * Loads a device's safe-linkage settings and turns them into scene bindings for each trigger key,
 * which it hands to a listener. setOnDataListener stores the device's base bean and the listener.
 * readArgs then asks for the device's additional info by serial and shows loading. The answer
 * comes back through initListener as event type 103. That list is parsed, scene names are filled
 * in from the local scene table on a worker thread, and each entry is sent to the listener on the
 * UI thread. The get*Bean methods then rebuild SceneKeyBean objects from the stored entries, keyed
 * by the device serial.
 */
package com.prirolia.ui.activity.device.safe.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SafeLinkageBean
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class SafeLinkageModel : BaseDeviceModel() {

    /**
     * Created lazily on the first 103 event and reused for every later one.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * Each entry's key from analysisSafe is matched against these strings in initListener.
     * TRIGGER_ keys store a bean and report a scene name; TRIGGERTIME_ keys only forward a scene
     * id.
     */
    val TRIGGER_gay = "TRIGGER_gay"
    val TRIGGER_infrared_rey = "TRIGGER_infrared_rey"
    val TRIGGER_violent_forcible = "TRIGGER_violent_forcible"
    val TRIGGER_wate_invade = "TRIGGER_wate_invade"
    val TRIGGER_other = "TRIGGER_other"
    val TRIGGER_open = "TRIGGER_open"
    val TRIGGER_alarm = "TRIGGER_alarm"
    val TRIGGER_alarm_clear = "TRIGGER_alarm_clear"
    val TRIGGERTIME_gay = "TRIGGERTIME_gay"
    val TRIGGERTIME_wate_invade = "TRIGGERTIME_wate_invade"
    val TRIGGERTIME_other = "TRIGGERTIME_other"
    val TRIGGERTIME_open = "TRIGGERTIME_open"
    val TRIGGERTIME_alarm = "TRIGGERTIME_alarm"
    val TRIGGERTIME_alarm_clear = "TRIGGERTIME_alarm_clear"
    val TRIGGERTIME_infrared_rey = "TRIGGERTIME_infrared_rey"

    /**
     * Each field holds the last entry received for its key. It stays null until a 103 event
     * carries that key, and the getters then fall back to empty strings.
     */
    private var gayBean: SafeLinkageBean? = null
    private var infraredReyBean: SafeLinkageBean? = null
    /**
     * Filled by the TRIGGER_alarm_clear key, not by a TRIGGER_infrared_rey variant.
     */
    private var infraredReyRemoteBean: SafeLinkageBean? = null
    private var violentForcibleBean: SafeLinkageBean? = null
    private var wateInvadeBean: SafeLinkageBean? = null
    private var otherBean: SafeLinkageBean? = null
    private var openBean: SafeLinkageBean? = null
    private var alarmBean: SafeLinkageBean? = null
    /**
     * Every callback goes through a safe call, so events that arrive while this is null trigger no
     * callbacks.
     */
    var listener: OnDataListener? = null

    /**
     * Name callbacks receive the resolved scene name, and time_ callbacks receive the raw sceneId.
     */
    interface OnDataListener {
        fun gay(sceneName: String)
        fun infraredRey(sceneName: String)
        fun infraredReyRemote(sceneName: String)
        fun violentForcible(sceneName: String)
        fun wateInvade(sceneName: String)
        fun alarm(sceneName: String)
        fun other(sceneName: String)
        fun open(sceneName: String)
        fun time_gay(sceneAPIID: String)
        fun time_wateInvade(sceneAPIID: String)
        fun time_open(sceneAPIID: String)
        fun time_other(sceneAPIID: String)
        fun time_infraredRey(sceneAPIID: String)
        fun time_alarm(sceneAPIID: String)
        fun time_infraredReyRemote(sceneAPIID: String)
        fun showLoading()
        fun hideLoading()
    }

    /**
     * Call this before readArgs: the request and every built SceneKeyBean read sn from the base
     * bean stored here.
     */
    fun setOnDataListener(base: BaseBean, listener: OnDataListener) {
        setBaseBean(base)
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        // obj is cast to AdditionalInfoBean only inside the type 103 branch. Other event types are
        // left to the superclass.
        var obj = event.getObj()
        // 103: additional device info delivered
        if (event.type == 103) {
            if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
            getBaseBean()?.apply {
                // If analysisSafe returns null, nothing further happens, and hideLoading is not
                // called from this method.
                var list = deviceAdditionalUtil?.analysisSafe(this.sn, obj as AdditionalInfoBean)
                if (null != list) {
                    // The database query runs on the cached pool. The list is filled in there,
                    // then read again on the UI thread once runOnUIThread posts the block.
                    Tool_ThreadPool.getCachedThreadPool().execute {
                        var db = PriroliaDBOperation.getInstance()
                        // Scenes are looked up for the user name kept in shared preferences.
                        var context = db.querySceneList(Tool_SharePreference.getUserName())
                        // fill in the scene names from the locally stored scenes
                        list.forEach { keyBean ->
                            var scene = keyBean.sceneId
                            var beans = ArrayList<SceneBean>()
                            // Linear scan of all local scenes. The first scene with a matching id
                            // supplies the name; for example, sceneId "5" against scenes with ids
                            // [3, 5] takes the name of scene 5. With no match, sceneName keeps
                            // whatever analysisSafe set.
                            context.forEach { cbean -> if (scene == cbean.id) beans.add(cbean) }
                            if (beans.size > 0) keyBean.sceneName = beans[0].name
                        }
                        // Bean fields and listener callbacks are updated only inside this posted
                        // block.
                        Tool_Utlis.runOnUIThread(Runnable {
                            list.forEach { keyBean ->
                                when (keyBean.key) {
                                    TRIGGER_gay -> {
                                        gayBean = keyBean
                                        listener?.gay(keyBean.sceneName)
                                    }
                                    TRIGGER_infrared_rey -> {
                                        infraredReyBean = keyBean
                                        listener?.infraredRey(keyBean.sceneName)
                                    }

                                    // The alarm-clear key is stored as the remote bean and
                                    // reported through infraredReyRemote.
                                    TRIGGER_alarm_clear -> {
                                        infraredReyRemoteBean = keyBean
                                        listener?.infraredReyRemote(keyBean.sceneName)
                                    }

                                    TRIGGER_violent_forcible -> {
                                        violentForcibleBean = keyBean
                                        listener?.violentForcible(keyBean.sceneName)
                                    }
                                    TRIGGER_wate_invade -> {
                                        wateInvadeBean = keyBean
                                        listener?.wateInvade(keyBean.sceneName)
                                    }
                                    TRIGGER_other -> {
                                        otherBean = keyBean
                                        listener?.other(keyBean.sceneName)
                                    }
                                    TRIGGER_open -> {
                                        openBean = keyBean
                                        listener?.open(keyBean.sceneName)
                                    }
                                    TRIGGER_alarm -> {
                                        alarmBean = keyBean
                                        listener?.alarm(keyBean.sceneName)
                                    }

                                    // These branches store nothing, so the getters never reflect
                                    // TRIGGERTIME_ entries.
                                    TRIGGERTIME_gay -> listener?.time_gay(keyBean.sceneId)
                                    TRIGGERTIME_wate_invade -> listener?.time_wateInvade(keyBean.sceneId)
                                    TRIGGERTIME_other -> listener?.time_other(keyBean.sceneId)
                                    TRIGGERTIME_open -> listener?.time_open(keyBean.sceneId)
                                    TRIGGERTIME_alarm -> listener?.time_alarm(keyBean.sceneId)

                                    TRIGGERTIME_infrared_rey -> listener?.time_infraredRey(keyBean.sceneId)
                                    TRIGGERTIME_alarm_clear -> listener?.time_infraredReyRemote(keyBean.sceneId)
                                }
                            }
                            // Called once, after the whole list is dispatched, and pairs with the
                            // showLoading in readArgs.
                            listener?.hideLoading()
                        })
                    }
                }
            }
        }
    }


    /**
     * When no entry has arrived, the result still carries the key and sn, but its scene id and
     * name are empty strings.
     */
    fun getGaySceneKeyBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_gay, gayBean?.sceneId?.let { gayBean?.sceneId }
                ?: "", gayBean?.sceneName?.let { gayBean?.sceneName } ?: "")
    }

    fun getInfraredReyBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_infrared_rey, infraredReyBean?.sceneId?.let { infraredReyBean?.sceneId }
                ?: "", infraredReyBean?.sceneName?.let { infraredReyBean?.sceneName } ?: "")
    }

    /**
     * Built with the TRIGGER_alarm_clear key, matching how initListener fills
     * infraredReyRemoteBean.
     */
    fun getInfraredReyRemoveBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_alarm_clear, infraredReyRemoteBean?.sceneId?.let { infraredReyRemoteBean?.sceneId }
                ?: "", infraredReyRemoteBean?.sceneName?.let { infraredReyRemoteBean?.sceneName } ?: "")
    }

    fun getViolentForcibleBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_violent_forcible, violentForcibleBean?.sceneId?.let { violentForcibleBean?.sceneId }
                ?: "", violentForcibleBean?.sceneName?.let { violentForcibleBean?.sceneName } ?: "")
    }

    fun getWateInvadeBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_wate_invade, wateInvadeBean?.sceneId?.let { wateInvadeBean?.sceneId }
                ?: "", wateInvadeBean?.sceneName?.let { wateInvadeBean?.sceneName } ?: "")
    }


    fun getOtherBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_other, otherBean?.sceneId?.let { otherBean?.sceneId }
                ?: "", otherBean?.sceneName?.let { otherBean?.sceneName } ?: "")
    }


    fun getOpenBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_open, openBean?.sceneId?.let { openBean?.sceneId }
                ?: "", openBean?.sceneName?.let { openBean?.sceneName } ?: "")
    }


    fun getAlarmBean(): SceneKeyBean {
        return getSceneKeyBean(TRIGGER_alarm, alarmBean?.sceneId?.let { alarmBean?.sceneId }
                ?: "", alarmBean?.sceneName?.let { alarmBean?.sceneName } ?: "")
    }


    /**
     * sn is null if setOnDataListener has not set a base bean yet.
     */
    fun getSceneKeyBean(key: String, sceneId: String, sceneName: String): SceneKeyBean {
        var bean = SceneKeyBean()
        bean.key = key
        bean.sn = getBaseBean()?.sn
        bean.sceneID = sceneId
        bean.sceneName = sceneName
        return bean
    }


    /**
     * The request only sends the command. The result comes back later through initListener as
     * event type 103, and loading is shown until then.
     */
    fun readArgs() {
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(getBaseBean()?.sn)
        listener?.showLoading()
    }
}
