/*
 * Controls the on/off switch of one remote gateway device and shows its state. The model registers
 * in initData, pushes state changes into onState and unregisters in onDestroy. A tap on the switch
 * sends the toggled state at once. The menu button opens a popup that leads to the timer or
 * device-info screen. The settings text opens the mode's device list with the IDs the model holds.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

class GateWayRemoteDeviceRoadActivity : BaseActivity(), GateWayRemoteDevControl.OnSwitchStateListener {
    private lateinit var baseBean: BaseBean
    /**
     * Created together with the activity, so it is never null; register and unregister bracket the
     * activity's life.
     */
    private val model = GateWayRemoteDevControl()

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_road)

        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        model.register()
        model.setSwitchStateListener(baseBean, this)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The icon flips first and its new selected state is sent as the command; a later
                // onState call sets the icon to whatever state the model reports.
                findViewById<ImageView>(R.id.iv_switch).setSelected(!findViewById<ImageView>(R.id.iv_switch).isSelected)
                model.controlDirectWay3(findViewById<ImageView>(R.id.iv_switch).isSelected)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.btn) {
            // The popup is built on the first tap and then reused.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        if (position == 0) {
                            // Position 0 opens the timer and 1 opens device info; each passes the
                            // model's bean when there is one and falls back to the bean from the
                            // intent.
                            startActivity(Intent(this@GateWayRemoteDeviceRoadActivity, TimerActivity::class.java).putExtra("BaseBean", model.baseData
                                    ?: baseBean))
                        } else if (position == 1) {
                            startActivity(Intent(this@GateWayRemoteDeviceRoadActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.baseData
                                    ?: baseBean))
                        }
                    }
                })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.txt_set) {
            // Passes the model's bean and mode ID, the device name as the mode name, its subtype
            // as the type, and channel "1".
            startActivity(Intent(this, GateWayRemoteModeDeviceList2Activity::class.java).putExtra("BaseBean", model.baseData).putExtra("ModeId", model.modeId)
                    .putExtra("ModeName", baseBean.name).putExtra("Type", baseBean.subtype).putExtra("ChannelId", "1"))
        }
    }

    /**
     * Both the switch icon and the label follow the reported state: blue "open" text when on,
     * default-coloured "shut down" text when off.
     */
    override fun onState(state: Boolean) {
        findViewById<ImageView>(R.id.iv_switch).setSelected(state)
        if (state) {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_start_open)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.blue))
        } else {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_shut_down)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.text_default_1))
        }
    }
}
