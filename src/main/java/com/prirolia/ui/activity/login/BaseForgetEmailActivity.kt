/*
 * Drives a forget-password-by-email screen whose layout, clicks and server settings come from
 * subclasses through the abstract hooks. reset() hides the keyboard, stores and validates the
 * username and email, opens a server connection and shows a loading dialog. Replies arrive as
 * ResultEvents on the main thread: type 1 sends the email request built from the stored fields,
 * type 71 reports success, and type 255 closes the connection and shows the error. reset() must
 * run before any type 1 event reaches this screen, because that branch reads the lateinit fields.
 */
package com.prirolia.ui.activity.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
 * @Description: 忘记密码界面
 */

abstract class BaseForgetEmailActivity : BaseActivity() {

    /**
     * Set by reset() before validation, so they hold the latest input even when a check fails.
     */
    private lateinit var username: String
    private lateinit var email: String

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

                // Reading username or email here throws if reset() has not run yet.
                PublicCmd.getInstance().apply { receiveEMAILForgetPassword(username, getSuffix(), email, getLanguage()) }

            }

            71 -> resetResult()

            255 -> {
                PublicServer.getInstance().exit()
                // event.obj must be an ErrorBean for this type, otherwise the cast throws.
                errorResult(event.obj as ErrorBean)
            }

        }

    }

    private fun init() {
        Tool_Utlis.hideInputWindow(this)
    }

    /**
     * 重置密码
     * @param user 用户账号
     * @param em 用户邮箱
     */
    protected fun reset(user: String, em: String) {
        init()
        username = user
        email = em
        // Checks run in order, and the first failure shows its toast and returns before any
        // connection is made. For example, a non-empty username with an empty email stops at the
        // email toast.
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
        PublicServer.getInstance().connect(getHost(), getPort(), "")
        Tool_Utlis.showLoading(this, "邮件发送中")
    }


    /**
     * 点击
     * @param view
     * @param id 点击控件id
     */
    override fun onClick(view: View, id: Int) = onClick(id)

    /**
     * 重置密码成功
     */
    private fun resetResult() {
        // Waits with a delay argument of 500 before hiding the loading dialog and calling the
        // subclass's onResetSuccess().
        Tool_Utlis.runOnUIThread({
            Tool_Utlis.hideLoading(this)
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_send_email_success))
            onResetSuccess()
        }, 500)
    }

    /**
     * 错误返回
     */
    private fun errorResult(errorBean: ErrorBean) {
        Tool_Utlis.hideLoading(this)
        when (errorBean.code) {
            623 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_not_exist)) //账号不存在
            else -> Tool_Log4Trace.showError("Error:" + errorBean.code.toString())
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Runs even if reset() never ran, and unregisters from EventBus before super.onDestroy().
        PublicServer.getInstance().exit()
        super.onDestroy()
    }

    abstract fun getLayoutID(): Int

    abstract fun onCreate()

    abstract fun onResetSuccess()

    abstract fun onClick(id: Int)

    abstract fun getSuffix(): String

    abstract fun getHost(): String

    abstract fun getPort(): Int

    abstract fun getLanguage(): Int

}
