/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * DeviceController: one hub. It keeps the IR codes it is sent (getSentCodes()); learning reports the
 * code of a remote key pressed at the hub (keyPressed()) while a learning run is open.
 */
package com.yaokan.sdk.wifi;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.yaokan.sdk.model.DeviceDataStatus;
import com.yaokan.sdk.model.SendType;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.yaokan.sdk.wifi.listener.LearnCodeListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceController {
    private final GizWifiDevice device;
    private final IDeviceControllerListener listener;
    private final List<String> sentCodes = new ArrayList<>();
    private LearnCodeListener learnListener;
    private boolean learning;

    public DeviceController(Context context, GizWifiDevice device, IDeviceControllerListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public void initLearn(LearnCodeListener learnListener) {
        this.learnListener = learnListener;
    }

    public synchronized void sendCMD(String code, SendType type) {
        sentCodes.add(code);
    }

    public synchronized List<String> getSentCodes() {
        return new ArrayList<>(sentCodes);
    }

    public void startLearn() {
        learning = true;
    }

    public void learnStop() {
        learning = false;
    }

    /** A remote key pressed at the hub: its code is the learnt data while learning is on. */
    public void keyPressed(String code) {
        if (learning && learnListener != null) {
            learning = false;
            learnListener.didReceiveData(DeviceDataStatus.DATA_LEARNING_SUCCESS, code);
        }
    }
}
