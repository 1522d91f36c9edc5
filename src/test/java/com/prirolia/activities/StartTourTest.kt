package com.prirolia.activities

import com.prirolia.activities.login.LoginActivity
import com.prirolia.main.R
import com.prirolia.ui.main2.activity.Main2Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * README's start command: the server stand-in with stubs/server-seed.json, then the app from the
 * manifest's launcher through the login to the home, printing the texts each screen holds.
 */
@RunWith(RobolectricTestRunner::class)
class StartTourTest {

    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    @Test
    fun welcomeLoginHome() {
        val welcome = stand.launch()
        assertEquals(WelcomeActivity::class.java, welcome.javaClass)
        val login = stand.expect(welcome, LoginActivity::class.java)
        stand.login(login, "demo", "demo1234")
        val home = stand.expect(login, Main2Activity::class.java)
        assertTrue(stand.received("02").single().contains("demo"))

        home.findViewById<android.view.View>(R.id.llt_room)!!.performClick()
        stand.await("the seeded rooms and devices") {
            stand.texts(home).containsAll(listOf("Living room", "Bedroom", "Gateway", "Ceiling light"))
        }
        println("== screen Main2Activity, rooms tab: ${stand.texts(home).joinToString(" | ")}")
    }
}
