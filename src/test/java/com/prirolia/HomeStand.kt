package com.prirolia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.prirolia.ble.BleBroadcastService
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.protocol.codec.CommandCodec
import com.prirolia.protocol.`object`.device.Device
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.means.PublicDeviceConvert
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
 * The way the screen tests reach the app logged in: the server stand-in holds alice's home (one
 * room, the given devices; `unbound` devices are not yet added, `others` are more accounts), the
 * app connects and logs in, keeps the device list (event 5) and stores it with the room as the
 * start screens do. Screens start with the extras their caller passes and are destroyed at stop.
 * With `clock`, waiting also runs the main looper's clock, so what the screens post with a delay
 * runs too.
 */
open class HomeStand(devices: String, unbound: String = "", others: String = "", private val clock: Boolean = false) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}$others],"unbound":[$unbound]}""").start(0)
    val room = RoomBean().apply { id = "1"; roomName = "Living room" }
    private val events = LinkedBlockingQueue<ResultEvent>()
    private val screens = mutableListOf<ActivityController<out Activity>>()
    lateinit var beans: List<BaseBean>

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    /** Connects and logs in as the start screens do; keeps and stores the device list the server sends. */
    open fun login(name: String = "alice", pass: String = "secret1"): HomeStand {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        events.clear()
        PublicServer.getInstance().connect("127.0.0.1", server.port, "")
        next(1)
        PublicCmd.getInstance().receiveLogin(name, pass, "", 1)
        @Suppress("UNCHECKED_CAST")
        beans = next(5).obj as List<BaseBean>
        Tool_SharePreference.setUserName(name)
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(beans), name)
        PriroliaDBOperation.getInstance().insertAllRoom(listOf(room), name)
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

    /** Starts a screen with the extras its caller passes. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).also { screens.add(it) }.setup().get()

    /** Starts the screen that `from` asked for, with the extras it passed. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("no screen started from ${from.javaClass.simpleName}", intent)
        assertEquals(screen.name, intent.component!!.className)
        return start(screen, intent)
    }

    /** Opens the device's screen through DeviceIntentUtil, as the device list does. */
    open fun <T : Activity> open(sn: String, screen: Class<T>): T {
        val list = start(Activity::class.java)
        DeviceIntentUtil.jump(list, bean(sn))
        return follow(list, screen)
    }

    /** The home, with the Bluetooth broadcast service bound as on a phone. */
    fun home(): Main2Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleBroadcastService::class.java),
                Robolectric.setupService(BleBroadcastService::class.java).onBind(null))
        return start(Main2Activity::class.java)
    }

    /** Runs the main looper until the condition holds (answers arrive on the socket threads), for about tries / 20 s. */
    fun await(what: String, tries: Int = 300, condition: () -> Boolean) {
        repeat(tries) {
            if (clock) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what; stand-in received ${server.received}")
    }

    /**
     * Runs the main looper until the app has taken a push (event 252) of sn's state that matches,
     * and every push before it, so that no earlier report reaches a screen after the next step.
     */
    fun awaitPush(what: String, sn: String, match: (BaseBean) -> Boolean) {
        await(what) { generateSequence { events.poll() }.any { it.type == 252 && (it.obj as? BaseBean)?.sn == sn && match(it.obj as BaseBean) } }
        ShadowLooper.idleMainLooper()
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "08". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    /** The device data alice's device sn holds in the stand-in. */
    fun devdata(sn: String): String = server.state.homes["alice"]!!.devices[sn]!!.get("devdata").asString

    /** The device sn as the stand-in keeps it, read through the app's own converter. */
    fun kept(sn: String): BaseBean = PublicDeviceConvert.getInstance().convertBean(
            CommandCodec.gson().fromJson(server.state.homes["alice"]!!.devices[sn]!!, Device::class.java))

    /** Whether a device command for sn matching frame (hex, upper case) reached the stand-in. */
    fun sent(sn: String, frame: String): Boolean =
            received("08").any { it.contains(sn) && Regex(frame).containsMatchIn(it.uppercase()) }

    fun commands(sn: String): Int = received("08").count { it.contains(sn) }

    /** Runs the action and waits until a device command for sn reached the stand-in. */
    fun sends(sn: String, action: () -> Unit) {
        val before = commands(sn)
        action()
        await("command for $sn") { commands(sn) > before }
    }

    /** Taps the view and waits until a device command for sn reached the stand-in. */
    fun tap(screen: Activity, viewId: Int, sn: String, shown: () -> Unit = {}) = sends(sn) {
        screen.findViewById<android.view.View>(viewId)!!.performClick()
        shown()
    }

    /** The title bar shows the device's name. */
    fun title(screen: Activity): String =
            screen.findViewById<android.widget.TextView>(com.prirolia.other.R.id.txt_title)!!.text.toString()

    fun stop() {
        screens.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
    }
}
