/*
 * Shows and controls one central air unit. onCreate reads the device and unit beans from the
 * intent, registers the model and requests state using two numbers parsed from the unit id.
 * onClick turns taps into the model's power, temp, speed and mode calls, with speed and mode
 * chosen in dialogs whose variant depends on the device class. The model reports back through
 * onState, which fills the status texts, and onDestroy unregisters it.
 */
package com.prirolia.ui.activity.device.air

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZH3Bean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.air.model.AirCenterZH3Model
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed

class AirCentralZH3ControlActivity : BaseActivity(), AirCenterZH3Model.OnCurrentStateListener {
    
    private val model = AirCenterZH3Model()
    /**
     * Only the first onState call copies the reported temperature into temp, so later reports
     * never overwrite a target the user has stepped.
     */
    private var isFirst = true
    
    private lateinit var baseBean :BaseBean
    private lateinit var airCentralZH3Bean :AirCentralZH3Bean
    /**
     * Target temperature sent by the plus and minus buttons, kept within minTemp..maxTemp
     * (16..30); 25 holds only until the first report.
     */
    private var temp = 25
    private var minTemp = 16
    private var maxTemp = 30
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aircentral_main)
        // Both extras are cast unchecked, so the intent must carry a BaseBean under "BaseBean" and
        // an AirCentralZH3Bean under "airInfo".
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        airCentralZH3Bean = intent.getSerializableExtra("airInfo") as AirCentralZH3Bean
        initView()
        initData()
    }
    
    private fun initView() {
        initTitle(baseBean.name)
        val typeface = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        findViewById<TextView>(R.id.txt_state_temp).setTypeface(typeface)
    }
    
    private fun initData() {
        // Registered before the id check, so an early finish() still reaches the unregister in
        // onDestroy.
        model.register()
        model.setCurrentStateListener(baseBean, this)
        val id = airCentralZH3Bean.id
        if (TextUtils.isEmpty(id)) {
            finish()
            return
        }
        // The id must be two integers joined by a dash, e.g. "3-12" gives 3 and 12; "3" or "3-x"
        // leaves second null and closes the screen.
        val addresArr = id.split("-")
        val first = addresArr[0].toIntOrNull()
        val second = addresArr.getOrNull(1)?.toIntOrNull()
        if (first == null || second == null) {
            finish()
            return
        }
        model.obtainAirState(first, second)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }
    
    override fun onClick(view: View, viewId: Int) {
        if (viewId == R.id.txt_open) {
            model.power(true)
        } else if (viewId == R.id.txt_close) {
            model.power(false)
        } else if (viewId == R.id.img_temp_plus) {
            // At 30 the tap is ignored; at 29 temp becomes 30 and is sent.
            if (temp >= maxTemp) return
            temp++
            model.temp(temp)
            this.updateSetTempEnabled()
        } else if (viewId == R.id.img_temp_reduce) {
            // Unlike plus, a tap at 16 still resends 16 to the model.
            if (this.temp <= minTemp) {
                this.temp = minTemp
            } else {
                this.temp--
            }
            model.temp(this.temp)
            this.updateSetTempEnabled()
        } else if (viewId == R.id.img_speed) {
            // Device14 gives 0, Device14_s2 2, Device14_s3 3, Device14_s4 or Device14_s10001 4;
            // any other class keeps 0. The mode dialog uses the same mapping.
            var type = 0
            if (baseBean is Device14) {
                type = 0
            } else if (baseBean is Device14_s2) {
                type = 2
            } else if (baseBean is Device14_s3) {
                type = 3
            } else if (baseBean is Device14_s4 || baseBean is Device14_s10001) {
                type = 4
            }
            val dialogWithOperationAirSpeed = DialogWithOperationAirSpeed(this, type, object : SimpleOnCallBackListener() {
                override fun callBack(position: Int) {
                    // Dialog positions are 1-based and speeds 0-based, so position 1 sends 0 and 4
                    // sends 3; other positions send nothing.
                    when (position) {
                        1 -> model.speed(0)
                        2 -> model.speed(1)
                        3 -> model.speed(2)
                        4 -> model.speed(3)
                    }
                }
            })
            dialogWithOperationAirSpeed.show()
            dialogWithOperationAirSpeed.setCancelable(true)
        } else if (viewId == R.id.img_model) {
            var type = 0
            if (baseBean is Device14) {
                type = 0
            } else if (baseBean is Device14_s2) {
                type = 2
            } else if (baseBean is Device14_s3) {
                type = 3
            } else if (baseBean is Device14_s4 || baseBean is Device14_s10001) {
                type = 4
            }
            val dialogWithOperationAirMode = DialogWithOperationAirMode(this, type, object : SimpleOnCallBackListener() {
                override fun callBack(position: Int) {
                    // Positions 1 to 5 send modes 0 to 4, the same codes onState labels.
                    when (position) {
                        1 -> model.mode(0)
                        2 -> model.mode(1)
                        3 -> model.mode(2)
                        4 -> model.mode(3)
                        5 -> model.mode(4)
                    }
                }
            })
            dialogWithOperationAirMode.show()
            dialogWithOperationAirMode.setCancelable(true)
        }
    }
    
    /**
     * Disables plus at maxTemp and minus at minTemp, e.g. 16 shows "16℃" with minus disabled.
     */
    private fun updateSetTempEnabled() {
        findViewById<ImageView>(R.id.img_temp_plus).isEnabled = temp != maxTemp
        findViewById<ImageView>(R.id.img_temp_reduce).isEnabled = temp != minTemp
        findViewById<TextView>(R.id.txt_set_temp).text = "${temp}℃"
    }
    
    override fun onState(isOn: Boolean, temp: Int, mode: Int, speed: Int, roomTemp: Int) {
        // Seeds the target once, without refreshing the buttons' enabled states.
        if (isFirst){
            this.temp = temp
            findViewById<TextView>(R.id.txt_set_temp).text = "${temp}℃"
            isFirst = false
        }
        // The large number shows each reported temperature, while txt_set_temp keeps the user's
        // target.
        findViewById<TextView>(R.id.txt_state_temp).text = "${temp}"
        findViewById<TextView>(R.id.txt_state_room_temp).text = getResString(R.string.o_aircenter_room_temp) + ":${roomTemp}℃"
        if (isOn) {
            findViewById<TextView>(R.id.txt_state_power).text = getResString(R.string.o_start_up)
        } else {
            findViewById<TextView>(R.id.txt_state_power).text = getResString(R.string.o_shut_down)
        }
        // Mode values outside 0..4, and speed values outside 0..3 below, leave the previous label
        // unchanged.
        when (mode) {
            0 -> findViewById<TextView>(R.id.txt_state_mode).text = getResString(R.string.o_auto)
            1 -> findViewById<TextView>(R.id.txt_state_mode).text = getResString(R.string.o_cold)
            2 -> findViewById<TextView>(R.id.txt_state_mode).text = getResString(R.string.o_arefaction)
            3 -> findViewById<TextView>(R.id.txt_state_mode).text = getResString(R.string.o_airsupply)
            4 -> findViewById<TextView>(R.id.txt_state_mode).text = getResString(R.string.o_heat)
        }
        when (speed) {
            0 -> findViewById<TextView>(R.id.txt_state_speed).text = getResString(R.string.o_auto)
            1 -> findViewById<TextView>(R.id.txt_state_speed).text = getResString(R.string.o_low)
            2 -> findViewById<TextView>(R.id.txt_state_speed).text = getResString(R.string.o_middle)
            3 -> findViewById<TextView>(R.id.txt_state_speed).text = getResString(R.string.o_high)
        }
    }
    
}
