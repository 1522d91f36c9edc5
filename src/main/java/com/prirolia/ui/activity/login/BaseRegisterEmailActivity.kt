/*
 * Drives an email registration screen for subclasses. Either register() overload stores the
 * username, email and password, validates them, then opens a server connection and shows a loading
 * dialog. A type 1 ResultEvent then sends the registration request with those fields, the
 * subclass's suffix and the app version code. Type 11 shows success and calls onRegisterSuccess()
 * after a delay, and type 255 closes the connection and maps the error code to a toast or a log
 * line. setShowPwd() toggles password visibility for the subclass's inputs.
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
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_EmailFormat
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_Utlis
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 邮箱注册界面
 */

abstract class BaseRegisterEmailActivity : BaseActivity() {

    /**
     * Assigned at the start of register(), before validation, so the type 1 branch sends whatever
     * was last entered.
     */
    private lateinit var username: String
    private lateinit var email: String
    private lateinit var password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        onCreate()
        EventBus.getDefault().register(this)
        init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {

        when (event.type) {

            1 -> {

                // Throws if a type 1 event arrives before either register() overload has run,
                // since the lateinit fields are still unset.
                PublicCmd.getInstance()
                        .apply { receiveEMAILRegister(username, password, getSuffix(), email, Tool_Utlis.getVersionCode()) }
            }
            11 -> resetResult()

            255 -> {
                PublicServer.getInstance().exit()
                // event.obj must be an ErrorBean here, or the cast throws.
                errorResult(event.obj as ErrorBean)
            }

        }

    }

    private fun init() {
        Tool_Utlis.hideInputWindow(this)
    }

    /**
     * 注册
     * @param user 用户账号
     * @param pwd 用户密码
     * @param confirm_pwd 确认密码
     * @param em 用户邮箱
     */
    protected fun register(user: String, pwd: String, confirm_pwd: String, em: String) {
        // Unlike the forget-password screens, register() does not call init(), so the soft
        // keyboard is not hidden here.
        username = user
        email = em
        password = pwd
        if (TextUtils.isEmpty(username)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_username))
            return
        }
        if (TextUtils.isEmpty(email)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_email))
            return
        }
        // An empty email is caught first, so emailFormat() only sees non-empty text.
        if (!Tool_EmailFormat.emailFormat(email)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_correct_email))
            return
        }
        if (TextUtils.isEmpty(password)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_password))
            return
        }
        // Only this overload checks the confirmation. An empty confirm_pwd fails here whenever pwd
        // is non-empty, and an empty pwd has already returned above.
        if (password != confirm_pwd) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_nconsistency_of_ciphers))
            return
        }
        PublicServer.getInstance().connect(getHost(), getPort(), "")
        Tool_Utlis.showLoading(this, "注册中")
    }

    /**
     * 注册
     * @param user 用户账号
     * @param pwd 用户密码
     * @param em 用户邮箱
     */
    protected fun register(user: String, pwd: String, em: String) {
        // Performs the same checks as the four-argument overload, without the confirmation check.
        username = user
        email = em
        password = pwd
        if (TextUtils.isEmpty(username)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_username))
            return
        }
        if (TextUtils.isEmpty(email)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_email))
            return
        }
        if (!Tool_EmailFormat.emailFormat(email)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_correct_email))
            return
        }
        if (TextUtils.isEmpty(password)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_password))
            return
        }
        PublicServer.getInstance().connect(getHost(), getPort(), "")
        Tool_Utlis.showLoading(this, "注册中")
    }

    /**
     * 设置密码显示
     * @param edit 密码输入框
     * @param img 显示密码图标
     * @param isShow true 显示密码 false 不显示密码
     */
    protected fun setShowPwd(edit: EditText, img: ImageView, isShow: Boolean) {
        if (isShow) {
            // Flag order differs from the hidden branch, but OR is commutative, so only the
            // variation changes.
            edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            img.isSelected = true
        } else {
            edit.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            img.isSelected = false
        }
        //保持设置输入光标在文字的最后
        val etable = edit.text
        Selection.setSelection(etable, etable.length)
    }

    /**
     * 点击
     * @param view
     * @param id 点击控件id
     */
    override fun onClick(view: View, id: Int) = onClick(id)

    /**
     * 注册成功
     */
    private fun resetResult() {
        // Waits with a delay argument of 500 before hiding the loading dialog and calling
        // onRegisterSuccess().
        Tool_Utlis.runOnUIThread({
            Tool_Utlis.hideLoading(this)
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_register_success))
            onRegisterSuccess()
        }, 500)
    }

    /**
     * 错误返回
     */
    private fun errorResult(errorBean: ErrorBean) {
        Tool_Utlis.hideLoading(this)
        // Codes not listed are only logged, so the user sees the loading dialog close with no
        // toast.
        when (errorBean.code) {
            623 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_not_exist)) //注册账号不存在
            613 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_already_exists)) //账号已存在
            else -> Tool_Log4Trace.showError("Error:" + errorBean.code.toString())
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // Calls exit() before unregistering, the reverse of the order in the other two screens'
        // onDestroy().
        PublicServer.getInstance().exit()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    abstract fun getLayoutID(): Int

    abstract fun onCreate()

    abstract fun onRegisterSuccess()

    abstract fun onClick(id: Int)

    /**
     * Passed with each registration request; getHost() and getPort() are used only for connect().
     */
    abstract fun getSuffix(): String

    abstract fun getHost(): String

    abstract fun getPort(): Int
}
