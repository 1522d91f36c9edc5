/*
 * Maps a volume reading to a level from 1 to 5 and passes it to the task's listener, sending
 * nothing when that listener is null. Level 1 is chosen by volume under 30. Levels 2 to 5 are
 * chosen by level in bands of four, from 30 upward.
 */
package com.prirolia.ui.activity.device.camerays.model

import android.util.Log

internal class VoiceLevelTask(private val task: AudioListenerTask,
                              private val volume: Double, private val level: Int) : Runnable {

    override fun run() {
        if (volume < 30) {
            task.listener?.onVoiceLevel(1)
        } else if (level >= 30 && level < 34) {
            task.listener?.onVoiceLevel(2)
        } else if (level >= 34 && level < 38) {
            task.listener?.onVoiceLevel(3)
        } else if (level >= 38 && level < 42) {
            task.listener?.onVoiceLevel(4)
        } else {
            task.listener?.onVoiceLevel(5)
        }
        Log.d("分贝值", ": $volume")
    }
}
