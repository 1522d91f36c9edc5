/*
 * Loads a door lock's extra device info and turns it into scene bindings for four alarm types and
 * for each unlock user, then builds scene key beans from those bindings. readArgs sends the
 * request and shows loading, and the reply arrives in initListener as event type 103. There the
 * data is parsed, scene names are looked up in the local database on a cached thread pool, and
 * each user gets the scene of its matching linkage. Back on the UI thread the alarm linkages are
 * stored and both listeners are notified. The get…SceneKeyBean methods read those stored linkages,
 * so before a reply is handled they fall back to empty scene id and name.
 */
package com.prirolia.ui.activity.device.lock.model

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

class LockDoorLinkageModel : BaseDeviceModel() {
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    private var listener: OnCurrentStateListener? = null
    private var openDoor_listener: OnOpenDoorDataListener? = null

    /**
     * Last linkage seen for each alarm type; these are written only on the UI thread inside
     * initListener, and only while a state listener is set.
     */
    private var hijackBean: LockDoorLinkageBean? = null
    private var lockpickBean: LockDoorLinkageBean? = null
    private var badkeyBean: LockDoorLinkageBean? = null
    private var dooropenBean: LockDoorLinkageBean? = null

    /**
     * Both setters replace the base bean, so whichever is called last decides which device sn is
     * used for requests and keys.
     */
    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.setBaseBean(base)
        this.listener = listener
    }

    fun setOpenDoorDataListener(base: BaseBean, listener: OnOpenDoorDataListener) {
        this.setBaseBean(base)
        this.openDoor_listener = listener
    }

    interface OnCurrentStateListener {
        fun showLoading()
        fun hideLoading()

        fun hijack(sceneName: String)
        fun lockpick(sceneName: String)
        fun badkey(sceneName: String)
        fun dooropen(sceneName: String)
    }

    interface OnOpenDoorDataListener {
        fun onData(lockDoorBean: LockDoorBean)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.getObj()

        when (event.getType()) {
            103//获取设备附加信息
            -> {
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                val baseBean = getBaseBean()
                // Without a base bean the event is dropped; otherwise the parse is keyed by the
                // device sn.
                var lockDoorBean: LockDoorBean? = if (baseBean != null) deviceAdditionalUtil?.analysisLock(baseBean.getSn(), obj as AdditionalInfoBean) else return
                lockDoorBean?.also {
                    // The database query runs off the UI thread, and the listeners are called only
                    // after the later hop back to it.
                    Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
                        val sceneList = PriroliaDBOperation.getInstance().querySceneList(Tool_SharePreference.getUserName())
                        val tmplist = it.linkageList

                        val userList = it.userList
                        //设置场景名称
                        if (tmplist != null) {
                            for (linkageBean in tmplist) {
                                // If several scenes share an id, the first one's name is used; a
                                // linkage with no matching scene keeps the name it already had.
                                val scenelist = sceneList.filter {
                                    linkageBean.sceneId == it.id
                                }
                                if (scenelist.isNotEmpty()) linkageBean.sceneName = scenelist[0].name
                            }
                        }

                        //用户设置场景
                        userList.forEach {
                            val number = it.number
                            val type = it.type

                            // A user takes the scene of the first linkage with the same number and
                            // type, for example number "2" and type "FP" on both.
                            val linkBeans = tmplist.filter {
                                number.equals(it.number) && type.equals(it.type)
                            }
                            if (linkBeans.isNotEmpty()) {
                                val bean = linkBeans[0]
                                it.sceneId = bean.sceneId
                                it.sceneName = bean.sceneName
                            }
                        }

                        Tool_Utlis.runOnUIThread {
                            if (listener != null) {
                                // A linkage whose type is none of the four below is skipped; a
                                // later linkage of the same type overwrites the stored bean and
                                // calls the listener again.
                                for (linkageBean in tmplist) {
                                    val name = linkageBean.sceneName
                                    val type = linkageBean.type

                                    when (type) {
                                        "hijack" -> {
                                            hijackBean = linkageBean
                                            listener?.hijack(name)
                                        }
                                        "lockpick" -> {
                                            lockpickBean = linkageBean
                                            listener?.lockpick(name)
                                        }
                                        "badkey" -> {
                                            badkeyBean = linkageBean
                                            listener?.badkey(name)
                                        }
                                        "dooropen" -> {
                                            dooropenBean = linkageBean
                                            listener?.dooropen(name)
                                        }
                                    }
                                }
                            }

                            // The open-door listener gets the whole parsed bean, with user scene
                            // ids and names already filled in.
                            openDoor_listener?.onData(it)
                            listener?.hideLoading()
                        }
                    })
                }
            }
        }
    }

    //读参数
    fun readArgs() {
        // Only sends the request; the result comes back later through initListener, which hides
        // the loading view.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(getBaseBean()?.sn)
        listener?.showLoading()
    }

    /**
     * Each alarm key is "TRIGGER_" plus the alarm type, with the stored scene id and name or empty
     * strings if none is stored.
     */
    fun getHijackSceneKeyBean(): SceneKeyBean = getSceneKeyBean("TRIGGER_hijack", hijackBean?.sceneId
            ?: "", hijackBean?.sceneName ?: "")

    fun getLockpickSceneKeyBean(): SceneKeyBean = getSceneKeyBean("TRIGGER_lockpick", lockpickBean?.sceneId
            ?: "", lockpickBean?.sceneName ?: "")

    fun getBadkeySceneKeyBean(): SceneKeyBean = getSceneKeyBean("TRIGGER_badkey", badkeyBean?.sceneId
            ?: "", badkeyBean?.sceneName ?: "")

    fun getDooropenSceneKeyBean(): SceneKeyBean = getSceneKeyBean("TRIGGER_dooropen", dooropenBean?.sceneId
            ?: "", dooropenBean?.sceneName ?: "")

    /**
     * sn stays null when no base bean has been set.
     */
    fun getSceneKeyBean(key: String, sceneId: String, sceneName: String): SceneKeyBean {
        val bean = SceneKeyBean()
        bean.key = key
        bean.sn = getBaseBean()?.sn
        bean.sceneID = sceneId
        bean.sceneName = sceneName
        return bean
    }

    fun getSceneKeyBean(bean: LockDoorUserBean): SceneKeyBean {
        val keyBean = SceneKeyBean()
        val type = bean.type
        // The key joins the unlock method with the user's idKey, so type "FP" with idKey "3" gives
        // "TRIGGER_指纹开锁_3"; any other type gives an empty key.
        keyBean.key = when (type) {
            "IC" -> "TRIGGER_ic卡开锁_" + bean.idKey

            "FP" -> "TRIGGER_指纹开锁_" + bean.idKey

            "PW" -> "TRIGGER_密码开锁_" + bean.idKey

            else -> ""
        }

        keyBean.sn = getBaseBean()?.sn
        keyBean.sceneID = bean.sceneId
        keyBean.sceneName = bean.sceneName
        return keyBean
    }
}
