/*
 * Drives the main screen of an ordinary door lock, which shows either a keyboard layout or an
 * alert layout. onCreate registers click handlers, and onClick routes taps to raising an alarm,
 * returning to the keyboard, opening the settings screen with the device data, or sharing. onAlert
 * moves to the alert layout when certain state codes arrive.
 */
package com.prirolia.ui.activity.device.lock.fragment

import android.content.Intent
import android.view.View
import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LockDoorOrdinarySetActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_lockdoor_ordinary_main.*

/**
 * The type Lock door ordinary main fragment.
 */
class LockDoorOrdinaryMainFragment : BaseLockDoorFragment() {

    override fun getLayouId(): Int
        = R.layout.fragment_lockdoor_ordinary_main

    /**
     * On create.
     */
    override fun onCreate() {
        initView()
    }

    /**
     * On click.
     *
     * @param id the id
     */
    override fun onClick(id: Int?) {
        when (id) {
            R.id.txt_give_an_alarm -> alarm()
            R.id.txt_relieve -> switchStateView(false)
            // The device data from the lock model travels under the key "BaseBean"; when the model
            // is null, the extra is null.
            R.id.layout_set -> startActivity(Intent(activity, LockDoorOrdinarySetActivity::class.java).putExtra("BaseBean", getLockDoorModel()?.baseData as Serializable?))
            R.id.layout_authorization -> share()
        }
    }

    /**
     * On alert.
     *
     * @param state the state
     */
    override fun onAlert(state: Int) {
        // Only these five codes switch to the alert layout; any other state keeps the current
        // layout, so going back to the keyboard comes only from the relieve tap.
        when (state) {
            17,
            19,
            20,
            21,
            22 -> switchStateView(true)
        }
    }

    /**
     * Init view.
     */
    private fun initView() {
        layout_authorization.setOnClickListener(this)
        layout_set.setOnClickListener(this)
    }

    /**
     * Share
     *
     * @param randomPas the random pas
     */
    private fun share(randomPas: String?) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, "Share")
        share.putExtra(Intent.EXTRA_TEXT, randomPas)
        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(share, "Share"))
    }

    /**
     * Switch state view.
     *
     * @param isAlarm the is alarm
     */
    private fun switchStateView(isAlarm: Boolean) {
        // The keyboard and alert layouts are kept mutually exclusive: exactly one of them is
        // visible after each call.
        if (isAlarm) {
            layout_keyboard.visibility = View.GONE
            layout_alert.visibility = View.VISIBLE
        } else {
            layout_keyboard.visibility = View.VISIBLE
            layout_alert.visibility = View.GONE
        }
    }
}
