/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * YKError: a failed query (code, message).
 */
package com.yaokan.sdk.model;

public class YKError {
    private int code;
    private String error;

    public YKError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "YKError{code=" + code + ", error=" + error + "}";
    }
}
