/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 */
package com.yaokan.sdk.ir;

import com.yaokan.sdk.model.BaseResult;
import com.yaokan.sdk.model.YKError;

public interface YKanHttpListener {
    void onSuccess(BaseResult result);

    void onFail(YKError error);
}
