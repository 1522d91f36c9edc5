/*
 * Lets the user change the account password through three fields (old, new and confirm), each with
 * an eye toggle, and a save action. On save, the trimmed field values go to UserModel.modifyPwd.
 * Outcomes come back through the ModifyPasswordListener methods, each of which shows a toast, and
 * success also closes the screen. The model is registered in onCreate and unregistered in
 * onDestroy, both on the same lazily created instance.
 */
package com.prirolia.ui.activity.set.user

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.set.user.model.UserModel
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.PasswordInputFilter

class ModifyPasswordActivity : BaseActivity(), UserModel.ModifyPasswordListener {

    private var userModel: UserModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        initView()
        initData()
    }

    private fun initView() {
        val title = resources.getString(R.string.o_modify_password)
        initTitle(title)
        val txt = resources.getString(R.string.o_save)
        initTxt(txt, R.color.blue)
        val edit_password_new: EditText ? = findViewById(R.id.edit_password_new)
        // The new and confirm fields take at most 20 characters after PasswordInputFilter, while
        // the old-password field gets no filters here.
        edit_password_new?.filters = arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(20))
        val edit_password_confirm_new: EditText ? = findViewById(R.id.edit_password_confirm_new)
        edit_password_confirm_new?.filters = arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(20))
        Tool_Utlis.hideInputWindow(this)
    }

    private fun initData() {
        getUserModel().register()
        getUserModel().setModifyPasswordListener(this, 1, this)
    }

    override fun onDestroy() {
        getUserModel().unregister()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Hides the keyboard before leaving; modifySuccess also leaves through here.
        Tool_Utlis.hideInputWindow(this)
        super.onBackPressed()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.txt -> {
                modifyPwd()
            }
            R.id.img_password_old_show_hide_pwd -> {
                val edit_password_old: EditText ? = findViewById(R.id.edit_password_old)
                val img_password_old_show_hide_pwd: ImageView ? = findViewById(R.id.img_password_old_show_hide_pwd)
                // Passes the inverse of the icon's current selected state, so each tap flips
                // between shown and hidden. The icon's selected state is the only record of
                // whether the field is visible.
                setShowPwd(edit_password_old, img_password_old_show_hide_pwd, !img_password_old_show_hide_pwd!!.isSelected)
            }
            R.id.img_password_new_show_hide_pwd -> {
                val edit_password_new: EditText ?= findViewById(R.id.edit_password_new)
                val img_password_new_show_hide_pwd: ImageView ?= findViewById(R.id.img_password_new_show_hide_pwd)
                setShowPwd(edit_password_new, img_password_new_show_hide_pwd, !img_password_new_show_hide_pwd!!.isSelected)
            }
            R.id.img_password_confirm_new_show_hide_pwd -> {
                val edit_password_confirm_new: EditText ? = findViewById(R.id.edit_password_confirm_new)
                val img_password_confirm_new_show_hide_pwd: ImageView ? = findViewById(R.id.img_password_confirm_new_show_hide_pwd)
                setShowPwd(edit_password_confirm_new, img_password_confirm_new_show_hide_pwd, !img_password_confirm_new_show_hide_pwd!!.isSelected)
            }
        }
    }

    /**
     * When isShow is true, the field switches to a visible password type and the icon is selected;
     * when false, the text is masked and the icon is deselected.
     */
    private fun setShowPwd(edit: EditText?, img: ImageView?, isShow: Boolean) {
        if (isShow) {
            edit!!.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            img!!.isSelected = true
        } else {
            edit!!.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            img!!.isSelected = false
        }
        val text = edit.text
        // Changing inputType can move the caret, so it is put back after the last character; for
        // the text "abc" the selection becomes 3.
        Selection.setSelection(text, text.length)
    }

    private fun modifyPwd() {
        Tool_Utlis.hideInputWindow(this)
        val edit_password_old: EditText ? = findViewById(R.id.edit_password_old)
        // Values are trimmed, so a field holding only spaces reaches the model as an empty string.
        val pwd_old = edit_password_old!!.text.toString().trim()
        val edit_password_new: EditText ? = findViewById(R.id.edit_password_new)
        val pwd_new = edit_password_new!!.text.toString().trim()
        val edit_password_confirm_new: EditText ?= findViewById(R.id.edit_password_confirm_new)
        val pwd_confirm_new = edit_password_confirm_new!!.text.toString().trim()
        // Results, including rejections, come back through the listener callbacks below rather
        // than as a return value.
        getUserModel().modifyPwd(pwd_old, pwd_new, pwd_confirm_new)
    }

    override fun tipPwdOldIsNull() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_password_old_not_null))
    }

    override fun tipPwdNewIsNull() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_password_new_not_null))
    }

    override fun tipPwdConfirmNewIsNull() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_password_confirm_new))
    }

    override fun tipNconsistencyOfCiphers() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_nconsistency_of_ciphers))
    }

    override fun tipPwdOldError() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_password_old_error))
    }

    override fun modifySuccess() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_modify_success))
        // Leaves the screen through onBackPressed, which also hides the keyboard.
        onBackPressed()
    }

    /**
     * Created on first use so that initData and onDestroy act on the same instance; it is never
     * reset to null.
     */
    private fun getUserModel(): UserModel {
        if (userModel == null) {
            userModel = UserModel()
        }
        return userModel!!
    }
}
