/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 */
package com.yaokan.sdk.ir;

import com.yaokan.sdk.model.ErrorMsg;

public interface InitYkanListener {
    void onInitStart();

    void onInitFinish(int status, ErrorMsg errorMsg);
}
