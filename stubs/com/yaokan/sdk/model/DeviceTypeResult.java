/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * DeviceTypeResult: the device types the code library holds.
 */
package com.yaokan.sdk.model;

import java.util.List;

public class DeviceTypeResult extends BaseResult {
    private List<Integer> rs;

    public DeviceTypeResult(List<Integer> rs) {
        this.rs = rs;
    }

    public List<Integer> getRs() {
        return rs;
    }

    @Override
    public String toString() {
        return "DeviceTypeResult" + rs;
    }
}
