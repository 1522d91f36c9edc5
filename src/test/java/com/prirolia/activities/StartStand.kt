package com.prirolia.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirolia.activities.login.LoginActivity
import com.prirolia.ble.BleBroadcastService
import com.prirolia.main.R
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.BindException
import java.util.concurrent.TimeUnit

/**
 * The start as the user goes through it: the server stand-in with stubs/server-seed.json on the
 * port of the app's setting, the app from the manifest's launcher, each screen the one before it
 * opens. Like the system, a screen that finishes is destroyed and the one under it resumes, and
 * opening a screen pauses the one under it.
 */
class StartStand {

    val app = RuntimeEnvironment.getApplication()
    val server: StubServer = listen(StubServer().seed(File("stubs/server-seed.json").readText()))
    private val stack = mutableListOf<ActivityController<out Activity>>()

    init {
        // the home binds the Bluetooth broadcast service, as on a phone
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleBroadcastService::class.java),
                Robolectric.setupService(BleBroadcastService::class.java).onBind(null))
    }

    /** Starts the stand-in on the port of the app's setting, which another run may still hold for a while. */
    private fun listen(stub: StubServer): StubServer {
        val port = app.resources.getInteger(R.integer.start_server_port)
        repeat(300) {
            try {
                return stub.start(port)
            } catch (e: BindException) {
                Thread.sleep(200)
            }
        }
        return stub.start(port)
    }

    /** The gateways' LAN port on the stand-in, which another run may still hold for a while. */
    fun startLan(): StubServer {
        repeat(100) {
            try {
                return server.startLan(PublicServer.LAN_PORT)
            } catch (e: BindException) {
                Thread.sleep(200)
            }
        }
        return server.startLan(PublicServer.LAN_PORT)
    }

    /** The server goes away, dropping the app's link, and comes back on its port. */
    fun restartServer() {
        server.stop()
        listen(server)
    }

    /** The launcher of the manifest, started as the launcher starts it. */
    fun launch(): Activity {
        // a new start: nothing the screens of an earlier run asked for is pending
        while (shadowOf(app).nextStartedActivity != null) continue
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = Class.forName(app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name)
        return open(launcher.asSubclass(Activity::class.java), launch)
    }

    /** From the launcher to the login screen, agreeing to the privacy dialog it shows first. */
    fun toLogin(): LoginActivity {
        val login = follow(launch()) as LoginActivity
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_agree)?.performClick()
        return login
    }

    /** Fills the login form and taps "log in". */
    fun login(login: Activity, name: String, password: String) {
        login.findViewById<EditText>(R.id.edit_username)!!.setText(name)
        login.findViewById<EditText>(R.id.edit_password)!!.setText(password)
        login.findViewById<TextView>(R.id.tv_login)!!.performClick()
    }

    /** Welcome -> login as demo -> the home the start opens. */
    fun home(): Activity {
        val login = toLogin()
        login(login, "demo", "demo1234")
        return follow(login)
    }

    /** Builds the activity for the intent like the system (pausing the one under it) and shows it. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause() }
        val controller = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup()
        stack.add(controller)
        idle(10)
        println("== screen ${cls.simpleName}: ${texts(controller.get()).joinToString(" | ")}")
        return controller.get()
    }

    /** Opens the screen the activity started next. */
    fun follow(activity: Activity): Activity {
        val intent = next(activity)
        return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    fun next(activity: Activity): Intent = nextOrNull(activity)
            ?: throw AssertionError("no screen opened after ${activity.javaClass.simpleName}; the stand-in received ${server.received}")

    fun nextOrNull(activity: Activity): Intent? {
        for (i in 0 until 100) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            idle(1)
        }
        return null
    }

    /** Opens the next screen, which must be of the given class. */
    fun <T : Activity> expect(activity: Activity, cls: Class<T>): T {
        val next = follow(activity)
        assertEquals(cls.name, next.javaClass.name)
        return cls.cast(next)
    }

    /** The texts shown on the screen (visible views only), in layout order. */
    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /** The shown view holding the text (a screen's or a dialog's decor view). */
    fun find(root: View, text: String): TextView {
        if (root.visibility == View.VISIBLE) {
            if (root is TextView && root.text.toString() == text) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) findOrNull(root.getChildAt(i), text)?.let { return it }
        }
        throw AssertionError("\"$text\" is not shown, only ${mutableListOf<String>().also { collect(root, it) }}")
    }

    private fun findOrNull(root: View, text: String): TextView? = try { find(root, text) } catch (e: AssertionError) { null }

    /**
     * Taps the shown text, or the row view beside it that takes taps (the rows' layouts keep the
     * row's view next to its texts), or the first of its parents that does.
     */
    fun tap(root: View, text: String) {
        val shown = find(root, text)
        val row = shown.parent as ViewGroup
        var v: View = (0 until row.childCount).map { row.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() } ?: shown
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** Long-presses the view rowViewId of the row showing text, and picks the item of the menu it opens. */
    fun longPressMenu(root: View, text: String, rowViewId: Int, item: Int) {
        (find(root, text).parent as View).findViewById<View>(rowViewId)!!.performLongClick()
        idle(2)
        tap(dialog(), app.getString(item))
    }

    /** The decor view of the dialog shown last. */
    fun dialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    /** Runs the main looper (answers arrive on the socket threads) until the condition holds. */
    fun await(what: String, condition: () -> Boolean) {
        repeat(150) {
            idle(1)
            if (condition()) return
        }
        fail("timed out: $what; the screen shows ${stack.lastOrNull()?.let { texts(it.get()) }}; the stand-in received ${server.received}")
    }

    /** The requests of the given command byte that reached the stand-in, e.g. "08". */
    fun received(cmd: String): List<String> = server.received.filter { it.startsWith("$cmd ") }

    fun idle(times: Int) {
        repeat(times) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
            settle()
        }
    }

    /** Destroys the screens that finished and resumes the one left on top. */
    private fun settle() {
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val top = stack.last()
        finished.forEach {
            stack.remove(it)
            if (it === top) it.pause()
            it.stop().destroy()
        }
        if (finished.contains(top)) stack.lastOrNull()?.resume()
    }

    fun stop() {
        stack.reversed().forEach {
            if (it === stack.last()) it.pause()
            it.stop().destroy()
        }
        PublicServer.getInstance().exit()
        server.stop()
    }
}
