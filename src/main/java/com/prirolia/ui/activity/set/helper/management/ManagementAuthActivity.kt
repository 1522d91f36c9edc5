/*
 * Gates the management screens behind a verification code sent to the user's phone or email.
 * `initData` picks the channel from the saved user name and email, and a tap on "get code" asks
 * `ManagementModel` for an SMS or email code. When the model calls back `obtainToken`, the token
 * is stored and a 60-second countdown starts. Submitting sends the typed code with that token, and
 * a positive `authResults` opens `ManagementListActivity` and closes this screen.
 */
package com.prirolia.ui.activity.set.helper.management

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.set.helper.management.model.ManagementModel
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_management_auth.*

class ManagementAuthActivity : BaseActivity() {
    // Created lazily by `getModel`; the one instance holds both the listener and the registration
    // for the activity's lifetime.
    private var model: ManagementModel? = null
    private fun getModel(): ManagementModel? {
        if (model == null)
            model = ManagementModel()
        return model
    }

    //当前的验证类型
    private var phone = 1
    // `phone`, `email` and `unkonw` are fixed codes compared against `current`; `initData`
    // overwrites the `phone` default.
    private var email = 2
    private var unkonw = 3
    private var current = phone

    // Runs the countdown on the main thread; `onDestroy` clears its callbacks so the runnable
    // stops touching views once the activity is gone.
    private val handler = Handler()
    private var time = 60

    // Stays empty until a code has been requested, and verification does nothing while it is
    // empty.
    private var currentToken = ""//验证的token

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_management_auth)
        initView()
        initData()
        initListener()
    }


    private fun initListener() {
        getModel()?.listener = (object : ManagementModel.ManagementAuthListener {
            // The countdown starts only when the model confirms sending, not on the click itself.
            override fun obtainToken(token: String) {
                currentToken = token
                Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                timer()
            }

            override fun authResults(b: Boolean) {
                Tool_Utlis.hideLoading(this@ManagementAuthActivity)
                if (b) {
                    startActivity(Intent(this@ManagementAuthActivity, ManagementListActivity::class.java))
                    // Popping this screen means pressing back from the list does not return to
                    // verification.
                    this@ManagementAuthActivity.onBackPressed()
                } else {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_verification_code_error))
                }
            }
        })
    }


    private fun initData() {
        getModel()?.register()

        // These locals shadow the fields, which is why the assignments below use `this.`.
        var phone = Tool_SharePreference.getUserName()
        var email = Tool_SharePreference.getEmail()
        // A mobile-number user name wins; a valid saved email comes next; otherwise the user name
        // is still shown but `current` is `unkonw`.
        if (Tool_Utlis.isMobileNO(phone)) {
            current = this.phone
            tv_username.text = phone
        } else if (Tool_Utlis.isEmail(email)) {
            current = this.email
            tv_username.text = email
        } else {
            current = this.unkonw
            tv_username.text = phone
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_management_authentication))
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        getModel()?.unregister()
    }

    private fun timer() {
        // Example: the first tick shows "59s" immediately and one tick follows each second; the
        // tick after "0s" restores the label and clickability.
        time = 60
        txt_get_code.isClickable = false
        // Drops any running countdown so a second token does not start two competing runnables.
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                if (time > 0) {
                    time--
                    txt_get_code.text = "${time}s"
                    handler.postDelayed(this, 1000)
                } else {
                    handler.removeCallbacksAndMessages(null)
                    txt_get_code.text = getResString(R.string.o_get_verification_code)
                    txt_get_code.isClickable = true
                }
            }
        })
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt_get_code -> {
                // `phone` sends the displayed number, and `email` sends the stored user name with
                // the displayed address. `unkonw` only shows a toast and makes no request.
                if (current == phone) {
                    //发送显示的账号手机号码
                    getModel()?.obtainSmsCode(tv_username.text.toString().trim())
                } else if (current == email) {
                    //发送之前保存的登陆账号邮箱
                    var userName = Tool_SharePreference.getUserName()
                    getModel()?.obtainEmail(userName, tv_username.text.toString().trim())
                } else if (current == unkonw) {
                    Tool_Utlis.showToast("当前账号没有绑定邮箱！")
                }
            }
            R.id.txt_verification -> {
                var code = edit_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_verification_code))
                    return
                }
                // A missing token returns silently, with no toast.
                if (TextUtils.isEmpty(currentToken)) {
                    return
                }
                // The loading indicator is hidden again in `authResults`.
                Tool_Utlis.showLoading(this, "")
                getModel()?.sendSmsCode(code, currentToken)
            }
        }
    }
}
