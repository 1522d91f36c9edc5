package com.prirolia.ui.activity.device.littleapple.model

import com.gizwits.gizwifisdk.api.GizWifiDevice
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Controller callback of the custom remote: the hub's hardware, custom-info and network reports
 * are not used by the screen.
 */
internal class DeviceControllerCallback : IDeviceControllerListener {
    override fun didGetHardwareInfo(result: GizWifiErrorCode, device: GizWifiDevice, hardwareInfo: ConcurrentHashMap<String, String>) {
    }

    override fun didSetCustomInfo(result: GizWifiErrorCode, device: GizWifiDevice) {
    }

    override fun didUpdateNetStatus(device: GizWifiDevice, netStatus: GizWifiDeviceNetStatus) {
    }
}
