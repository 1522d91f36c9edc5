package com.prirolia.ui.activity.timer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.ui.activity.timer.adapter.TimerAdapter
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.ui.activity.device.light.row
import com.prirolia.view.NumberPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Section 9 jobs: a device's timer list, and creating, editing and deleting a timer from it. */
@RunWith(RobolectricTestRunner::class)
class TimerJobsTest {

    private lateinit var stand: ScenesStand

    @Before
    fun setUp() {
        stand = ScenesStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** Opens a new timer's screen with the extras DeviceTimerSetIntentUtil.jump passes it. */
    private fun <T : Activity> open(sn: String, screen: Class<T>): T =
            stand.start(screen, Intent().putExtra("BaseBean", stand.bean(sn)).putExtra("isNew", true))

    /** A tap as the layout's android:onClick="onClick" delivers it to the screen. */
    private fun tap(screen: BaseTimerSetActivity, id: Int) {
        screen.onClick(screen.findViewById(id)!!)
    }

    /** The timer list of the device, as its control screen's timer button opens it. */
    private fun timerList(sn: String): TimerActivity {
        val list = stand.start(TimerActivity::class.java, Intent().putExtra("BaseBean", stand.bean(sn)))
        stand.await("timer list asked") { stand.received("24").any { it.contains(sn) } }
        return list
    }

    private fun rows(list: TimerActivity) = list.findViewById<RecyclerView>(R.id.recyclerView)!!

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun createTimerFromTheListAndSeeItListed() {
        val list = timerList(HEATER)
        list.findViewById<View>(R.id.tv_add)!!.performClick()
        val screen = stand.follow(list, TimerSetCurrencyActivity::class.java)
        tap(screen, R.id.txt_one)
        tap(screen, R.id.cl_close)
        tap(screen, R.id.txt_save)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        assertTrue(stand.received("22").last().contains("\"repeated\":true"))
        val row = rows(list).row(0)
        assertEquals(list.getString(R.string.o_close), text(row, R.id.txt_content))
        assertTrue(text(row, R.id.txt_cycle).contains(list.getString(R.string.o_one)))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun editTimerFromTheListAndSeeTheNewTime() {
        PublicCmd.getInstance().receiveTimeModify(null, 7, 30, false, false, false, false, false, true, true, true, true, stand.bean(HEATER))
        val list = timerList(HEATER)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        assertEquals("07:30", text(rows(list).row(0), R.id.txt_time))
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val screen = stand.follow(list, TimerSetCurrencyActivity::class.java)
        assertTrue(screen.findViewById<View>(R.id.txt_six)!!.isSelected)
        screen.findViewById<NumberPickerView>(R.id.numberpicker_hour)!!.scrollBy(14)
        tap(screen, R.id.txt_save)
        stand.await("timer listed at the new time") { rows(list).row(0).let { text(it, R.id.txt_time) == "21:30" } }
        assertEquals(1, rows(list).adapter!!.itemCount)
    }

    @Test
    fun deleteTimerFromItsEditor() {
        PublicCmd.getInstance().receiveTimeModify(null, 7, 30, false, false, false, false, false, true, true, true, true, stand.bean(HEATER))
        val list = timerList(HEATER)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val screen = stand.follow(list, TimerSetCurrencyActivity::class.java)
        tap(screen, R.id.txt_delete)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("timer gone") { rows(list).adapter!!.itemCount == 0 }
        assertEquals(1, stand.received("20").size)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.layout_no_record)!!.visibility)
    }

    @Test
    fun curtainMotorTimerClosesWithItsOwnStateCode() {
        val list = timerList(MOTOR)
        list.findViewById<View>(R.id.tv_add)!!.performClick()
        val screen = stand.follow(list, TimerSetCurtain_0100_4_2_Activity::class.java)
        tap(screen, R.id.iv_close)
        tap(screen, R.id.txt_save)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        val saved = (rows(list).adapter as TimerAdapter).datas[0]
        assertEquals(0, (saved.baseBean as Device26).tran_0100_4_2().state)
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val again = stand.follow(list, TimerSetCurtain_0100_4_2_Activity::class.java)
        assertTrue(again.findViewById<View>(R.id.iv_close)!!.isSelected)
    }

    @Test
    fun timerIsNotSavedWithoutTheServer() {
        val screen = open(HEATER, TimerSetCurrencyActivity::class.java)
        PublicServer.getInstance().exit()
        tap(screen, R.id.txt_save)
        ShadowLooper.idleMainLooper()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(screen.isFinishing)
        assertTrue(stand.received("22").isEmpty())
    }

    @Test
    fun newTimerWithoutDaysIsSentOnceOnly() {
        val screen = open(HEATER, TimerSetCurrencyActivity::class.java)
        tap(screen, R.id.txt_save)
        stand.await("timer saved") { stand.received("22").isNotEmpty() }
        assertTrue(stand.received("22").last().contains("\"repeated\":false"))
        assertFalse(screen.findViewById<android.view.View>(R.id.txt_one)!!.isSelected)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val HEATER = "17000000000002"
        const val MOTOR = "26000000000004"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$HEATER","name":"Heater","groupid":"1","pid":"$GATEWAY","type":23,"subtype":0},
            {"id":"$MOTOR","name":"Curtain motor","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":2}"""
    }
}
