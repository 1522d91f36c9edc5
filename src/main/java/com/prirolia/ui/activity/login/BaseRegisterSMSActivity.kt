/*
 * Base screen for registering an account by SMS code, leaving the server address, the layout and
 * the UI callbacks to subclasses. getCode opens a connection. Once EventBus delivers the connected
 * event, it requests a code for the stored username, and the code reply supplies a token. register
 * validates the form and sends the code, username, password and token, then waits for a register
 * or error event. onDestroy unregisters from EventBus and closes the server connection.
 */
package com.prirolia.ui.activity.login

import android.os.Bundle
import android.text.Editable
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

abstract class BaseRegisterSMSActivity : BaseActivity() {
    /**
     * Empty until a code reply arrives; register refuses to send while it is still empty, so a
     * code must be requested first.
     */
    private var token = ""

    /**
     * Set by getCode or register; the connected-event handler reads it, so getCode must run before
     * a connection event arrives.
     */
    private lateinit var username: String
    private lateinit var code: String
    private lateinit var password: String
    private lateinit var confirm_password: String

    /**
     * 服务器地址
     */
    abstract fun getHost(): String

    /**
     * 服务器端口
     */
    abstract fun getPort(): Int

    /**
     * 服务器后缀
     */
    abstract fun getSuffix(): String

    /**
     * 获取布局文件ID
     */
    abstract fun getLayoutID(): Int


    abstract fun onClick(viewID: Int)

    abstract fun onCodeResult()

    abstract fun onCreate()

    /**
     * 注册成功
     */
    abstract fun onRegisterSuccess()

    /**
     * The layout is set before the subclass onCreate so it can look up views, and the EventBus
     * subscription comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        onCreate()
        init()
        EventBus.getDefault().register(this)
    }

    /**
     * Dispatches on the event type; other types are ignored. A type 73 event must carry a UserBean
     * and a type 255 event an ErrorBean, since obj is cast without a check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        when (event.type) {
            // 连接成功
            1 -> {
                // The connection opened by getCode is up, so the code request goes out for the
                // username stored there.
                PublicCmd.getInstance().receiveCodeGet(username, 0, getSuffix(), 0)
            }

            // 获取验证码
            73 -> {
                getCodeResult(event)
            }

            // 注册
            75 -> {
                registerResult()
            }

            // 错误
            255 -> {
                errorResult(event.obj as ErrorBean)
            }
        }
    }

    private fun init(){
        Tool_Utlis.hideInputWindow(this)
    }

    override fun onClick(v: View, id: Int) {
        this.onClick(id)
    }

    /**
     * 建立连接请求获取code
     */
    protected fun getCode(user: String) {
        init()
        username = user
        if (TextUtils.isEmpty(username)){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_phone))
            return
        }
        // No code request is sent here; it follows when the type 1 connected event arrives.
        PublicServer.getInstance().connect(getHost(),getPort(),"")
    }

    /**
     * 请求注册接口
     */
    protected fun register(user :String,pwd:String,cd:String,confirmPwd:String,isAgree:Boolean = true) {
        init()
        username = user
        code      = cd
        password  = pwd
        confirm_password = confirmPwd
        if (TextUtils.isEmpty(username)){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_phone))
            return
        }
        if (TextUtils.isEmpty(code)){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_verification_code))
            return
        }
        // Checks stop at the first failure with a toast: a five-digit code such as "12345" passes
        // the empty check but stops here.
        if (code.length != 6){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_six_verification_code))
            return
        }
        if (TextUtils.isEmpty(password)){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_password))
            return
        }
        if (TextUtils.isEmpty(confirm_password)){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_confirm_password))
            return
        }
        if (password != confirm_password){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_nconsistency_of_ciphers))
            return
        }
        // The token comes from the code reply, so registering without a prior successful code
        // request asks the user to resend the code.
        if ("" == token){
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_resend_verification_code))
            return
        }
        if(!isAgree){
            Tool_Utlis.showToast("请同意服务协议与隐私政策")
            return
        }
        // The loading dialog stays up until a type 75 or type 255 event hides it.
        PublicCmd.getInstance().receiveSMSRegister(code,username,password,getSuffix(),token)
        Tool_Utlis.showLoading(this,"注册中")
    }

    /**
     * 显示或者隐藏密码
     */
    protected fun setShowPwd(edit: EditText, img: ImageView, isShow: Boolean) {
        if (isShow) {
            edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            img.isSelected = true
        } else {
            edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            img.isSelected = false
        }
        // Changing the input type can move the cursor, so it is placed back at the end of the
        // text.
        val campus: Editable = edit.text
        Selection.setSelection(campus, campus.length)
    }

    /**
     * 获取code返回结果
     */
    private fun getCodeResult(event: ResultEvent) {
        val bean: UserBean = event.obj as UserBean
        token = bean.token
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_send_code_success))
        onCodeResult()
    }

    /**
     * 注册返回结果
     */
    private fun registerResult() {
        // Hides loading and reports success after a 500 ms delay rather than at once.
        Tool_Utlis.runOnUIThread({
            Tool_Utlis.hideLoading(this)
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_register_success))
            onRegisterSuccess()
        }, 500)
    }

    /**
     * 错误码
     */
    private fun errorResult(errorBean: ErrorBean) {
        Tool_Utlis.hideLoading(this)
        // Loading is hidden for every error; only the listed codes get a toast.
        when (errorBean.code) {
            409 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_verification_code_error))
            }
            413 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_send_sms_fail))
            }
            415 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_send_sms_upper_limit))
            }
            613 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_username_already_exists))
            }
            else ->{
                // Other codes only reach the log, so the user sees no message.
                Tool_Log4Trace.showError("Error:${errorBean.code}")
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // The connection opened by getCode is closed together with the screen.
        PublicServer.getInstance().exit()
        super.onDestroy()
    }


}
