package com.prirolia.activities

import android.content.Intent
import com.prirolia.activities.login.LoginActivity
import com.prirolia.main.R
import com.prirolia.ui.activity.home.BaseWelcomeActivity

/**
 * The launcher: BaseWelcomeActivity logs the saved account in and then opens the home, or opens
 * the login screen. The server is the one the start_server_* setting names.
 */
class WelcomeActivity : BaseWelcomeActivity() {

    override val layoutID: Int
        get() = R.layout.start_welcome

    override val host: String
        get() = getString(R.string.start_server_host)

    override val port: Int
        get() = resources.getInteger(R.integer.start_server_port)

    override val suffix: String
        get() = getString(R.string.start_server_suffix)

    override fun onJumpLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun onJumpMain() {
        startActivity(homeIntent(this))
    }
}
