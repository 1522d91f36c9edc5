package com.prirolia.ui.activity.device.scenepanel.model

import com.prirolia.bean.SceneKeyBean

/**
 * Body synchronised to the offline panel (posted as JSON in the "data" field): its scene keys and
 * its device keys as the editor holds them.
 */
class FlyThingsEntity {

    var sceneKeys: List<SceneKeyBean> = ArrayList()
    var devKeys: List<SceneKeyBean> = ArrayList()

    fun setData(sceneKeys: List<SceneKeyBean>, devKeys: List<SceneKeyBean>) {
        this.sceneKeys = sceneKeys
        this.devKeys = devKeys
    }
}
