/*
 * A dialog for choosing whether a floor-heating scene entry is on or off. Once the layout is set,
 * the dialog looks up its views and wires the clicks. It then shows the bean's name and preselects
 * "on" for a new entry, or the device's current state otherwise. Tapping open or close only moves
 * the selection. Confirm hands the selected state to the listener and closes the dialog, while
 * cancel closes it with no callback.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device24

class FloorHeatDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence),
    View.OnClickListener {
    interface OnCallBackListener{
        fun callBack(isOn: Boolean)
    }

    private var txt_title: TextView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    /**
     * Mirrors which of the two options is highlighted, and is the value passed to the listener on
     * confirm.
     */
    private var isOpen = false
    private var isNew = isnew
    private var baseBean = base
    private var listener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_floorheat)

        val window: Window = getWindow()!!
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        initView()

    }

    /**
     * Has to run after setContentView, because the lookups search the inflated layout; it ends
     * with refresh so the starting state is drawn.
     */
    fun initView(){
        txt_title = findViewById(R.id.txt_title)
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)

        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)

        refresh()
    }

    private fun refresh(){
        txt_title?.text = baseBean.getName()

        // A new scene entry defaults to "on"; an existing one shows the device's state
        if (!isNew) isOpen = (baseBean as Device24).isOn
        else isOpen = true

        selectorOp(isOpen)
    }

    private fun save(){
        listener.callBack(isOpen)
        dismiss()
    }

    /**
     * Sets isOpen and the selected state of both options together, so exactly one of open and
     * close is highlighted and the saved value matches the screen.
     */
    private fun selectorOp(iso : Boolean){
        if (iso){
            txt_open?.isSelected = true
            txt_close?.isSelected = false
            isOpen = true
        }else {
            txt_open?.isSelected = false
            txt_close?.isSelected = true
            isOpen = false
        }
    }

    override fun onClick(view: View?) {
        when(view?.id){

            R.id.txt_open    -> selectorOp(true)

            R.id.txt_close   -> selectorOp(false)

            // Cancel closes without calling the listener, so the caller receives nothing.
            R.id.txt_cancel  -> dismiss()

            R.id.txt_confirm -> save()

        }

    }

}
