package com.prirolia.interfaces;

import com.prirolia.sdk.bean.BaseBean;

/** Told what the user asked to do with a device from its menu. */
public interface OnOperationListener {
    void addCommon(String sn);

    void deleteDevice(BaseBean base);

    void modityDeviceName(BaseBean base, String name);
}
