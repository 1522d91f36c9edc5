/*
 * Lets the user request an SMS code for a phone number, then reset the password with that code and
 * a confirmed new password. Each click goes through onClick. When onCodeResult reports that the
 * code was sent, a 60-second countdown locks the get-code button, and onDestroy cancels that
 * timer. The two eye icons toggle the visibility of the password and confirmation fields
 * independently, and the screen closes after a successful reset.
 */
package com.prirolia.activities.login

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.prirolia.main.R
import com.prirolia.ui.activity.login.BaseForgetSMSActivity

/**
 * Reset the password with the SMS code the server sends to the account's phone.
 */
class ForgetSMSActivity : BaseForgetSMSActivity() {

    /**
     * Null until a code has been sent; it is kept so onDestroy can stop the countdown.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutID(): Int = R.layout.start_forget_sms

    override fun onCreate() {
        initTitle(getString(R.string.start_forget_sms))
        for (id in intArrayOf(R.id.img_return, R.id.tv_get_code, R.id.tv_reset, R.id.img_show_pwd, R.id.img_show_confirm_pwd)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.tv_get_code -> getCode(text(R.id.edit_phone))
            // The argument order is phone, password, code, confirmation, and every field is
            // trimmed.
            R.id.tv_reset -> reset(text(R.id.edit_phone), text(R.id.edit_password), text(R.id.edit_code), text(R.id.edit_confirm_password))
            R.id.img_show_pwd -> showPwd(R.id.edit_password, R.id.img_show_pwd)
            R.id.img_show_confirm_pwd -> showPwd(R.id.edit_confirm_password, R.id.img_show_confirm_pwd)
        }
    }

    override fun onCodeResult() {
        timer = startCodeCountDown(findViewById(R.id.tv_get_code))
    }

    override fun onResetSuccess() {
        finish()
    }

    override fun getSuffix(): String = getString(R.string.start_server_suffix)

    override fun getHost(): String = getString(R.string.start_server_host)

    override fun getPort(): Int = resources.getInteger(R.integer.start_server_port)

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun showPwd(editId: Int, imgId: Int) {
        val img = findViewById<ImageView>(imgId)
        // The icon's selected state stands for the current visibility, so passing its inverse
        // flips the field on each tap.
        setShowPwd(findViewById(editId), img, !img.isSelected)
    }
}
