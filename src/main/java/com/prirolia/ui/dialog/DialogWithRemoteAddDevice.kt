/*
 * Shows a centered dialog that counts device additions as "current/max" on a progress bar. The
 * caller sets the total with setMax, pushes each step with setCurrentProgress, and calls check to
 * close the dialog once the count is complete. Every method looks views up by id and skips any
 * that findViewById does not return. The title and message setters write into the layout's own
 * text views.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithRemoteAddDevice(context:Context):AutoDialog(context,R.style.dialog_sence2) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_remote_add_device)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
    }

    /**
     * Resets progress to zero together with the label, so setMax(5) shows "0/5" on both the bar
     * and the text.
     */
    fun setMax(max: Int){
        val progressBar  = findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.let {
            it.max = max
            it.progress = 0
            val view = findViewById<TextView>(R.id.tv_pro)
            view?.let {
                it.text = "0/${progressBar.max}"
            }
        }
    }

    fun setCurrentProgress(value: Int){
        val progressBar  = findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.let {
            // Values above max are dropped, leaving the bar and label unchanged; with max 5,
            // setCurrentProgress(6) does nothing while 5 shows "5/5".
            if (value > it.max) return
            it.progress = value
            val view = findViewById<TextView>(R.id.tv_pro)
            view?.let {
                it.text = "$value/${progressBar.max}"

            }
        }
    }

    /**
     * Dismisses only when progress equals max exactly, so the caller calls this after each
     * setCurrentProgress; with max 5 and progress 4 the dialog stays open.
     */
    fun check(){
        val progressBar  = findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.let {
            if (progressBar.progress == progressBar.max){
                dismiss()
            }
        }
    }

    /**
     * Writes to the layout's txt_title view and not to the window title.
     */
    fun setTitle(title: String){
        val view = findViewById<TextView>(R.id.txt_title)
        view?.text = title
    }

    fun setMsg(content: String){
        val view = findViewById<TextView>(R.id.txt_message)
        view?.text = content
    }
}
