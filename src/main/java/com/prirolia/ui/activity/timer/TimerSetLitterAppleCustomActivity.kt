/*
 * Lets the user pick one key for a timer from a list that the timer model supplies, and sends the
 * chosen key back to the model. Once registered as the model's listener, the screen receives the
 * bean list through onState, which refills arrays and arraysName together in the same order. A
 * position picked in the dialog therefore indexes both lists. Until onState has run, both lists
 * are empty and the dialog has no entries.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectValue
import kotlinx.android.synthetic.main.activity_timer_set_litter_apple_custom.*

class TimerSetLitterAppleCustomActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLitterApplerCustom {
    // Beans from the last onState call; the bean at position i is the one named by arraysName[i].
    private var arrays: List<TestLittleAppleCodeBean> = ArrayList()
    // Kept as the same list object and refilled in place by onState, so the dialog and setKey
    // always read the current names.
    private var arraysName: MutableList<String> = ArrayList()

    override fun onCreate() {

        // Registers this screen so the model can report its state through onState.
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_litter_apple_custom

    override fun onClick(viewId: Int) {
        when (viewId) {
            R.id.cl_key -> {
                DialogWithSelectValue(this, getResString(R.string.o_seletor_key), arraysName, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        tv_key.text = arraysName[position]
                        // The bean's key, not its display name, is sent to the model; one position
                        // serves both lists because onState fills them in a single pass.
                        timerSetModel?.setLitterAppleCostom(arrays[position].key)
                    }
                }).apply {
                    show()
                    setCancelable(true)
                }
            }
        }
    }

    override fun onSwitch(isOn: Boolean) {
    }

    override fun onState(arrays: MutableList<TestLittleAppleCodeBean>, key: String) {
        this.arrays = arrays
        this.arraysName.clear()
        arrays.forEach { this.arraysName.add(it.kn) }
        setKey(key)
    }

    private fun setKey(key: String) {
        // Maps "key1" to "key16" onto positions 0 to 15, so "key3" shows arraysName[2]. Any other
        // string leaves the label unchanged, and a match assumes the list holds at least that many
        // names.
        when (key) {
            "key1" -> tv_key.text = arraysName[0]
            "key2" -> tv_key.text = arraysName[1]
            "key3" -> tv_key.text = arraysName[2]
            "key4" -> tv_key.text = arraysName[3]
            "key5" -> tv_key.text = arraysName[4]
            "key6" -> tv_key.text = arraysName[5]
            "key7" -> tv_key.text = arraysName[6]
            "key8" -> tv_key.text = arraysName[7]
            "key9" -> tv_key.text = arraysName[8]
            "key10" -> tv_key.text = arraysName[9]
            "key11" -> tv_key.text = arraysName[10]
            "key12" -> tv_key.text = arraysName[11]
            "key13" -> tv_key.text = arraysName[12]
            "key14" -> tv_key.text = arraysName[13]
            "key15" -> tv_key.text = arraysName[14]
            "key16" -> tv_key.text = arraysName[15]
        }
    }
}
