/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 * JdDeviceListPresenter: the boxes found on the LAN. No box answers here, so the list only holds
 * what announce() is given; selectDevice() remembers the chosen box for the play controls.
 */
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class JdDeviceListPresenter {
    private static final List<JdDeviceInfo> DEVICES = new ArrayList<>();
    private static String selectedUuid;
    private JdDeviceListContract.View view;

    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view) {
        this.view = view;
        synchronized (DEVICES) {
            if (!DEVICES.isEmpty() && view != null) {
                view.onJdDeviceInfoChange(new ArrayList<>(DEVICES));
            }
        }
    }

    /** A box announcing itself on the LAN. */
    public static void announce(JdDeviceInfo info) {
        synchronized (DEVICES) {
            DEVICES.add(info);
        }
    }

    public static String getSelectedUuid() {
        return selectedUuid;
    }

    public void selectDevice(String uuid) {
        selectedUuid = uuid;
    }

    public void destroy() {
        view = null;
    }
}
