/*
 * Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud; iFlytek cloud ASR over the
 * microphone and JNI, no public artifact). Called members only, written from IflytekConfig.
 * SpeechError: a recognition error (code, description).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
