/*
 * Shows a centered dialog with a message and two buttons, and reports which button was tapped to
 * an OnUpdatekListener. The constructor stores the message and the listener. onCreate inflates the
 * layout and calls initView, which binds the views, fills in the message and wires both buttons to
 * notify the listener and then dismiss.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithUpdate(context: Context,c:String,li:OnUpdatekListener) : AutoDialog(context, R.style.dialog_sence) {


    private var txt_title: TextView? = null
    private var listener:OnUpdatekListener?=null
    private var txt_content:TextView?=null
    private var img_close:TextView?=null
    private var content:String?=null
    private var txt_update: TextView? = null

    /**
     * The message passed to the constructor is applied only once, in initView. setContent can
     * replace it later.
     */
    init {
        this.listener = li
        this.content = c
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_update_app)

        val window = window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }


    private fun initView() {


        txt_title = findViewById<TextView>(R.id.txt_title)
        txt_content = findViewById<TextView>(R.id.txt_content)
        img_close = findViewById<TextView>(R.id.img_close)
        txt_update = findViewById<TextView>(R.id.txt_update)


         txt_content?.setText(content)

        // Each button tells the listener before dismiss is called.
        img_close?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                listener?.onClose()
                dismiss()
            }

        })


        txt_update?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                listener?.onUpdate()
                dismiss()
            }

        })



    }

    interface OnUpdatekListener{

        fun onUpdate()

        fun onClose()
    }

    /**
     * setTitle, setContent and setContentGravity only take effect after onCreate has bound the
     * views. Before that the fields are null, so the safe calls do nothing.
     */
    fun setTitle(value: String) {
        txt_title?.text = value
    }

    fun setContent(value: String) {
        txt_content?.text = value
    }

    /**
     * content的佈局方式
     * @param: gravity
     */
    fun setContentGravity(gravity: Int) {
        txt_content?.gravity = gravity
    }


}
