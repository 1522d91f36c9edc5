package com.prirolia.ui.activity.device.light

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.login.model.LoginModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Steps the screens of the lights / switches / panels / controllers part share: answering the
 * pop-ups they open (option list, edit box).
 */

/** Hands the device list to the login screen's model, which keeps the home's gateways in memory. */
fun DeviceScreenStand.rememberGateways(vararg gateways: String) {
    LoginModel().deviceListResult(beans.toMutableList())
    await("gateways known") { gateways.all { MemoryUtil.gatewayMap[it] != null } }
}

/** The row at position of a list, laid out so that its views can be tapped. */
fun RecyclerView.row(position: Int): View {
    measure(0, 0)
    layout(0, 0, 1000, 2000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps an entry of the option list the latest pop-up shows. */
fun pickInDialog(position: Int) =
        ShadowDialog.getLatestDialog()!!.findViewById<RecyclerView>(R.id.recyclerView)!!.row(position)
                .findViewById<View>(R.id.layout)!!.performClick()

/** Taps an entry of the "more" menu the screen's title button drops down. */
fun pickInMenu(position: Int) =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
                .findViewById<ViewGroup>(R.id.layout_contain)!!.getChildAt(position).performClick()

/** Types into the latest edit pop-up and confirms. */
fun enterInDialog(text: String) {
    val dialog = ShadowDialog.getLatestDialog()!!
    dialog.findViewById<EditText>(R.id.edit_message)!!.setText(text)
    dialog.findViewById<View>(R.id.txt_confirm)!!.performClick()
}
