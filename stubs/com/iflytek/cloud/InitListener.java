/*
 * Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud; iFlytek cloud ASR over the
 * microphone and JNI, no public artifact). Called members only, written from IflytekConfig.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
