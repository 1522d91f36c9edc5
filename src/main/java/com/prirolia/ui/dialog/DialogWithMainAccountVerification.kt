/*
 * Shows a centred dialog with a password-style input that is compared against
 * OverLayerVerificationCode.mainAccountVerificationCode. After onCreate, PayPsdInputView reports a
 * mismatch or a match through onPasswordListener. A mismatch clears the input and shows a toast,
 * and a match calls the registered CallbackListener.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.PayPsdInputView

class DialogWithMainAccountVerification(context: Context) : AutoDialog(context, R.style.dialog_custom) {

    var p_view: PayPsdInputView? = null
    private var listener:CallbackListener?=null
    /**
     * The listener can be set before or after show, because it is read only when a match is
     * reported; with none set, a match does nothing.
     */
    fun setListener(l: CallbackListener) { listener = l }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main_account_verification)

        initView()
        initListener()

        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
    }

    private fun initListener() {
        // The expected code is read once, at the first onCreate, so later changes to
        // mainAccountVerificationCode do not reach this dialog. On a match the dialog stays open,
        // and closing it is left to the callback.
        p_view?.setComparePassword(OverLayerVerificationCode.mainAccountVerificationCode, object:PayPsdInputView.onPasswordListener{
            override fun inputFinished(inputPsd: String?) {
            }

            override fun onDifference(oldPsd: String?, newPsd: String?) {
                p_view?.setText("")
                Tool_Utlis.showToast("密码错误")
            }

            override fun onEqual(psd: String?) {
                listener?.onCallback()
            }

        })

    }

    private fun initView() {
        p_view=findViewById(R.id.p_view)
    }

    interface CallbackListener{
        fun onCallback()
    }
}
