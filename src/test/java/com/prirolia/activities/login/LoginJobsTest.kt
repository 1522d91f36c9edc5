/*
 * Drives the login screen and the register and reset screens it links to, with the stub server
 * answering. Each test starts from stand.toLogin(), which launches the app and agrees to privacy.
 * It then fills fields by id, taps, and checks the latest toast, whether the screen finished, the
 * stored preferences or the requests the stub received. When the app checks input itself, the
 * toast is asserted right after the tap. When the stub decides, the result is awaited.
 * Verification codes are read back from the stub, so a code has to be requested before it can be
 * filled in.
 */
package com.prirolia.activities.login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.activities.StartStand
import com.google.gson.Gson
import com.prirolia.main.R
import com.prirolia.sdk.bean.UserBean
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Section 2: log in (normal and tenant), remembered accounts, register and reset by SMS and by
 * e-mail, from the login screen the launcher opens, with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own stand and a freshly
     * seeded stub.
     */
    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    /**
     * The !! fails with a NullPointerException if the screen has no view with that id.
     */
    private fun text(activity: Activity, id: Int, value: String) =
            activity.findViewById<EditText>(id)!!.setText(value)

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * This resolves a string resource so it can be compared with ShadowToast's latest toast text.
     */
    private fun toast(id: Int): String = stand.app.getString(id)

    /** The login screen the launcher opens, and the screen its link opens. */
    private fun <T : Activity> fromLogin(link: Int, screen: Class<T>): Pair<LoginActivity, T> {
        // toLogin has already agreed to the privacy dialog, so the links are visible and can be
        // tapped.
        val login = stand.toLogin()
        tap(login, link)
        return login to stand.expect(login, screen)
    }

    /** Asks for a code for the phone, then fills the code the stand-in issued and the password twice. */
    private fun codeAndPassword(screen: Activity, phone: String, password: String) {
        text(screen, R.id.edit_phone, phone)
        tap(screen, R.id.tv_get_code)
        // The code is read only after the success toast, because getCode returns what the stub
        // issued for this phone.
        stand.await("code sent") { ShadowToast.getTextOfLatestToast() == toast(com.prirolia.other.R.string.o_tip_send_code_success) }
        text(screen, R.id.edit_code, stand.server.getCode(phone))
        passwordTwice(screen, password)
    }

    private fun passwordTwice(screen: Activity, password: String) {
        // Both password fields get the same value, so the matching check passes.
        text(screen, R.id.edit_password, password)
        text(screen, R.id.edit_confirm_password, password)
    }

    /** Logging in with the account reaches the home. */
    private fun logsIn(login: LoginActivity, name: String, password: String) {
        stand.login(login, name, password)
        stand.expect(login, Main2Activity::class.java)
    }

    @Test
    fun privacyAgreementHidesTheLoginUntilAgreed() {
        // follow() is used instead of toLogin() so the privacy dialog stays unanswered.
        val login = stand.follow(stand.launch())
        val content = login.findViewById<View>(android.R.id.content)!!
        assertEquals(View.GONE, content.visibility)
        assertFalse(Tool_SharePreference.isShowPermitPrivacy())
        // Agreeing in the latest dialog must show the content and set the privacy flag.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.tv_agree)!!.performClick()
        assertEquals(View.VISIBLE, content.visibility)
        assertTrue(Tool_SharePreference.isShowPermitPrivacy())
    }

    @Test
    fun logInSavesTheAccountAndOpensTheHome() {
        val login = stand.toLogin()
        // Remember is checked before logging in, so the password is saved along with the name.
        login.findViewById<CheckBox>(R.id.cb_remember)!!.isChecked = true
        logsIn(login, "demo", "demo1234")
        assertEquals("demo", Tool_SharePreference.getUserName())
        assertTrue(Tool_SharePreference.isLogin())
        assertTrue(Tool_SharePreference.isRemember())
        assertEquals("demo1234", Tool_SharePreference.getPassWord())
        assertTrue(Tool_SharePreference.getUserInfos().contains("demo"))
    }

    @Test
    fun logInAsTenant() {
        val login = stand.toLogin()
        login.findViewById<CheckBox>(R.id.cb_tenant)!!.isChecked = true
        logsIn(login, "demo-tenant", "tenant1234")
        // single() requires exactly one command 02 request in this test, and it must carry tenant
        // true.
        assertTrue(stand.received("02").single().contains("\"tenant\":true"))
        // After a tenant login the stored login model reads "1".
        assertEquals("1", Tool_SharePreference.getLoginModel())
    }

    @Test
    fun loginRules() {
        val login = stand.toLogin()
        // An empty name and an empty password are rejected by the app itself, so their toasts are
        // asserted straight away.
        stand.login(login, "", "demo1234")
        assertEquals(toast(com.prirolia.other.R.string.o_tip_input_username), ShadowToast.getTextOfLatestToast())
        stand.login(login, "demo", "")
        assertEquals(toast(com.prirolia.other.R.string.o_tip_input_password), ShadowToast.getTextOfLatestToast())
        // A wrong password and an unknown name are answered by the stub, so those toasts are
        // awaited.
        stand.login(login, "demo", "wrong")
        stand.await("wrong password told") {
            ShadowToast.getTextOfLatestToast() == toast(com.prirolia.other.R.string.o_tip_username_or_password_is_incorrect)
        }
        stand.login(login, "nobody", "demo1234")
        stand.await("unknown account told") {
            ShadowToast.getTextOfLatestToast() == toast(com.prirolia.other.R.string.o_tip_username_not_exist)
        }
        // None of the four attempts may open a screen.
        assertNull(stand.nextOrNull(login))
    }

    @Test
    fun pickAndForgetARememberedAccount() {
        // what an earlier login with "remember password" left
        Tool_SharePreference.setUserInfos(Gson().toJson(listOf(UserBean().apply { username = "demo"; password = "demo1234" })))
        val login = stand.toLogin()
        // img_more shows the remembered-accounts list, and picking its only row fills in both
        // fields.
        tap(login, R.id.img_more)
        val list = login.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.idle(2)
        assertEquals(View.VISIBLE, list.visibility)
        assertTrue(stand.texts(login).contains("demo"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout)!!.performClick()
        assertEquals("demo", login.findViewById<EditText>(R.id.edit_username)!!.text.toString())
        assertEquals("demo1234", login.findViewById<EditText>(R.id.edit_password)!!.text.toString())

        tap(login, R.id.img_more)
        stand.idle(2)
        // img_clear forgets the only entry, so when the list is opened again it stays GONE.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_clear)!!.performClick()
        tap(login, R.id.img_more)
        stand.idle(2)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun registerByPhoneWithTheSmsCode() {
        val (login, register) = fromLogin(R.id.tv_register_sms, RegisterSMSActivity::class.java)
        // The new account's name is its phone number, and that name is used to log in at the end.
        codeAndPassword(register, "13900000009", "pass9")
        register.findViewById<CheckBox>(R.id.cb_agree)!!.isChecked = true
        tap(register, R.id.tv_register)
        // Registering finishes the screen, and then the success toast is checked.
        stand.await("registered") { register.isFinishing }
        assertEquals(toast(com.prirolia.other.R.string.o_tip_register_success), ShadowToast.getTextOfLatestToast())
        logsIn(login, "13900000009", "pass9")
    }

    @Test
    fun registerRules() {
        val register = fromLogin(R.id.tv_register_sms, RegisterSMSActivity::class.java).second
        // Asking for a code with no phone entered is rejected at once.
        tap(register, R.id.tv_get_code)
        assertEquals(toast(com.prirolia.other.R.string.o_tip_input_phone), ShadowToast.getTextOfLatestToast())
        text(register, R.id.edit_phone, "13900000009")
        // A five-digit code is rejected with the six-digit tip.
        text(register, R.id.edit_code, "12345")
        tap(register, R.id.tv_register)
        assertEquals(toast(com.prirolia.other.R.string.o_tip_input_six_verification_code), ShadowToast.getTextOfLatestToast())
        text(register, R.id.edit_code, "123456")
        passwordTwice(register, "a")
        // The confirmation is changed to "b" so it no longer matches "a".
        text(register, R.id.edit_confirm_password, "b")
        tap(register, R.id.tv_register)
        assertEquals(toast(com.prirolia.other.R.string.o_tip_nconsistency_of_ciphers), ShadowToast.getTextOfLatestToast())
        // "demo" already exists in the stub, so asking for a code for it is refused.
        text(register, R.id.edit_phone, "demo")
        tap(register, R.id.tv_get_code)
        stand.await("existing account told") {
            ShadowToast.getTextOfLatestToast() == toast(com.prirolia.other.R.string.o_tip_username_already_exists)
        }
    }

    @Test
    fun registerByEmail() {
        val (login, register) = fromLogin(R.id.tv_register_email, RegisterEmailActivity::class.java)
        text(register, R.id.edit_username, "carol")
        // An address without "@" is rejected by the app before any request.
        text(register, R.id.edit_email, "carol-at-example")
        tap(register, R.id.tv_register)
        assertEquals(toast(com.prirolia.other.R.string.o_tip_input_correct_email), ShadowToast.getTextOfLatestToast())
        text(register, R.id.edit_email, "carol@example.com")
        passwordTwice(register, "pass8")
        tap(register, R.id.tv_register)
        stand.await("registered") { register.isFinishing }
        // Exactly one command 0A request must reach the stub, and it must carry the address.
        assertTrue(stand.received("0A").single().contains("carol@example.com"))
        logsIn(login, "carol", "pass8")
    }

    @Test
    fun resetThePasswordBySms() {
        val (login, forget) = fromLogin(R.id.tv_forget_sms, ForgetSMSActivity::class.java)
        // The final login as demo shows that the stub ties 13800000000 to demo.
        codeAndPassword(forget, "13800000000", "newpass1")
        tap(forget, R.id.tv_reset)
        stand.await("reset") { forget.isFinishing }
        logsIn(login, "demo", "newpass1")
    }

    @Test
    fun resetBeforeAskingForACode() {
        val forget = fromLogin(R.id.tv_forget_sms, ForgetSMSActivity::class.java).second
        text(forget, R.id.edit_phone, "13800000000")
        // No code was requested, so the reset asks for a code to be sent again and the screen
        // stays open.
        text(forget, R.id.edit_code, "123456")
        passwordTwice(forget, "newpass1")
        tap(forget, R.id.tv_reset)
        assertEquals(toast(com.prirolia.other.R.string.o_tip_resend_verification_code), ShadowToast.getTextOfLatestToast())
        assertFalse(forget.isFinishing)
    }

    @Test
    fun resetThePasswordByEmail() {
        val (login, forget) = fromLogin(R.id.tv_forget_email, ForgetEmailActivity::class.java)
        text(forget, R.id.edit_username, "demo")
        // An address that does not belong to demo is answered as an unknown user.
        text(forget, R.id.edit_email, "other@example.com")
        tap(forget, R.id.tv_send)
        stand.await("wrong address told") {
            ShadowToast.getTextOfLatestToast() == toast(com.prirolia.other.R.string.o_tip_username_not_exist)
        }
        text(forget, R.id.edit_email, "demo@example.com")
        tap(forget, R.id.tv_send)
        stand.await("mailed") { forget.isFinishing }

        // The new password is the code the stub issued for demo's address.
        logsIn(login, "demo", stand.server.getCode("demo@example.com"))
    }
}
