package com.prirolia.ui.activity.device.lock

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.means.PublicDeviceConvert
import com.prirolia.stub.server.StubServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.Serializable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The way a user reaches a lock / door / sensor / security center / radar screen in this part's
 * tests: the server stand-in holds alice's home with the given devices, the app connects and logs
 * in, the device list (event 5) gives the device beans, and the screen starts with the bean under
 * "BaseBean" as DeviceIntentUtil.jump passes it.
 */
class LocksStand(devices: String) {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Hall"}],"devices":[$devices]}]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    lateinit var beans: List<BaseBean>
    private val screens = ArrayList<ActivityController<out Activity>>()

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    /** Connects and logs in as the start screens do; keeps the device list the server sends. */
    fun login(): LocksStand {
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

    /** Opens the device's screen with the bean the device list passes (DeviceIntentUtil.jump). */
    fun <T : Activity> open(sn: String, screen: Class<T>): T =
            start(screen, Intent().putExtra("BaseBean", bean(sn) as Serializable))

    /** Starts a screen with the extras its caller passes. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
        screens.add(controller)
        return controller.setup().get()
    }

    /** Starts the screen the given one asked for, with the extras it passed. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started", intent)
        if (intent.component!!.className != screen.name) fail("started ${intent.component!!.className}")
        return start(screen, intent)
    }

    /** Runs the main looper until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "08". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    /** Runs the action and waits until a request of the command byte naming sn reached the stand-in. */
    fun sends(cmd: String, sn: String, action: () -> Unit): String {
        val before = received(cmd).count { it.contains(sn) }
        action()
        await("request $cmd for $sn") { received(cmd).count { it.contains(sn) } > before }
        return received(cmd).last { it.contains(sn) }
    }

    fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id)!!.performClick()
    }

    /**
     * Presses a view whose press the screen handles in onClick(v, id) without registering a
     * listener: the layout routes it to BaseActivity.onClick(View) (android:onClick="onClick").
     */
    fun press(screen: Activity, id: Int) {
        (screen as BaseActivity).onClick(screen.findViewById<View>(id)!!)
    }

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id)!!.text.toString()

    /** The dialog the last tap opened. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        server.stop()
        // A delivery EventBus leaves in the main looper is dropped with the test and would keep
        // it from delivering on the main thread in the next one: let the last answers arrive.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
    }

    companion object {
        /** The devdata (state hex) of a device bean, as the device reports it. */
        fun devdata(bean: BaseBean): String = PublicDeviceConvert.getInstance().convertDevice(bean).devdata
    }
}
