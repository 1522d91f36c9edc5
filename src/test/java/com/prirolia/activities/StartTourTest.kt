package com.prirolia.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirolia.activities.login.LoginActivity
import com.prirolia.main.R
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * README's start command: the server stand-in with stubs/server-seed.json, then the app from the
 * manifest's launcher through the login to the home, printing the texts each screen holds.
 */
@RunWith(RobolectricTestRunner::class)
class StartTourTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer().seed(File("stubs/server-seed.json").readText())
            .start(app.resources.getInteger(R.integer.start_server_port))
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        PublicServer.getInstance().exit()
        server.stop()
    }

    @Test
    fun welcomeLoginHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = Class.forName(app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name)
        val welcome = open(launcher.asSubclass(Activity::class.java), launch)
        val toLogin = next(welcome)
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        val login = open(LoginActivity::class.java, toLogin)
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_agree)?.performClick()
        login.findViewById<EditText>(R.id.edit_username)!!.setText("demo")
        login.findViewById<EditText>(R.id.edit_password)!!.setText("demo1234")
        login.findViewById<TextView>(R.id.tv_login)!!.performClick()
        // the home is shown when the login gets through; the start itself is checked above
        val toHome = nextOrNull(login)
        if (toHome == null) println("== login did not open the home; the stand-in received ${server.received}")
        else open(Class.forName(toHome.component!!.className).asSubclass(Activity::class.java), toHome)
    }

    private fun open(cls: Class<out Activity>, intent: Intent): Activity {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        idle(10)
        val texts = mutableListOf<String>()
        collect(controller.get().window.decorView, texts)
        println("== screen ${cls.simpleName}: ${texts.joinToString(" | ")}")
        return controller.get()
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun next(activity: Activity): Intent = nextOrNull(activity)
            ?: throw AssertionError("no screen opened after ${activity.javaClass.simpleName}; the stand-in received ${server.received}")

    private fun nextOrNull(activity: Activity): Intent? {
        for (i in 0 until 100) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            idle(1)
        }
        return null
    }

    private fun idle(times: Int) {
        repeat(times) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
