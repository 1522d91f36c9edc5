/*
 * Walks from a connected WSDK live view to its settings and on to the SD card, Wi-Fi and firmware
 * screens with WSDKCameraStand.next, which taps a row, checks that the requested screen is the
 * expected one and opens it with the same extras. The card sizes, networks and version come from
 * the arguments and fields of the camera that NativeCaller.addCamera returns. The firmware screens
 * ask CameraFirmwareServer, whose host is saved with Tool_SharePreference before any screen opens.
 * Values that arrive after the screen asks the camera are waited for with await.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.await
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.connected
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.next
import com.prirolia.stub.http.CameraFirmwareServer
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vstc2.nativecaller.NativeCaller

/**
 * Section 23: the WSDK camera's settings, reached from its live view, show and format the SD card,
 * move the camera to another Wi-Fi and upgrade its firmware to the update server's new release; a
 * camera without a card is told so, and one with no newer release is not upgraded.
 */
@RunWith(RobolectricTestRunner::class)
class WSDKSettingsJobsTest {

    @After
    fun tearDown() = WSDKCameraStand.close()

    @Test
    fun sdCardSettingsShowTheCardAndFormatIt() {
        // The two numbers are the card's total and free space, which the SD screen shows back as
        // text.
        val camera = NativeCaller.addCamera("VSTC100000BBBBB", "888888", 1000, 400)
        val set = next(connected(camera.did), R.id.layout_set, CameraWSDKSetActvity::class.java)
        val sd = next(set, R.id.layout_sd, CameraWSDKSetSDActvity::class.java)
        // The free space is filled in after the camera answers, so it is awaited; once it shows,
        // the total and the inserted state are checked at once.
        await("card shown") { sd.findViewById<TextView>(R.id.txt_residue)!!.text.toString() == "400" }
        assertEquals("1000", sd.findViewById<TextView>(R.id.txt_total)!!.text.toString())
        assertEquals(sd.getString(R.string.o_camera_sd_card_inserted), sd.findViewById<TextView>(R.id.txt_state)!!.text.toString())

        sd.findViewById<View>(R.id.layout_format)!!.performClick()
        // Confirming the format dialog leaves the camera's free space equal to its total, 1000,
        // before the success toast is awaited.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        assertEquals(1000, camera.sdFree)
        await("format result told") { ShadowToast.getTextOfLatestToast() == sd.getString(R.string.o_tip_format_success) }
    }

    @Test
    fun wifiSettingsListTheNetworksAndJoinOne() {
        // The trailing names are the networks the camera finds; Home is the one the screen later
        // shows as current.
        val camera = NativeCaller.addCamera("VSTC100000CCCCC", "888888", 0, 0, "Home", "Office")
        val set = next(connected(camera.did), R.id.layout_set, CameraWSDKSetActvity::class.java)
        val wifi = next(set, R.id.layout_wifi, CameraWSDKSetWifiActvity::class.java)
        val list = wifi.findViewById<RecyclerView>(R.id.recyclerView)!!
        await("networks listed") { list.adapter!!.itemCount == 2 }
        await("current network shown") { wifi.findViewById<TextView>(R.id.txt_current)!!.text.toString() == "Home" }

        // Measuring with spec 0 (unspecified) and laying out in 1000 by 1000 creates the rows as
        // children, so the Office row can be found by its text rather than by its position.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val office = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.txt)!!.text.toString() == "Office" }
        office.findViewById<View>(R.id.layout)!!.performClick()
        // Choosing a network starts a screen for its password with a result; the result is handed
        // back by hand with the wifiPassWord extra, after which the camera holds both ssid and
        // key.
        val ask = shadowOf(wifi).nextStartedActivityForResult
        shadowOf(wifi).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("wifiPassWord", "secret99"))
        assertEquals("Office", camera.ssid)
        assertEquals("secret99", camera.wpaPsk)
    }

    @Test
    fun firmwareSettingsShowTheVersionAndUpgradeToTheNewRelease() {
        // start() returns the port the server listens on; the host is saved before the firmware
        // screen opens, so that screen asks this server.
        Tool_SharePreference.setWSDKFirmwareHost("http://127.0.0.1:" + CameraFirmwareServer.getInstance().start())
        val camera = NativeCaller.addCamera("VSTC100000FFFFF", "888888", 0, 0)
        // The release is registered under the camera's current sysver, so the firmware screen is
        // offered it; camera.upgrade then holds the release's version and path joined by a space.
        CameraFirmwareServer.getInstance().addRelease(camera.sysver, "48.53.64.30", "http://fw.example", "/48.53.64.30.bin")
        val set = next(connected(camera.did), R.id.layout_set, CameraWSDKSetActvity::class.java)
        val firmware = next(set, R.id.layout_firmware, CameraWSDKSetFirmwareActvity::class.java)
        await("version shown") { firmware.findViewById<TextView>(R.id.txt_current)!!.text.toString() == camera.sysver }
        // The offer arrives as a DialogWithTip once the server answers, so it is awaited before
        // its confirm button is tapped.
        await("new release offered") { ShadowDialog.getLatestDialog() is DialogWithTip }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        assertEquals("48.53.64.30 /48.53.64.30.bin", camera.upgrade)
    }

    @Test
    fun aCameraWithoutACardIsToldAndTheNewestFirmwareIsNotUpgraded() {
        val server = CameraFirmwareServer.getInstance()
        Tool_SharePreference.setWSDKFirmwareHost("http://127.0.0.1:" + server.start())
        // no release follows this camera's version
        val camera = NativeCaller.addCamera("VSTC100000HHHHH", "888888", 0, 0).apply { sysver = "48.53.64.31" }
        // The settings screen stays open, so the SD and firmware screens are both reached from
        // this one instance.
        val set = next(connected(camera.did), R.id.layout_set, CameraWSDKSetActvity::class.java)
        val sd = next(set, R.id.layout_sd, CameraWSDKSetSDActvity::class.java)
        val state = sd.findViewById<TextView>(R.id.txt_state)!!
        // With both card sizes zero, the state text shows the no-card string instead of the
        // inserted one.
        await("no card told") { state.text.toString() == sd.getString(R.string.o_camera_sd_card_no_inserted) }

        val firmware = next(set, R.id.layout_firmware, CameraWSDKSetFirmwareActvity::class.java)
        // The request path carries the camera's version, so waiting for it shows the check was
        // made before the update row is tapped; with no release for that version, the tap only
        // shows the incomplete-information toast and upgrade stays null.
        await("release asked for") { server.received.any { it.startsWith("/firmware/48.53.64.31") } }
        firmware.findViewById<View>(R.id.layout_update)!!.performClick()
        assertEquals(firmware.getString(R.string.o_camera_incomplete_information), ShadowToast.getTextOfLatestToast())
        assertEquals(null, camera.upgrade)
    }
}
