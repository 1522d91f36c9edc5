/*
 * Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud; iFlytek cloud ASR over the
 * microphone and JNI, no public artifact). Called members only, written from IflytekConfig.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onError(SpeechError error);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
