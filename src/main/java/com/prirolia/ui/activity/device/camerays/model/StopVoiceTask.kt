package com.prirolia.ui.activity.device.camerays.model

import com.videogo.openapi.EZPlayer

/**
 * Stops talking and opens the camera's sound again when the user was listening.
 */
internal class StopVoiceTask(private val eZPlayer: EZPlayer, private val isMonitor: Boolean) : Runnable {

    override fun run() {
        eZPlayer.stopVoiceTalk()
        if (isMonitor) eZPlayer.openSound()
    }
}
