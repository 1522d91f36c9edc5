/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 */
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public interface JdDeviceListContract {
    interface View {
        void onJdDeviceInfoChange(List<JdDeviceInfo> list);
    }
}
