package com.prirolia.ui.activity.timer

import android.widget.ImageView
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

/**
 * Timer screen of the percent curtains (Device1E and its subclasses below): open, close or one of
 * the preset degrees, with the state codes of the scene dialogs: [openState] is open and
 * [closedState] closed (0 and 1 for Device1E, 2 and 0 for the Device26 curtain motors), 3 open by
 * the chosen degree.
 */
open class TimerSetCurtainPercentActivity(private val closedState: Int = 1, private val openState: Int = 0) : BaseTimerSetActivity(), TimerSetModel.OnTimerSetCurtainPercentListener {
    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_curtain_percent
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.iv_open -> setDegree(100)
            R.id.iv_close -> setDegree(0)
            R.id.tv_degree_15 -> setDegree(15)
            R.id.tv_degree_30 -> setDegree(30)
            R.id.tv_degree_50 -> setDegree(50)
            R.id.tv_degree_70 -> setDegree(70)
            R.id.tv_degree_85 -> setDegree(85)
        }
    }

    override fun onSwitch(isOn: Boolean) {
    }

    override fun onState(type: Int, degree: Int) {
        when (type) {
            openState -> setDegree(100)
            closedState -> setDegree(0)
            3 -> setDegree(degree)
        }
    }

    /**
     * 设置窗帘开合比例
     */
    private fun setDegree(degree: Int) {
        findViewById<ImageView>(R.id.iv_open)?.isSelected = degree != 0 && degree !in listOf(15, 30, 50, 70, 85)
        findViewById<ImageView>(R.id.iv_close)?.isSelected = degree == 0
        findViewById<TextView>(R.id.tv_degree_15)?.isSelected = degree == 15
        findViewById<TextView>(R.id.tv_degree_30)?.isSelected = degree == 30
        findViewById<TextView>(R.id.tv_degree_50)?.isSelected = degree == 50
        findViewById<TextView>(R.id.tv_degree_70)?.isSelected = degree == 70
        findViewById<TextView>(R.id.tv_degree_85)?.isSelected = degree == 85
        when (degree) {
            0 -> timerSetModel?.setCurtianPercentParam(closedState, 0)
            15, 30, 50, 70, 85 -> timerSetModel?.setCurtianPercentParam(3, degree)
            else -> timerSetModel?.setCurtianPercentParam(openState, 0)
        }
    }
}
