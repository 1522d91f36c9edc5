package com.prirolia.ui.activity.device.lock

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.HomeStand
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.means.PublicDeviceConvert
import org.robolectric.shadows.ShadowDialog
import java.io.Serializable

/**
 * The way a user reaches a lock / door / sensor / security center / radar screen in this part's
 * tests: alice's home with the given devices (HomeStand), and the screen starts with the bean under
 * "BaseBean" as DeviceIntentUtil.jump passes it.
 */
class LocksStand(devices: String) : HomeStand(devices) {

    override fun login(name: String, pass: String): LocksStand = apply { super.login(name, pass) }

    /** Opens the device's screen with the bean the device list passes (DeviceIntentUtil.jump). */
    override fun <T : Activity> open(sn: String, screen: Class<T>): T =
            start(screen, Intent().putExtra("BaseBean", bean(sn) as Serializable))

    /** Opens the device's own screen from the device list, through DeviceIntentUtil.jump. */
    fun <T : Activity> fromList(sn: String, screen: Class<T>): T = super.open(sn, screen)

    /** Runs the action and waits until a request of the command byte naming sn reached the stand-in. */
    fun sends(cmd: String, sn: String, action: () -> Unit): String {
        val before = received(cmd).count { it.contains(sn) }
        action()
        await("request $cmd for $sn") { received(cmd).count { it.contains(sn) } > before }
        return received(cmd).last { it.contains(sn) }
    }

    fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id)!!.performClick()
    }

    /**
     * Presses a view whose press the screen handles in onClick(v, id) without registering a
     * listener: the layout routes it to BaseActivity.onClick(View) (android:onClick="onClick").
     */
    fun press(screen: Activity, id: Int) {
        (screen as BaseActivity).onClick(screen.findViewById<View>(id)!!)
    }

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id)!!.text.toString()

    /** The dialog the last tap opened. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    companion object {
        /** The devdata (state hex) of a device bean, as the device reports it. */
        fun devdata(bean: BaseBean): String = PublicDeviceConvert.getInstance().convertDevice(bean).devdata
    }
}
