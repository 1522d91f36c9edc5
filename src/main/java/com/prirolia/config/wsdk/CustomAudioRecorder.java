package com.prirolia.config.wsdk;

/**
 * Intercom audio recording: the receiver of recorded PCM chunks.
 */
public class CustomAudioRecorder {
    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int len);
    }
}
