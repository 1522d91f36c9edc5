package com.prirolia.ui.activity.device.scenepanel.factory

import com.prirolia.bean.SceneKeyBean

/**
 * Key table of an offline scene panel model: its scene keys and its device keys, each bound to
 * the panel's sn.
 */
abstract class KeyDatasFactory {

    /** The device keys of the panel, in display order. */
    abstract fun initDevKey(sn: String): List<SceneKeyBean>

    /** The scene keys of the panel, in display order. */
    abstract fun initSceneKey(sn: String): List<SceneKeyBean>
}
