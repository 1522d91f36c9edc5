/*
 * Registers an account from a phone number, an SMS code and a confirmed password, passing the
 * agreement box's checked state along with the fields. Once onCodeResult reports that the code was
 * sent, the get-code button is locked by a 60-second countdown. The permit and privacy links open
 * AgreementActivity with a flag that names the text to show. This file also holds
 * startCodeCountDown, which ForgetSMSActivity uses as well.
 */
package com.prirolia.activities.login

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.main.R
import com.prirolia.ui.activity.agreement.AgreementActivity
import com.prirolia.ui.activity.login.BaseRegisterSMSActivity

/**
 * Register with a phone number and the SMS code the server sends.
 */
class RegisterSMSActivity : BaseRegisterSMSActivity() {

    /**
     * Null until a code has been sent; it is kept so onDestroy can cancel the countdown.
     */
    private var timer: CountDownTimer? = null

    override fun getHost(): String = getString(R.string.start_server_host)

    override fun getPort(): Int = resources.getInteger(R.integer.start_server_port)

    override fun getSuffix(): String = getString(R.string.start_server_suffix)

    override fun getLayoutID(): Int = R.layout.start_register_sms

    override fun onCreate() {
        initTitle(getString(R.string.start_register_sms))
        for (id in intArrayOf(R.id.img_return, R.id.tv_get_code, R.id.tv_register, R.id.img_show_pwd, R.id.img_show_confirm_pwd, R.id.tv_permit, R.id.tv_privacy)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(viewID: Int) {
        when (viewID) {
            R.id.tv_get_code -> getCode(text(R.id.edit_phone))
            // The argument order is phone, password, code, confirmation, and then whether the
            // agreement box is checked.
            R.id.tv_register -> register(text(R.id.edit_phone), text(R.id.edit_password), text(R.id.edit_code),
                    text(R.id.edit_confirm_password), findViewById<CheckBox>(R.id.cb_agree).isChecked)
            R.id.img_show_pwd -> showPwd(R.id.edit_password, R.id.img_show_pwd)
            R.id.img_show_confirm_pwd -> showPwd(R.id.edit_confirm_password, R.id.img_show_confirm_pwd)
            // The "flag" extra picks the text: "permit" here and "privacy" for the next link.
            R.id.tv_permit -> startActivity(Intent(this, AgreementActivity::class.java).putExtra("flag", "permit"))
            R.id.tv_privacy -> startActivity(Intent(this, AgreementActivity::class.java).putExtra("flag", "privacy"))
        }
    }

    override fun onCodeResult() {
        timer = startCodeCountDown(findViewById(R.id.tv_get_code))
    }

    override fun onRegisterSuccess() {
        finish()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun showPwd(editId: Int, imgId: Int) {
        val img = findViewById<ImageView>(imgId)
        setShowPwd(findViewById(editId), img, !img.isSelected)
    }
}

/**
 * Disables the get-code button for 60 s and shows the seconds left on it.
 */
internal fun startCodeCountDown(button: TextView): CountDownTimer {
    // The original label is saved so that onFinish can restore it.
    val label = button.text
    button.isEnabled = false
    // Runs 60000 ms in total with a tick every 1000 ms; start() returns the running timer so the
    // caller can cancel it.
    return object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds by integer division: with 45300 ms left the button shows 45.
            button.text = button.context.getString(R.string.start_resend_in, (millisUntilFinished / 1000).toInt())
        }

        /**
         * Runs only when the full minute elapses, not after cancel(); it restores the label and
         * re-enables the button.
         */
        override fun onFinish() {
            button.text = label
            button.isEnabled = true
        }
    }.start()
}
