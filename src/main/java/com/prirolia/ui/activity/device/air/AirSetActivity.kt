/*
 * A settings screen for the device passed in the intent as a BaseBean. It shows or hides the cost,
 * indicator and temperature rows by device type, then sends switch and dialog input to one
 * AirSetModel. For type 0x2A, commands go through control() with a BLE call and a non-BLE call;
 * other types use only the non-BLE call. The model is registered in initData, asked again for
 * state in onResume and unregistered in onDestroy. It reports back through onState, which updates
 * the views and stores the temperature that presets the range dialog.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.ElectricityInfoActivity
import com.prirolia.ui.dialog.DialogWithSelectNumber

import java.io.Serializable
import java.text.DecimalFormat

class AirSetActivity : BaseActivity(), com.prirolia.ui.activity.device.air.model.AirSetModel.OnCurrentStateListener{
    internal lateinit var baseBean: BaseBean        //载入设备对象
    private var model: com.prirolia.ui.activity.device.air.model.AirSetModel? = null     //声明控制对象
    /**
     * Builds the model on first use, so later calls all get the same instance.
     */
    fun getModel(): com.prirolia.ui.activity.device.air.model.AirSetModel? {
        if (model == null) {
            model = com.prirolia.ui.activity.device.air.model.AirSetModel()
        }
        return model
    }
    /**
     * Gives the range dialog its starting value; onState replaces it with a value clamped to
     * 45..125.
     */
    private var temperatureMax = 25
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_set)
        // The cast throws if the extra is missing; baseBean must be set here because initView,
        // initData and every handler read it.
        baseBean = this.intent.getSerializableExtra("BaseBean") as BaseBean
        this.initView()
        this.initData()
        this.initControlType()
    }

    override fun onResume() {
        super.onResume()
        getModel()?.resolutionBeanState()
    }

    private fun initView(){
        initTitle(getResString(R.string.o_set))
        // Type 0x2A shows the indicator and temperature rows, and hides the cost row only for
        // subtypes 10002 and 10003; every other type shows only the cost row.
        if(baseBean.type == 0x2A){
            findViewById<RelativeLayout>(R.id.layout_indicator).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_temp).visibility = View.VISIBLE
            if(baseBean.subtype == 10002) {
                findViewById<RelativeLayout>(R.id.layout_cost).visibility = View.GONE
            } else if(baseBean.subtype == 10003){
                findViewById<RelativeLayout>(R.id.layout_cost).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.layout_cost).visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.layout_cost).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_indicator).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_temp).visibility = View.GONE
        }
        // onState sets this switch with setCheckedNoEvent, so state echoed back from the model
        // does not fire this listener and resend the command.
        findViewById<SwitchButton>(R.id.switchButton)?.setOnCheckedChangeListener { _, isChecked ->
                if(baseBean.type == 0x2A)
                    control({getModel()?.indicator_ble(isChecked)}, {getModel()?.indicator(isChecked)})
                else
                    getModel()?.indicator(isChecked)
            }
    }

    private fun initData() {
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean,this)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // controlType is read from MemoryUtil only when both the device and the phone support BLE;
        // otherwise it keeps the value BaseActivity gives it.
        if(isDeviceSupportBle() && isPhoneSupportBle())
            controlType = MemoryUtil.getControlType(baseBean.sn)
    }

    override fun onClick(v: View, id: Int) {
        if(id == R.id.layout_cost){     //电量费用
            // Passes the model's latest data, falling back to the intent's bean when the model has
            // none.
            startActivity(Intent(this,ElectricityInfoActivity::class.java).putExtra("BaseBean",(getModel()?.getBaseData() ?: baseBean) as Serializable))
        } else if(id == R.id.layout_temp){      //温度范围
            // The labels are two-digit numbers counted up from 45, the dialog is bounded to
            // 45..125, and it opens on temperatureMax.
            val dialog = DialogWithSelectNumber(this, getResString(R.string.o_range)+":"+"45–125°C", Array(101,{String.format("%02d",it + 45)}),45,125, temperatureMax,"°C",object : SimpleOnCallBackListener(){
                override fun callBack(temp: Int) {
                    if(baseBean.type == 0x2A)
                        control({ getModel()?.temp_ble(temp) }, {getModel()?.temp(temp)})
                    else
                        getModel()?.temp(temp)
                }
            })
            dialog.show()
            dialog.setCancelable(true)
        } else if(id == R.id.layout_match){     //添加配对
            startActivity(Intent(this,AirPairActivity::class.java).putExtra("BaseBean",(getModel()?.getBaseData() ?: baseBean) as Serializable))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel()?.unregister()
    }

    override fun onState(electricityPrice: Double, electricityProduct: Double, stateOpen: Boolean, userTemp: Int) {
        // The cost is price times quantity, shown with at most two decimals; for example, 0.5 ×
        // 12.345 = 6.1725 shows as "6.17".
        if(baseBean.type == 0x0A){
            var format = DecimalFormat()
            format.applyPattern("##################.##")
            var price = format.format((electricityPrice*electricityProduct).toFloat().toDouble())   // 保留两位小数
            findViewById<TextView>(R.id.txt_price).text = price+getResString(R.string.o_yuan)
        } else if(baseBean.type == 0x2A){
            // A price of zero or less shows the "not set" text instead of a cost.
            if(electricityPrice <= 0) findViewById<TextView>(R.id.txt_price).text = getResString(R.string.o_not_set)
            else findViewById<TextView>(R.id.txt_price).text = StringBuffer(String.format("%.2f",electricityPrice * electricityProduct)).append(" ").append(getResString(R.string.o_yuan)).toString()
            findViewById<SwitchButton>(R.id.switchButton).setCheckedNoEvent(stateOpen)
            var temp = userTemp
            // A reading of 30 sends 45 to the device and stores 45 for the dialog, while the label
            // below still shows "30°C".
            if(temp > 125){
                temp = 125
            } else if(temp < 45){
                if(baseBean.type == 0x2A)
                    control({ getModel()?.temp_ble(45) }, {getModel()?.temp(45)})
                else
                    getModel()?.temp(45)
                temp = 45
            }
            temperatureMax = temp
            findViewById<TextView>(R.id.txt_temp).text = userTemp.toString() + "°C"
        }
    }

}
