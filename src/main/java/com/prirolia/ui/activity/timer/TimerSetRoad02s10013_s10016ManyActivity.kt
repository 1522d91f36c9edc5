/*
 * Lets the user mark each road in a timer as open, closed or not selected. The model delivers a
 * list of PowerBean through onState, and the screen rebuilds one row per bean. Each open or close
 * tap changes the bean at that row's index in powerList, then sends the whole list to the model
 * through setRoadManyParam with an empty action list. The save button runs save only when at least
 * one bean has a non-zero flag.
 */
package com.prirolia.ui.activity.timer

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.utils.Tool_Utlis

/**
 * The suppression covers the road labels built by joining resource strings.
 */
@SuppressLint("SetTextI18n")
class TimerSetRoad02s10013_s10016ManyActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetRoadManyListener {

    /**
     * Assigned straight from onState, so taps change the same list object the model handed over,
     * not a copy.
     */
    private var powerList = mutableListOf<PowerBean>()

    override fun onCreate() {

        // The screen is registered with baseBean and itself as the listener, so the model can
        // deliver rows through onState.
        getTimerSetModel()?.setTimerListener(baseBean, this)

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.txt_save).setOnClickListener {
            // Flags are summed to test for any selection. Taps only set 0 or 1, so flags [0, 1, 0]
            // give 1 and saving goes ahead, while all zeros show the toast.
            var flagSize = 0
            powerList.forEach {
                flagSize += it.flag
            }
            // At least one road must be selected before saving
            if (flagSize == 0) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_selector_road))
                return@setOnClickListener
            }
            save()
        }
    }

    override fun getLayouId() = R.layout.activity_timer_set_road_many
    override fun onSwitch(on: Boolean) {

    }

    override fun onState(road_PowerList: MutableList<PowerBean>, road_ActionList: MutableList<Int>) {
        powerList = road_PowerList
        // The container is cleared first, so a repeated onState replaces the rows instead of
        // appending duplicates.
        findViewById<LinearLayout>(R.id.layout_road).removeAllViews()
        powerList.forEachIndexed { i, bean ->
            val view = LayoutInflater.from(this).inflate(R.layout.view_timer_set_road_many, null)
            val txt = view.findViewById<TextView>(R.id.txt)
            val txtOpen = view.findViewById<TextView>(R.id.txt_open)
            val txtClose = view.findViewById<TextView>(R.id.txt_close)

            // An empty name falls back to an ordinal label for indexes 0..7; from index 8 on, an
            // unnamed row keeps the inflated text.
            if(TextUtils.isEmpty(bean.name)) {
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
            }else {
                txt.text = bean.name
            }

            // flag 0: road not selected; otherwise isOn picks open or close
            if(bean.flag == 0) {
                txtOpen.isSelected = false
                txtClose.isSelected = false
            }else if (bean.isOn) {
                txtOpen.isSelected = true
                txtClose.isSelected = false
            }else {
                txtOpen.isSelected = false
                txtClose.isSelected = true
            }

            // The index is kept in the tag so the click handlers can find the matching bean in
            // powerList.
            txtOpen.tag = i
            txtClose.tag = i

            txtOpen.setOnClickListener {
                // Tapping open while only open is selected clears the row to flag 0, leaving isOn
                // as it was. Any other state selects open: a row showing close becomes open, with
                // isOn true and flag 1.
                if(txtOpen.isSelected && !txtClose.isSelected) {
                    txtOpen.isSelected = false
                    txtClose.isSelected = false
                    powerList[it.tag as Int].flag = 0
                }else {
                    txtOpen.isSelected = true
                    txtClose.isSelected = false
                    powerList[it.tag as Int].isOn = true
                    powerList[it.tag as Int].flag = 1
                }
                // The full list is sent after every tap, so the model always holds the current
                // selection of all rows.
                getTimerSetModel()?.setRoadManyParam(powerList, mutableListOf())
            }
            txtClose.setOnClickListener {
                // Mirrors the open handler: tapping an already selected close sets flag 0, and
                // otherwise selects close with isOn false and flag 1.
                if(txtClose.isSelected && !txtOpen.isSelected) {
                    txtClose.isSelected = false
                    txtOpen.isSelected = false
                    powerList[it.tag as Int].flag = 0
                }else {
                    txtClose.isSelected = true
                    txtOpen.isSelected = false
                    powerList[it.tag as Int].isOn = false
                    powerList[it.tag as Int].flag = 1
                }
                getTimerSetModel()?.setRoadManyParam(powerList, mutableListOf())
            }

            // Rows are added in list order, so the view order matches the index stored in each
            // tag.
            findViewById<LinearLayout>(R.id.layout_road).addView(view)

        }
    }

    override fun onClick(id: Int) {

    }
}
