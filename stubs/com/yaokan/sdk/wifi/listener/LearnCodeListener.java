/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 */
package com.yaokan.sdk.wifi.listener;

import com.yaokan.sdk.model.DeviceDataStatus;

public interface LearnCodeListener {
    void didReceiveData(DeviceDataStatus status, String data);
}
