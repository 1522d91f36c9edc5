/*
 * Requests a door lock's additional info, matches its linkage entries and users against the scenes
 * stored locally, and hands the result to UI listeners. A caller first sets a listener (each
 * setter also sets baseBean), then calls readArgs, which sends the request and shows loading. When
 * initListener gets event type 103, it parses the payload, fills in scene names on a pooled
 * thread, and then on the UI thread caches one linkage per trigger key and notifies the listeners.
 * The get…SceneKeyBeans methods read those cached linkages, so before a result arrives they return
 * keys with empty scene id and name.
 */
package com.prirolia.ui.activity.fdevice.door.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.LockDoorBean
import com.prirolia.bean.LockDoorLinkageBean
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

/**
 * Door lock linkage
 */
class Door_Uart_Linkage_Model : BaseDeviceModel() {

    /**
     * Receives per-trigger scene updates and loading state. If it is null, the UI-thread step
     * skips all linkage caching.
     */
    private var listener: OnCurrentStateListener? = null
    private var openDoor_listener: OnOpenDoorDataListener? = null
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * Cached linkage per trigger key, written only on the UI thread in initListener. A later entry
     * with the same key overwrites an earlier one.
     */
    private var unlockBean: LockDoorLinkageBean? = null
    private var unlockTimeBean: LockDoorLinkageBean? = null
    private var hijackBean: LockDoorLinkageBean? = null
    private var lockpickBean: LockDoorLinkageBean? = null
    private var dooropenBean: LockDoorLinkageBean? = null
    private var badkeyBean: LockDoorLinkageBean? = null

