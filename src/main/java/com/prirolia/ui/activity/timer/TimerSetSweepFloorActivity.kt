/*
 * Maps the three buttons to command codes in onClick. It highlights the choice through onState and
 * stores the code in the model. When the screen registers, the model's showState calls onState
 * with the saved code, or with 82 when the bean has none.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

/**
 * Timer screen of the sweeping robot: one of auto clean (82), edgewise clean (84) or return to
 * the dock (85), the command codes the scene dialog uses.
 */
class TimerSetSweepFloorActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetSweepFloorListener {

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int {
        return R.layout.scenes_timer_set_sweep_floor
    }

    override fun onClick(id: Int) {
        // Any other id returns before highlighting or storing, so the saved code is kept.
        val codeType = when (id) {
            R.id.txt_sweep_auto_clean -> 82
            R.id.txt_sweep_edgewise_clean -> 84
            R.id.txt_sweep_auto_back -> 85
            else -> return
        }
        // Reuses onState for the highlight, so one code selects exactly one button.
        onState(codeType)
        timerSetModel?.setSweepFloorParam(codeType)
    }

    override fun onSwitch(isOn: Boolean) {
        findViewById<View>(R.id.layout_sweep_floor).visibility = if (isOn) View.VISIBLE else View.GONE
    }

    /**
     * A code other than 82, 84 or 85 leaves all three buttons unselected.
     */
    override fun onState(codeType: Int) {
        findViewById<TextView>(R.id.txt_sweep_auto_clean).isSelected = codeType == 82
        findViewById<TextView>(R.id.txt_sweep_edgewise_clean).isSelected = codeType == 84
        findViewById<TextView>(R.id.txt_sweep_auto_back).isSelected = codeType == 85
    }
}
