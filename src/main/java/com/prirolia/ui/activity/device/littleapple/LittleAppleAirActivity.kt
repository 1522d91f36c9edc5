/*
 * Drives an air conditioner control screen. It reads a BaseBean from the launching intent, builds
 * a LittleAppleAirModel, registers it and asks it to report the device's current state back
 * through onState. Local fields hold the last known power, mode, fan speed, vertical and
 * horizontal sweep and temperature. onState overwrites all of them and redraws the whole screen,
 * while each button in onClick changes one field, redraws only that part and sends the full set of
 * fields to the model. The model is registered during onCreate and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.littleapple

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.model.LittleAppleAirModel
import com.prirolia.utils.Tool_Utlis
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

//小苹果空调

class LittleAppleAirActivity : BaseActivity(), LittleAppleAirModel.OnPagerListener {
    /**
     * Part of LittleAppleAirModel.OnPagerListener, through which the model calls back into this
     * screen; both loading callbacks hand their work to Tool_Utlis.runOnUIThread rather than
     * touching the dialog directly.
     */
    override fun showLoading() {
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.showLoading(this, getResString(R.string.o_loading)) })
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading(this) }, 1000L)

    }

    /**
     * Set once in onCreate from the intent; being lateinit, reading it before onCreate runs
     * throws.
     */
    private lateinit var baseBean:BaseBean
    private var model: LittleAppleAirModel? = null
    /**
     * Last known power state, flipped by the power button and replaced by onState; it decides
     * whether the next power press sends "off" or the full state.
     */
    private var switch_ = false
    /**
     * These defaults (26, cool, speed 1, both sweeps off) are what the first button press builds
     * on if onState has not yet arrived.
     */
    private var temp = Temp.T26
    private var mode:Mode = Mode.COOL
    private var speed: Speed = Speed.S1
    private var windV: WindV = WindV.OFF
    private var windH: WindH = WindH.OFF

    /**
     * Creates the model on first use and keeps it for the activity's lifetime, so register,
     * control and unregister all reach the same instance.
     */
    private fun getModel(): LittleAppleAirModel? {
        if (model == null) model = LittleAppleAirModel()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_m_air)
        // The launcher must put a BaseBean under the "BaseBean" key; if it is missing, casting
        // null to the non-null type throws and the screen fails to open.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initListener()
        // Order matters: initView reads baseBean, and initData registers the model before handing
        // it this listener.
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    /**
     * Each view passes this activity as its click listener; clicks arrive in onClick(v, id) with
     * the view's id.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tv_c_mode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_c_speed).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_c_wind_h).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_c_wind_v).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_less).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
    }

    /**
     * setCurrentStateListener receives the bean for this device and this activity as the listener
     * that later gets onState.
     */
    private fun initData() {
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean,this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData, so the model stops calling back into a destroyed
        // activity.
        getModel()?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            // Prefers the model's baseData when it is non-null, falling back to the bean from the
            // intent.
            R.id.txt -> startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.baseData ?: baseBean))
            // Example: with switch_ false, a press sends mode, speed, sweeps and temp as one
            // command and sets switch_ true; the next press sends "off" and sets it false. No
            // result of control is checked before the flag flips.
            R.id.ll_power-> {
                if (switch_) {
                    getModel()?.control("off")
                    switch_ = false
                } else {
                    getModel()?.control(mode, speed, windV, windH, temp)
                    switch_ = true
                }
            }
            R.id.tv_c_mode -> {
                // Only COOL and HOT toggle; any other Mode value, if onState reports one, is left
                // as it is and sent again unchanged.
                when(mode){
                    Mode.COOL-> mode = Mode.HOT
                    Mode.HOT-> mode = Mode.COOL
                }
                updateUI("mode")
                // Every change sends the complete state rather than only the changed field, and it
                // is sent whether or not switch_ is true.
                getModel()?.control(mode, speed, windV, windH, temp)
            }
            R.id.tv_c_speed -> {
                // Cycles S1 to S2 to S3 and back to S1, so a fourth press returns to the starting
                // speed.
                when(speed){
                    Speed.S1-> speed = Speed.S2
                    Speed.S2-> speed = Speed.S3
                    Speed.S3-> speed = Speed.S1
                }
                updateUI("speed")
                getModel()?.control(mode, speed, windV, windH, temp)
            }
            R.id.tv_c_wind_h -> {
                // Horizontal and vertical sweep each flip between OFF and ON on every press.
                when(windH){
                    WindH.OFF-> windH =  WindH.ON
                    WindH.ON-> windH =  WindH.OFF
                }
                updateUI("windH")
                getModel()?.control( mode, speed, windV, windH, temp)
            }
            R.id.tv_c_wind_v -> {
                when(windV){
                    WindV.OFF-> windV =  WindV.ON
                    WindV.ON-> windV =  WindV.OFF
                }
                updateUI("windV")
                getModel()?.control( mode, speed, windV, windH, temp)
            }
            R.id.ll_add -> {
                // Steps one degree up; T30 has no branch, so at 30 the value stays T30 and the
                // same command is sent again.
                when(temp){
                    Temp.T16-> temp = Temp.T17
                    Temp.T17-> temp = Temp.T18
                    Temp.T18-> temp = Temp.T19
                    Temp.T19-> temp = Temp.T20
                    Temp.T20-> temp = Temp.T21
                    Temp.T21-> temp = Temp.T22
                    Temp.T22-> temp = Temp.T23
                    Temp.T23-> temp = Temp.T24
                    Temp.T24-> temp = Temp.T25
                    Temp.T25-> temp = Temp.T26
                    Temp.T26-> temp = Temp.T27
                    Temp.T27-> temp = Temp.T28
                    Temp.T28-> temp = Temp.T29
                    Temp.T29-> temp = Temp.T30
                }
                updateUI("temp+")
                getModel()?.control( mode, speed, windV, windH, temp)
            }
            R.id.ll_less -> {
                // Mirror of the add branch with 16 as the floor: T17 becomes T16, and further
                // presses keep T16.
                when(temp){
                    Temp.T17-> temp = Temp.T16
                    Temp.T18-> temp = Temp.T17
                    Temp.T19-> temp = Temp.T18
                    Temp.T20-> temp = Temp.T19
                    Temp.T21-> temp = Temp.T20
                    Temp.T22-> temp = Temp.T21
                    Temp.T23-> temp = Temp.T22
                    Temp.T24-> temp = Temp.T23
                    Temp.T25-> temp = Temp.T24
                    Temp.T26-> temp = Temp.T25
                    Temp.T27-> temp = Temp.T26
                    Temp.T28-> temp = Temp.T27
                    Temp.T29-> temp = Temp.T28
                    Temp.T30-> temp = Temp.T29
                }
                updateUI("temp-")
                getModel()?.control( mode, speed, windV, windH, temp)
            }
        }
    }


    /**
     * The parameters shadow the fields of the same names, hence the this. qualifiers below.
     */
    override fun onState(
        switch: Boolean,
        mode: Mode,
        speed: Speed,
        windV: WindV,
        windH: WindH,
        temp: Temp
    ) {
        switch_ = switch
        this.mode = mode
        this.speed = speed
        this.windV = windV
        this.windH = windH
        this.temp = temp
        // Redraws every indicator because all six fields may have changed at once.
        updateAllUI()
    }

    private fun updateAllUI() {
        // Maps the enum to the number shown, for example T26 to "26"; updateUI repeats the same
        // table, so both must change together.
        when (temp) {
            Temp.T16-> findViewById<TextView>(R.id.tv_temp).text = "16"
            Temp.T17-> findViewById<TextView>(R.id.tv_temp).text = "17"
            Temp.T18-> findViewById<TextView>(R.id.tv_temp).text = "18"
            Temp.T19-> findViewById<TextView>(R.id.tv_temp).text = "19"
            Temp.T20-> findViewById<TextView>(R.id.tv_temp).text = "20"
            Temp.T21-> findViewById<TextView>(R.id.tv_temp).text = "21"
            Temp.T22-> findViewById<TextView>(R.id.tv_temp).text = "22"
            Temp.T23-> findViewById<TextView>(R.id.tv_temp).text = "23"
            Temp.T24-> findViewById<TextView>(R.id.tv_temp).text = "24"
            Temp.T25-> findViewById<TextView>(R.id.tv_temp).text = "25"
            Temp.T26-> findViewById<TextView>(R.id.tv_temp).text = "26"
            Temp.T27-> findViewById<TextView>(R.id.tv_temp).text = "27"
            Temp.T28-> findViewById<TextView>(R.id.tv_temp).text = "28"
            Temp.T29-> findViewById<TextView>(R.id.tv_temp).text = "29"
            Temp.T30-> findViewById<TextView>(R.id.tv_temp).text = "30"
        }
        when(mode){
            Mode.COOL-> findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_cold)
            Mode.HOT-> findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_hot)
        }
        when (speed) {
            Speed.S1-> findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed1)
            Speed.S2-> findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed2)
            Speed.S3-> findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed3)
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so nothing shifts when
        // a sweep toggles.
        if (windV == WindV.ON) {
            findViewById<ImageView>(R.id.iv_sweep_ub).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_sweep_ub).visibility = View.INVISIBLE
        }

        if (windH == WindH.ON) {
            findViewById<ImageView>(R.id.iv_sweep_lr).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_sweep_lr).visibility = View.INVISIBLE
        }

    }

    /**
     * Redraws only the view tied to the changed field; the key strings must match those passed
     * from onClick, and an unknown key changes nothing.
     */
    private fun updateUI(style: String) {
        when (style) {
            "on" -> if (true) {


            }
            "off" -> if (true) {


            }
            "mode" -> when(mode){
                Mode.COOL-> findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_cold)
                Mode.HOT-> findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.ic_little_apple_m_air_mode_hot)
            }
            "speed" ->  when (speed) {
                Speed.S1-> findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed1)
                Speed.S2-> findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed2)
                Speed.S3-> findViewById<ImageView>(R.id.iv_speed).setImageResource(R.drawable.ic_little_apple_m_air_speed3)
            }
            "windV" -> if (true) {
                if (windV == WindV.ON) {
                    findViewById<ImageView>(R.id.iv_sweep_ub).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_sweep_ub).visibility = View.INVISIBLE
                }

            }
            "windH" -> if (true) {
                if (windH == WindH.ON) {
                    findViewById<ImageView>(R.id.iv_sweep_lr).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_sweep_lr).visibility = View.INVISIBLE
                }

            }
            "temp+", "temp-" -> when (temp) {
                Temp.T16-> findViewById<TextView>(R.id.tv_temp).text = "16"
                Temp.T17-> findViewById<TextView>(R.id.tv_temp).text = "17"
                Temp.T18-> findViewById<TextView>(R.id.tv_temp).text = "18"
                Temp.T19-> findViewById<TextView>(R.id.tv_temp).text = "19"
                Temp.T20-> findViewById<TextView>(R.id.tv_temp).text = "20"
                Temp.T21-> findViewById<TextView>(R.id.tv_temp).text = "21"
                Temp.T22-> findViewById<TextView>(R.id.tv_temp).text = "22"
                Temp.T23-> findViewById<TextView>(R.id.tv_temp).text = "23"
                Temp.T24-> findViewById<TextView>(R.id.tv_temp).text = "24"
                Temp.T25-> findViewById<TextView>(R.id.tv_temp).text = "25"
                Temp.T26-> findViewById<TextView>(R.id.tv_temp).text = "26"
                Temp.T27-> findViewById<TextView>(R.id.tv_temp).text = "27"
                Temp.T28-> findViewById<TextView>(R.id.tv_temp).text = "28"
                Temp.T29-> findViewById<TextView>(R.id.tv_temp).text = "29"
                Temp.T30-> findViewById<TextView>(R.id.tv_temp).text = "30"
            }
        }
    }
}
