package com.prirolia.ui.main2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.prirolia.activities.StartStand
import com.prirolia.other.R
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import com.prirolia.ui.activity.set.add.ConfigTypeActivity
import com.prirolia.ui.activity.set.add.guide.NoWifiActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Section 29: the guides of adding a device (waiting for Wi-Fi, asking for what the phone has
 * switched off), reached from the settings tab of the home with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {

    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    /** The phone's location switches and its network (Wi-Fi, else the mobile network). */
    private fun phone(location: Boolean, wifi: Boolean) {
        shadowOf(stand.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(stand.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, location)
        shadowOf(stand.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location)
        shadowOf(stand.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED))
    }

    /** Settings tab -> add a device -> the IR hub entry, which asks for the phone's Wi-Fi first. */
    private fun addTheIrHub(): Activity {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_set)!!.performClick()
        stand.idle(2)
        home.findViewById<View>(R.id.layout_config_device)!!.performClick()
        val types = stand.expect(home, ConfigTypeActivity::class.java)
        types.findViewById<View>(R.id.layout_little_apple)!!.performClick()
        return stand.expect(types, ConfigInfoActivity::class.java)
    }

    @Test
    fun noWifiGuideWaitsForWifi() {
        phone(location = true, wifi = false)
        val info = addTheIrHub()
        val guide = stand.expect(info, NoWifiActivity::class.java)
        guide.findViewById<View>(R.id.txt_next)!!.performClick()
        val settings = stand.next(guide)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.action)
        // the system's Wi-Fi settings: the user joins a network and comes back
        val system = stand.open(Activity::class.java, settings)
        phone(location = true, wifi = true)
        system.finish()
        stand.idle(2)
        val again = stand.expect(guide, ConfigInfoActivity::class.java)
        assertEquals("YkanGateWay", again.intent.getStringExtra("configType"))
        assertEquals("ONEKEY_MODE", again.intent.getStringExtra("configMode"))
    }

    @Test
    fun permissionPromptOpensTheLocationSettings() {
        phone(location = false, wifi = true)
        val info = addTheIrHub()
        val tip = ShadowDialog.getLatestDialog()!!
        assertEquals("您的手机位置服务未打开，是否去系统设置打开位置服务?", tip.findViewById<TextView>(R.id.txt_message)!!.text.toString())
        tip.findViewById<View>(R.id.txt_confirm)!!.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, stand.next(info).action)
    }
}
