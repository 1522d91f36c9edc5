/*
 * Registers an account from the username, password, confirm-password and e-mail fields, all
 * trimmed, when tv_register is tapped, and closes the screen once onRegisterSuccess is called.
 * Only the first password field has a visibility toggle. The server host, port and suffix come
 * from the start_server_* resources.
 */
package com.prirolia.activities.login

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.prirolia.main.R
import com.prirolia.ui.activity.login.BaseRegisterEmailActivity

/**
 * Register with an account name, an e-mail address and a password.
 */
class RegisterEmailActivity : BaseRegisterEmailActivity() {

    override fun getLayoutID(): Int = R.layout.start_register_email

    override fun onCreate() {
        initTitle(getString(R.string.start_register_email))
        for (id in intArrayOf(R.id.img_return, R.id.tv_register, R.id.img_show_pwd)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onRegisterSuccess() {
        finish()
    }

    override fun onClick(id: Int) {
        when (id) {
            // The argument order is username, password, confirmation, e-mail.
            R.id.tv_register -> register(text(R.id.edit_username), text(R.id.edit_password), text(R.id.edit_confirm_password), text(R.id.edit_email))
            R.id.img_show_pwd -> {
                val img = findViewById<ImageView>(R.id.img_show_pwd)
                // Passes the inverse of the icon's selected state, so each tap flips the
                // password's visibility.
                setShowPwd(findViewById(R.id.edit_password), img, !img.isSelected)
            }
        }
    }

    override fun getSuffix(): String = getString(R.string.start_server_suffix)

    override fun getHost(): String = getString(R.string.start_server_host)

    override fun getPort(): Int = resources.getInteger(R.integer.start_server_port)

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()
}
