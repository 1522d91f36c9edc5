/*
 * Runs the main screen of an apartment door lock: onClick routes view ids to raising the alarm,
 * restoring the keypad, opening the settings or dynamic activities with the lock's base data, or
 * time calibration. onAlert and the relieve click both go through switchStateView, which swaps the
 * keyboard and alert layouts.
 */
package com.prirolia.ui.activity.device.lock.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LockDoorApartmentDynamicSetActivity
import com.prirolia.ui.activity.device.lock.LockDoorOrdinarySetActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class LockDoorApartmentMainFragment : BaseLockDoorFragment() {

    override fun getLayouId(): Int {
        return R.layout.fragment_lockdoor_apartment_main
    }

    override fun onCreate() {
        initView()
    }

    /**
     * A null id matches no branch, so the click is ignored.
     */
    override fun onClick(integer: Int?) {
        if (integer != null && integer == R.id.txt_give_an_alarm) {
            alarm()
        } else if (integer != null && integer == R.id.txt_relieve) {
            switchStateView(false)
        } else if (integer != null && integer == R.id.layout_set) {
            // When the stored login model equals "1", a tip dialog takes the place of the settings
            // screen and the method returns early; the dialog's texts are set after show.
            val loginModel = Tool_SharePreference.getLoginModel()
            if ("1" == loginModel) {
                val dialogWithTip = DialogWithTip(activity!!)
                dialogWithTip.show()
                dialogWithTip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_tenant_model_not_available))
                dialogWithTip.setTypeOne(Tool_Utlis.context.resources.getString(R.string.o_oh_i_see))
                return
            }
            // If getLockDoorModel returns null, the activity still starts, with a null BaseBean
            // extra.
            startActivity(Intent(activity, LockDoorOrdinarySetActivity::class.java).putExtra("BaseBean", getLockDoorModel()?.getBaseData()))
        } else if (integer != null && integer == R.id.layout_calibration) {
            // Falls back to the Tool_Utlis context when the fragment has no activity, so the toast
            // string can still be resolved.
            val that = activity ?: Tool_Utlis.context

            // The toast and the timeCalibration call run in that order on the UI thread.
            Tool_Utlis.runOnUIThread {
                Tool_Utlis.showToast(that.resources.getString(R.string.o_sf_time_calibration_successful))
                getLockDoorModel()?.timeCalibration()
            }
        } else if (integer != null && integer == R.id.layout_dynamic) {
            // Same login model gate as the settings branch; this screen also receives the model's
            // lockSN under the key lockSN.
            val loginModel = Tool_SharePreference.getLoginModel()
            if ("1" == loginModel) {
                val dialogWithTip = DialogWithTip(activity!!)
                dialogWithTip.show()
                dialogWithTip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_tenant_model_not_available))
                dialogWithTip.setTypeOne(Tool_Utlis.context.resources.getString(R.string.o_oh_i_see))
                return
            }
            startActivity(
                Intent(
                    activity,
                    LockDoorApartmentDynamicSetActivity::class.java
                ).putExtra("BaseBean", getLockDoorModel()?.getBaseData()).putExtra(
                    "lockSN",
                    getLockDoorModel()?.lockSN
                )
            )
        }
    }

    // Alarm states that switch the screen to the alert view
    override fun onAlert(state: Int) {
        // Any other state leaves the current view unchanged.
        when (state) {
            17 -> {
                switchStateView(true)
            }
            19 -> {
                switchStateView(true)
            }
            20 -> {
                switchStateView(true)
            }
            21 -> {
                switchStateView(true)
            }
            22 -> {
                switchStateView(true)
            }
        }
    }

    private fun initView() {
        // requireView throws before the view is inflated, so onCreate must run only after the
        // layout exists.
        this.requireView().findViewById<LinearLayout>(R.id.layout_dynamic).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.layout_calibration).setOnClickListener(
            this
        )
        this.requireView().findViewById<LinearLayout>(R.id.layout_set).setOnClickListener(this)
    }

    /**
     * true hides layout_keyboard and shows layout_alert, false reverses both; the views are looked
     * up again on every call.
     */
    private fun switchStateView(isAlarm: Boolean) {
        if (isAlarm) {
            this.requireView().findViewById<View>(R.id.layout_keyboard).visibility = View.GONE
            this.requireView().findViewById<View>(R.id.layout_alert).visibility = View.VISIBLE
        } else {
            this.requireView().findViewById<View>(R.id.layout_keyboard).visibility = View.VISIBLE
            this.requireView().findViewById<View>(R.id.layout_alert).visibility = View.GONE
        }
    }
}
