package com.prirolia.utils

import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation

/**
 * Stores the keys read from a scene panel's additional info in the local database, off the
 * calling thread.
 */
class ScenePanelSaveTask(private val deviceSn: String, private val sceneKeyList: List<SceneKeyBean>) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertOrupdateSceneKey(deviceSn, sceneKeyList)
    }
}
