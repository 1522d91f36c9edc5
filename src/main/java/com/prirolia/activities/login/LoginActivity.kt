/*
 * Connects the login layout to BaseLoginActivity. This class supplies the server, the remember
 * choice, the login mode and the default room name through its getters, and onUserName, onPassword
 * and onRemember write values back into the fields. Tapping login passes the trimmed username and
 * the untrimmed password, while the other links open the register and forgot-password screens.
 * Checking the tenant box switches the login mode and calls initCurrent with it. onJumpMain opens
 * the home that homeIntent chooses.
 */
package com.prirolia.activities.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.activities.homeIntent
import com.prirolia.interfaces.LoginListener
import com.prirolia.main.R
import com.prirolia.ui.activity.login.BaseLoginActivity

/**
 * The login screen (normal or tenant account), with the remembered accounts and the links to the
 * register and forgot-password screens. The server is the one the start_server_* setting names.
 */
class LoginActivity : BaseLoginActivity(), LoginListener {

    /**
     * These views are bound in onCreate, so the getters and callbacks below that read them must
     * not run before that.
     */
    private lateinit var edit_username: EditText
    private lateinit var edit_password: EditText
    private lateinit var cb_remember: CheckBox
    private lateinit var cb_tenant: CheckBox

    // 0 normal account, 1 tenant account
    private var tenantModel = 0

    override fun getLayoutID(): Int = R.layout.start_login

    override fun onCreate() {
        edit_username = findViewById(R.id.edit_username)
        edit_password = findViewById(R.id.edit_password)
        cb_remember = findViewById(R.id.cb_remember)
        cb_tenant = findViewById(R.id.cb_tenant)
        setOnLoginListener(this)
        setShowPermitPrivacy(true)
        // Hands the dropdown, clear and show-password icons, the account list, both fields and the
        // login button to the base class.
        setUserAdapter(findViewById<ImageView>(R.id.img_more), findViewById<ImageView>(R.id.img_clear),
                findViewById<RecyclerView>(R.id.recyclerView), edit_username, edit_password,
                findViewById<TextView>(R.id.tv_login), findViewById<ImageView>(R.id.img_show))
        for (id in intArrayOf(R.id.tv_login, R.id.tv_register_sms, R.id.tv_register_email, R.id.tv_forget_sms, R.id.tv_forget_email)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // Each toggle sets tenantModel to 1 when checked or 0 when unchecked and calls initCurrent
        // with that mode.
        cb_tenant.setOnCheckedChangeListener { _, isChecked ->
            tenantModel = if (isChecked) 1 else 0
            initCurrent(tenantModel)
        }
    }

    override fun onClick(id: Int) {
        when (id) {
            // The password is not trimmed, so leading or trailing spaces stay part of it.
            R.id.tv_login -> login(edit_username.text.toString().trim(), edit_password.text.toString())
            R.id.tv_register_sms -> startActivity(Intent(this, RegisterSMSActivity::class.java))
            R.id.tv_register_email -> startActivity(Intent(this, RegisterEmailActivity::class.java))
            R.id.tv_forget_sms -> startActivity(Intent(this, ForgetSMSActivity::class.java))
            R.id.tv_forget_email -> startActivity(Intent(this, ForgetEmailActivity::class.java))
        }
    }

    override fun getDefaultRoomName(): String = getString(R.string.o_default_room)

    override fun getHost(): String = getString(R.string.start_server_host)

    override fun getPort(): Int = resources.getInteger(R.integer.start_server_port)

    override fun getSuffix(): String = getString(R.string.start_server_suffix)

    override fun getRemember(): Boolean = cb_remember.isChecked

    override fun getFileName(): String = getString(R.string.start_catalog_name)

    /**
     * Left empty; the move to the home screen happens in onJumpMain.
     */
    override fun onLogin() {
    }

    override fun onJumpMain() {
        startActivity(homeIntent(this))
    }

    override fun getLoginModel(): Int = tenantModel

    override fun onUserName(username: String) {
        edit_username.setText(username)
    }

    override fun onPassword(password: String) {
        edit_password.setText(password)
    }

    override fun onRemember(isRemember: Boolean) {
        cb_remember.isChecked = isRemember
    }
}
