/*
 * Walks through the entries of the settings tab. Each test opens the home and switches to the
 * settings tab with settings(), or reaches the device-management screens through gatewayDetails().
 * It then taps views by id or by visible text. Each test checks the screen that opens, the latest
 * toast, the saved preferences or the messages the stand's server received. The version checks
 * also need releases, which must be started on the port of start_server_http. Both releases and
 * the stand are stopped after every test. Failure paths come from changing the server state in the
 * middle of a test, or from leaving the release list unstarted.
 */
package com.prirolia.ui.main2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.prirolia.activities.StartStand
import com.prirolia.activities.login.LoginActivity
import com.prirolia.activities.other.AboutActivity
import com.prirolia.other.R
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.http.AppReleaseServer
import com.prirolia.ui.activity.agreement.AgreementActivity
import com.prirolia.ui.activity.set.help.HelpActivity
import com.prirolia.ui.activity.set.user.ModifyInfodActivity
import com.prirolia.ui.activity.set.user.ModifyPasswordActivity
import com.prirolia.ui.main2.activity.set.manage.ManageMainActivity
import com.prirolia.ui.main2.activity.set.manage.WanDetailsActivity
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.view.PayPsdInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI

/**
 * Section 8 and the log out: the entries of the home's settings tab (with the version check
 * against the release list at the app's http address, and the operation code that guards the
 * edits of listed accounts), reached from the start with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    private val stand = StartStand()
    /** The release list the version check reads, at the app's start_server_http address. */
    private val releases = AppReleaseServer()

    @After
    fun stop() {
        // releases is stopped after every test, including the tests that never started it.
        releases.stop()
        stand.stop()
    }

    /** The home after the start, on its settings tab. */
    private fun settings(): Activity {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_set)!!.performClick()
        // Two idle rounds let the tab switch settle before callers look up its views.
        stand.idle(2)
        return home
    }

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun text(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id)!!.setText(value)

    /**
     * Despite its name, this resolves any string resource; the tests use it for both toast texts
     * and menu labels.
     */
    private fun toast(id: Int): String = stand.app.getString(id)

    @Test
    fun logOut() {
        // demo's two gateways, both linked on the LAN
        stand.server.state.homes["demo"]!!.devices[BARN_GATEWAY] = JsonParser.parseString("""{"id":"$BARN_GATEWAY",
                "type":9,"subtype":0,"name":"Barn gateway","iscenter":true,"online":true,"groupid":"r2","place":"Bedroom","sortidx":9}""").asJsonObject
        // Starts the stand's LAN side so the gateways can link to the app directly.
        stand.startLan()
        val home = settings()
        stand.await("both gateways linked") {
            // Announcing inside the wait repeats the announcement on each poll, so a gateway that
            // missed an earlier one still gets linked.
            stand.server.announceGateways()
            listOf(GATEWAY, BARN_GATEWAY).all { PublicServer.getInstance().getLanSocket(it) != null }
        }
        // The socket objects are kept before logging out, because the last check needs these exact
        // links and not whatever getLanSocket returns afterwards.
        val links = listOf(GATEWAY, BARN_GATEWAY).map { PublicServer.getInstance().getLanSocket(it)!! }
        tap(home, R.id.tv_exit)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.expect(home, LoginActivity::class.java)
        // Logging out must do three things: clear the login flag, drop the server connection and
        // close each LAN link.
        assertFalse(Tool_SharePreference.isLogin())
        assertFalse(PublicServer.getInstance().isConnected)
        assertTrue(links.none { it.isConnected })
    }

    @Test
    fun modifyEmailAndPassword() {
        val home = settings()
        tap(home, R.id.layout_modify_info)
        val info = stand.expect(home, ModifyInfodActivity::class.java)
        assertTrue(stand.texts(info).contains("demo"))
        // The e-mail field opens filled with the account's current address.
        assertEquals("demo@example.com", info.findViewById<EditText>(R.id.edit_email)!!.text.toString())
        text(info, R.id.edit_email, "demo2@example.com")
        tap(info, R.id.txt)
        stand.await("e-mail changed") { ShadowToast.getTextOfLatestToast() == toast(R.string.o_tip_modify_success) }
        // single() also proves that the e-mail change sent exactly one "14" message.
        assertTrue(stand.received("14").single().contains("demo2@example.com"))

        tap(info, R.id.layout_modify_password)
        val password = stand.expect(info, ModifyPasswordActivity::class.java)
        text(password, R.id.edit_password_old, "demo1234")
        text(password, R.id.edit_password_new, "fresh99")
        text(password, R.id.edit_password_confirm_new, "fresh99")
        tap(password, R.id.txt)
        // Waits for a second "14" message and a second toast, so the latest toast checked next
        // belongs to the password change and not the e-mail change.
        stand.await("password changed") { stand.received("14").size == 2 && ShadowToast.shownToastCount() >= 2 }
        assertEquals(toast(R.string.o_tip_modify_success), ShadowToast.getTextOfLatestToast())
        // The new password is also saved locally.
        assertEquals("fresh99", Tool_SharePreference.getPassWord())
    }

    @Test
    fun passwordRules() {
        val home = settings()
        tap(home, R.id.layout_modify_info)
        val info = stand.expect(home, ModifyInfodActivity::class.java)
        // An empty e-mail is refused with a toast.
        text(info, R.id.edit_email, "")
        tap(info, R.id.txt)
        assertEquals(toast(R.string.o_tip_input_email), ShadowToast.getTextOfLatestToast())
        tap(info, R.id.layout_modify_password)
        val password = stand.expect(info, ModifyPasswordActivity::class.java)
        // With every field empty, the old-password rule is the one reported.
        tap(password, R.id.txt)
        assertEquals(toast(R.string.o_tip_password_old_not_null), ShadowToast.getTextOfLatestToast())
        text(password, R.id.edit_password_old, "demo1234")
        text(password, R.id.edit_password_new, "a1")
        // The new and confirm passwords differ here, which triggers the mismatch toast.
        text(password, R.id.edit_password_confirm_new, "b1")
        tap(password, R.id.txt)
        assertEquals(toast(R.string.o_tip_nconsistency_of_ciphers), ShadowToast.getTextOfLatestToast())
        text(password, R.id.edit_password_old, "wrong")
        // The new passwords now match but the old one is wrong, so only the old-password rule is
        // left to fail.
        text(password, R.id.edit_password_confirm_new, "a1")
        tap(password, R.id.txt)
        assertEquals(toast(R.string.o_tip_password_old_error), ShadowToast.getTextOfLatestToast())
        // No "14" message ever arrived, so each refusal above happened in the app before any
        // request was sent.
        assertTrue(stand.received("14").isEmpty())
    }

    @Test
    fun readTheHelpPages() {
        val home = settings()
        tap(home, R.id.layout_common_problem)
        val help = stand.expect(home, HelpActivity::class.java)
        val url = shadowOf(help.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl
        // The help page address is start_server_http followed by a fixed path.
        assertEquals(stand.app.getString(R.string.start_server_http) + "/rsq/HelpDocument/zh/app_help.html", url)
        assertTrue(stand.texts(help).contains(stand.app.getString(R.string.o_commonc_problem)))
    }

    @Test
    fun aboutUs() {
        val home = settings()
        tap(home, R.id.layout_about_us)
        val about = stand.expect(home, AboutActivity::class.java)
        assertTrue(stand.texts(about).any { it.startsWith(stand.app.getString(R.string.o_version)) })
        // CALL_PHONE is granted before the tap, and the test then expects an ACTION_CALL intent.
        shadowOf(stand.app).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(about, R.id.tv_company_phone)
        val call = stand.next(about)
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:" + stand.app.getString(R.string.app_company_phone), call.dataString)
        tap(about, R.id.tv_privacy)
        val privacy = stand.expect(about, AgreementActivity::class.java)
        assertTrue(stand.texts(privacy).contains(stand.app.getString(R.string.start_privacy_text)))
    }

    @Test
    fun deviceManagementByGateway() {
        val home = settings()
        tap(home, R.id.layout_device_manage)
        val manage = stand.expect(home, ManageMainActivity::class.java)
        // The list fills only after the server answers, so the name is awaited.
        stand.await("the gateway listed") { stand.texts(manage).contains("Gateway") }
    }

    @Test
    fun checkForAnAppUpdate() {
        // Listening on the port of start_server_http lets the app's own address reach this list.
        releases.start(URI(stand.app.getString(R.string.start_server_http)).port)
        val url = stand.app.getString(R.string.start_server_http) + "/app-2.apk"
        releases.addRelease(stand.app.packageName, 2, 1, url, "Scenes run faster")
        val home = settings()
        tap(home, R.id.layout_version_update)
        stand.await("the update offered") { stand.dialog().findViewById<View>(R.id.txt_update) != null }
        assertEquals("Scenes run faster", stand.dialog().findViewById<TextView>(R.id.txt_content)!!.text.toString())
        // Before the user answers, the check has already stored the download URL and "1" as the
        // minimum version.
        assertEquals(url, Tool_SharePreference.getUpdateUrl())
        assertEquals("1", Tool_SharePreference.getMinVersion())
        stand.dialog().findViewById<View>(R.id.txt_update)!!.performClick()
        // Tapping update starts an intent whose data is the release's URL.
        assertEquals(url, stand.next(home).dataString)

        // the same version as this build
        releases.addRelease(stand.app.packageName, 0, 0, url, "Scenes run faster")
        tap(home, R.id.layout_version_update)
        stand.await("told it is the latest") {
            ShadowToast.getTextOfLatestToast() == toast(R.string.o_tip_currently_the_latest_version)
        }
        // Two checks mean two requests reached the release list.
        assertEquals(2, releases.received.size)
    }

    @Test
    fun checkForAnAppUpdateWhileTheReleaseListIsAway() {
        val home = settings()
        tap(home, R.id.layout_version_update)
        // releases is never started here, so the check cannot reach the list. The test only
        // demands that the checking dialog closes afterwards.
        stand.await("the check ends") { !loading(R.string.o_checking).isShowing }
    }

    /** The loading dialog shown last with the text. */
    private fun loading(id: Int) = ShadowDialog.getShownDialogs().last { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == toast(id) }

    /** The settings tab's device management, opened on the gateway. */
    private fun gatewayDetails(): WanDetailsActivity {
        val home = settings()
        tap(home, R.id.layout_device_manage)
        val manage = stand.expect(home, ManageMainActivity::class.java)
        stand.await("the gateway listed") { stand.texts(manage).contains("Gateway") }
        stand.tap(manage.window.decorView, "Gateway")
        return stand.expect(manage, WanDetailsActivity::class.java)
    }

    @Test
    fun manageTheDevicesOfAGateway() {
        val wan = gatewayDetails()
        // The header text and the adapter must agree: the seeded gateway lists five devices.
        assertTrue(stand.texts(wan).contains("共 5 个设备"))
        assertEquals(5, wan.findViewById<RecyclerView>(R.id.rv_wan_device_list)!!.adapter!!.itemCount)
        (stand.find(wan.window.decorView, "Ceiling light").parent as View).findViewById<View>(R.id.cl)!!.performLongClick()
        // Idling lets the long-press menu appear before stand.dialog() looks it up.
        stand.idle(2)
        stand.tap(stand.dialog(), toast(R.string.o_modify_name))
        stand.dialog().findViewById<EditText>(R.id.edit_message)!!.setText("Hall lamp")
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("renamed") { stand.texts(wan).contains("Hall lamp") }
        // Exactly one "12" message is sent, and it carries the new name.
        assertTrue(stand.received("12").single().contains("Hall lamp"))
    }

    @Test
    fun deleteTheDevicesOfAGateway() {
        val wan = gatewayDetails()
        delete(wan, "Ceiling light")
        // One deletion takes the header count from five down to four.
        stand.await("the count follows") { stand.texts(wan).contains("共 4 个设备") }
        // another phone of the home has deleted the wall switch meanwhile: the server refuses
        stand.server.state.unbind(stand.server.state.homes["demo"], "01A0B1C2D30002")
        delete(wan, "Wall switch")
        // Two "10" messages: the first deletion, and the second one that the server refuses.
        stand.await("refused") { stand.received("10").size == 2 }
        // A refused deletion must still close the deleting dialog, so the screen can be used
        // again.
        stand.await("the screen free again") { !loading(R.string.o_deleteing).isShowing }
    }

    private fun delete(wan: Activity, device: String) {
        (stand.find(wan.window.decorView, device).parent as View).findViewById<View>(R.id.cl)!!.performLongClick()
        stand.idle(2)
        stand.tap(stand.dialog(), toast(R.string.o_device_delete))
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.idle(2)
    }

    @Test
    fun guardEditsWithAnOperationCode() {
        // an account of the list that must give the operation code, on the app's own server
        stand.server.state.register("19900000000", "owner99", "19900000000", "owner@example.com")
        val login = stand.toLogin()
        // Logs in as the listed account instead of demo and follows the login screen to the home.
        stand.login(login, "19900000000", "owner99")
        val home = stand.follow(login)
        tap(home, R.id.llt_set)
        stand.idle(2)
        tap(home, R.id.layout_modify_info)
        val code = stand.dialog().findViewById<PayPsdInputView>(R.id.p_view)!!
        // Types one '1' for each character of the expected code, so the input is full and gets
        // checked.
        repeat(OverLayerVerificationCode.mainAccountVerificationCode.length) { code.append('1') }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals("", code.text)
        // A wrong code shows the toast, clears the input and opens no screen.
        assertNull(stand.nextOrNull(home))
    }

    private companion object {
        /**
         * GATEWAY is the gateway that demo's home already has. BARN_GATEWAY is added only inside
         * logOut.
         */
        const val GATEWAY = "00A0B1C2D3E4F5"
        const val BARN_GATEWAY = "00A0B1C2D3E4F6"
    }
}
