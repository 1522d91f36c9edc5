package com.prirolia.ui.activity.set.add

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.prirolia.ble.BleBroadcastService
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.utils.Tool_SharePreference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
 * The way a user reaches the adding and helper screens in this part's tests: the server
 * stand-in holds alice's home (one room, the given devices) and the given devices not yet added;
 * the app connects and logs in, and the device list and room are stored as the start screens do.
 */
class AddStand(devices: String, unbound: String = "", others: String = "") {

    val server: StubServer = StubServer().seed(
            """{"accounts":[{"name":"alice","pass":"secret1","phone":"13800000001","email":"alice@example.com",
               "rooms":[{"id":"1","roomName":"Living room"}],"devices":[$devices]}$others],"unbound":[$unbound]}""").start(0)
    private val events = LinkedBlockingQueue<ResultEvent>()
    val room = RoomBean().apply { id = "1"; roomName = "Living room" }

    @Subscribe
    fun onEvent(event: ResultEvent) {
        events.add(event)
    }

    fun login(name: String = "alice", pass: String = "secret1"): AddStand {
        EventBus.getDefault().register(this)
        PublicServer.getInstance().connect("127.0.0.1", server.port, "")
        next(1)
        PublicCmd.getInstance().receiveLogin(name, pass, "", 1)
        @Suppress("UNCHECKED_CAST")
        val beans = next(5).obj as List<BaseBean>
        Tool_SharePreference.setUserName(name)
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(beans), name)
        PriroliaDBOperation.getInstance().insertAllRoom(listOf(room), name)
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
            Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).also { screens.add(it) }.setup().get()

    private val screens = mutableListOf<ActivityController<*>>()

    /** The home the user goes to add from, with the Bluetooth broadcast service bound as on a phone. */
    fun home(): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleBroadcastService::class.java),
                Robolectric.setupService(BleBroadcastService::class.java).onBind(null))
        return start(Main2Activity::class.java)
    }

    /** The scanner as the add menu opens it (first room) reads a frame holding the code; returns the screen it opens. */
    fun scan(code: String): Intent {
        val scanner = start(ScanCodeNewActivity::class.java, Intent().putExtra("OPType", "none").putExtra("Roombean", room))
        val bits = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300)
        val frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) frame.setPixel(x, y, if (bits[x, y]) Color.BLACK else Color.WHITE)
        scanner.decodeFrame(frame)
        return next(scanner)
    }

    /** The screen the given one opened next. */
    fun next(screen: Activity): Intent {
        await("a screen opened from ${screen.javaClass.simpleName}") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** Runs the main looper, its clock going with the wait, until the condition holds (answers arrive on the socket threads). */
    fun await(what: String, condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what; stand-in received ${server.received}")
    }

    /** The texts the screen shows. */
    fun texts(screen: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(screen.window.decorView)
        return texts
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "0E". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    fun stop() {
        screens.forEach { if (!it.get().isDestroyed) it.destroy() }
        PublicServer.getInstance().exit()
        server.stop()
    }
}
