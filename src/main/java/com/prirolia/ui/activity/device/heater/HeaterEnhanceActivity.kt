/*
 * Shows and controls an enhanced heater screen built on BaseHeaterActivity. On create it registers
 * itself with the heater model as the enhance listener. From then on the model's onSwitch and
 * onTemp callbacks drive the power icon, the state text and the temperature readouts. Clicks send
 * power commands back through the same model, or open the metering and settings screens; each
 * screen gets the model's baseData under the "BaseBean" key, which HeaterEnhanceSetActivity reads
 * when it starts.
 */
package com.prirolia.ui.activity.device.heater

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.ElectricityInfoActivity
import com.prirolia.ui.activity.device.heater.model.HeaterModel
import com.prirolia.utils.Tool_Utlis

class HeaterEnhanceActivity : BaseHeaterActivity(), HeaterModel.OnHeaterEnhanceListener {

    override fun getLayoutId(): Int {

        return R.layout.activity_heater_enhance
    }

    override fun onCreate() {

        initData()
    }

    override fun onMode(type: Boolean) {
    }

    override fun onSwitch(isOn: Boolean) {

        Tool_Utlis.runOnUIThread({
            val img_switch = findViewById(R.id.img_switch) as ImageView
            img_switch.isSelected = isOn

            val txt_switch_state = findViewById(R.id.txt_switch_state) as TextView
            txt_switch_state.text = if (isOn) getResString(R.string.o_start_open) else getResString(R.string.o_shut_down)
        })
    }

    override fun onClick(integer: Int?) = when (integer) {

        R.id.img_switch -> {

            // The command carries the opposite of the icon's current selection, and the icon is
            // then flipped locally before onSwitch reports any state.
            getHeaterModel()?.power((findViewById(R.id.img_switch) as ImageView).isSelected.not())

            (findViewById(R.id.img_switch) as ImageView).isSelected = (findViewById(R.id.img_switch) as ImageView).isSelected.not()
        }
        R.id.txt_metering -> {

            startActivity(Intent(this, ElectricityInfoActivity::class.java).putExtra("BaseBean", getHeaterModel()?.baseData))
        }
        R.id.txt_set -> {

            startActivity(Intent(this, HeaterEnhanceSetActivity::class.java).putExtra("BaseBean", getHeaterModel()?.baseData))
        }
        else -> {
        }
    }

    private fun initData() {

        getHeaterModel()?.setHeaterEnhanceListener(this)
    }

    override fun onTemp(isOnline: Boolean, temp: Int, roomTemp: Int, temperatureMax: Int) {

        Tool_Utlis.runOnUIThread({

            if (isOnline) {

                // Room temperature is written only when it lies in 0..99, so an out-of-range
                // reading leaves the previous text in place.
                if (roomTemp in 0..99) (findViewById(R.id.txt_room_temp) as TextView).text = "$roomTemp\u2103"

                // Example: temp 30 with temperatureMax 25 turns the reading red, while temp 25
                // keeps the default colour.
                if (temp > temperatureMax) (findViewById(R.id.txt_temp) as TextView).setTextColor(getResColor(R.color.red))
                else (findViewById(R.id.txt_temp) as TextView).setTextColor(getResColor(R.color.text_default_8))

                (findViewById(R.id.txt_temp) as TextView).text = "$temp\u2103"
            } else {

                (findViewById(R.id.txt_temp) as TextView).text = "--"
                (findViewById(R.id.txt_room_temp) as TextView).text = "--"
            }
        })
    }
}
