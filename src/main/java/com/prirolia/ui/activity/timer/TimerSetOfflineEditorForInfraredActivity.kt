/*
 * Lets the user choose which of four infrared device types a timer acts on, and passes the choice
 * to the timer model as four boolean flags with exactly one set. The tv_key label shows the
 * current type. It is updated when the user picks from the dialog and when the model reports its
 * state through onState. The dialog lists the types in a different order from the flags, so each
 * dialog position is mapped explicitly to its flag.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithNewOperation
import kotlinx.android.synthetic.main.activity_timer_set_offline_editor_for_infrared.*

class TimerSetOfflineEditorForInfraredActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetOfflineEditorForInfraredListener {

    override fun onCreate() {
        // Registers this screen so the model can report the stored device type through onState.
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_offline_editor_for_infrared

    override fun onClick(viewId: Int) {
        when (viewId) {
            R.id.cl_key -> {
                // The order of this list defines the positions handled in onItem below, so adding
                // or reordering entries means updating those cases too.
                DialogWithNewOperation(this)
                        .setDatas_2(
                                mutableListOf(
                                        getResString(R.string.o_omnipotent_type_air),
                                        getResString(R.string.o_omnipotent_type_tv),
                                        getResString(R.string.o_omnipotent_type_projector),
                                        getResString(R.string.o_infrared_device)
                                )
                        )
                        .setDialogListener(object : DialogWithNewOperation.OnItemListener {
                            override fun onItem(position: Int) {
                                when (position) {
                                    0 -> {
                                        tv_key.text = getResString(R.string.o_omnipotent_type_air)
                                        // The air type sets the second flag, matching where
                                        // onState receives actionDevType_Air; the dialog shows air
                                        // first, but the flags put the TV type first.
                                        timerSetModel?.setOfflineEditorForInfraredParam(false, true, false, false)
                                    }
                                    1 -> {
                                        tv_key.text = getResString(R.string.o_omnipotent_type_tv)
                                        // The TV type sets the first flag, in line with
                                        // actionDevType_Tv being onState's first parameter.
                                        timerSetModel?.setOfflineEditorForInfraredParam(true, false, false, false)
                                    }
                                    2 -> {
                                        tv_key.text = getResString(R.string.o_omnipotent_type_projector)
                                        timerSetModel?.setOfflineEditorForInfraredParam(false, false, true, false)
                                    }
                                    3 -> {
                                        tv_key.text = getResString(R.string.o_infrared_device)
                                        // The fourth flag matches onState's actionDevType_Custom,
                                        // which is shown with the infrared-device label.
                                        timerSetModel?.setOfflineEditorForInfraredParam(false, false, false, true)
                                    }
                                }
                            }
                        })
                        .show()
            }
        }
    }

    override fun onSwitch(isOn: Boolean) {
    }

    override fun onState(actionDevType_Tv: Boolean, actionDevType_Air: Boolean, actionDevType_Projector: Boolean, actionDevType_Custom: Boolean) {
        // When several flags are true, air takes precedence, then TV, then projector, then custom;
        // when none is true, the label keeps its previous text.
        if (actionDevType_Air) tv_key.text = getResString(R.string.o_omnipotent_type_air)
        else if (actionDevType_Tv) tv_key.text = getResString(R.string.o_omnipotent_type_tv)
        else if (actionDevType_Projector) tv_key.text = getResString(R.string.o_omnipotent_type_projector)
        else if (actionDevType_Custom) tv_key.text = getResString(R.string.o_infrared_device)
    }
}
