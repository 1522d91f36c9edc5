/*
 * Sends a password-reset request built from the username and e-mail fields when tv_send is tapped,
 * and closes the screen once onResetSuccess is called. The server host, port and path suffix come
 * from the start_server_* resources, and the mail language follows the device locale.
 */
package com.prirolia.activities.login

import android.view.View
import android.widget.EditText
import com.prirolia.main.R
import com.prirolia.ui.activity.login.BaseForgetEmailActivity
import java.util.Locale

/**
 * Ask the server to mail a password reset to the account's e-mail address.
 */
class ForgetEmailActivity : BaseForgetEmailActivity() {

    override fun getLayoutID(): Int = R.layout.start_forget_email

    override fun onCreate() {
        initTitle(getString(R.string.start_forget_email))
        findViewById<View>(R.id.img_return).setOnClickListener(this)
        findViewById<View>(R.id.tv_send).setOnClickListener(this)
    }

    override fun onResetSuccess() {
        finish()
    }

    /**
     * Only tv_send is handled in this method; img_return has no branch here.
     */
    override fun onClick(id: Int) {
        when (id) {
            R.id.tv_send -> reset(text(R.id.edit_username), text(R.id.edit_email))
        }
    }

    override fun getSuffix(): String = getString(R.string.start_server_suffix)

    override fun getHost(): String = getString(R.string.start_server_host)

    override fun getPort(): Int = resources.getInteger(R.integer.start_server_port)

    /**
     * Language of the reset mail: 0 Chinese, 1 English.
     */
    override fun getLanguage(): Int = if (Locale.getDefault().language == "zh") 0 else 1

    /**
     * Reads an EditText and trims its text, so surrounding spaces never reach reset.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()
}
