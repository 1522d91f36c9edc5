package com.prirolia.ui.activity.device.safe

import android.widget.CompoundButton

/**
 * The alarm push switch of SafeAlertSetActivity: passes the new state to the screen's model.
 */
class CheckedChangeListener(private val activity: SafeAlertSetActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.getSafeAlertModel().setWeChatAlertSwitch(isChecked)
    }
}
