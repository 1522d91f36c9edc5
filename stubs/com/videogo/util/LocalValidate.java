/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * LocalValidate: checks a device serial number before it is sent anywhere.
 */
package com.videogo.util;

import com.videogo.exception.BaseException;

public class LocalValidate {
    public static final int SERIAL_NO_IS_NULL = 410026;
    public static final int SERIAL_NO_ERROR = 410027;

    public void localValidatSerialNo(String serialNo) throws BaseException {
        if (serialNo == null || serialNo.isEmpty()) {
            throw new BaseException("serial number is empty", SERIAL_NO_IS_NULL);
        }
        if (!serialNo.matches("[A-Za-z0-9]+")) {
            throw new BaseException("serial number is malformed", SERIAL_NO_ERROR);
        }
    }
}