    /**
     * Both setters overwrite baseBean, so the device sn used for requests and keys comes from
     * whichever setter was called last.
     */
    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.listener = listener
    }

    fun setOpenDoorDataListener(base: BaseBean, listener: OnOpenDoorDataListener) {
        this.baseBean = base
        this.openDoor_listener = listener
    }

    /**
     * Only event type 103 is handled here. Every other type goes only to the base class.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }

                // With no device set there is no sn to parse against, so nothing is reported and
                // loading stays visible.
                if (baseBean == null) {
                    return
                }

                var lockDoorBean: LockDoorBean? = null
                if (deviceAdditionalUtil != null) {
                    // For type 103 the event payload must be an AdditionalInfoBean, because the
                    // cast throws on any other type.
                    lockDoorBean = deviceAdditionalUtil!!.analysisLock(baseBean!!.sn, obj as AdditionalInfoBean)
                }
                if (lockDoorBean == null) {
                    return
                }
                // The database query runs off the UI thread. The beans inside lockDoorBean are
                // changed in place, so the UI callbacks below see the filled-in scene names.
                Tool_ThreadPool.getCachedThreadPool().execute {
                    val priroliaDBOperation = PriroliaDBOperation.getInstance()
                    val sceneBeans = priroliaDBOperation.querySceneList(Tool_SharePreference.getUserName())
                    val doorLinkageList = lockDoorBean.linkageList
                    val doorUserList = lockDoorBean.userList
                    //Set the scene names of the configured linkages
                    if (doorLinkageList != null) {
                        // The first stored scene whose id equals the linkage's sceneId supplies
                        // the name. A linkage with no match keeps its existing sceneName.
                        for (lockDoorLinkageBean in doorLinkageList) {
                            val list = sceneBeans
                                    .filter { lockDoorLinkageBean.sceneId == it.id }
                            if (list.isNotEmpty()) {
                                lockDoorLinkageBean.sceneName = list[0].name
                            }
                        }
                    }
                    //Set the scene bound to each user
                    for (lockDoorUserBean in doorUserList) {
                        val id = lockDoorUserBean.number
                        val type = lockDoorUserBean.type
                        val list = doorLinkageList
                                .filter { id.equals(it.number) && type.equals(it.type) }
                        if (list.isNotEmpty()) {
                            val lockDoorLinkageBean = list[0]
                            lockDoorUserBean.sceneId = lockDoorLinkageBean.sceneId
                            lockDoorUserBean.sceneName = lockDoorLinkageBean.sceneName
                        }
                    }

                    // Listener callbacks and cache writes happen on the UI thread, after
                    // enrichment has finished.
                    Tool_Utlis.runOnUIThread(Runnable {
                        if (listener != null) {
                            for (linkage in lockDoorBean.linkageList) {//Linkage entries
                                val sceneName = linkage.sceneName
                                // Keys not listed here are ignored, and no field is cached for
                                // them.
                                when (linkage.key) {
                                    "TRIGGER_remote_uplock"//Remote unlock
                                    -> {
                                        unlockBean = linkage
                                        if (listener != null) {
                                            listener!!.unlock(sceneName)
                                        }
                                    }
                                    "TRIGGER_badkey"//Bad key
                                    -> {
                                        badkeyBean = linkage
                                        if (listener != null) {
                                            listener!!.badkey(sceneName)
                                        }
                                    }
                                    "TRIGGERTIME_remote_uplock"//Remote unlock (timed linkage)
                                    -> {
                                        unlockTimeBean = linkage
                                        if (listener != null) {
                                            // This callback receives the linkage's sceneId rather
                                            // than its sceneName.
                                            listener!!.unlockTime(linkage.sceneId)
                                        }
                                    }
                                    "TRIGGER_lockpick"//Lock picking
                                    -> {
                                        lockpickBean = linkage
                                        if (listener != null) {
                                            listener!!.lockpick(sceneName)
                                        }
                                    }
                                    "TRIGGER_hijack"//Hijack
                                    -> {
                                        hijackBean = linkage
                                        if (listener != null) {
                                            listener!!.hijack(sceneName)
                                        }
                                    }
                                    "TRIGGER_dooropen"//Door open
                                    -> {
                                        dooropenBean = linkage
                                        if (listener != null) {
                                            listener!!.dooropen(sceneName)
                                        }
                                    }
                                }
                            }
                        }

                        //Open-door data (password, IC card and fingerprint unlock)
                        if (openDoor_listener != null) {
                            // The open-door listener gets the whole enriched bean even when no
                            // state listener is set.
                            openDoor_listener!!.onData(lockDoorBean)
                        }
                        // Ends the loading state that readArgs started.
                        listener?.hideLoading()
                    })
                }
            }
        }
    }


    /**
     * Read parameters
     */
    fun readArgs() {
        // The reply arrives later as an event handled by initListener. If no device has been set,
        // a null sn is passed.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        listener?.showLoading()
    }

    /**
     * Door open
     */
    fun getDooropenSceneKeyBeans(): ArrayList<SceneKeyBean> {
        // Falls back to empty strings until a TRIGGER_dooropen linkage has been cached.
        val sceneName = dooropenBean?.sceneName ?: ""
        val sceneId = dooropenBean?.sceneId ?: ""
        val keyList = ArrayList<SceneKeyBean>()
        keyList.add(getSceneKeyBean("TRIGGER_dooropen", sceneId, sceneName))
        return keyList
    }

    /**
     * Bad key
     */
    fun getBadkeySceneKeyBeans(): ArrayList<SceneKeyBean> {
        val sceneName = badkeyBean?.sceneName ?: ""
        val sceneId = badkeyBean?.sceneId ?: ""
        val keyList = ArrayList<SceneKeyBean>()
        keyList.add(getSceneKeyBean("TRIGGER_badkey", sceneId, sceneName))
        return keyList
    }


    /**
     * Lock picking
     */
    fun getLockpickSceneKeyBeans(): ArrayList<SceneKeyBean> {
        val sceneName = lockpickBean?.sceneName ?: ""
        val sceneId = lockpickBean?.sceneId ?: ""
        val keyList = ArrayList<SceneKeyBean>()
        keyList.add(getSceneKeyBean("TRIGGER_lockpick", sceneId, sceneName))
        return keyList
    }

    /**
     * Hijack
     */
    fun getHijackSceneKeyBeans(): ArrayList<SceneKeyBean> {
        val sceneName = hijackBean?.sceneName ?: ""
        val sceneId = hijackBean?.sceneId ?: ""
        val keyList = ArrayList<SceneKeyBean>()
        keyList.add(getSceneKeyBean("TRIGGER_hijack", sceneId, sceneName))
        return keyList
    }

    /**
     * Lock opened (timed linkage)
     */
    fun getUnLockTimeSceneKeyBeans(): ArrayList<SceneKeyBean> {
        // Builds four timed-unlock keys, one each for remote, IC, fingerprint and password, all
        // sharing the scene id and name of unlockBean.
        val sceneName = unlockBean?.sceneName ?: ""
        val sceneId = unlockBean?.sceneId ?: ""
        val keyList = ArrayList<SceneKeyBean>()
        keyList.add(getSceneKeyBean("TRIGGERTIME_remote_uplock", sceneId, sceneName))
        keyList.add(getSceneKeyBean("TRIGGERTIME_ic_uplock", sceneId, sceneName))
        keyList.add(getSceneKeyBean("TRIGGERTIME_fingerprint_uplock", sceneId, sceneName))
        keyList.add(getSceneKeyBean("TRIGGERTIME_psw_uplock", sceneId, sceneName))
        return keyList
    }

    /**
     * Lock opened
     */
    fun getUnLockSceneKeyBeans(): ArrayList<SceneKeyBean> {
        // Expands one cached remote-unlock linkage into four trigger keys with the same scene, so
        // that every unlock method is bound together.
        val sceneName = unlockBean?.sceneName ?: ""
        val sceneId = unlockBean?.sceneId ?: ""
        val keyList = ArrayList<SceneKeyBean>()
        keyList.add(getSceneKeyBean("TRIGGER_remote_uplock", sceneId, sceneName))
        keyList.add(getSceneKeyBean("TRIGGER_ic_uplock", sceneId, sceneName))
        keyList.add(getSceneKeyBean("TRIGGER_fingerprint_uplock", sceneId, sceneName))
        keyList.add(getSceneKeyBean("TRIGGER_psw_uplock", sceneId, sceneName))
        return keyList
    }

    /**
     * Linkage bound to a user
     */
    fun getSceneKeyBean(bean: LockDoorUserBean): SceneKeyBean {
        // The key is built from the user's type plus "_" and its idKey. For example, type "PW"
        // with idKey "5" gives "TRIGGER_" + the fixed text + "_5". Any other type gives an empty
        // key, but the sn and scene fields are still filled in.
        val keyBean = SceneKeyBean()
        val key = when (bean.type) {
            "IC" -> "TRIGGER_ic" + "\u5361\u5f00\u9501" + "_" + bean.idKey
            "PW" -> "TRIGGER_" + "\u5bc6\u7801\u5f00\u9501" + "_" + bean.idKey
            "FP" -> "TRIGGER_" + "\u6307\u7eb9\u5f00\u9501" + "_" + bean.idKey
            else -> ""
        }
        keyBean.key = key
        keyBean.sn = baseBean?.sn
        keyBean.sceneID = bean.sceneId
        keyBean.sceneName = bean.sceneName

        return keyBean
    }

    /**
     * Shared builder for the trigger getters. sn comes from the current baseBean and is null if no
     * device has been set.
     */
    fun getSceneKeyBean(key: String, sceneId: String, sceneName: String): SceneKeyBean {
        val keyBean = SceneKeyBean()
        keyBean.key = key
        keyBean.sn = baseBean?.sn
        keyBean.sceneID = sceneId
        keyBean.sceneName = sceneName
        return keyBean
    }

    /**
     * initListener calls these on the UI thread, one per cached trigger key, and then calls
     * hideLoading.
     */
    interface OnCurrentStateListener {

        fun unlock(sceneName: String)

        fun unlockTime(sceneName: String)

        fun hijack(sceneName: String)

        fun lockpick(sceneName: String)

        fun dooropen(sceneName: String)

        fun badkey(sceneName: String)

        fun showLoading()

        fun hideLoading()

    }

    /**
     * Receives the full parsed lock data after its scene names have been filled in.
     */
    interface OnOpenDoorDataListener {
        fun onData(lockDoorBean: LockDoorBean)
    }

}
