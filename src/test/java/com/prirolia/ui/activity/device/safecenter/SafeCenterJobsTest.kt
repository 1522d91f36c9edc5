package com.prirolia.ui.activity.device.safecenter

import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Section 21 jobs: the security centers. */
@RunWith(RobolectricTestRunner::class)
class SafeCenterJobsTest {

    private lateinit var stand: LocksStand

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun jdSecurityCenterArmsAwayAndDisarms() {
        val screen = stand.open(CENTER, SafeCenterJDMainActivity::class.java)
        assertEquals("Alarm center", stand.text(screen, R.id.txt_title))
        stand.sends("08", CENTER) { stand.press(screen, R.id.txt_deployment_out) }
        stand.sends("08", CENTER) { stand.press(screen, R.id.txt_disarm) }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val CENTER = "2D000000000002"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$CENTER","name":"Alarm center","groupid":"1","pid":"$GATEWAY","type":45,"subtype":0}"""
    }
}
