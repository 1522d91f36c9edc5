/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * YkanSDKManager: SDK start-up. There is no licence server behind the stand-in, so init finishes at once.
 */
package com.yaokan.sdk.api;

import android.content.Context;

import com.yaokan.sdk.ir.InitYkanListener;

public class YkanSDKManager {
    public static final int INIT_SUCCESS = 0;
    private static final YkanSDKManager INSTANCE = new YkanSDKManager();
    private boolean logger;

    public static void init(Context context, InitYkanListener listener) {
        listener.onInitStart();
        listener.onInitFinish(INIT_SUCCESS, null);
    }

    public static YkanSDKManager getInstance() {
        return INSTANCE;
    }

    public void setLogger(boolean logger) {
        this.logger = logger;
    }
}
