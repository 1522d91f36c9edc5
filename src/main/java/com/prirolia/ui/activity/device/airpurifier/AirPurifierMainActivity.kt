/*
 * Shows one air purifier's live state and passes user actions to AirPurifierModel. onCreate reads
 * the BaseBean extra, then registers the model and installs this activity as its listener. From
 * then on the model pushes ambient, filter, switch and mode values through the four listener
 * callbacks, and each callback writes them into views. Clicks open the device-info or timer screen
 * with the newest bean, or step the mode down or up. onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.airpurifier

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.airpurifier.model.AirPurifierModel
import com.prirolia.ui.activity.timer.TimerActivity

import java.io.Serializable

/**
 * 空气净化器主界面
 */
class AirPurifierMainActivity : BaseActivity(),AirPurifierModel.OnAirPurifierStateListener {

    /**
     * Lazy, so the model is first built when initData calls register.
     */
    private val airPurifierModel by lazy { AirPurifierModel() }
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airpurifier_main)
        // The cast throws if the extra is missing or is not a BaseBean. It must run before
        // initView and initData, because both read baseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        // setCurrentPageListener parses the bean at once and calls back into this activity. That
        // is why setContentView has to come first in onCreate.
        airPurifierModel.register()
        airPurifierModel.setCurrentPageListener(baseBean,this)
    }

    override fun onDestroy() {
        // Pairs with register in initData. It runs before super so the model stops reporting
        // before the activity is torn down.
        airPurifierModel.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            // Uses the model's bean if it returns one, otherwise the one from the intent. Either
            // way it is cast to Serializable to fit the extra.
            R.id.txt->{
                startActivity(
                    Intent(this, DeviceInfoActivity::class.java)
                        .putExtra("BaseBean", (airPurifierModel.getBaseData() ?: baseBean) as Serializable)
                )
            }
            R.id.layout_timer->{
                startActivity(
                    Intent(this, TimerActivity::class.java)
                        .putExtra("BaseBean", (airPurifierModel.getBaseData() ?: baseBean) as Serializable)
                )
            }
            // These only move the model's mode index. The model answers through onModelState,
            // which updates the label.
            R.id.img_model_left->{
                airPurifierModel.modelLeft()
            }
            R.id.img_model_right->{
                airPurifierModel.modelRight()
            }
        }
    }

    /**
     * 环境状态
     */
    override fun onAmbientState(temp:Int,humiditye:Int,pm:Int, quality: Int) {
        findViewById<TextView>(R.id.txt_temp).text = temp.toString()
        findViewById<TextView>(R.id.txt_humidity).text = humiditye.toString()
        findViewById<TextView>(R.id.txt_pm).text = pm.toString()
        // Quality 0 shows the poor text and 1 shows good. Any other value, negatives included,
        // shows excellent.
        when (quality) {
            0 -> {
                findViewById<TextView>(R.id.txt_quality).text = getResString(R.string.o_airdetector_difference)
            }
            1 -> {
                findViewById<TextView>(R.id.txt_quality).text = getResString(R.string.o_airdetector_good)
            }
            else -> {
                findViewById<TextView>(R.id.txt_quality).text = getResString(R.string.o_airdetector_excellent)
            }
        }
    }

    /**
     * 滤芯状态
     */
    override fun onFilterState(filter: Boolean) {
        if (filter) {
            findViewById<TextView>(R.id.txt_filter).text = getResString(R.string.o_airpurifier_flter_net_is_normal)
            findViewById<TextView>(R.id.txt_filter).setTextColor(ContextCompat.getColor(this, R.color.text_default_1))
        } else {
            findViewById<TextView>(R.id.txt_filter).text =
                getResString(R.string.o_airpurifier_filter_network_anomaly)
            findViewById<TextView>(R.id.txt_filter).setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    /**
     * 状态
     */
    override fun onState(isON: Boolean, isNegative: Boolean, isChildLock: Boolean) {
        // setCheckedNoEvent changes the switches without firing their change listeners, so showing
        // device state does not count as a user toggle.
        findViewById<SwitchButton>(R.id.switchButton).setCheckedNoEvent(isON)
        findViewById<SwitchButton>(R.id.switchButton_lock).setCheckedNoEvent(isChildLock)
        if (isNegative) {
            findViewById<TextView>(R.id.txt_anion).text = getResString(R.string.o_open)
        } else {
            findViewById<TextView>(R.id.txt_anion).text = getResString(R.string.o_close)
        }
    }

    /**
     * 模式
     */
    override fun onModelState(mode: Int) {
        // Gear codes 8 to 11 map to low, mid, high and mute. Any other code, such as the 7 the
        // model sends for its index 0, shows auto.
        when (mode) {
            8 -> {
                findViewById<TextView>(R.id.txt_model).text = getResString(R.string.o_airpurifier_model_speed_low)
            }
            9 -> {
                findViewById<TextView>(R.id.txt_model).text = getResString(R.string.o_airpurifier_model_speed_mid)
            }
            10 -> {
                findViewById<TextView>(R.id.txt_model).text =  getResString(R.string.o_airpurifier_model_speed_hight)
            }
            11 -> {
                findViewById<TextView>(R.id.txt_model).text = getResString(R.string.o_airpurifier_model_mute)
            }
            else -> {
                findViewById<TextView>(R.id.txt_model).text = getResString(R.string.o_airpurifier_model_auto)
            }

        }
    }
}
