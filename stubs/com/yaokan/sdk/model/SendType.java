/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * SendType: how the hub sends a code.
 */
package com.yaokan.sdk.model;

public enum SendType {
    Infrared,
    RF
}
