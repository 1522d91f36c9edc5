/*
 * Builds the list of eight scene key slots for a light station device, fills each slot with the
 * name of the scene bound to it, and passes the list to a listener. setCurrentStateListener starts
 * the flow. On a pool thread it reads the stored key bindings, then either sends the list at once
 * or, when there are none, asks for a loading indicator. It then requests the device's additional
 * info, which arrives as a type 103 event and is parsed into a key map; the list is rebuilt and
 * loading is hidden. showLoading and onDatas are called from pool threads.
 */
package com.prirolia.ui.activity.device.lightstation.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device29_s3
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class LightStationSetlModel : BaseDeviceModel() {

    private var deviceAdditionalUtil : DeviceAdditionalUtil? = null
    private var currentStateListener : OnCurrentStateListener? = null

    fun setCurrentStateListener(base: BaseBean ,listener: OnCurrentStateListener){
        setBaseBean(base)
        currentStateListener = listener
        getPanelSizeAndState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when(event.type){
            103 -> {
                // The parser is created on the first 103 event and reused for later ones.
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                if (baseBean != null) {
                    var maps : HashMap<String ,SceneKeyBean>? = null
                    deviceAdditionalUtil?.let {
                        maps = it.analysisOnlineScenePanel(baseBean!!.sn, obj as AdditionalInfoBean)
                    }
                    // A null parse result becomes an empty map, so every slot is then reported as
                    // not set. If there is no device bean, nothing is rebuilt and hideLoading is
                    // not called.
                    if (maps == null) maps = HashMap()
                    resolutionBeanState(maps!!)
                    currentStateListener?.hideLoading()
                }
            }
        }
    }

    private fun resolutionBeanState(maps: HashMap<String ,SceneKeyBean>){
        if (baseBean is Device29_s3) {
            Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable{
                override fun run() {
                    val dbSceneList: ArrayList<SceneBean>? = PriroliaDBOperation.getInstance().querySceneList(Tool_SharePreference.getUserName())
                    val sceneList: ArrayList<SceneKeyBean> = ArrayList()
                    // One entry per scene key, named from the matching scene when one is bound
                    for (count in 0..7) {
                        val bean = SceneKeyBean()
                        bean.sn = baseBean?.sn
                        bean.key = "SCN_$count"
                        bean.sceneName = Tool_Utlis.getResString(R.string.o_not_set)
                        // For example, count 3 looks up SCN_3. If that binding's sceneID matches a
                        // stored scene, the slot takes that scene's id, name and short number;
                        // otherwise it keeps the not-set name. DEV_ entries in the map are never
                        // read here.
                        val mapBean = maps["SCN_$count"]
                        if (mapBean != null) {
                            dbSceneList?.run {
                                for (dbScene in dbSceneList) {
                                    // The loop does not stop at a match, so when ids are
                                    // duplicated the last matching scene wins.
                                    if (dbScene.id == mapBean.sceneID) {
                                        bean.sceneID = dbScene.id
                                        bean.sceneName = dbScene.name
                                        bean.shortnumber = dbScene.shortnumber
                                    }
                                }
                            }
                        }
                        sceneList.add(bean)
                    }
                    currentStateListener?.onDatas(sceneList)
                }
            })
        }
    }

    private fun getPanelSizeAndState(){
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable{
            override fun run() {
                val mapDatas: MutableList<SceneKeyBean> =
                    PriroliaDBOperation.getInstance().querySceneKey(baseBean?.sn)
                // An empty result means no bindings are stored yet, so the list waits for the 103
                // event instead.
                if (mapDatas.size == 0) {
                    currentStateListener?.showLoading()
                }else {
                    val maps = HashMap<String ,SceneKeyBean>()
                    for (sceneKeyBean: SceneKeyBean in mapDatas){
                        if (sceneKeyBean.key.startsWith("SCN_")){
                            maps.put(sceneKeyBean.key ,sceneKeyBean)
                        }else if (sceneKeyBean.key.startsWith("DEV_")){
                            maps.put(sceneKeyBean.key ,sceneKeyBean)
                        }
                    }
                    resolutionBeanState(maps)
                }
                // Requested whether or not stored bindings were found, so a list built from stored
                // data can be followed by a fresh one when the reply event arrives.
                PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
            }
        })
    }

    /**
     * Sends a one-entry key and value map to receiveDeviceAdditionalInfoDelete for the given
     * serial number and changes nothing locally.
     */
    fun setSceneKey(sn: String, key: String ,value: String) {
        val parmMap: MutableMap<String, String> = HashMap()
        parmMap[key] = value
        PublicCmd.getInstance()?.run { receiveDeviceAdditionalInfoDelete(sn, parmMap) }
    }

    interface OnCurrentStateListener{
        fun showLoading()
        fun hideLoading()
        fun onDatas(datas: List<SceneKeyBean>)
    }

}
