/*
 * Dialog that lets the user choose one of seven curtain values for a scene and hands the chosen
 * integer to a callback. The choices are closed (0), 15, 30, 50, 70, 85 and open (100). onCreate
 * sets the layout and calls initView, which binds the views, registers the click listener and then
 * calls refresh to seed currentdegree from the device or default it to 100. Each click goes
 * through onClick into setDegree, which keeps currentdegree and the single highlighted choice in
 * step. Confirm passes currentdegree to the listener and closes; cancel just closes.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E_s2

/**
 * base must be a Device1E_s2 whenever isnew is false, because refresh casts it unchecked and the
 * cast throws otherwise.
 */
class CurtainPercentBSDialog(context: Context, isnew: Boolean,
                             base: BaseBean, li: OnCallBackListener
) : AutoDialog(context,R.style.dialog_sence) ,View.OnClickListener{
    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var iv_open: ImageView? = null
    private var iv_close: ImageView? = null
    private var tv_degree_15: TextView? = null
    private var tv_degree_30: TextView? = null
    private var tv_degree_50: TextView? = null
    private var tv_degree_70: TextView? = null
    private var tv_degree_85: TextView? = null
    private var isNew: Boolean = isnew//isNew为是否新建场景
    private var baseBean: BaseBean = base
    /**
     * Shared by refresh, setDegree, onClick and save; it starts at 100 so a device state that
     * refresh does not map still leaves a value.
     */
    private var currentdegree:Int=100
    private var listener: OnCallBackListener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_curtain_percent_bs)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // Needs the content view set above; before that findViewById returns null and the safe
        // calls in initView would bind nothing.
        initView()
    }

    fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        iv_open = findViewById(R.id.iv_open)
        iv_close = findViewById(R.id.iv_close)
        tv_degree_15 = findViewById(R.id.tv_degree_15)
        tv_degree_30 = findViewById(R.id.tv_degree_30)
        tv_degree_50 = findViewById(R.id.tv_degree_50)
        tv_degree_70 = findViewById(R.id.tv_degree_70)
        tv_degree_85 = findViewById(R.id.tv_degree_85)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        iv_open?.setOnClickListener(this)
        iv_close?.setOnClickListener(this)
        tv_degree_15?.setOnClickListener(this)
        tv_degree_30?.setOnClickListener(this)
        tv_degree_50?.setOnClickListener(this)
        tv_degree_70?.setOnClickListener(this)
        tv_degree_85?.setOnClickListener(this)
        // Runs last so setDegree can highlight views that are already bound.
        refresh()
    }

    private fun refresh() {
        txt_title?.text=baseBean.name
        if (!isNew)
        {
            (baseBean as Device1E_s2).run {
                // State 3 uses the stored proportion as is, 0 gives 100 and 1 gives 0; any other
                // state leaves currentdegree at its previous value.
                when(this.state)
                {
                    3->currentdegree=this.proportion
                    0->currentdegree=100
                    1->currentdegree=0
                }
            }
        }
        else
        {
            currentdegree=100
        }
        setDegree(currentdegree)
    }

    /**
     * The listener gets the value before the dialog closes; the cancel path never reaches here, so
     * nothing is reported.
     */
    private fun save() {
        listener.callBack(currentdegree)
        dismiss()
    }


    /*
   *百叶设置角度
   */
    private fun setDegree(degree: Int) {
        // Clears every choice first so exactly one stays highlighted; a value other than 0, 15,
        // 30, 50, 70 or 85 lights the open icon but is kept, e.g. a stored proportion of 40 shows
        // open yet confirm still reports 40.
        currentdegree=degree
        iv_open?.isSelected=false
        iv_close?.isSelected=false
        tv_degree_15?.isSelected=false
        tv_degree_30?.isSelected=false
        tv_degree_50?.isSelected=false
        tv_degree_70?.isSelected=false
        tv_degree_85?.isSelected=false
        when(degree){
            0->iv_close?.isSelected=true
            15->tv_degree_15?.isSelected=true
            30->tv_degree_30?.isSelected=true
            50->tv_degree_50?.isSelected=true
            70->tv_degree_70?.isSelected=true
            85->tv_degree_85?.isSelected=true
            else->iv_open?.isSelected=true
        }
    }

    /**
     * A click on any other view, or a null view, matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id)
        {
            R.id.iv_open->setDegree(100)
            R.id.iv_close->setDegree(0)
            R.id.tv_degree_15->setDegree(15)
            R.id.tv_degree_30->setDegree(30)
            R.id.tv_degree_50->setDegree(50)
            R.id.tv_degree_70->setDegree(70)
            R.id.tv_degree_85->setDegree(85)
            R.id.txt_cancel->dismiss()
            R.id.txt_confirm->save()
        }
    }


    /**
     * Called only from save, with a preset value or whatever refresh seeded if the user changed
     * nothing.
     */
    interface OnCallBackListener {
        fun callBack(proportion: Int)
    }
}
