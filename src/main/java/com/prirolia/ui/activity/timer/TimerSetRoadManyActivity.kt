/*
 * Lets the user choose, for each road of a multi-road device, whether a timer keeps that road,
 * turns it on or turns it off. onCreate registers this activity with timerSetModel for baseBean
 * and wires the save button. onState builds one row per road from a list of roads and a matching
 * list of action codes. Taps on a row's buttons change the codes in that list, and save runs only
 * when at least one road is set to on or off.
 */
package com.prirolia.ui.activity.timer

import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.utils.Tool_Utlis

class TimerSetRoadManyActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetRoadManyListener {

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_road_many

    override fun onCreate() {
        timerSetModel?.setTimerListener(baseBean, this)
        initListener()
    }

    override fun onClick(i: Int) {}

    override fun onSwitch(on: Boolean) {}

    private var roadPowerList: List<PowerBean> = ArrayList()

    /**
     * 路开关动作 0-保持 1-开 2-关
     */
    private var roadActionList: MutableList<Int> = ArrayList()

    /**
     * Both lists are stored by reference, so button taps write into the same action list the
     * caller passed in. roadActionList needs at least as many entries as roadPowerList, because it
     * is read at index i for every road.
     */
    override fun onState(road_PowerList: MutableList<PowerBean>, road_ActionList: MutableList<Int>) {
        this.roadPowerList = road_PowerList
        this.roadActionList = road_ActionList

        // The rows are cleared first, so a repeated call rebuilds the list instead of adding
        // duplicate rows.
        findViewById<LinearLayout>(R.id.layout_road).removeAllViews()
        for (i in roadPowerList.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_timer_set_road_many, null)
            val txt = view.findViewById<TextView>(R.id.txt)
            val txt_open = view.findViewById<TextView>(R.id.txt_open)
            val txt_close = view.findViewById<TextView>(R.id.txt_close)
            // An unnamed road gets a label built from o_one to o_eight plus o_road. Only indices 0
            // to 7 are covered, so a ninth unnamed road keeps the row layout's own text.
            if (TextUtils.isEmpty(roadPowerList[i].name)) {
                when (i) {
                    0 -> txt.text = getResString(R.string.o_one) + getResString(R.string.o_road)
                    1 -> txt.text = getResString(R.string.o_two) + getResString(R.string.o_road)
                    2 -> txt.text = getResString(R.string.o_three) + getResString(R.string.o_road)
                    3 -> txt.text = getResString(R.string.o_four) + getResString(R.string.o_road)
                    4 -> txt.text = getResString(R.string.o_five) + getResString(R.string.o_road)
                    5 -> txt.text = getResString(R.string.o_six) + getResString(R.string.o_road)
                    6 -> txt.text = getResString(R.string.o_seven) + getResString(R.string.o_road)
                    7 -> txt.text = getResString(R.string.o_eight) + getResString(R.string.o_road)
                }
            } else {
                txt.text = roadPowerList[i].name
            }
            // 初始化状态
            if (roadActionList[i] == 1) {
                txt_open.isSelected = true
                txt_close.isSelected = false
            } else if (roadActionList[i] == 2) {
                txt_open.isSelected = false
                txt_close.isSelected = true
            } else {
                txt_open.isSelected = false
                txt_close.isSelected = false
            }
            // Each button stores its road index as a tag, so the click handler updates the right
            // slot.
            txt_open.tag = i
            txt_close.tag = i
            // 再次点击已选中的按钮则恢复为保持
            txt_open.setOnClickListener {
                val index = it.tag as Int
                if (txt_open.isSelected) {
                    txt_open.isSelected = false
                    roadActionList[index] = 0
                } else {
                    txt_open.isSelected = true
                    txt_close.isSelected = false
                    roadActionList[index] = 1
                }
            }
            // This works like the open handler: selecting close stores 2 and clears open, and
            // tapping it again stores 0.
            txt_close.setOnClickListener {
                val index = it.tag as Int
                if (txt_close.isSelected) {
                    txt_close.isSelected = false
                    roadActionList[index] = 0
                } else {
                    txt_close.isSelected = true
                    txt_open.isSelected = false
                    roadActionList[index] = 2
                }
            }
            findViewById<LinearLayout>(R.id.layout_road).addView(view)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.txt_save).setOnClickListener {
            /**
             * 遍历数据包，看是否有进行开/关操作
             *
             * 数据中 0-保持 1-开 2-关
             */
            var temp: Int = 0
            // With codes 0, 1 and 2, the sum is zero only when every road is set to keep. For
            // example, [0, 2, 0] sums to 2 and saves, while [0, 0, 0] shows the tip.
            for (id in roadActionList) {
                temp += id
            }
            if (temp == 0) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_selector_road))
            } else {
                save()
            }
        }
    }
}
