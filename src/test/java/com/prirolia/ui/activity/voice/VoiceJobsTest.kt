package com.prirolia.ui.activity.voice

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.cloud.SpeechRecognizer
import com.prirolia.config.iflytek.IrStand
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.ui.activity.voice.adapter.VoiceAdapter
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Section 26 jobs: holding the microphone on the voice screen, saying a device's name and what to
 * do (the speech stand-in hears it) runs the command and shows the dialogue; the voice settings
 * keep the chosen language.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
        // the home tab keeps the user's devices in the local database, where the voice screen reads them
        Tool_SharePreference.setUserId("alice")
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(stand.beans), "alice")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun holdingTheMicAndSayingOpenLampSwitchesItOn() {
        val screen = Robolectric.buildActivity(VoiceMainActivity::class.java).setup().get()
        stand.await("recognizer ready") { SpeechRecognizer.getRecognizer() != null }
        val mic = screen.findViewById<android.view.View>(R.id.ic_vioce)!!
        val now = SystemClock.uptimeMillis()
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        SpeechRecognizer.getRecognizer().hear("打开 Lamp")
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0f, 0f, 0))

        stand.awaitCommand(LAMP, "CC2301")
        val adapter = screen.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as VoiceAdapter
        stand.await("dialogue shown") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            adapter.datas.size == 2
        }
        assertEquals("打开Lamp", adapter.datas[0].content)
    }

    @Test
    fun choosingCantoneseIsKept() {
        val screen = Robolectric.buildActivity(VoiceSetActivity::class.java).setup().get()
        val row = screen.findViewById<android.view.View>(R.id.cl_language)!!
        assertEquals("row clickable", true, row.hasOnClickListeners())
        row.performClick()
        org.junit.Assert.assertNotNull("dialog shown", ShadowDialog.getLatestDialog())
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0)
        list.layout(0, 0, 500, 500)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.layout)!!.performClick()
        assertEquals("cantonese", Tool_SharePreference.getIflytekLanguage())
        assertEquals(screen.getString(R.string.o_cantonese), screen.findViewById<TextView>(R.id.txt_language)!!.text.toString())
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val LAMP = "23000000000002"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$LAMP","name":"Lamp","groupid":"1","pid":"$GATEWAY","type":35,"subtype":0}"""
    }
}
