package com.prirolia.ui.activity.device.electricbox

import android.app.Activity
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.utils.DeviceIntentUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The list opens an electric box only while it is online; the 10001 box opens either way. */
@RunWith(RobolectricTestRunner::class)
class ElectricBoxRulesTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun offlineBoxGetsAToastAndNoScreen() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceIntentUtil.jump(host, stand.bean(BOX))
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.o_tip_device_no_online), ShadowToast.getTextOfLatestToast())

        DeviceIntentUtil.jump(host, stand.bean(BOX2))
        assertEquals(ElectricBox2Activity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val BOX = "2E000000000002"
        const val BOX2 = "2E000000000003"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$BOX","name":"Power box","groupid":"1","pid":"$GATEWAY","type":46,"subtype":0,"online":false},
            {"id":"$BOX2","name":"Power box 2","groupid":"1","pid":"$GATEWAY","type":46,"subtype":10001,"online":false}"""
    }
}
