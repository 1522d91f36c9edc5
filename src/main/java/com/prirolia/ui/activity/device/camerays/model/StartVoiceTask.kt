package com.prirolia.ui.activity.device.camerays.model

import com.videogo.openapi.EZPlayer

/**
 * Starts talking to the camera; the camera's sound is closed first so it does not echo back.
 */
internal class StartVoiceTask(private val isMonitor: Boolean, private val eZPlayer: EZPlayer) : Runnable {

    override fun run() {
        if (isMonitor) eZPlayer.closeSound()
        eZPlayer.startVoiceTalk()
    }
}
