/*
 * Runs a lock's main screen that switches between a keyboard layout and an alert layout. It is
 * built on BaseLockDoorFragment, which takes the layout from getLayouId and forwards clicks and
 * alert states to onClick and onAlert.
 */
package com.prirolia.ui.activity.device.lock.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LockDoorMDeputySetActivity

import java.io.Serializable

class LockDoorMDeputyMainFragment : BaseLockDoorFragment() {
    override fun getLayouId(): Int {
        return R.layout.fragment_lockdoor_mdeputy_main
    }

    override fun onCreate() {
        initView()
    }

    override fun onClick(id: Int?) {
        when (id) {
            R.id.txt_give_an_alarm -> alarm()
            R.id.txt_relieve -> switchStateView(false)
            // Passes the model's baseData under the "BaseBean" key, the same key
            // LockDoorHistoryFragment reads its argument from.
            R.id.layout_set -> startActivity(Intent(activity, LockDoorMDeputySetActivity::class.java).putExtra("BaseBean", getLockDoorModel()?.baseData as Serializable?))
            R.id.layout_authorization -> share()
            else -> {
            }
        }
    }

    override fun onAlert(state: Int) {
        when (state) {
            // The listed state codes switch to the alert layout; any other state leaves the
            // current layout as it is.
            19, 20, 21, 22, 17 -> switchStateView(true)
            32 -> switchStateView(true)
        }
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.layout_authorization).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_set).setOnClickListener(this)
    }

    /**
     * Called here with no argument, so randomPas is null and the shared text extra is null.
     */
    private fun share(randomPas: String? = null) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share")
        intent.putExtra(Intent.EXTRA_TEXT, randomPas)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(intent, "Share"))

    }

    /**
     * true hides the keyboard and shows the alert layout; false, used by txt_relieve, reverses
     * this.
     */
    private fun switchStateView(isAlarm: Boolean) {
        if (isAlarm) {
            requireView().findViewById<View>(R.id.layout_keyboard).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_alert).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.layout_keyboard).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_alert).visibility = View.GONE

        }
    }


}
