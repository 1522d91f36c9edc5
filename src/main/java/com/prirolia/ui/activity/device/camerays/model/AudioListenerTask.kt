package com.prirolia.ui.activity.device.camerays.model

import kotlin.math.log10

/**
 * Reads the microphone while the model is recording and turns each buffer into a volume in dB
 * (10·log10 of the mean square), handed to VoiceLevelTask on the main thread.
 */
internal class AudioListenerTask(private val model: CameraYSModel,
                                 internal val listener: CameraYSModel.AudioListener?) : Runnable {

    override fun run() {
        val record = model.audioRecord ?: return
        try {
            record.startRecording()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return
        }
        val buffer = ShortArray(model.BUFFER_SIZE)
        while (model.isRecording) {
            val read = model.audioRecord?.read(buffer, 0, model.BUFFER_SIZE) ?: break
            if (read <= 0) continue
            var sum = 0.0
            for (i in 0 until read) sum += buffer[i].toDouble() * buffer[i]
            val mean = sum / read
            val volume = if (mean > 0) 10 * log10(mean) else 0.0
            model.handler.post(VoiceLevelTask(this, volume, volume.toInt()))
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                break
            }
        }
    }
}
