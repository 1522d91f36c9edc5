/*
 * Lets the user pick a scene for a panel key and stores that choice. onCreate reads both beans
 * from the intent, so it must run before the other methods use them. On confirm, the key-to-scene
 * mapping is saved as the device's additional info. For some panel subtypes, a pairing command
 * also goes out through the panel's gateway. isSave lets a later type 103 callback show success
 * and close the screen.
 */
package com.prirolia.ui.activity.device.scenepanel

import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.ui.activity.publics.SelectSceneActivity
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

/**
 * 联网面板键值设置
 */
class OnlinePanelSetSceneActivity : SelectSceneActivity() {
    private lateinit var sceneKeyBean: SceneKeyBean
    private lateinit var baseBean: BaseBean
    private var isSave = false

    override fun onCreate() {
        sceneKeyBean = intent.getSerializableExtra("SceneKeyBean") as SceneKeyBean
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
    }

    override fun getDefaultSceneId(): String {
        return sceneKeyBean.sceneID
    }

    override fun onConfirm(sceneId: String) {
        isSave = true
        val key = sceneKeyBean.key
        saveKey(key, sceneId)
        scenePair(sceneId)
    }

    private fun saveKey(key: String, value: String) {
        val map = HashMap<String, String>()
        map[key] = value
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean.sn, map)
    }

    /**
     * 通过网关发送场景配对指令（仅限以下面板子类型）
     */
    private fun scenePair(value: String) {
        // Other subtypes only get the saved mapping and no pairing command.
        if (baseBean.subtype != 10003
            && baseBean.subtype != 10008
            && baseBean.subtype != 10009
            && baseBean.subtype != 10011
            && baseBean.subtype != 10012) {
            return
        }

        // With no gateway cached under the panel's pid, nothing is sent.
        val bean = MemoryUtil.gatewayMap[baseBean.pid] ?: return
        val device = PublicUtil.getInstance().setBasicInfo(bean)

        val sn = bean.sn
        // The gateway sn must be at least 14 characters long, or these substrings throw.
        val routerAddress = sn.substring(2)
        val channelId = sn.substring(12, 14)
        // This gives two uppercase hex digits, so channel 10 becomes "0A".
        val deviceId = String.format("%02X", sceneKeyBean.channelId)

        val list = PriroliaDBOperation.getInstance().querySceneList(Tool_SharePreference.getUserName())
        val index = list.indexOfFirst { it.id == value }
        // A scene missing from the user's local list has no short number, so no command is sent.
        if (index == -1) return
        val shortNumber = list[index].shortnumber
        device.devdata = "00010A" + baseBean.sn + "0F" + "07" + deviceId +
                channelId + "03" + shortNumber + routerAddress
        PublicUtil.getInstance().send(device)
    }

    override fun onCMDCallBack(event: ResultEvent) {
        // Only type 103 after a save clears isSave, shows the toast and leaves; both UI steps run
        // on the UI thread.
        if (event.type == 103 && isSave) {
            isSave = false
            Tool_Utlis.runOnUIThread(Runnable {
                Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                onBackPressed()
            })
        }
    }
}
