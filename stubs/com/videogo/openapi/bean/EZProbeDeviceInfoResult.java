/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZProbeDeviceInfoResult: a device probe: the device info, or the error that kept it from being read.
 */
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private final EZProbeDeviceInfo ezProbeDeviceInfo;
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo info, BaseException exception) {
        this.ezProbeDeviceInfo = info;
        this.baseException = exception;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return ezProbeDeviceInfo;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
