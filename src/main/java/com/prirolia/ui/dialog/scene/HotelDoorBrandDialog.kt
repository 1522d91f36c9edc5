/*
 * Shows a centered picker for door-sign states and reports a single integer mode through
 * OnCallBackListener. Six option views map to modes 2 to 7, and currentMode holds the one picked,
 * or -1 when none is. refresh seeds currentMode from the device when editing, or uses 2 for a new
 * rule, and setUIState highlights the matching view. Taps go through takeUI, which either switches
 * to the tapped mode or clears the choice when the same option is tapped again. Confirm only
 * closes once a mode is chosen.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device03_s2
import com.prirolia.utils.Tool_Utlis

/**
 * @des   ${门牌}
 */
class HotelDoorBrandDialog constructor(context: Context,isnew:Boolean,  baseBean: BaseBean, li: OnCallBackListener): AutoDialog(context, R.style.dialog_sence),View.OnClickListener {

    private var isNew=isnew
    // -1 未选择
    private var currentMode=2
    private var baseBean=baseBean

    //回调
    private val listener: OnCallBackListener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_hotedoorbrand)
        //居中显示
        val wlp:WindowManager.LayoutParams=window!!.attributes
        wlp.width=WindowManager.LayoutParams.WRAP_CONTENT
        wlp.height=WindowManager.LayoutParams.WRAP_CONTENT
        wlp.gravity=Gravity.CENTER
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.txt_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_confirm)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_not_disturb_open)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_not_disturb_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_check_in_open)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_check_in_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clean_open)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clean_close)?.setOnClickListener(this)
        refresh()
    }


    /**
     * 刷新页面
     */
    private fun refresh() {
        //标题
        findViewById<TextView>(R.id.txt_title)?.text=baseBean.name
        if (!isNew) {
            // When editing, baseBean must be a Device03_s2 or this cast throws; its state is taken
            // as is, so a value outside 2 to 7 leaves every option unhighlighted.
            currentMode= (baseBean as Device03_s2).state
        } else {
            currentMode= 2
        }
        setUIState()

    }

    /**
     * 保存并退出
     */
    private fun save() {
        // With nothing selected the dialog stays open and a toast asks for a choice, so the
        // listener never receives -1.
        if (-1!=currentMode) {
            listener.callBack(currentMode);
            dismiss();
        } else {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_selector_operate));
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.txt_cancel->{dismiss()}
            R.id.txt_confirm->{save()}
            // Each open/close pair for one service uses adjacent modes: do not disturb is 4 and 5,
            // check-in is 2 and 3, and cleaning is 6 and 7.
            R.id.tv_not_disturb_open-> takeUI(4)
            R.id.tv_not_disturb_close-> takeUI(5)
            R.id.tv_check_in_open-> takeUI(2)
            R.id.tv_check_in_close-> takeUI(3)
            R.id.tv_clean_open-> takeUI(6)
            R.id.tv_clean_close-> takeUI(7)
        }
    }

    private fun takeUI(mode:Int) {
        // Tapping the option that is already selected deselects it: with currentMode 4, tapping
        // do-not-disturb open sets -1 and clears only that view, which is enough because
        // setUIState leaves just one view highlighted.
        if (mode==currentMode) {
            currentMode=-1
            when (mode) {
                2->
                    findViewById<TextView>(R.id.tv_check_in_open).isSelected=false;
                3->
                    findViewById<TextView>(R.id.tv_check_in_close).isSelected=false;
                4->
                    findViewById<TextView>(R.id.tv_not_disturb_open).isSelected=false;
                5->
                    findViewById<TextView>(R.id.tv_not_disturb_close).isSelected=false;
                6->
                    findViewById<TextView>(R.id.tv_clean_open).isSelected=false;
                7->
                    findViewById<TextView>(R.id.tv_clean_close).isSelected=false;
            }
        } else {
            // A new pick replaces the old one; setUIState clears all six views before
            // highlighting, so at most one stays selected.
            currentMode=mode
            setUIState()
        }
    }

    private fun setUIState() {
        findViewById<TextView>(R.id.tv_not_disturb_open).isSelected=false
        findViewById<TextView>(R.id.tv_not_disturb_close).isSelected=false
        findViewById<TextView>(R.id.tv_check_in_open).isSelected=false
        findViewById<TextView>(R.id.tv_check_in_close).isSelected=false
        findViewById<TextView>(R.id.tv_clean_open).isSelected=false
        findViewById<TextView>(R.id.tv_clean_close).isSelected=false
        when (currentMode) {
            2 -> {
                findViewById<TextView>(R.id.tv_check_in_open).isSelected=true
            }
            3 -> {
                findViewById<TextView>(R.id.tv_check_in_close).isSelected=true
            }
            4 -> {
                findViewById<TextView>(R.id.tv_not_disturb_open).isSelected=true
            }
            5 -> {
                findViewById<TextView>(R.id.tv_not_disturb_close).isSelected=true
            }
            6 -> {
                findViewById<TextView>(R.id.tv_clean_open).isSelected=true
            }
            7 -> {
                findViewById<TextView>(R.id.tv_clean_close).isSelected=true
            }
        }
    }
    interface OnCallBackListener {
        fun callBack(value:Int)
    }

}
