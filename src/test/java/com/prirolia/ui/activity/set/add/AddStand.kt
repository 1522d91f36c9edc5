package com.prirolia.ui.activity.set.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.CaptureActivity
import com.google.zxing.qrcode.QRCodeWriter
import com.prirolia.HomeStand
import com.prirolia.other.R
import com.prirolia.utils.Tool_SharePreference
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/**
 * The way a user reaches the adding and helper screens in this part's tests: alice's home (one
 * room, the given devices) and the given devices not yet added on the server stand-in (HomeStand),
 * logged in and stored as the start screens do; waiting runs what the screens post with a delay.
 */
class AddStand(devices: String, unbound: String = "", others: String = "") : HomeStand(devices, unbound, others, clock = true) {

    override fun login(name: String, pass: String): AddStand = apply { super.login(name, pass) }

    /** The scanner as the add menu opens it (first room) reads a frame holding the code; returns the screen it opens. */
    fun scan(code: String): Intent {
        val scanner = start(ScanCodeNewActivity::class.java, Intent().putExtra("OPType", "none").putExtra("Roombean", room))
        show(scanner, code)
        return next(scanner)
    }

    /** The scanner's camera reads a frame holding the code. */
    fun show(scanner: CaptureActivity, code: String) {
        val bits = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300)
        val frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) frame.setPixel(x, y, if (bits[x, y]) Color.BLACK else Color.WHITE)
        scanner.decodeFrame(frame)
    }

    /** The screen the given one opened next. */
    fun next(screen: Activity): Intent {
        await("a screen opened from ${screen.javaClass.simpleName}") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** The texts the screen shows. */
    fun texts(screen: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(screen.window.decorView)
        return texts
    }

    /**
     * The phone on the Wi-Fi network of this SSID (its address loopback), location allowed and on,
     * the server's host kept as the login screen keeps it for the gateways.
     */
    fun onWifi(ssid: String, bssid: String, networkId: Int = 3) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        join(ssid, bssid, networkId)
        Tool_SharePreference.setHost(app.getString(R.string.start_server_host))
    }

    /** The phone joins this Wi-Fi network. */
    fun join(ssid: String, bssid: String, networkId: Int) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setBSSID(bssid)
        shadowOf(info).setNetworkId(networkId)
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress())
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)!!).setConnectionInfo(info)
    }
}
