/*
 * Picks the scene for one key of a light station, using a SceneKeyBean passed in the intent, with
 * the key's current scene preselected. On confirm, it saves a map from the key to the chosen scene
 * id as additional device info for the bean's sn. A command result of type 103 counts as a saved
 * result: a toast is shown and the screen closes on the UI thread.
 */
package com.prirolia.ui.activity.device.lightstation

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.publics.SelectSceneActivity
import com.prirolia.utils.Tool_Utlis

class LightStationSelectSceneActivity : SelectSceneActivity() {

    private lateinit var sceneKeyBean: SceneKeyBean
    override fun onCreate() {
        sceneKeyBean = intent.getSerializableExtra("SceneKeyBean") as SceneKeyBean
    }

    override fun getDefaultSceneId(): String {
        return sceneKeyBean.sceneID
    }

    private var isSave = false
    override fun onConfirm(sceneId: String) {
        isSave = true
        setSceneKey(sceneKeyBean.sn, sceneKeyBean.key, sceneId)
    }

    private fun setSceneKey(sn: String, key: String, value: String) {
        val map = hashMapOf<String, String>()
        map[key] = value
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, map)
    }

    override fun onCMDCallBack(event: ResultEvent) {
        // Only result type 103 ends the screen; every other event is ignored.
        if (103 == event.type) {
            isSave = false
            Tool_Utlis.runOnUIThread(Runnable {
                Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                onBackPressed()
            })
        }
    }

}
