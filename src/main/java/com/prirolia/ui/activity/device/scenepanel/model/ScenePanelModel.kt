/*
 * Builds the key list for a scene-panel device by matching its key bindings against the user's
 * stored scenes, first from the local database and then from online additional info.
 * setCurrentStateListener stores the bean and listener and starts a background load. If local keys
 * exist, they are rendered first; either way, an online request follows. The online result arrives
 * in initListener (event type 103) and is resolved again, replacing the list. The list is
 * delivered through onDatas on a pool thread.
 */
package com.prirolia.ui.activity.device.scenepanel.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device29
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ScenePanelModel : BaseDeviceModel() {
    private var currentStateListener: OnCurrentStateListener? = null
    /**
     * Created lazily on the first type-103 event and reused after that.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    /**
     * Every callback may arrive on a cached-pool thread, so UI work must be moved to the main
     * thread.
     */
    interface OnCurrentStateListener {
        fun onDatas(subtype: Int, data: List<SceneKeyBean>)
        fun showLoading()
        fun hideLoading()
    }

    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.currentStateListener = listener
        getPanelSizeAndState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val any = event.obj
        when (event.type) {
            // 设备附加信息加载结果
            103 -> {
                // Guarantees a parser before the let, so the empty-map fallback is only a guard
                // for null.
                if (this.deviceAdditionalUtil == null) {
                    this.deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                // With no bean, the method returns before hideLoading, and a spinner shown earlier
                // stays visible.
                val scenePanel = baseBean ?: return
                val onlineScenePanelData = this.deviceAdditionalUtil?.let {
                    it.analysisOnlineScenePanel(
                        scenePanel.sn,
                        any as AdditionalInfoBean
                    )
                } ?: HashMap<String, SceneKeyBean>()
                resolution(onlineScenePanelData)
                // This runs right after resolution is queued, so the loading view can hide before
                // onDatas delivers the list.
                currentStateListener?.hideLoading()
            }
        }

    }

    //解析
    private fun resolution(maps: HashMap<String, SceneKeyBean>) {
        // For non-Device29 beans, nothing is emitted.
        if (baseBean is Device29) {
            val scenePanel = baseBean as Device29
            Tool_ThreadPool.getCachedThreadPool().execute {
                //全部的场景
                val queryScenes = PriroliaDBOperation.getInstance()
                    .querySceneList(Tool_SharePreference.getUserName())
                val datas = mutableListOf<SceneKeyBean>()

                // One entry is made per slot, keyed SCN_0 up to SCN_(sceneTatol-1); for example,
                // sceneTatol 3 gives SCN_0, SCN_1 and SCN_2. A total of 0 produces an empty list.
                for (i in 0 until scenePanel.sceneTatol) {
                    val sceneKeyBean = SceneKeyBean()
                    sceneKeyBean.sn = this.baseBean?.sn
                    val key = "SCN_$i"
                    sceneKeyBean.key = key
                    // Each slot starts with the "not set" name and keeps it unless a bound scene
                    // is found.
                    sceneKeyBean.sceneName = Tool_Utlis.getResString(R.string.o_not_set)

                    val panels = maps[key]
                    // Only SCN_ keys are looked up, so DEV_ entries in the map never change the
                    // list.
                    if (panels != null && queryScenes != null) {
                        for (scene in queryScenes) {
                            // Every scene is scanned without a break, so if IDs repeat, the last
                            // match wins.
                            if (scene.id == panels.sceneID) {
                                //赋值场景ID
                                sceneKeyBean.sceneID = scene.id
                                //赋值场景名称
                                sceneKeyBean.sceneName = scene.name
                                sceneKeyBean.shortnumber = scene.shortnumber
                            }
                        }
                    }
                    datas.add(sceneKeyBean)
                }
                currentStateListener?.onDatas(scenePanel.subtype, datas)
            }

        }
    }

    //查询本地和在线面板按键数量及配置
    private fun getPanelSizeAndState() {
        Tool_ThreadPool.getCachedThreadPool().execute {
            //获取本地配置
            val sceneKeyBeans = PriroliaDBOperation.getInstance().querySceneKey(baseBean?.sn)
            // The loading view is shown only when the database has no keys for this serial number;
            // otherwise, local data is rendered at once.
            if (sceneKeyBeans.size == 0) {
                currentStateListener?.showLoading()
            } else {
                //本地存在按键数量与配置
                val localMap = HashMap<String, SceneKeyBean>()
                // Only keys with the SCN_ or DEV_ prefix are kept; any other key is dropped.
                sceneKeyBeans.forEach {

                    if (it.key.startsWith("SCN_")) {
                        localMap[it.key] = it
                    } else if (it.key.startsWith("DEV_")) {
                        localMap[it.key] = it
                    }

                }
                //解析本地数据
                resolution(localMap)
            }
            //请求在线配置
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }
    }

    //修改场景面板
    fun setSceneKey(sn: String, key: String, value: String) {
        // Wraps the single key/value pair in a map for the additional-info delete call, whose
        // instance is reached with a safe call.
        val map = HashMap<String, String>()
        map[key] = value
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoDelete(sn, map)
    }
}
