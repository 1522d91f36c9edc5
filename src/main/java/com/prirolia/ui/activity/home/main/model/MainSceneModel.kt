/*
 * Keeps the home screen's scene list and the user's favourite scenes in step with the gateway.
 * Public methods send scene commands through PublicCmd, and the answers come back as ResultEvents
 * to initListener. A scene-list answer (type 53) replaces the user's stored scenes on a pool
 * thread, passes the list to the scene listener, then rebuilds the favourites against it for the
 * love listener. Favourites live only in the local database, keyed by the user name from
 * Tool_SharePreference. Device-list answers (type 61) run a scene only if getListDevice queued its
 * id.
 */
package com.prirolia.ui.activity.home.main.model

import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.protocol.`object`.device.Device
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference

import java.util.Random

class MainSceneModel : BaseDeviceModel() {

    /**
     * Receives the scene list and the outcomes of save and modify. onDatas is called from a pool
     * thread, not the caller's thread.
     */
    interface OnSceneListener {
        fun onDatas(datas: MutableList<SceneBean>)
        fun onSaveResult()
        fun onModifyResult()
        fun onError()
    }

    interface OnLoveSceneListener {
        fun onDatas(datas: MutableList<SceneBean>)
    }

    /**
     * Set by save and cleared by the next type 53 event, so onSaveResult fires once, after the
     * list that follows the sort.
     */
    private var isSave: Boolean = false
    /**
     * Set by event 51, which also asks for a fresh list, and cleared after onModifyResult on the
     * next type 53 event.
     */
    private var isModify: Boolean = false
    private var listener: OnSceneListener? = null
    private var loveListener: OnLoveSceneListener? = null
    // The scenes whose devices getListDevice asked for, oldest first: each runs once, on its own answer 61
    // (an empty answer carries no scene id, so it answers the oldest).
    private val runSceneIds = mutableListOf<String?>()

    /**
     * Registering asks for the list at once, so the listener is filled by the next type 53 event.
     */
    fun setSceneListener(ls: OnSceneListener) {
        this.listener = ls
        getDatas()
    }

    fun setLoveSceneListener(listener: OnLoveSceneListener) {
        this.loveListener = listener
        getDatas()
    }

    override fun initListener(event: ResultEvent) {
        when (event.type) {
            258 -> listener?.onError()
            69 -> refresh()
            51 -> {
                isModify = true
                refresh()
            }
            53 -> {
                // qeryResult only queues its work, so onSaveResult and onModifyResult can run
                // before onDatas delivers the new list.
                qeryResult(event.obj as MutableList<SceneBean>)
                if (isSave) {
                    listener?.onSaveResult()
                    isSave = false
                }
                if (isModify) {
                    listener?.onModifyResult()
                    isModify = false
                }
            }
            61 -> {
                val datas = event.obj as MutableList<SceneBaseBean>
                // remove returns false for an id not in the queue, so each request runs at most
                // once and other answers are dropped. Example: with [s1, s2] queued, an answer for
                // s2 leaves [s1]; a second answer for s2 is ignored.
                if (runSceneIds.remove(datas.firstOrNull()?.sceneId ?: runSceneIds.firstOrNull())) {
                    qeryDeviceListResult(datas)
                }
            }
            47 -> {
                refresh()
            }
            49 -> {
                refresh()
            }
        }
    }

    private fun getDatas() = refresh()


