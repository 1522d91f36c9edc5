/*
 * Shows one row per key of a multi-key remote and sends open or close commands for a key's
 * channel. It also opens a per-key mode list and a popup menu for timers and device info. onCreate
 * reads the BaseBean extra first, because every later step uses it. The WLAN/BLE toggle is shown
 * only when both the device and the phone pass the BLE checks. The chosen control type is kept in
 * MemoryUtil under the device sn and restored on the next launch.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.gateway.adapter.GateWayRemoteMoreKeyAdapter
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

/**
 * Reads the device from the intent, lays out the key list, wires the control model, and handles
 * the menu button and the control-type toggle.
 */
class GateWayRemoteMoreKeyActivity: BaseActivity() {
    private lateinit var baseBean: BaseBean

    val adapter = GateWayRemoteMoreKeyAdapter()

    val model = GateWayRemoteDevControl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gateway_remote_device_morekey)

        // The cast throws if the "BaseBean" extra is missing, so this screen must be started with
        // it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()

        initData()

        // initBle must run before initListener, because both branch on the same BLE support test
        // and the toggle listeners only make sense while the toggle row is visible.
        initBle()

        initListener()
    }

    private fun initListener(){
        // Without this guard, taps on the hidden toggle could change the stored control type on
        // devices without BLE.
        if(isDeviceSupportBle() && isPhoneSupportBle()){
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }

    }

    private fun initBle(){
        //判断设备是否支持蓝牙
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()){
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            //获取缓存数据
            val type = MemoryUtil.getControlType(baseBean.sn)
            setControltype(type)
        }else{
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initData(){
        // Paired with unregister in onDestroy; setBean follows, so the model is registered before
        // it receives the device.
        model.register()

        model.setBean(baseBean)
    }

    private fun initView(){
        initTitle(baseBean.name)

        initImg(R.drawable.selector_ic_more_black)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Maps subtype to the number of key rows: 4→1, 5→2, 6→3, 7→4, 15→6. Any other subtype
        // leaves the adapter's own count in place.
        when(baseBean.subtype){
            4 -> adapter.setKeyCount(1)
            5 -> adapter.setKeyCount(2)
            6 -> adapter.setKeyCount(3)
            7 -> adapter.setKeyCount(4)
            15 -> adapter.setKeyCount(6)
        }

        adapter.setListener(object : GateWayRemoteMoreKeyAdapter.OnItemClickListener{
            override fun onOpen(channelid: Int) {
                // Passes both a BLE and a network lambda to control(), with the channel id sent as
                // a string.
                control({ model.controlDirectSwitch_ble(true,"$channelid") }, { model.controlDirectSwitch(true,"$channelid") })
            }

            override fun onClose(channelid: Int) {
                control({ model.controlDirectSwitch_ble(false,"$channelid") }, { model.controlDirectSwitch(false,"$channelid") })
            }

            override fun onSet(channelid: Int) {
                // Builds a title by appending the key's position label to the device name. Subtype
                // 5 uses channels 1 and 3 for its two keys, so channel 3 gets the second-key
                // label. Unmatched channels or subtypes fall back to the plain name.
                val name = when(baseBean.subtype){
                    4 -> "${baseBean.name}(按键一)"
                    5 -> when(channelid){
                        1 -> "${baseBean.name}(按键一)"
                        3 -> "${baseBean.name}(按键二)"
                        else -> baseBean.name
                    }
                    6 -> when(channelid){
                        1 -> "${baseBean.name}(按键一)"
                        2 -> "${baseBean.name}(按键二)"
                        3 -> "${baseBean.name}(按键三)"
                        else -> baseBean.name
                    }
                    7 -> when(channelid){
                        1 -> "${baseBean.name}(按键一)"
                        2 -> "${baseBean.name}(按键二)"
                        3 -> "${baseBean.name}(按键三)"
                        4 -> "${baseBean.name}(按键四)"
                        else -> baseBean.name
                    }
                    15 -> when(channelid){
                        1 -> "${baseBean.name}(按键一)"
                        2 -> "${baseBean.name}(按键二)"
                        3 -> "${baseBean.name}(按键三)"
                        4 -> "${baseBean.name}(按键四)"
                        5 -> "${baseBean.name}(按键五)"
                        6 -> "${baseBean.name}(按键六)"
                        else -> baseBean.name
                    }
                    else -> baseBean.name
                }
                startActivity(Intent(this@GateWayRemoteMoreKeyActivity,GateWayRemoteModeDeviceList2Activity::class.java)
                    .putExtra("BaseBean",model.baseData)
                    .putExtra("ModeId",baseBean.sn.substring(2))
                    .putExtra("ModeName",name)
                    .putExtra("Type",baseBean.subtype)
                    .putExtra("ChannelId",channelid.toString()))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases what initData registered; skipping it would leave the model registered after
        // the activity is gone.
        model.unregister()
    }

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onClick(view: View, viewId: Int) {
        if (viewId == R.id.btn) {
            // The popup is built once on first tap and reused afterwards. Index 0 opens timers and
            // index 1 opens device info, each preferring the model's data and falling back to the
            // intent's bean.
            if (popWindowWithDeviceInfo == null)
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        when (index) {
                            0 -> startActivity(Intent(this@GateWayRemoteMoreKeyActivity, TimerActivity::class.java).putExtra("BaseBean", model.baseData ?: baseBean))
                            1 -> startActivity(Intent(this@GateWayRemoteMoreKeyActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.baseData ?: baseBean))
                        }
                    }
                })

            popWindowWithDeviceInfo?.show(btn)
        }else if(viewId == R.id.tv_wlan){
            // The value is stored after setControltype has updated controlType, so the saved type
            // always matches the highlighted button.
            setControltype(0)
            //设置缓存数据
            MemoryUtil.setContolType(baseBean.sn,controlType)
        }else if(viewId == R.id.tv_ble){
            setControltype(1)
            //设置缓存数据
            MemoryUtil.setContolType(baseBean.sn,controlType)
        }
    }
    /**
     * Type 1 highlights BLE, and every other value highlights WLAN. controlType is assigned first
     * so callers can read it right after this returns.
     */
    private fun setControltype(type:Int){
        controlType = type
        if(type == 1){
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
