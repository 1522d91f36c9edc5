package com.prirolia.ui.activity.device.air

import android.app.Activity
import android.content.Intent
import android.view.View
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * How a user reaches the screens of the air conditioner / heating / appliance part in the tests:
 * the server stand-in holds bob's home with the given devices, the app connects and logs in, the
 * device list (event 5) gives the device beans, and DeviceIntentUtil.jump opens the screen for the
 * bean the list passes.
 */
class AirScreenStand(devices: String) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"bob","pass":"secret2","phone":"13800000002","email":"bob@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    lateinit var beans: List<BaseBean>

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    fun login(): AirScreenStand {
        EventBus.getDefault().register(this)
        PublicServer.getInstance().connect("127.0.0.1", server.port, "")
        next(1)
        PublicCmd.getInstance().receiveLogin("bob", "secret2", "", 1)
        @Suppress("UNCHECKED_CAST")
        beans = next(5).obj as List<BaseBean>
        // what the app keeps on the phone at login: the user, the device list and the rooms
        Tool_SharePreference.setUserName("bob")
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(beans), "bob")
        PriroliaDBOperation.getInstance().insertAllRoom(listOf(RoomBean().apply { id = "1"; roomName = "Living room" }), "bob")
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

    /** Opens the device's screen through DeviceIntentUtil, as the device list does. */
    fun <T : Activity> open(sn: String, screen: Class<T>): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceIntentUtil.jump(host, bean(sn))
        val intent: Intent? = shadowOf(host).nextStartedActivity
        assertNotNull("no screen opened for $sn", intent)
        assertEquals(screen.name, intent!!.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Taps the view and starts the screen it asks for with the extras it passes. */
    fun <T : Activity> next(from: Activity, viewId: Int, screen: Class<T>): T {
        from.findViewById<View>(viewId)!!.performClick()
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started from ${from.javaClass.simpleName}", intent)
        assertEquals(screen.name, intent!!.component!!.className)
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get()
    }

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(200) {
            // also runs what the screens post with a delay (e.g. the 500 ms code test)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "08". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    fun commands(sn: String): Int = received("08").count { it.contains(sn) }

    /** Runs the action and waits until a device command for sn reached the stand-in. */
    fun sends(sn: String, action: () -> Unit) {
        val before = commands(sn)
        action()
        await("command for $sn") { commands(sn) > before }
    }

    /** Runs the action and waits until any request naming sn (command, match, additional info) reached the stand-in. */
    fun reaches(sn: String, action: () -> Unit) {
        val before = server.received.count { it.contains(sn) }
        action()
        await("request for $sn") { server.received.count { it.contains(sn) } > before }
    }

    fun tap(screen: Activity, viewId: Int, sn: String) = sends(sn) { screen.findViewById<View>(viewId)!!.performClick() }

    fun title(screen: Activity): String =
            screen.findViewById<android.widget.TextView>(com.prirolia.other.R.id.txt_title)!!.text.toString()

    fun stop() {
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
    }
}
