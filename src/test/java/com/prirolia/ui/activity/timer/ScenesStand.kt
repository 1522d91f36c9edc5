package com.prirolia.ui.activity.timer

import android.app.Activity
import android.content.Intent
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The way a user reaches the scene, timer and linkage screens in the tests of that part: the
 * server stand-in holds alice's home with the given devices, the app connects and logs in and
 * keeps the device list (event 5); every later answer is kept by type.
 */
class ScenesStand(devices: String) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    /** The type of every answer, in order. */
    val types = java.util.concurrent.CopyOnWriteArrayList<Int>()
    val answers = java.util.concurrent.ConcurrentHashMap<Int, Any>()
    lateinit var beans: List<BaseBean>

    @Subscribe
    fun onEvent(event: ResultEvent) {
        types.add(event.type)
        events.add(event)
        event.obj?.let { answers[event.type] = it }
    }

    fun login(): ScenesStand {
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

    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Starts a screen with the extras its caller passes. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get()

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "22". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    fun stop() {
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
    }
}
