/*
 * Runs a key-learning dialog with a ten-second timeout. studying() switches it to the in-progress
 * state with confirm disabled and posts delayRun on the hint view. studySucess() cancels that
 * post, sets isSucess and re-enables confirm; if the timeout fires first, studyFail() shows a red
 * failure hint and a retry button instead. Confirm reports isSucess to the listener on every click
 * but closes the dialog only after success, so the callback can retry a failed attempt. The state
 * methods look their views up directly, so onCreate must have set the layout before they are
 * called.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.utils.Tool_Utlis

class DialogWithStudyCustom(context: Context, n: String, li: CallBackListener) : AutoDialog(context, R.style.dialog_sence) {

    private var listener: CallBackListener = li

    /**
     * Starts false; only studySucess sets it true and studyFail resets it.
     */
    private var isSucess: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_study_custom)
        window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        initView()
    }


    private fun initView() {
        findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_config)?.setOnClickListener {
            listener.CallBack(isSucess)
            if (isSucess)
                // On failure the dialog stays open so the listener can start another attempt.
                dismiss()
        }
    }

    fun studying() {
        findViewById<TextView>(R.id.txt_study_hint).text = Tool_Utlis.getResString(R.string.o_heater_learning_by_key)
        findViewById<TextView>(R.id.txt_study_hint).setTextColor(Tool_Utlis.getResColor(R.color.blue))
        findViewById<Button>(R.id.btn_config).text = Tool_Utlis.getResString(R.string.o_carry_out)
        findViewById<Button>(R.id.btn_config).isEnabled = false
        findViewById<Button>(R.id.btn_config).setTextColor(Tool_Utlis.getResColor(R.color.line))
        // 10 * 1000L is 10,000 ms. Calling studying twice posts delayRun twice, but
        // removeCallbacks in studySucess drops every pending post of it.
        findViewById<TextView>(R.id.txt_study_hint).postDelayed(delayRun, 10 * 1000L)
    }

    // Marks the learning as failed when no success arrives in time
    private val delayRun = Runnable {
        studyFail()
    }

    fun studyFail() {
        isSucess = false
        findViewById<TextView>(R.id.txt_study_hint).text = Tool_Utlis.getResString(R.string.o_heater_learning_fail)
        findViewById<TextView>(R.id.txt_study_hint).setTextColor(Tool_Utlis.getResColor(R.color.red))
        findViewById<Button>(R.id.btn_config).text = Tool_Utlis.getResString(R.string.o_retry)
        findViewById<Button>(R.id.btn_config).isEnabled = true
        findViewById<Button>(R.id.btn_config).setTextColor(Tool_Utlis.getResColor(R.color.blue))
    }


    fun studySucess() {
        // Cancelled first so a timeout that is still pending cannot overwrite the success state
        // with a failure.
        findViewById<TextView>(R.id.txt_study_hint).removeCallbacks(delayRun)
        isSucess = true
        findViewById<TextView>(R.id.txt_study_hint).text = Tool_Utlis.getResString(R.string.o_heater_learning_by_key)
        findViewById<TextView>(R.id.txt_study_hint).setTextColor(Tool_Utlis.getResColor(R.color.blue))
        findViewById<Button>(R.id.btn_config).text = Tool_Utlis.getResString(R.string.o_carry_out)
        findViewById<Button>(R.id.btn_config).isEnabled = true
        findViewById<Button>(R.id.btn_config).setTextColor(Tool_Utlis.getResColor(R.color.blue))
    }

    interface CallBackListener {
        fun CallBack(isSucess: Boolean)
    }


}
