/*
 * Shows a consent dialog that the user cannot cancel. It has two links and two buttons. Each link
 * opens AgreementActivity with a "flag" extra of "permit" or "privacy". Agreeing dismisses the
 * dialog and then calls the registered OnAgreeListener, if there is one. Disagreeing dismisses it
 * and ends the process with System.exit(0). The listener is read only at click time, so it may be
 * set before or after show.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.ui.activity.agreement.AgreementActivity

class DialogWithPermitPrivacy(context: Context): AutoDialog(context, R.style.dialog_sence2), View.OnClickListener {

    var listener: OnAgreeListener? = null

    interface OnAgreeListener{
       fun onAgree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permit_privacy)
        // With cancel turned off, the back key and outside taps leave the dialog open, so the user
        // must tap agree or disagree.
        setCancelable(false)

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_permit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener(this)
    }

    /**
     * Returns the dialog itself so the call can be chained after the constructor.
     */
    fun setOnAgreeListener(listener: OnAgreeListener): DialogWithPermitPrivacy{
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_permit -> {
                // The dialog stays open underneath; only the "flag" value differs between the two
                // link taps.
                context.startActivity(Intent(context, AgreementActivity::class.java).putExtra("flag","permit"))
            }
            R.id.tv_privacy -> {
                context.startActivity(Intent(context, AgreementActivity::class.java).putExtra("flag","privacy"))
            }
            R.id.tv_agree -> {
                dismiss()
                // The dialog is dismissed before the callback runs; with no listener set, agreeing
                // only closes the dialog.
                listener?.onAgree()
            }
            R.id.tv_disagree -> {
                dismiss()
                System.exit(0)
            }
        }
    }
}
