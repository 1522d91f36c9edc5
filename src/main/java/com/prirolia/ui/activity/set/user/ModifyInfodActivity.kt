/*
 * Account details screen. It registers a UserModel with this activity as its listener, fills the
 * name and e-mail fields from the model's callbacks, and sends the trimmed e-mail when the title's
 * save text is tapped, showing each outcome as a toast. The password row opens
 * ModifyPasswordActivity.
 */
package com.prirolia.ui.activity.set.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.set.user.model.UserModel
import com.prirolia.utils.Tool_Utlis

/**
 * Account information: shows the account name, changes the e-mail address and opens the password
 * change.
 */
class ModifyInfodActivity : BaseActivity(), UserModel.ModifyInfoListener {

    private val userModel = UserModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_modify_info)
        initTitle(getString(R.string.start_modify_info))
        initTxt(getString(R.string.o_save), R.color.colorPrimary)
        img_return?.setOnClickListener(this)
        txt?.setOnClickListener(this)
        findViewById<View>(R.id.layout_modify_password).setOnClickListener(this)
        // register here is paired with unregister in onDestroy, so the model stops calling back
        // once the screen is gone.
        userModel.register()
        userModel.setModifyInfoListener(this, 2, this)
    }

    override fun onDestroy() {
        userModel.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.txt -> {
                Tool_Utlis.hideInputWindow(this)
                // The input is trimmed before the model checks it; the model's answer returns
                // through the listener methods below.
                userModel.modiyfEmail(findViewById<EditText>(R.id.edit_email).text.toString().trim())
            }
            R.id.layout_modify_password -> startActivity(Intent(this, ModifyPasswordActivity::class.java))
        }
    }

    override fun tipEmailIsNull() {
        Tool_Utlis.showToast(getString(R.string.o_tip_input_email))
    }

    override fun tipEmailFormatError() {
        Tool_Utlis.showToast(getString(R.string.o_tip_input_correct_email))
    }

    override fun userInfoError() {
        Tool_Utlis.showToast(getString(R.string.o_tip_modify_fail))
    }

    override fun modifySuccess() {
        Tool_Utlis.showToast(getString(R.string.o_tip_modify_success))
    }

    override fun setUserName(userName: String) {
        findViewById<TextView>(R.id.tv_username).text = userName
    }

    override fun setEmail(email: String) {
        // The model's "no_value" shows as an empty field rather than as literal text.
        findViewById<EditText>(R.id.edit_email).setText(if ("no_value" == email) "" else email)
    }
}
