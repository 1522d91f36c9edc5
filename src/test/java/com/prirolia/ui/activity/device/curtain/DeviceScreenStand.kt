package com.prirolia.ui.activity.device.curtain

import android.app.Activity
import android.content.Intent
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import com.prirolia.utils.DeviceIntentUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The way a user reaches a device screen in the tests of the curtains / airers / sockets /
 * electric boxes / control boxes part: the server stand-in holds alice's home with the given
 * devices, the app connects and logs in, the device list (event 5) gives the device beans, and
 * DeviceIntentUtil.jump opens the screen for the bean the list tab passes.
 */
class DeviceScreenStand(devices: String) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    lateinit var beans: List<BaseBean>

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    /** Connects and logs in as the start screens do; keeps the device list the server sends. */
    fun login(): DeviceScreenStand {
        EventBus.getDefault().register(this)
        PublicServer.getInstance().connect("127.0.0.1", server.port, "")
        next(1)
        PublicCmd.getInstance().receiveLogin("alice", "secret1", "", 1)
        @Suppress("UNCHECKED_CAST")
        beans = next(5).obj as List<BaseBean>
        return this
    }

    fun bean(sn: String): BaseBean = beans.first { it.sn == sn }

    private fun next(type: Int): ResultEvent {
        while (true) {
            val e = events.poll(5, TimeUnit.SECONDS)
            assertNotNull("no event $type", e)
            if (e!!.type == type) return e
        }
    }

    /** Opens the device's screen through DeviceIntentUtil from a host activity, as the list does. */
    fun <T : Activity> open(sn: String, screen: Class<T>): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceIntentUtil.jump(host, bean(sn))
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertNotNull("no screen opened for $sn", intent)
        if (intent.component!!.className != screen.name) fail("opened ${intent.component!!.className}")
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Starts a screen with the extras its caller passes. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get()

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "08". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    /** Whether a device command for sn matching frame (hex, upper case) reached the stand-in. */
    fun sent(sn: String, frame: String): Boolean =
            received("08").any { it.contains(sn) && Regex(frame).containsMatchIn(it.uppercase()) }

    /** Taps the view and waits until a device command for sn reached the stand-in. */
    fun tap(screen: Activity, viewId: Int, sn: String, shown: () -> Unit = {}) {
        val before = received("08").count { it.contains(sn) }
        screen.findViewById<android.view.View>(viewId)!!.performClick()
        shown()
        await("command for $sn") { received("08").count { it.contains(sn) } > before }
    }

    /** The title bar shows the device's name. */
    fun title(screen: Activity): String =
            screen.findViewById<android.widget.TextView>(com.prirolia.other.R.id.txt_title)!!.text.toString()

    fun stop() {
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
    }
}
