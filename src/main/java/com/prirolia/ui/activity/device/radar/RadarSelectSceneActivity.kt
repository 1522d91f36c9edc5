/*
 * Lets the user pick a scene for one key of a device and saves that choice as additional device
 * info. onConfirm sets isSave and sends the save command. onCMDCallBack reacts to a type-103
 * result only while isSave is set, then shows a success toast and goes back on the UI thread.
 */
package com.prirolia.ui.activity.device.radar

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.publics.SelectSceneActivity
import com.prirolia.utils.Tool_Utlis

class RadarSelectSceneActivity : SelectSceneActivity() {

    /**
     * Guards the result handler, so only a result that follows this screen's own save closes it.
     */
    private var isSave = false
    private lateinit var sceneKeyBean: SceneKeyBean

    override fun onCreate() {
        sceneKeyBean = intent.getSerializableExtra("SceneKeyBean") as SceneKeyBean
    }

    override fun getDefaultSceneId(): String {
        return sceneKeyBean.sceneID
    }

    override fun onConfirm(sceneId: String) {
        isSave = true
        setSceneKey(sceneKeyBean.sn, sceneKeyBean.key, sceneId)
    }

    /**
     * Sends a single-entry map from key to scene id for device sn; the call is skipped if
     * PublicCmd.getInstance() returns null.
     */
    private fun setSceneKey(sn: String, key: String, value: String){
        val hashMap = hashMapOf<String, String>()
        hashMap[key] = value
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, hashMap)
    }

    override fun onCMDCallBack(event: ResultEvent) {
        when (event.type) {
            103 -> if (isSave) {
                // Cleared first, so a repeated type-103 event does not show the toast or go back
                // twice.
                isSave = false
                Tool_Utlis.runOnUIThread(Runnable {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                    onBackPressed()
                })
            }
        }
    }
}
