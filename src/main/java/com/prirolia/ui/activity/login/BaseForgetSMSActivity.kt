/*
 * Drives a two-step password reset by SMS code for subclass screens. getCode() checks the phone
 * number and opens a server connection; a type 1 ResultEvent then sends the code request. A type
 * 77 reply stores the returned UserBean and tells the subclass through onCodeResult(). reset()
 * validates the code and both passwords and, only if that UserBean is present, sends the reset
 * command with its token without calling connect() again. Type 81 reports success after a delay,
 * and type 255 maps error codes to toasts.
 */
package com.prirolia.ui.activity.login

import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.UserBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_Utlis
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 通过手机号重置密码
 **/

abstract class BaseForgetSMSActivity : BaseActivity() {

    /**
     * Only set by getCodeResult(). reset() will not proceed until it is set, so a code must have
     * been requested in this activity instance first.
     */
    private lateinit var userBean: UserBean
    private lateinit var username: String
    private lateinit var code: String
    private lateinit var password: String
    private lateinit var confirm_password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        onCreate()
        init()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {

        when (event.type) {

            1 -> {

                // Reads the username stored by getCode() or reset(); it throws if neither has run.
                PublicCmd.getInstance().apply { receiveCodeGet(username, 0, getSuffix(), 1) }

            }

            77 -> getCodeResult(event)

            81 -> resetResult()

            // Unlike the email screens, this branch does not call exit() before showing the error.
            255 -> errorResult(event.obj as ErrorBean)

        }

    }

    private fun init() {
        Tool_Utlis.hideInputWindow(this)
    }

    /**
     * 点击
     * @param view
     * @param id 点击控件id
     */
    override fun onClick(view: View, id: Int) = onClick(id)

    /**
     * 获取短信验证码
     * @param user 用户账号
     */
    protected fun getCode(user: String) {
        init()
        username = user
        if (TextUtils.isEmpty(username)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_phone))
            return
        }
        // Only connects; the code request itself is sent from the type 1 branch of initListener().
        // No loading dialog is shown for this step.
        PublicServer.getInstance().connect(getHost(), getPort(), "")
    }

    /**
     * 通过验证码重置密码
     * @param user 用户账号
     * @param cd 短信验证码
     * @param pwd 密码
     * @param confirmPwd 确认密码
     */
    protected fun reset(user: String, pwd: String, cd: String, confirmPwd: String) {
        init()
        username = user
        code = cd
        password = pwd
        confirm_password = confirmPwd
        if (TextUtils.isEmpty(username)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_phone))
            return
        }
        if (TextUtils.isEmpty(code)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_verification_code))
            return
        }
        // Exact length check: "12345" or "1234567" fail and "123456" passes. The characters
        // themselves are not checked.
        if (code.length != 6) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_six_verification_code))
            return
        }
        if (TextUtils.isEmpty(password)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_password))
            return
        }
        if (TextUtils.isEmpty(confirm_password)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_confirm_password))
            return
        }
        if (confirm_password != password) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_nconsistency_of_ciphers))
            return
        }
        // Checked after all input checks, so a user who never fetched a code still sees input
        // errors first. Without a stored UserBean there is no token to send.
        if (!::userBean.isInitialized) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_resend_verification_code))
            return
        }
        PublicCmd.getInstance().apply {
            // Sent directly, with no connect() call in this method. The argument order is token,
            // username, password, suffix, code.
            receiveSMSForgetPassword(userBean.token, username, password, getSuffix(), code)
        }
        Tool_Utlis.showLoading(this, "重置中")
    }

    /**
     * 获取短信验证码状态返回
     * @param event
     */
    private fun getCodeResult(event: ResultEvent) {
        // event.obj must be a UserBean for type 77 or the cast throws. A later code reply replaces
        // the stored one.
        userBean = event.obj as UserBean
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_send_code_success))
        onCodeResult()
    }

    /**
     * 重置密码成功
     */
    private fun resetResult() {
        // Waits with a delay argument of 500 before hiding the loading dialog and calling
        // onResetSuccess().
        Tool_Utlis.runOnUIThread({
            Tool_Utlis.hideLoading(this)
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_reset_password_success))
            onResetSuccess()
        }, 500)
    }

    /**
     * 错误返回
     * @param errorBean 错误类型
     */
    private fun errorResult(errorBean: ErrorBean) {
        // Hides the loading dialog for errors from either step, even though only reset() shows it.
        Tool_Utlis.hideLoading(this)
        when (errorBean.code) {
            623 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_not_exist)) //账号不存在
            409 -> Tool_Utlis.showToast(getResString(R.string.o_tip_verification_code_error)) //验证码错误
            415 -> Tool_Utlis.showToast(getResString(R.string.o_tip_send_sms_upper_limit)) //发送验证码达到上限
            413 -> Tool_Utlis.showToast(getResString(R.string.o_tip_send_sms_fail))
            else -> Tool_Log4Trace.showError("Error:" + errorBean.code.toString())
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * 设置密码显示
     * @param edit 密码输入框
     * @param img 显示密码图标
     * @param isShow true 显示密码 false 不显示密码
     */
    protected fun setShowPwd(edit: EditText, img: ImageView, isShow: Boolean) {
        if (isShow) {
            // Both branches combine TYPE_CLASS_TEXT with a password variation. img.isSelected
            // mirrors isShow, so the icon state follows the field.
            edit.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            img.isSelected = true
        } else {
            edit.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            img.isSelected = false
        }
        //保持设置输入光标在文字的最后
        val etable = edit.text
        Selection.setSelection(etable, etable.length)
    }

    override fun onDestroy() {
        // After unregistering, no further ResultEvents reach this activity; exit() is called
        // whether or not getCode() connected.
        EventBus.getDefault().unregister(this)
        PublicServer.getInstance().exit()
        super.onDestroy()
    }

    abstract fun getLayoutID(): Int

    abstract fun onCreate()

    abstract fun onCodeResult()

    abstract fun onResetSuccess()

    abstract fun onClick(id: Int)

    abstract fun getSuffix(): String

    abstract fun getHost(): String

    abstract fun getPort(): Int

}
