/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 * JdDeviceInfo: one music box as the box list reports it (uuid, onlineStatus 1 = online).
 */
package com.judian.support.jdplay.api.data;

public class JdDeviceInfo {
    private String uuid;
    private int onlineStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
