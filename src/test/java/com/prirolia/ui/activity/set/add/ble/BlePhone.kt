package com.prirolia.ui.activity.set.add.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import com.prirolia.stub.ble.BleGateway
import com.prirolia.ui.activity.set.add.AddStand
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/**
 * The phone in the Bluetooth jobs: location on and allowed, joined to a Wi-Fi network, Bluetooth
 * LE present and switched on or off (Robolectric's shadows). What the app advertises reaches the
 * gateway stand-in: each advertisement the phone starts is handed to it while the test waits
 * (AdvertisingRecorder keeps them).
 */
class BlePhone(private val stand: AddStand) {

    private val app = RuntimeEnvironment.getApplication()
    val adapter: BluetoothAdapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** On the Wi-Fi network of this SSID, Bluetooth on or off; the server's host stored as the login stores it. */
    fun ready(ssid: String, bluetoothOn: Boolean = true): BlePhone {
        stand.onWifi(ssid, "02:00:00:00:01:01")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setState(if (bluetoothOn) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
        return this
    }

    /** Hands each advertisement the phone has started since the last call to the gateway. */
    fun air(gateway: BleGateway) {
        val advertiser = adapter.bluetoothLeAdvertiser ?: return
        val started = Shadow.extract<AdvertisingRecorder>(advertiser).started
        while (true) {
            gateway.hear((started.poll() ?: return).manufacturerSpecificData[BleGateway.MANUFACTURER_ID])
        }
    }

    /** Runs the app until the gateway has heard this many commands. */
    fun awaitHeard(gateway: BleGateway, count: Int) =
            stand.await("the gateway heard $count commands") { air(gateway); gateway.heard.size >= count }
}
