/*
 * Shows a control screen for one curtain device reached through a gateway, identified by the
 * BaseBean passed in the intent. onCreate builds the screen, registers the lazily created model
 * and subscribes this activity to its curtain-state reports, and onDestroy unregisters the same
 * model instance. Open, pause and close taps each hand two lambdas to control: one calls the _ble
 * command variant, the other the plain one. A WLAN/BLE selector appears only when both device and
 * phone support BLE, and the chosen mode is persisted per serial number.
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
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_gateway_remote_device_curtain.*

class GateWayRemoteDeviceCurtainActivity : BaseActivity(), GateWayRemoteDevControl.OnCurtainStateListener {

    private lateinit var baseBean: BaseBean
    private var model: GateWayRemoteDevControl? = null

    // Creates the model on first access and then returns the same instance, so register, listener
    // setup, commands and unregister all act on one object.
    private val _model: GateWayRemoteDevControl get(){
        if (model == null) {
            model = GateWayRemoteDevControl()
        }
        return model!!

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_curtain)
        // The cast is non-null, so a missing or differently typed "BaseBean" extra makes onCreate
        // throw before any view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        // initControlType runs the two BLE check calls before initListener reads the same support
        // queries to decide whether to attach the selector listeners.
        initControlType()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        _model.register()
        _model.setCurtainStateListener(baseBean, this)
    }

    private fun initControlType(){
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // When both sides support BLE, the selector is shown and its highlight restored from the
        // type stored for this sn. Otherwise it is hidden, and initListener leaves tv_wlan and
        // tv_ble without click listeners.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
        iv_open.setOnClickListener(this)
        iv_pause.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_set.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        _model.unregister()
    }

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            // The popup is built once on the first tap and reused on later taps.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(which: Int) {
                        when (which) {
                            // Choice 0 opens the timer screen and choice 1 the device-info screen.
                            // Both pass the model's base data, falling back to the intent's bean
                            // when that is null.
                            0 -> startActivity(Intent(this@GateWayRemoteDeviceCurtainActivity, TimerActivity::class.java).putExtra("BaseBean", _model.getBaseData() ?: baseBean))
                            1 -> startActivity(Intent(this@GateWayRemoteDeviceCurtainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", _model.getBaseData() ?: baseBean))
                        }
                    }
                })
            }

            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.iv_open) {
            control({
                _model.controlDirectCurtain_ble(true)
                setState(isOpen = true)
            }, { _model.controlDirectCurtain(true) })
        } else if (id == R.id.iv_pause) {
            control({
                // The flags are positional: true first means open, true second means close and
                // true third means pause, matching the three button branches.
                _model.controlDirectCurtain_ble(false, false, true)
                setState(isPause = true)
            }, { _model.controlDirectCurtain(false, false, true) })
        } else if (id == R.id.iv_close) {
            control({
                _model.controlDirectCurtain_ble(false, true)
                setState(isClose = true)
            }, { _model.controlDirectCurtain(false, true) })
        } else if (id == R.id.tv_wlan) {
            // Mode 0 is WLAN and 1 is BLE. Storing getControlType under baseBean.sn is what lets
            // initControlType restore this choice on the next launch.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_set) {
            // Passes the model's modeId, the device name as ModeName, its subtype and a fixed
            // channel id of "81".
            startActivity(Intent(this, GateWayRemoteModeDeviceList2Activity::class.java)
                    .putExtra("BaseBean", _model.getBaseData())
                    .putExtra("ModeId", _model.modeId)
                    .putExtra("ModeName", baseBean.name)
                    .putExtra("Type", baseBean.subtype)
                    .putExtra("ChannelId", "81"))
        }
    }

    override fun onCurrentCurtainState(curtainState: Int) {
        // Reported codes map 0 to open, 1 to pause and 2 to close; any other code is ignored.
        when (curtainState) {
            0 -> setState(isOpen = true)
            1 -> setState(isPause = true)
            2 -> setState(isClose = true)
        }
    }

    fun setState(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
    }

    // Saves the type through setControlType, then highlights the chosen button. Only 1 selects the
    // BLE styling, so any other value, such as a stored 5, shows WLAN as selected.
    private fun setControltype(controlType: Int) {
        setControlType(controlType)
        if (controlType == 1) {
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
