package com.prirolia.ui.activity.set.add

import android.app.Activity
import android.content.Intent
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import com.prirolia.utils.Tool_SharePreference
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
 * The way a user reaches the adding and helper screens in this part's tests: the server
 * stand-in holds alice's home (one room, the given devices) and the given devices not yet added;
 * the app connects and logs in, and the device list and room are stored as the start screens do.
 */
class AddStand(devices: String, unbound: String = "") {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}],"unbound":[$unbound]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    val room = RoomBean().apply { id = "1"; roomName = "Living room" }

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    fun login(): AddStand {
        EventBus.getDefault().register(this)
        PublicServer.getInstance().connect("127.0.0.1", server.port, "")
        next(1)
        PublicCmd.getInstance().receiveLogin("alice", "secret1", "", 1)
        @Suppress("UNCHECKED_CAST")
        val beans = next(5).obj as List<BaseBean>
        Tool_SharePreference.setUserName("alice")
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(beans), "alice")
        PriroliaDBOperation.getInstance().insertAllRoom(listOf(room), "alice")
        EventBus.getDefault().unregister(this)
        return this
    }

    private fun next(type: Int): ResultEvent {
        while (true) {
            val e = events.poll(5, TimeUnit.SECONDS)
            assertNotNull("no event $type", e)
            if (e!!.type == type) return e
        }
    }

    /** Starts a screen with the extras its caller passes. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get()

    /** The screen the given one opened next. */
    fun next(screen: Activity): Intent {
        await("a screen opened from ${screen.javaClass.simpleName}") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what; stand-in received ${server.received}")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "0E". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    fun stop() {
        PublicServer.getInstance().exit()
        server.stop()
    }
}