    /**
     * The delete and insert run under a class-wide lock, so two overlapping answers cannot
     * interleave and leave mixed rows. The callbacks run after the lock is released, still on the
     * pool thread.
     */
    private fun qeryResult(li: MutableList<SceneBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            synchronized(MainSceneModel::class.java) {
                PriroliaDBOperation.getInstance().delAllScene(Tool_SharePreference.getUserName())
                PriroliaDBOperation.getInstance().insertSceneList(li as ArrayList<SceneBean>, Tool_SharePreference.getUserName())
            }
            listener?.onDatas(li)
            obtainLoveScene(Tool_SharePreference.getUserName(), li)
        }
    }


    /**
     * Reads the favourites in a separate pool task and passes them to the love listener only after
     * handlerList has reconciled them with li.
     */
    private fun obtainLoveScene(userid: String, li: List<SceneBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val list = PriroliaDBOperation.getInstance().queryLoveSceneList(userid)
            val result: MutableList<SceneBean> = handlerList(list, li)
            loveListener?.onDatas(result)
        }
    }

    // Drops favourites whose scene no longer exists and syncs name and image of the rest.
    private fun handlerList(loveList: MutableList<SceneBean>, baseList: List<SceneBean>): MutableList<SceneBean> {
        // Removing through the iterator avoids a ConcurrentModificationException. Example: with
        // favourites [3, 7] and scenes holding only 7, scene 3 is deleted from the database and
        // the list, and 7 takes its current name and image.
        loveList.apply {
            val li: MutableIterator<SceneBean> = loveList.iterator()
            for (bean in li) {
                val index: Int = baseList.indexOfFirst { it.id == bean.id }
                if (index == -1) {
                    PriroliaDBOperation.getInstance().delLoveScene(bean.id)
                    li.remove()
                } else {
                    bean.name = baseList[index].name
                    bean.imageno = baseList[index].imageno
                }
            }
        }
        return loveList
    }

    /**
     * Rebuilds the favourites from the stored scenes without a new request; the scene query runs
     * on the caller's thread.
     */
    fun updateLoveScene() {
        val userid = Tool_SharePreference.getUserName()
        val list = PriroliaDBOperation.getInstance().querySceneList(userid)
        obtainLoveScene(userid, list)
    }

    private fun qeryDeviceListResult(datas: MutableList<SceneBaseBean>) {
        PublicCmd.getInstance().receiveSceneControl(datas)
    }

    /**
     * The id is queued before the request, so the type 61 answer finds it.
     */
    fun getListDevice(id: String) {
        runSceneIds.add(id)
        PublicCmd.getInstance().receiveSceneDeviceGet(id)
    }

    fun deleteScene(id: String) {
        PublicCmd.getInstance().receiveSceneDelete(id)
    }

    fun onekeyScene(id: String) {
        PublicCmd.getInstance().receiveSceneOneKeyControl(id)
    }

    /**
     * For each of two gateways looked up by fixed keys in the in-memory map, builds a command
     * string from fixed parts, shortnumber and four random characters, then sends it. A gateway
     * that is missing is skipped, so with neither present nothing is sent.
     */
    fun onekeyLocalScene(shortnumber: String) {
        val gateway: BaseBean? = MemoryUtil.getGatewayMap()["0084C2E4FAD385"]
        if (gateway != null) {
            val device: Device = PublicUtil.getInstance().setBasicInfo(gateway)
            val str: StringBuilder = StringBuilder()
            str.append("00010D130202")
                    .append(shortnumber)
                    .append("84C2E4FAD385")
                    .append("E4FAD385")
                    .append(generateString("ABCDEF123456789", 4))
            val cmdBuf: String = str.toString()
            device.setDevdata(cmdBuf)
            PublicUtil.getInstance().send(device)
        }

        val gateway2: BaseBean? = MemoryUtil.getGatewayMap()["0084C2E4ED1F1D"]
        if (gateway2 != null) {
            val device: Device = PublicUtil.getInstance().setBasicInfo(gateway2)
            val str: StringBuilder = StringBuilder()
            str.append("00010D130202")
                    .append(shortnumber)
                    .append("84C2E4ED1F1D")
                    .append("E4ED1F1D")
                    .append(generateString("ABCDEF123456789", 4))
            val cmdBuf: String = str.toString()
            device.setDevdata(cmdBuf)
            PublicUtil.getInstance().send(device)
        }
    }

    /**
     * Draws each character uniformly from characters; length 4 might give "B7E2", and length 0
     * gives an empty string. An empty characters string makes nextInt(0) throw.
     */
    private fun generateString(characters: String, length: Int): String {
        val text = CharArray(length)
        for (i in 0 until length) {
            text[i] = characters[Random().nextInt(characters.length)]
        }
        return String(text)
    }

    fun refresh() {
        PublicCmd.getInstance().receiveSceneGet()
    }

    /**
     * isSave is set before the request, so the list answer that follows reports the save.
     */
    fun save(li: MutableList<SceneBean>) {
        isSave = true
        PublicCmd.getInstance().receiveSceneSort(li)
    }

    /**
     * Stores the favourite, then rebuilds the list against the stored scenes so the love listener
     * sees the addition.
     */
    fun addLoveScene(bean: SceneBean) {
        val userid = Tool_SharePreference.getUserName()
        PriroliaDBOperation.getInstance().insertLoveScene(bean, userid)
        val list = PriroliaDBOperation.getInstance().querySceneList(userid)
        obtainLoveScene(userid, list)
    }

    /**
     * Matches by id alone against the database, queried on the caller's thread.
     */
    fun isExistLove(bean: SceneBean): Boolean {
        val userid = Tool_SharePreference.getUserName()
        val list = PriroliaDBOperation.getInstance().queryLoveSceneList(userid)
        return list.any { bean.id == it.id }
    }

    fun delLoveScene(bean: SceneBean) {
        PriroliaDBOperation.getInstance().delLoveScene(bean.id)
        val userid = Tool_SharePreference.getUserName()
        val list = PriroliaDBOperation.getInstance().querySceneList(userid)
        obtainLoveScene(userid, list)
    }

    /**
     * Writes the favourites in the given order; loveListener is not called.
     */
    fun saveLoveSort(li: MutableList<SceneBean>) {
        val userid = Tool_SharePreference.getUserName()
        PriroliaDBOperation.getInstance().insertLoveSceneList(li, userid)
    }
}
