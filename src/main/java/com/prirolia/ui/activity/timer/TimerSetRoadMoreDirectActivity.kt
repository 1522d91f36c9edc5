/*
 * Lets the user pick exactly one road and one direction for a timer, so that only one button is
 * selected across all rows. onState builds one row per PowerBean and records each row's open and
 * close buttons in openViews and closeViews, in the same order as powers. Every selection goes
 * through setSelect, which sets isOn on the chosen PowerBean and sends it alone to timerSetModel.
 */
package com.prirolia.ui.activity.timer

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.timer.model.TimerSetModel

class TimerSetRoadMoreDirectActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetRoadMoreDirectListener {

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_road_many

    override fun onCreate() {
        initView()
        timerSetModel?.setTimerListener(baseBean, this)
    }

    override fun onClick(i: Int) {}

    override fun onSwitch(on: Boolean) {}

    /**
     * Entry i is the button of row i, and this is how setSelect maps a tapped view back to its
     * road.
     */
    private val openViews = ArrayList<View>()
    private val closeViews = ArrayList<View>()
    override fun onState(powers: List<PowerBean>, powerState: List<PowerBean>) {
        Log.e("zl", powerState.toString())
        findViewById<LinearLayout>(R.id.layout_road).removeAllViews()
        openViews.clear()
        closeViews.clear()
        for (p in powers) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_timer_set_road_many, null)
            val txt = view.findViewById<TextView>(R.id.txt)
            val txt_open = view.findViewById<TextView>(R.id.txt_open)
            val txt_close = view.findViewById<TextView>(R.id.txt_close)
            findViewById<LinearLayout>(R.id.layout_road).addView(view)
            txt.text = p.name
            openViews.add(txt_open)
            closeViews.add(txt_close)
            txt_open.setOnClickListener { setSelect(it, true, powers) }
            txt_close.setOnClickListener { setSelect(it, false, powers) }
        }
        // The first road's open button is selected by default, and this call already sends that
        // choice to the model.
        if (openViews.size > 0) {
            setSelect(openViews[0], true, powers)
        }
        // When exactly one current state is given, the first road with the same way is selected in
        // its saved direction, which replaces the default. If no road matches, the default stays.
        if (powerState.size == 1) {
            val s = powerState[0]
            val way = s.way
            val list = powers.filter { it.way == way }
            if (list.size > 0) {
                val ind = powers.indexOf(list[0])
                if (s.isOn) {
                    setSelect(openViews[ind], true, powers)
                } else {
                    setSelect(closeViews[ind], false, powers)
                }
            }
        }
    }

    /**
     * Holds only the most recently chosen PowerBean and is cleared on every selection.
     */
    private var power = ArrayList<PowerBean>()

    private fun setSelect(it: View?, isOn: Boolean, powers: List<PowerBean>) {
        for (o in openViews) {
            o.isSelected = false
        }
        for (o in closeViews) {
            o.isSelected = false
        }
        it?.isSelected = true
        power.clear()
        // The view's position in the list of its own kind gives the road index. The PowerBean
        // inside powers is changed directly.
        val s = powers[if (isOn) {
            openViews.indexOf(it)
        } else {
            closeViews.indexOf(it)
        }]
        s.isOn = isOn
        power.add(s)
        Log.e("zl", "baocun:" + power.toString())
        timerSetModel?.setRoadMoreDirectParam(power)
    }

    private fun initView() {
    }

}
