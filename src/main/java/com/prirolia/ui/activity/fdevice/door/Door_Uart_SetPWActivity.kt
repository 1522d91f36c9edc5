/*
 * Sets or changes a six-digit door-lock password and sends it through Door_Uart_model. The "flag"
 * extra picks the mode: "add" shows the password and confirm fields at once, while "modify" first
 * checks the old password against the "pwd" extra and then shows the confirm field for the new
 * one. A valid entry sets isSet, shows a loading dialog and calls model.setPassword. The model
 * reports back through onCurrentDoorLockState, which closes the screen only while isSet is true.
 * The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.fdevice.door

import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.fdevice.door.model.Door_Uart_model
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_door_uart_set_pw.*

class Door_Uart_SetPWActivity : BaseActivity(), Door_Uart_model.OnDoorLockStateListener {

    val model = Door_Uart_model()
    private lateinit var baseBean: BaseBean
    // Any value other than "add" or "modify" matches no branch in initView or on the tv_next tap,
    // so the screen does nothing.
    private var flag = "add"   //add  modify
    // Stays untrimmed, while the typed old password is trimmed before it is compared with this
    // value.
    private var pwd = ""
    // Marks a pending save, so lock-state callbacks that arrive before the user confirms are
    // ignored.
    private var isSet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_door_uart_set_pw)
        // The caller must pass a BaseBean extra, because the cast has no fallback.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        flag = intent.getStringExtra("flag") ?: "add"
        pwd = intent.getStringExtra("pwd") ?: ""
        // The extras must be read first, because initView branches on flag and initData hands
        // baseBean to the model.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        when (flag) {
            "add" -> {
                initTitle(getString(R.string.o_set_password))
                tv_tip.visibility = View.GONE
                tv_hint.text = getString(R.string.o_tip_doorlock_set_password_hint1)
                tv_next.text = getString(R.string.o_carry_out)
            }
            "modify" -> {
                initTitle(getString(R.string.o_modify_pwd))
                tv_tip.text = getString(R.string.o_password_old)
                rl_again.visibility = View.GONE
                tv_hint.visibility = View.GONE
                tv_next.text = getString(R.string.o_next)
            }
        }
    }

    private fun initData() {
        model.register()
        model.setPageStateListener(baseBean, this)
    }

    private fun initListener() {
        tv_next.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.iv_show) {
            if (!iv_show.isSelected) {
                edit_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Swapping the transformation method would otherwise move the cursor, so it is put
                // back at the end of the text.
                Selection.setSelection(edit_password.text as Spannable?, edit_password.text.length)
                iv_show.isSelected = true
            } else {
                edit_password.transformationMethod = PasswordTransformationMethod.getInstance()
                Selection.setSelection(edit_password.text as Spannable?, edit_password.text.length)
                iv_show.isSelected = false
            }
        } else if (id == R.id.iv_again_show) {
            if (!iv_again_show.isSelected) {
                edit_again.transformationMethod = HideReturnsTransformationMethod.getInstance()
                Selection.setSelection(edit_again.text as Spannable?, edit_again.text.length)
                iv_again_show.isSelected = true
            } else {
                edit_again.transformationMethod = PasswordTransformationMethod.getInstance()
                Selection.setSelection(edit_again.text as Spannable?, edit_again.text.length)
                iv_again_show.isSelected = false
            }
        } else if (id == R.id.tv_next) {
            when (flag) {
                "add" -> {
                    val password = edit_password.text.toString().trim()
                    val re_password = edit_again.text.toString().trim()
                    // The fields are compared before the length check, so the mismatch toast comes
                    // first even when both entries are too short.
                    if (password != re_password) {
                        Tool_Utlis.showToast(getString(R.string.o_tip_nconsistency_of_ciphers))
                        return
                    }
                    // Both fields must match and be exactly six characters after trimming; for
                    // example, "12345" typed twice still shows the six-digit toast.
                    if (password.length != 6) {
                        Tool_Utlis.showToast(getString(R.string.o_tip_input_6_password))
                        return
                    }
                    isSet = true
                    Tool_Utlis.showLoading(this, getString(R.string.o_saveing))
                    model.setPassword(password)
                }
                "modify" -> {
                    // The modify step is tracked by the button label. While it reads o_next, the
                    // old password is being checked; once it matches, the label changes to
                    // o_confirm_modifiy and the next tap falls to the save branch.
                    if (getString(R.string.o_next) == tv_next.text.toString()) {
                        // edit_password is reused for the new password and is not cleared, so the
                        // old text stays in the field.
                        val passwordOld = edit_password.text.toString()
                        if (pwd == passwordOld.trim()) {
                            tv_tip.text = getString(R.string.o_password_new)
                            rl_again.visibility = View.VISIBLE
                            tv_hint.visibility = View.VISIBLE
                            tv_hint.text = getString(R.string.o_tip_doorlock_set_password_hint2)
                            tv_next.text = getString(R.string.o_confirm_modifiy)
                        } else {
                            Tool_Utlis.showToast(getString(R.string.o_tip_username_wrong_password))
                        }
                    } else {
                        // The new password goes through the same match and six-character checks as
                        // in add mode.
                        val password = edit_password.text.toString().trim()
                        val re_password = edit_again.text.toString().trim()
                        if (password != re_password) {
                            Tool_Utlis.showToast(getString(R.string.o_tip_nconsistency_of_ciphers))
                            return
                        }
                        if (password.length != 6) {
                            Tool_Utlis.showToast(getString(R.string.o_tip_input_6_password))
                            return
                        }
                        isSet = true
                        Tool_Utlis.showLoading(this, getString(R.string.o_saveing))
                        model.setPassword(password)
                    }
                }
            }
        }
    }

    // The data is not read; any callback while a save is pending counts as finished. In add mode
    // the lock's main screen opens with the same BaseBean, while modify mode only closes.
    override fun onCurrentDoorLockState(data: Pair<String, Triple<String, String, String>>) {
        if (isSet) {
            isSet = false
            Tool_Utlis.hideLoading(this)
            // finish only schedules the close, so startActivity below still runs from this
            // activity.
            finish()
            when (flag) {
                "add" -> {
                    startActivity(Intent(this, Door_Uart_MainActivity::class.java).putExtra("BaseBean", baseBean))
                }
            }
        }
    }
}
