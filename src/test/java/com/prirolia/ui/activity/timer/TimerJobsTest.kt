package com.prirolia.ui.activity.timer

import android.app.Activity
import android.content.Intent
import com.prirolia.other.R
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.view.NumberPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Section 9 jobs: create and edit a device's timer, opened with the extras the timer list passes. */
@RunWith(RobolectricTestRunner::class)
class TimerJobsTest {

    private lateinit var stand: ScenesStand
    private var timers: List<TimerBean>? = null

    @Subscribe
    fun onEvent(event: ResultEvent) {
        @Suppress("UNCHECKED_CAST")
        if (event.type == 37) timers = event.obj as List<TimerBean>
    }

    @Before
    fun setUp() {
        stand = ScenesStand(DEVICES).login()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        stand.stop()
    }

    /** Opens the timer screen with the extras DeviceTimerSetIntentUtil.jump passes it. */
    private fun <T : Activity> open(sn: String, timer: TimerBean?, screen: Class<T>): T {
        val intent = Intent().putExtra("BaseBean", stand.bean(sn)).putExtra("isNew", timer == null)
        if (timer != null) intent.putExtra("TimerBean", timer)
        return stand.start(screen, intent)
    }

    /** A tap as the layout's android:onClick="onClick" delivers it to the screen. */
    private fun tap(screen: BaseTimerSetActivity, id: Int) {
        screen.onClick(screen.findViewById(id)!!)
    }

    @Test
    fun newTimerWithoutDaysIsSentOnceOnly() {
        val screen = open(SOCKET, null, TimerSetCurrencyActivity::class.java)
        tap(screen, R.id.txt_save)
        stand.await("timer saved") { stand.received("22").isNotEmpty() }
        assertTrue(stand.received("22").last().contains("\"repeated\":false"))
        assertFalse(screen.findViewById<android.view.View>(R.id.txt_one)!!.isSelected)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val SOCKET = "17000000000002"
        const val LIGHT = "04000000000003"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SOCKET","name":"Socket","groupid":"1","pid":"$GATEWAY","type":23,"subtype":0},
            {"id":"$LIGHT","name":"Lamp","groupid":"1","pid":"$GATEWAY","type":4,"subtype":0}"""
    }
}
