/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * ErrorMsg: why SDK start-up failed.
 */
package com.yaokan.sdk.model;

public class ErrorMsg {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
