/*
 * Shows a centred dialog where the user picks one linkage condition, then passes the chosen code
 * to CallBackListener when the confirm button is tapped. The constructor stores the title, the
 * row-visibility type and the starting condition. onCreate inflates the layout, and initView finds
 * the views, wires the clicks, shows rows according to type and highlights the starting choice.
 * Each row tap updates the highlight through setModel and records conditionType. Confirm reports
 * conditionType and then dismisses, while cancel dismisses without calling back.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * 设备条件
 */
class DialogWithLinkageCondition(context: Context, title: String, type: Int, defaultConditionType: Int, li: CallBackListener) : AutoDialog(context, R.style.dialog_sence) {
    private var str_title: String = ""
    private var txt_title: TextView? = null
    private var txt_trigger: TextView? = null
    private var txt_power_low: TextView? = null
    private var txt_burstn: TextView? = null
    private var btn_cancel: Button? = null
    private var btn_enter: Button? = null
    private var listener: CallBackListener = li
    /**
     * Chooses which rows are shown: 0 shows only the trigger row, 1 adds the power-low row, and 2
     * shows all three. Any other value keeps the visibility set in the layout file.
     */
    private var type: Int = 0
    private var conditionType = 1
    //    conditionType:  1代表触发  0代表电量低  2 代表开关量触发
    private var layout_trigger: LinearLayout? = null
    private var layout_power_low: LinearLayout? = null
    private var layout_burstn: LinearLayout? = null

    /**
     * Receives the conditionType code that is current when confirm is tapped, and is not called on
     * cancel.
     */
    interface CallBackListener {
        fun CallBack(type: Int)
    }

    init {
        this.str_title = title
        this.type = type
        this.conditionType = defaultConditionType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_linkage_condition)

        val layoutParams = window!!.attributes

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER

        initView()

    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_trigger = findViewById(R.id.txt_trigger)
        txt_power_low = findViewById(R.id.txt_power_low)
        txt_burstn = findViewById(R.id.txt_burstn)
        btn_cancel = findViewById(R.id.btn_cancel)
        btn_enter = findViewById(R.id.btn_enter)
        layout_trigger = findViewById(R.id.layout_trigger)
        layout_power_low = findViewById(R.id.layout_power_low)
        layout_burstn = findViewById(R.id.layout_burstn)
        txt_title?.text = str_title
        // Row taps use two numbering schemes. setModel takes the row index (trigger 0, power low
        // 1, burstn 2), while conditionType stores the code described above, so trigger maps index
        // 0 to code 1 and power low maps index 1 to code 0.
        if (txt_trigger != null) {
            txt_trigger!!.setOnClickListener { setModel(0)
            conditionType=1}
        }
        if (txt_power_low != null) {
            txt_power_low!!.setOnClickListener { setModel(1)
                conditionType=0}
        }
        if (txt_burstn != null) {
            txt_burstn!!.setOnClickListener {  setModel(2)
                conditionType=2}
        }
        if (btn_cancel != null) {
            btn_cancel!!.setOnClickListener { dismiss() }
        }
        if (btn_enter != null) {
            btn_enter!!.setOnClickListener {
                listener.CallBack(conditionType)
                dismiss()
            }
        }
        when(type){
            0-> {
                if (layout_trigger != null) {
                    layout_trigger!!.visibility = View.VISIBLE
                }
                if (layout_power_low != null) {
                    layout_power_low!!.visibility = View.GONE
                }
                if (layout_burstn != null) {
                    layout_burstn!!.visibility = View.GONE
                }
            }
            1-> {
                if (layout_trigger != null) {
                    layout_trigger!!.visibility = View.VISIBLE
                }
                if (layout_power_low != null) {
                    layout_power_low!!.visibility = View.VISIBLE
                }
                if (layout_burstn != null) {
                    layout_burstn!!.visibility = View.GONE
                }
            }
            2-> {
                if (layout_trigger != null) {
                    layout_trigger!!.visibility = View.VISIBLE
                }
                if (layout_power_low != null) {
                    layout_power_low!!.visibility = View.VISIBLE
                }
                if (layout_burstn != null) {
                    layout_burstn!!.visibility = View.VISIBLE
                }
            }
        }
        // Converts the starting conditionType back to a row index. For example,
        // defaultConditionType 0 calls setModel(1), which highlights power low, and confirming
        // without a tap returns 0. A value outside 0 to 2 highlights no row and is returned
        // unchanged on confirm.
        when(conditionType){
            0-> setModel(1)
            1->setModel(0)
            2->setModel(2)
        }
    }

    /**
     * Marks the row with index m as selected and clears the other two, so the selector state of
     * the three texts shows the single current choice.
     */
    private fun setModel(m: Int) {
        txt_trigger?.isSelected=(m==0)
        txt_power_low?.isSelected=(m==1)
        txt_burstn?.isSelected=(m==2)
    }
}
