/*
 * Dialog that lets the user pick a curtain opening for a scene from seven choices and reports the
 * chosen integer through a callback. The choices are closed (0), 15, 30, 50, 70, 85 and open
 * (100). onCreate sets the layout and calls initView, which binds views and listeners and then
 * calls refresh. refresh converts the device's state and proportion into one of these values, or
 * 100 for a new scene, and passes it to setDegree. setDegree stores the value in currentdegree and
 * highlights the matching choice; clicks change it the same way. Confirm sends currentdegree to
 * the listener and dismisses, while cancel only dismisses.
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
import com.prirolia.sdk.bean.device.Device1E

/**
 * base must be a Device1E whenever isnew is false, since refresh casts it without a check.
 */
class CurtainPercentDialog(context: Context, isnew: Boolean,
                           base: BaseBean, li: OnCallBackListener
) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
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
     * Shared between refresh, setDegree and save; save reports whatever value was set last.
     */
    private var currentdegree: Int = 100
    private var listener: OnCallBackListener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_curtain_percent)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // Must follow setContentView, or every findViewById in initView returns null and nothing
        // gets bound.
        initView()
    }

    fun initView() {
        txt_title = findViewById(R.id.txt_title)
        iv_open = findViewById(R.id.iv_open)
        iv_close = findViewById(R.id.iv_close)
        tv_degree_15 = findViewById(R.id.tv_degree_15)
        tv_degree_30 = findViewById(R.id.tv_degree_30)
        tv_degree_50 = findViewById(R.id.tv_degree_50)
        tv_degree_70 = findViewById(R.id.tv_degree_70)
        tv_degree_85 = findViewById(R.id.tv_degree_85)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        iv_open?.setOnClickListener(this)
        iv_close?.setOnClickListener(this)
        tv_degree_15?.setOnClickListener(this)
        tv_degree_30?.setOnClickListener(this)
        tv_degree_50?.setOnClickListener(this)
        tv_degree_70?.setOnClickListener(this)
        tv_degree_85?.setOnClickListener(this)
        // Called after the listeners are set so the highlighted choice matches views that already
        // exist.
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        if (!isNew)
        {
            (baseBean as Device1E).run {
                // State 1 means closed and gives 0, state 3 decodes the proportion, and any other
                // state gives 100.
                when (this.state) {
                    1 -> {//关
                        currentdegree = 0
                    }
                    3 -> {//开
                        // Odd codes 1, 3, 5, 7 and 9 map straight to the five presets. Any other
                        // proportion is multiplied by 7.6 and rounded down to a multiple of 5: 4
                        // gives 30.4, then 6 after dividing by 5 and truncating, so 30; 10 gives
                        // 76, then 15, so 75, which matches no preset.
                        when (this.proportion) {
                            1 -> currentdegree = 15
                            3 -> currentdegree = 30
                            5 -> currentdegree = 50
                            7 -> currentdegree = 70
                            9 -> currentdegree = 85
                            else -> currentdegree = ((this.proportion * 7.6) / 5).toInt() * 5
                        }
                    }
                    else -> currentdegree = 100
                }
            }
        }
        else
        {
            // A new scene has no device reading, so it starts fully open.
            currentdegree=100
        }
        setDegree(currentdegree)
    }

    private fun save() {
        // Reports before dismissing, so the listener sees the value while the dialog is still
        // showing.
        listener.callBack(currentdegree)
        dismiss()
    }

    /*
   *设置开合比例
   */
    private fun setDegree(degree: Int) {
        // Resets all seven views before selecting one, so only one choice is ever highlighted. A
        // derived value such as 75 falls to the else branch and lights open while currentdegree
        // keeps 75.
        currentdegree = degree
        iv_open?.isSelected = false
        iv_close?.isSelected = false
        tv_degree_15?.isSelected = false
        tv_degree_30?.isSelected = false
        tv_degree_50?.isSelected = false
        tv_degree_70?.isSelected = false
        tv_degree_85?.isSelected = false
        when (degree) {
            0 -> iv_close?.isSelected = true
            15 -> tv_degree_15?.isSelected = true
            30 -> tv_degree_30?.isSelected = true
            50 -> tv_degree_50?.isSelected = true
            70 -> tv_degree_70?.isSelected = true
            85 -> tv_degree_85?.isSelected = true
            else -> iv_open?.isSelected = true
        }
    }

    /**
     * The preset buttons only change the selection; nothing is reported until confirm.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_open -> setDegree(100)
            R.id.iv_close -> setDegree(0)
            R.id.tv_degree_15 -> setDegree(15)
            R.id.tv_degree_30 -> setDegree(30)
            R.id.tv_degree_50 -> setDegree(50)
            R.id.tv_degree_70 -> setDegree(70)
            R.id.tv_degree_85 -> setDegree(85)
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }
    }


    /**
     * Implemented by the caller; it receives currentdegree only on confirm, never on cancel.
     */
    interface OnCallBackListener {
        fun callBack(proportion: Int)
    }
}
