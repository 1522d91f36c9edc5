package com.prirolia.ui.activity.timer

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.prirolia.ble.BleBroadcastService
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.Tool_SharePreference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The way a user reaches the scene, timer and linkage screens in the tests of that part: the
 * server stand-in holds alice's home with the given devices, the app connects and logs in, keeps
 * the device list (event 5) and stores it with the room as the start screens do; every later
 * answer is kept by type.
 */
class ScenesStand(devices: String) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    /** Every screen started, destroyed again at stop so that no model of one test hears the next. */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    lateinit var beans: List<BaseBean>

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    fun login(): ScenesStand {
        EventBus.getDefault().register(this)
        PublicServer.getInstance().connect("127.0.0.1", server.port, "")
        next(1)
        PublicCmd.getInstance().receiveLogin("alice", "secret1", "", 1)
        @Suppress("UNCHECKED_CAST")
        beans = next(5).obj as List<BaseBean>
        Tool_SharePreference.setUserName("alice")
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(beans), "alice")
        PriroliaDBOperation.getInstance().insertAllRoom(listOf(RoomBean().apply { id = "1"; roomName = "Living room" }), "alice")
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

    fun host(): Activity = start(Activity::class.java, Intent())

    /** The home, with the Bluetooth broadcast service bound as on a phone. */
    fun home(): Main2Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleBroadcastService::class.java),
                Robolectric.setupService(BleBroadcastService::class.java).onBind(null))
        return start(Main2Activity::class.java, Intent())
    }

    /** Opens the device's screen through DeviceIntentUtil, as the device list does. */
    fun <T : Activity> open(sn: String, screen: Class<T>): T {
        val list = host()
        DeviceIntentUtil.jump(list, bean(sn))
        return follow(list, screen)
    }

    /** Starts the screen that `from` asked for, with the extras it passed. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("no screen started from ${from.javaClass.simpleName}", intent)
        assertEquals(screen.name, intent.component!!.className)
        return start(screen, intent)
    }

    /** Starts a screen with the extras its caller passes. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).also { screens.add(it) }.setup().get()

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what; stand-in received ${server.received}")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "22". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    fun stop() {
        // EventBus posts to the main thread one message at a time: a message the looper drops at
        // the end of a test would leave it waiting, and no model of a later test would hear it.
        // So the screens finish their pending work, are destroyed, and the looper runs dry last.
        settle()
        screens.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
        settle()
    }

    private fun settle() {
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
    }
}
