/*
 * Tests the voice screen end to end: each test builds an IrStand from the two-device JSON below,
 * drives VoiceMainActivity through touches on the microphone, and checks what reaches the server,
 * the dialogue list, preferences or the recognizer. setUp must log in, store the devices locally
 * and grant RECORD_AUDIO before a test starts the screen. The say helper is the shared path: it
 * presses, waits until the recognizer listens, feeds the text, then releases.
 */
package com.prirolia.ui.activity.voice

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.iflytek.cloud.SpeechRecognizer
import com.prirolia.config.iflytek.IrStand
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.voice.adapter.VoiceAdapter
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Section 26 jobs: holding the microphone on the voice screen, saying a device's name and what to
 * do (the speech stand-in hears it) runs the command and shows the dialogue, and a scene's name
 * runs the scene; the voice settings keep the chosen language and the voice screen listens for it.
 * Refusing the microphone closes the voice screen with the reason.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        // The stand is built from DEVICES and logged in first, because the next lines read its
        // beans.
        stand = IrStand(DEVICES).login()
        // the home tab keeps the user's devices in the local database, where the voice screen reads them
        Tool_SharePreference.setUserId("alice")
        // The user id is set before the insert so the rows and later reads use the same id; beans
        // are copied into an ArrayList for the insert.
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(stand.beans), "alice")
        // With the permission granted up front the screen starts without asking; the refusal test
        // revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = stand.stop()

    /** Holds the microphone while the speech stand-in hears the text, then lets go. */
    private fun say(screen: VoiceMainActivity, text: String) {
        // The id is spelled ic_vioce as the layout declares it.
        val mic = screen.findViewById<View>(R.id.ic_vioce)!!
        // Down and up share this downTime so they form one gesture; the up's eventTime is 500 ms
        // later, a half-second hold.
        val now = SystemClock.uptimeMillis()
        // The block both presses and checks, so each attempt presses again until the recognizer
        // exists and reports listening.
        stand.await("listening") {
            mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            // The recognizer can still be null here; the safe call plus == true turns null into
            // false.
            SpeechRecognizer.getRecognizer()?.isListening == true
        }
        // The text is heard only after listening has begun, so it lands inside the hold and before
        // the release.
        SpeechRecognizer.getRecognizer().hear(text)
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun holdingTheMicAndSayingOpenLampSwitchesItOn() {
        val screen = stand.start(VoiceMainActivity::class.java)
        say(screen, "打开 Lamp")

        // Waits for command CC2301 addressed to the lamp's id.
        stand.awaitCommand(LAMP, "CC2301")
        val adapter = screen.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as VoiceAdapter
        stand.await("dialogue shown") {
            // Each attempt advances the main looper by 200 ms so posted list updates run before
            // the count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Two entries make the dialogue; only the first, the spoken words, is checked.
            adapter.datas.size == 2
        }
        assertEquals("打开Lamp", adapter.datas[0].content)
    }

    /** A hold the system cancels (as an incoming call does) ends the listening as letting go does. */
    @Test
    fun cancelledHoldStopsTheListening() {
        val screen = stand.start(VoiceMainActivity::class.java)
        val mic = screen.findViewById<View>(R.id.ic_vioce)!!
        val now = SystemClock.uptimeMillis()
        stand.await("listening") {
            mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            SpeechRecognizer.getRecognizer()?.isListening == true
        }
        // ACTION_CANCEL replaces ACTION_UP in the same gesture, as the system sends when it takes
        // the touch away.
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ic_voice_bg)!!.visibility)
    }

    @Test
    fun sayingASceneNameRunsTheSceneAtTheServer() {
        val scene = SceneBean()
        scene.id = "s1"
        scene.name = "Movie"
        PriroliaDBOperation.getInstance().insertSceneList(listOf(scene), "alice")
        val home = stand.server.state.findHome("alice")!!
        home.scenes.add(JsonParser.parseString("""{"id":"s1","name":"Movie"}""").asJsonObject)
        // An empty device list for s1 at the server, so running it involves no devices.
        home.sceneDevices["s1"] = mutableListOf()

        say(stand.start(VoiceMainActivity::class.java), "Movie")
        // Any message received under 40 that mentions s1 counts as the run.
        stand.await("scene run") { stand.received("40").any { it.contains("s1") } }
    }

    @Test
    fun cantoneseChosenInTheSettingsIsKeptAndListenedFor() {
        val screen = stand.start(VoiceMainActivity::class.java)
        stand.await("recognizer ready") { SpeechRecognizer.getRecognizer() != null }
        screen.findViewById<View>(R.id.tv_set)!!.performClick()
        // The intent the voice screen started is reused to open settings and to route the result
        // back.
        val asked = shadowOf(screen).nextStartedActivity
        val settings = stand.start(VoiceSetActivity::class.java, asked)
        settings.findViewById<View>(R.id.cl_language)!!.performClick()
        // Index 1 in the language dialog is the Cantonese entry, as both asserts show.
        pickInDialog(1)
        assertEquals("cantonese", Tool_SharePreference.getIflytekLanguage())
        assertEquals(settings.getString(R.string.o_cantonese), settings.findViewById<TextView>(R.id.txt_language)!!.text.toString())
        // back on the voice screen the recognizer takes the new accent
        shadowOf(screen).receiveResult(asked, shadowOf(settings).resultCode, null)
        assertEquals("cantonese", SpeechRecognizer.getRecognizer().getParameter("accent"))
    }

    @Test
    fun refusingTheMicrophoneClosesTheScreenAndSaysWhy() {
        // Denied before starting, so the screen has to ask as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = stand.start(VoiceMainActivity::class.java)
        val asked = shadowOf(screen).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // The refusal is delivered by hand, with DENIED for the one permission asked.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Cancelling the dialog shown after the refusal leads to the toast and the finish checked
        // below.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_cancel)!!.performClick()
        assertEquals(screen.getString(R.string.o_tip_voide_perssion_is_refuse), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    companion object {
        /**
         * The lamp's pid is the gateway's id, which ties it under the gateway; DEVICES holds two
         * objects with no enclosing brackets.
         */
        const val GATEWAY = "FE000000000001"
        const val LAMP = "23000000000002"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$LAMP","name":"Lamp","groupid":"1","pid":"$GATEWAY","type":35,"subtype":0}"""
    }
}
