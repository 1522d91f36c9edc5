/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * DeviceDataStatus: outcome of an IR learning run. A class of constants rather than an enum: the app
 * switches over two of them with a non-exhaustive when.
 */
package com.yaokan.sdk.model;

public final class DeviceDataStatus {
    public static final DeviceDataStatus DATA_LEARNING_SUCCESS = new DeviceDataStatus("DATA_LEARNING_SUCCESS");
    public static final DeviceDataStatus DATA_LEARNING_FAILED = new DeviceDataStatus("DATA_LEARNING_FAILED");

    private final String name;

    private DeviceDataStatus(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
