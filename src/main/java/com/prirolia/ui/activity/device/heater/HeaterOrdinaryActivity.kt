/*
 * Shows and controls an ordinary heater screen built on BaseHeaterActivity. initData registers it
 * as the heater model's ordinary listener; after that, onSwitch updates the power icon and state
 * text, and onTemp fills in a single temperature reading. Clicks toggle power through the model,
 * or open the metering screen with the model's baseData under the "BaseBean" key.
 */
package com.prirolia.ui.activity.device.heater

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.ElectricityInfoActivity
import com.prirolia.ui.activity.device.heater.model.HeaterModel
import com.prirolia.utils.Tool_Utlis

class HeaterOrdinaryActivity : BaseHeaterActivity(), HeaterModel.OnHeaterOrdinaryListener {

    override fun getLayoutId(): Int {

        return R.layout.activity_heater_ordinary
    }

    override fun onCreate() {

        initData()
    }

    override fun onClick(integer: Int?) = when (integer) {

        R.id.img_switch -> {

            // Sends the inverse of the icon's selection, then flips the icon locally until
            // onSwitch reports a state.
            getHeaterModel()?.power((findViewById(R.id.img_switch) as ImageView).isSelected.not())

            (findViewById(R.id.img_switch) as ImageView).isSelected = (findViewById(R.id.img_switch) as ImageView).isSelected.not()
        }
        R.id.txt_metering -> {

            startActivity(Intent(this, ElectricityInfoActivity::class.java).putExtra("BaseBean", getHeaterModel()?.baseData))
        }
        else -> {
        }
    }

    override fun onMode(type: Boolean) {
    }

    fun initData() {

        getHeaterModel()?.setHeaterOrdinaryListener(this)
    }

    override fun onSwitch(isOn: Boolean) {

        Tool_Utlis.runOnUIThread({

            val img_switch = findViewById(R.id.img_switch) as ImageView
            img_switch.isSelected = isOn

            val txt_switch_state = findViewById(R.id.txt_switch_state) as TextView
            txt_switch_state.text = if (isOn) getResString(R.string.o_start_open) else getResString(R.string.o_shut_down)
        })
    }

    override fun onTemp(isOnline: Boolean, temp: Int) {

        Tool_Utlis.runOnUIThread({

            if (isOnline) {

                // The single reading goes into the room-temperature view, and only when it is
                // within 0..99; when offline, the view shows "- -" instead.
                if (temp in 0..99) (findViewById(R.id.txt_room_temp) as TextView).text = "$temp\u2103"
            } else {

                (findViewById(R.id.txt_room_temp) as TextView).text = "- -"
            }
        })
    }
}
