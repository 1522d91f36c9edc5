/*
 * Lets the user pick one scene for a list of door lock keys that arrives as a serialized extra,
 * starting from the first key's scene. Confirming binds every key to the chosen scene in one save
 * command keyed by the first entry's sn. A later type 103 result shows a success toast and goes
 * back.
 */
package com.prirolia.ui.activity.fdevice.door

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.publics.SelectSceneActivity
import com.prirolia.utils.Tool_Utlis

class Door_Uart_SelectSceneActivity : SelectSceneActivity() {
    private var isSave=false
    private lateinit var sceneKeyBeans:ArrayList<SceneKeyBean>
    override fun onCreate() {
        sceneKeyBeans = intent.getSerializableExtra("SceneKeyBeans") as ArrayList<SceneKeyBean>
    }

    override fun getDefaultSceneId(): String {
        return if (sceneKeyBeans.size==0) {
            ""
        } else {
            sceneKeyBeans[0].sceneID
        }
    }

    /**
     * With keys "1" and "2" and scene S, the map is {1=S, 2=S}, and duplicate keys collapse into
     * one entry. With an empty list nothing is sent, but isSave stays true.
     */
    override fun onConfirm(sceneId: String) {
        isSave=true
        val map = hashMapOf<String, String>()
        for (sceneKeyBean in sceneKeyBeans) {
            map.put(sceneKeyBean.key, sceneId)
        }
        if(sceneKeyBeans.size>0){
            setSceneKey(sceneKeyBeans[0].sn,map)
        }
    }
    private fun setSceneKey(sn : String, map: HashMap<String, String>) {
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn,map)
    }
    override fun onCMDCallBack(event: ResultEvent) {
        // isSave lets only a 103 result after a confirm act, and clearing it limits that to one
        // toast and one back press.
        if(event.type== 103 && isSave)  {
            isSave=false
            Tool_Utlis.runOnUIThread(Runnable {
                Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                onBackPressed()
            })

        }
    }
}
