/*
 * Opens the live view three times through WSDKCameraStand.live and waits for the toast each case
 * gets: an id never registered with NativeCaller, a registered camera marked offline, and a camera
 * whose password the screen reports as wrong.
 */
package com.prirolia.ui.activity.device.camerawsdk

import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.await
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.live
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import vstc2.nativecaller.NativeCaller

/** Section 23: the live view tells an unknown camera id, a camera that is off and a camera with another password apart. */
@RunWith(RobolectricTestRunner::class)
class WSDKConnectRulesTest {

    @After
    fun tearDown() = WSDKCameraStand.close()

    @Test
    fun unknownIdAndWrongPasswordAreTold() {
        // This id was never passed to NativeCaller.addCamera, so the connection has no camera to
        // reach.
        live("VSTC999999ZZZZZ")
        await("invalid id told") { ShadowToast.getTextOfLatestToast() == "无效ID" }

        // online is cleared before the screen opens, so this camera is offline when the screen
        // connects.
        val off = NativeCaller.addCamera("VSTC100000OOOOO", "888888", 0, 0).apply { online = false }
        live(off.did)
        await("offline told") { ShadowToast.getTextOfLatestToast() == "不在线" }

        val camera = NativeCaller.addCamera("VSTC100000DDDDD", "changed1", 0, 0)
        val screen = live(camera.did)
        await("wrong password told") {
            ShadowToast.getTextOfLatestToast() == screen.getString(R.string.o_tip_username_wrong_password)
        }
    }
}
