package com.prirolia.ui.activity.set.add.ble

import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Robolectric's advertiser keeps only the last advertisement; the app sends one command as
 * several in a row (on its own thread), so this one also keeps each advertisement started until
 * the test hands it on. Tests that use BlePhone.air name it in @Config(shadows = ...).
 */
@Implements(BluetoothLeAdvertiser::class)
class AdvertisingRecorder : ShadowBluetoothLeAdvertiser() {

    val started = ConcurrentLinkedQueue<AdvertiseData>()

    @Implementation
    override fun startAdvertising(settings: AdvertiseSettings, data: AdvertiseData, callback: AdvertiseCallback) {
        super.startAdvertising(settings, data, callback)
        started.add(data)
    }
}
