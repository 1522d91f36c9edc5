/*
 * Shows a device screen that sends open, close and pair commands through RoadDirectModel, and lets
 * the user pick between a WLAN and a Bluetooth control type. The BaseBean passed in the intent
 * under "BaseBean" supplies the title, the input to the Bluetooth support checks, and the serial
 * number under which MemoryUtil stores the chosen type. The model is registered in initData and
 * unregistered in onDestroy. State lists it sends to onState are not used. Each command gives
 * BaseActivity.control a Bluetooth lambda and a network lambda.
 */
package com.prirolia.ui.activity.device.road2.roadfb

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.model.RoadDirectModel

class Road_fb6200_noStateActivity : BaseActivity(),RoadDirectModel.OnStateListener {
    private lateinit var baseBean: BaseBean
    private val model = RoadDirectModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_no_state)
        // This must run before the init calls below, because each of them reads the lateinit
        // baseBean. A missing extra or one that is not a BaseBean makes this cast throw.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // initBle runs the device and phone support checks before initListener reads
        // isDeviceSupportBle and isPhoneSupportBle.
        initBle()
        initListener()
        setPair(baseBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with model.register in initData.
        model.unregister()
    }

    private fun initView(){
        val name = baseBean.name
        initTitle(name)
        val string = resources.getString(R.string.o_device_info)
        initTxt(string)
    }

    private fun initData(){
        model.register()
        model.setStateListener(baseBean,this)
    }


    /*初始化蓝牙*/
    private fun initBle() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The control-type row is shown only when both the device and the phone support Bluetooth.
        // In that case the type saved for this serial number is restored, and sn!! throws if the
        // serial is null.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn!!))
        } else{
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListener(){
        // This uses the same condition as initBle, so the WLAN and BLE buttons get click listeners
        // only when their row is visible.
        if (isDeviceSupportBle()&& isPhoneSupportBle()){
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.txt->{
                // Uses model.baseData when the model holds one, and otherwise the bean from the
                // intent.
                startActivity(Intent(this,DeviceInfoActivity::class.java).putExtra("BaseBean",(model.baseData?:baseBean)))
            }
            R.id.tv_open->{
                // The first lambda is the Bluetooth command and the second is the network command;
                // control decides which one runs.
                control({
                    model.control_ble(true)
                },{
                    model.control(true)
                })
            }

            R.id.tv_close->{
                control({
                    model.control_ble(false)
                },{
                    model.control(false)
                })
            }
            R.id.txt_set->{
                control({
                    model.pair_ble()
                },{
                    model.pair()
                })
            }

            R.id.tv_wlan->{
                // Saves the choice under the device serial so that initBle restores it on the next
                // visit; WLAN is stored as 0 and BLE as 1.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn!!, controlType)
            }
            R.id.tv_ble->{
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn!!, controlType)
            }
        }
    }

    override fun onState(list: MutableList<PowerBean>) {
    }

    private fun setControltype(int: Int){
        // Any value other than 1, including 0, styles WLAN as the selected button.
        controlType = int
        if (int == 1){
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        }else{
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }

}
