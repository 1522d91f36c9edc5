/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * YKUserAccountType: kind of cloud account.
 */
package com.yaokan.sdk.model;

public enum YKUserAccountType {
    YKUserNormal,
    YKUserPhone,
    YKUserEmail
}
