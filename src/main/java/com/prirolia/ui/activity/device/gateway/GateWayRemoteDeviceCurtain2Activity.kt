/*
 * Shows one remote curtain device with two sets of open/pause/close buttons and sends each command
 * through a GateWayRemoteDevControl model, over either a WLAN path or a _ble path. onCreate reads
 * the BaseBean extra and then sets up the title, the control-type switch and the click listeners.
 * Last, it registers the model and subscribes to curtain state, and onDestroy undoes this with
 * unregister. getModel creates the model lazily, and every handler shares that one instance. The
 * chosen control type is saved per device serial number through MemoryUtil and restored on the
 * next launch.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl.OnCurtainStateListener
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_gateway_remote_device_curtain2.*
import java.io.Serializable

// 遥控器 - 窗帘
class GateWayRemoteDeviceCurtain2Activity : BaseActivity(), OnCurtainStateListener {

    /**
     * Created on the first header-button click and reused afterwards, so the popup and its
     * callback are built only once.
     */
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    /**
     * Set in onCreate before any init method runs; every later method reads it without a check.
     */
    private lateinit var baseBean: BaseBean

    private var model: GateWayRemoteDevControl? = null

    /**
     * Creates the model on the first call and caches it in model, so register, every command, the
     * state listener and unregister all act on the same instance.
     */
    private fun getModel(): GateWayRemoteDevControl? {
        var gatewayRemoteDevControl = model
        if (gatewayRemoteDevControl == null) {
            gatewayRemoteDevControl = GateWayRemoteDevControl()
        }
        this.model = gatewayRemoteDevControl
        return gatewayRemoteDevControl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_curtain2)
        // The cast throws if the starting intent lacks a serializable "BaseBean" extra.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initControlType()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getString(R.string.o_device_info))
    }

    /**
     * Registers before attaching the curtain-state listener; onCurrentCurtainState then receives
     * updates until onDestroy calls unregister.
     */
    private fun initData() {
        getModel()?.register()
        getModel()?.setCurtainStateListener(baseBean, this)
    }

    /**
     * Must run before initListener, because these checks set the support flags that initListener
     * reads again.
     */
    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)// 判断设备是否支持蓝牙
        isCheckPhoneSupportBle()// 判断手机是否支持蓝牙
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the control type last saved for this serial number, so the WLAN/BLE
            // highlight matches the user's previous choice.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            // With the row hidden, the WLAN/BLE selectors are never shown and controlType keeps
            // whatever value BaseActivity holds.
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        // The selector listeners are attached only when the selector row is visible, so the
        // tv_wlan/tv_ble branches in onClick fire only in that case.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
        tv_wlan.setOnClickListener(this)
        tv_ble.setOnClickListener(this)
        }
        iv_open.setOnClickListener(this)
        iv_pause.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        v_associated_devices.setOnClickListener(this)
        iv_open2.setOnClickListener(this)
        iv_pause2.setOnClickListener(this)
        iv_close2.setOnClickListener(this)
        v_associated_devices2.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel()?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        // The popup callback passes 0 to open TimerActivity and 1 to open DeviceInfoActivity. Both
        // screens receive the model's baseData, falling back to the incoming BaseBean.
        if (id == R.id.btn) {
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(state: Int) {
                                if (state == 0)
                                    startActivity(Intent(this@GateWayRemoteDeviceCurtain2Activity, TimerActivity::class.java).putExtra("BaseBean", (getModel()?.baseData ?: baseBean) as Serializable))
                                else if (state == 1)
                                    startActivity(Intent(this@GateWayRemoteDeviceCurtain2Activity, DeviceInfoActivity::class.java).putExtra("BaseBean", (getModel()?.baseData ?: baseBean) as Serializable))
                            }
                        })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.txt) {
            val model = getModel()
            startActivity(Intent(this@GateWayRemoteDeviceCurtain2Activity, DeviceInfoActivity::class.java).putExtra("BaseBean", (model?.baseData ?: baseBean) as Serializable))
        } else if (id == R.id.iv_open) {
            // control gets two lambdas. The first sends the _ble command and updates the buttons
            // locally. The second sends the network command, and the buttons then follow the state
            // the model reports.
            control({
                getModel()?.controlDirectCurtain_ble(true)
                setState(true, false, false)
            }, {
                getModel()?.controlDirectCurtain(true)
            })
        } else if (id == R.id.iv_pause) {
            control({
                getModel()?.controlDirectCurtain_ble(isPause = true)
                setState(false, false, true)
            }, {
                getModel()?.controlDirectCurtain(isPause = true)
            })
        } else if (id == R.id.iv_close) {
            control({
                getModel()?.controlDirectCurtain_ble(isClose = true)
                setState(false, true, false)
            }, {
                getModel()?.controlDirectCurtain(isClose = true)
            })
        } else if (id == R.id.v_associated_devices) {
            // Opens the associated-device list for channel "81". baseData is cast with
            // Serializable?, so a null value is passed through rather than throwing.
            startActivity(Intent(this, GateWayRemoteModeDeviceList2Activity::class.java).putExtra("BaseBean", getModel()?.baseData as Serializable?)
                    .putExtra("ModeId", getModel()?.modeId).putExtra("ModeName", baseBean.name).putExtra("Type", baseBean.subtype).putExtra("ChannelId", "81"))
        } else if (id == R.id.iv_open2) {
            // The _ble commands of the second button set take no channel argument, so they match
            // those of the first set.
            control({
                getModel()?.controlDirectCurtain_ble(true)
                setState(true, false, false)
            }, {
                // The second set of buttons addresses sub-device "82"; the first set leaves
                // channelid at its default.
                getModel()?.controlDirectCurtain(true, channelid = "82")
            })
        } else if (id == R.id.iv_pause2) {
            control({
                getModel()?.controlDirectCurtain_ble(isPause = true)
                setState(false, false, true)
            }, {
                getModel()?.controlDirectCurtain(isPause = true, channelid = "82")
            })
        } else if (id == R.id.iv_close2) {
            control({
                getModel()?.controlDirectCurtain_ble(isClose = true)
                setState(false, true, false)
            }, {
                getModel()?.controlDirectCurtain(isClose = true, channelid = "82")
            })
        } else if (id == R.id.v_associated_devices2) {
            startActivity(Intent(this, GateWayRemoteModeDeviceList2Activity::class.java).putExtra("BaseBean", getModel()?.baseData as Serializable?)
                    .putExtra("ModeId", getModel()?.modeId).putExtra("ModeName", baseBean.name).putExtra("Type", baseBean.subtype).putExtra("ChannelId", "82"))
        } else if (id == R.id.tv_wlan) {
            // Choosing a path both updates the highlight and saves the value under the serial
            // number, which is what initControlType reads on the next launch.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, controlType)
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, controlType)
        }
    }

    /**
     * Maps the state codes 0, 1 and 2 to setState flag positions; any other code leaves the
     * buttons unchanged.
     */
    override fun onCurrentCurtainState(s: Int) {
        when (s) {
            0 -> setState(true, false, false)
            1 -> setState(false, true, false)
            2 -> setState(false, false, true)
        }
    }

    fun setState(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
    }

    /**
     * Stores the value in controlType for later commands. A value of 1 highlights tv_ble; any
     * other value, for example 0, highlights tv_wlan.
     */
    private fun setControltype(contolType: Int) {
        controlType = contolType
        if (contolType == 1) {
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        } else {
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }
    }
}
