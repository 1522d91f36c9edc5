/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens.
 * EZStorageStatus: one storage partition of a camera (index and status: 0 normal, 1 medium error,
 * 2 not formatted, 3 formatting).
 */
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final int index;
    private int status;

    public EZStorageStatus(int index, int status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
