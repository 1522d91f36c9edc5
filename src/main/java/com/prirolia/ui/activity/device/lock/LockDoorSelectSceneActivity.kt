/*
 * Lets the user choose the scene bound to one lock key. It reads a SceneKeyBean from the starting
 * intent, offers its current scene as the default, and on confirm saves a one-entry map from the
 * key to the chosen scene id as device additional info. A command result of type 103 then shows a
 * success toast and closes the screen on the UI thread.
 */
package com.prirolia.ui.activity.device.lock

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.publics.SelectSceneActivity
import com.prirolia.utils.Tool_Utlis

class LockDoorSelectSceneActivity : SelectSceneActivity() {

    private var isSave = false
    private lateinit var sceneKeyBean: SceneKeyBean

    override fun onCreate() {
        // The starting intent must carry a "SceneKeyBean" extra, or this cast throws.
        sceneKeyBean = intent.getSerializableExtra("SceneKeyBean") as SceneKeyBean
    }

    override fun getDefaultSceneId(): String {
        return sceneKeyBean.sceneID
    }

    override fun onConfirm(sceneId: String) {
        isSave = true
        setSceneKey(sceneKeyBean.sn,sceneKeyBean.key,sceneId)
    }

    private fun setSceneKey(sn: String,key:String,sceneId:String) {
        val additionInfo = HashMap<String, String>()
        additionInfo.put(key, sceneId)
        // If getInstance returns null, nothing is sent, no type 103 result follows, and the screen
        // stays open.
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, additionInfo)
    }

    override fun onCMDCallBack(event: ResultEvent) {
        if (event.type==103){
            isSave = false
            Tool_Utlis.runOnUIThread(object : Runnable{
                override fun run() {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                    onBackPressed()
                }
            })
        }
    }
}
