package com.prirolia.config.iflytek

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * How the IR-remote, IR-hub, music and voice tests reach their screens: the server stand-in holds
 * alice's home with the given devices, the app connects and logs in, the device list (event 5)
 * gives the device beans, and a screen starts with the bean under "BaseBean" as DeviceIntentUtil
 * passes it.
 */
class IrStand(devices: String) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    lateinit var beans: List<BaseBean>

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    fun login(): IrStand {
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

    /** Starts a screen with the device bean as DeviceIntentUtil.jump passes it. */
    fun <T : Activity> open(screen: Class<T>, sn: String, extras: Intent.() -> Unit = {}): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BaseBean", bean(sn) as Serializable)
        intent.extras()
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "08". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    /** Waits until a device command for sn containing the given devdata part reached the stand-in. */
    fun awaitCommand(sn: String, part: String) =
            await("command $part for $sn") { received("08").any { it.contains(sn) && it.uppercase().contains(part.uppercase()) } }

    fun stop() {
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
        // delivers what is still queued for the main thread, or the bus's main-thread poster stays
        // marked busy and the next test's screens get no events
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /** Hex of a key name as PublicControl sends it in a frame. */
        fun hex(text: String): String = text.toByteArray().joinToString("") { String.format("%02X", it) }
    }
}
