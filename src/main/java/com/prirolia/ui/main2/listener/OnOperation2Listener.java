package com.prirolia.ui.main2.listener;

import com.prirolia.sdk.bean.BaseBean;

/** Told what the user asked to do with a device from its menu on the home tabs. */
public interface OnOperation2Listener {
    void addCommon(String sn);

    void addLove(BaseBean base);

    void delLove(BaseBean base);

    void deleteDevice(BaseBean base);

    void modityDeviceName(BaseBean base, String name);
}
