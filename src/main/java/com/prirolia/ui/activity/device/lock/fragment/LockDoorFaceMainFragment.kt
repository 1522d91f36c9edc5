/*
 * Runs the main screen of another door lock variant: onClick routes view ids to raising the alarm,
 * restoring the keypad, opening LockDoorOrdinarySetActivity with the lock's base data, or sharing.
 * onAlert and the relieve click both go through switchStateView to swap the keyboard and alert
 * layouts.
 */
package com.prirolia.ui.activity.device.lock.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LockDoorOrdinarySetActivity

class LockDoorFaceMainFragment : BaseLockDoorFragment() {

    override fun getLayouId(): Int {
        return R.layout.fragment_lockdoor_face_main
    }

    override fun onCreate() {
        initView()
    }

    /**
     * Unlike the apartment screen, opening settings here has no login model check, and a null id
     * matches no branch.
     */
    override fun onClick(integer: Int?) {
        if (integer != null && integer == R.id.txt_give_an_alarm) {
            alarm()
        } else if (integer != null && integer == R.id.txt_relieve) {
            switchStateView(false)
        } else if (integer != null && integer == R.id.layout_set) {
            startActivity(
                Intent(
                    activity,
                    LockDoorOrdinarySetActivity::class.java
                ).putExtra(
                    "BaseBean",
                    getLockDoorModel()?.getBaseData()
                )
            )
        } else if (integer != null && integer == R.id.layout_authorization) {
            share()
        }
    }

    // Alarm states that switch the screen to the alert view
    override fun onAlert(state: Int) {
        // States other than 17, 19, 20, 21 and 22 fall through without changing the view.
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
        // requireView needs the inflated layout, so these listeners can only be bound once the
        // view exists.
        this.requireView().findViewById<LinearLayout>(R.id.layout_authorization).setOnClickListener(
            this
        )
        this.requireView().findViewById<LinearLayout>(R.id.layout_set).setOnClickListener(this)
    }

    private fun share(randomPas: String) {
        // Builds a plain-text ACTION_SEND intent carrying randomPas as its body and wraps it in a
        // system chooser titled Share; FLAG_ACTIVITY_NEW_TASK is set on the inner intent.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain" //设置分享内容的类型
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share") //添加分享内容标题
        shareIntent.putExtra(Intent.EXTRA_TEXT, randomPas) //添加分享内容
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //创建分享的Dialog
        startActivity(Intent.createChooser(shareIntent, "Share"))
    }

    /**
     * true hides layout_keyboard and shows layout_alert; false reverses both, so exactly one is
     * visible after each call.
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
