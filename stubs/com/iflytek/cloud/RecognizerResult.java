/*
 * Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud; iFlytek cloud ASR over the
 * microphone and JNI, no public artifact). Called members only, written from IflytekConfig.
 * RecognizerResult: one result segment in iFlytek's JSON ("sn", "ls", "ws"[{"cw"[{"w"}]}]).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
