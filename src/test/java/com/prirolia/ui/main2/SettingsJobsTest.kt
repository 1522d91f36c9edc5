package com.prirolia.ui.main2

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.prirolia.activities.StartStand
import com.prirolia.activities.login.LoginActivity
import com.prirolia.activities.other.AboutActivity
import com.prirolia.other.R
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.ui.activity.set.help.HelpActivity
import com.prirolia.ui.activity.set.user.ModifyInfodActivity
import com.prirolia.ui.activity.set.user.ModifyPasswordActivity
import com.prirolia.ui.main2.activity.set.manage.ManageMainActivity
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Section 8 and the log out: the entries of the home's settings tab, reached from the start with
 * the server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    /** The home after the start, on its settings tab. */
    private fun settings(): Activity {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_set)!!.performClick()
        stand.idle(2)
        return home
    }

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun text(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id)!!.setText(value)

    private fun toast(id: Int): String = stand.app.getString(id)

    @Test
    fun logOut() {
        val home = settings()
        tap(home, R.id.tv_exit)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.expect(home, LoginActivity::class.java)
        assertFalse(Tool_SharePreference.isLogin())
        assertFalse(PublicServer.getInstance().isConnected)
    }

    @Test
    fun modifyEmailAndPassword() {
        val home = settings()
        tap(home, R.id.layout_modify_info)
        val info = stand.expect(home, ModifyInfodActivity::class.java)
        assertTrue(stand.texts(info).contains("demo"))
        assertEquals("demo@example.com", info.findViewById<EditText>(R.id.edit_email)!!.text.toString())
        text(info, R.id.edit_email, "demo2@example.com")
        tap(info, R.id.txt)
        stand.await("e-mail changed") { ShadowToast.getTextOfLatestToast() == toast(R.string.o_tip_modify_success) }
        assertTrue(stand.received("14").single().contains("demo2@example.com"))

        tap(info, R.id.layout_modify_password)
        val password = stand.expect(info, ModifyPasswordActivity::class.java)
        text(password, R.id.edit_password_old, "demo1234")
        text(password, R.id.edit_password_new, "fresh99")
        text(password, R.id.edit_password_confirm_new, "fresh99")
        tap(password, R.id.txt)
        stand.await("password changed") { stand.received("14").size == 2 && ShadowToast.shownToastCount() >= 2 }
        assertEquals(toast(R.string.o_tip_modify_success), ShadowToast.getTextOfLatestToast())
        assertEquals("fresh99", Tool_SharePreference.getPassWord())
    }

    @Test
    fun passwordRules() {
        val home = settings()
        tap(home, R.id.layout_modify_info)
        val info = stand.expect(home, ModifyInfodActivity::class.java)
        text(info, R.id.edit_email, "")
        tap(info, R.id.txt)
        assertEquals(toast(R.string.o_tip_input_email), ShadowToast.getTextOfLatestToast())
        tap(info, R.id.layout_modify_password)
        val password = stand.expect(info, ModifyPasswordActivity::class.java)
        tap(password, R.id.txt)
        assertEquals(toast(R.string.o_tip_password_old_not_null), ShadowToast.getTextOfLatestToast())
        text(password, R.id.edit_password_old, "demo1234")
        text(password, R.id.edit_password_new, "a1")
        text(password, R.id.edit_password_confirm_new, "b1")
        tap(password, R.id.txt)
        assertEquals(toast(R.string.o_tip_nconsistency_of_ciphers), ShadowToast.getTextOfLatestToast())
        text(password, R.id.edit_password_old, "wrong")
        text(password, R.id.edit_password_confirm_new, "a1")
        tap(password, R.id.txt)
        assertEquals(toast(R.string.o_tip_password_old_error), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("14").isEmpty())
    }

    @Test
    fun readTheHelpPages() {
        val home = settings()
        tap(home, R.id.layout_common_problem)
        val help = stand.expect(home, HelpActivity::class.java)
        val url = shadowOf(help.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl
        assertEquals(stand.app.getString(R.string.start_server_http) + "/rsq/HelpDocument/zh/app_help.html", url)
        assertTrue(stand.texts(help).contains(stand.app.getString(R.string.o_commonc_problem)))
    }

    @Test
    fun aboutUs() {
        val home = settings()
        tap(home, R.id.layout_about_us)
        val about = stand.expect(home, AboutActivity::class.java)
        assertTrue(stand.texts(about).any { it.startsWith(stand.app.getString(R.string.o_version)) })
    }

    @Test
    fun deviceManagementByGateway() {
        val home = settings()
        tap(home, R.id.layout_device_manage)
        val manage = stand.expect(home, ManageMainActivity::class.java)
        stand.await("the gateway listed") { stand.texts(manage).contains("Gateway") }
    }
}
