/*
 * Shows a control screen for one curtain device passed in through the intent, sending open, pause,
 * close, percentage and pairing commands through a model and showing the curtain state. onCreate
 * reads the device bean first, then builds the title, registers the model, sets up the WLAN/BLE
 * selector and wires click handlers, in that order, because every later step reads baseBean. Each
 * command button runs the command and then updates the state text directly; the model may also
 * report state through the same listener method. The chosen control type is stored per device
 * serial number and restored on the next open.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0105_4_1_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_curtain_0105_4_1_main.*

class Curtain_0105_4_1_MainActivity : BaseActivity(), Curtain_0105_4_1_model.OnCurtainStateListener {

    // Registered in initData and unregistered in onDestroy, so its listener callbacks only arrive
    // while the activity exists.
    private val model = Curtain_0105_4_1_model()
    private lateinit var baseBean: BaseBean

    // Created on the first tap of the title button and reused on later taps, so one popup and
    // callback exist per activity.
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0105_4_1_main)
        // The cast throws if the extra is missing or of another type, so a caller must always
        // supply a BaseBean under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        model.register()
        // Passes this activity as the listener, so onCurrentCurtainState receives state updates
        // for this device.
        model.setPageStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The selector row only appears when both the device and the phone support BLE; otherwise
        // it is hidden and the stored type is not applied.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the type saved for this serial number by the tv_wlan and tv_ble handlers.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        iv_open.setOnClickListener(this)
        iv_pause.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_degree_15.setOnClickListener(this)
        tv_degree_30.setOnClickListener(this)
        tv_degree_50.setOnClickListener(this)
        tv_degree_70.setOnClickListener(this)
        tv_degree_85.setOnClickListener(this)
        iv_pair_6200.setOnClickListener(this)
        iv_set.setOnClickListener(this)
        // Uses the same condition that shows the selector row, so the WLAN and BLE tabs are only
        // clickable when visible.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.btn -> {
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            // Position 0 opens the timer screen and position 1 the device info
                            // screen. Both pass the model's current bean, or the intent's bean
                            // when the model has none yet.
                            when (position) {
                            0 -> {
                                startActivity(Intent(this@Curtain_0105_4_1_MainActivity, TimerActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                            }
                            1 -> {
                                startActivity(Intent(this@Curtain_0105_4_1_MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                            }
                            }
                        }
                    })
                }
                popWindowWithDeviceInfo?.show(getBtn() as View)
            }
            R.id.tv_wlan -> {
                // 0 = WLAN control
                setControltype(0)
                // Saves the type just applied, so the next visit to this device starts in WLAN
                // mode.
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.tv_ble -> {
                // 1 = BLE control
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.iv_open -> {
                // The first lambda calls the model's BLE variant and the second its network
                // variant. The state text is then set without waiting for any reply from the
                // device.
                control({ model.control_ble(2) }, { model.control(2) })
                onCurrentCurtainState(2, 0)
            }
            R.id.iv_pause -> {
                control({ model.control_ble(1) }, { model.control(1) })
                onCurrentCurtainState(1, 0)
            }
            R.id.iv_close -> {
                control({ model.control_ble(0) }, { model.control(0) })
                onCurrentCurtainState(0, 0)
            }
            R.id.tv_degree_15 -> {
                // A 15 percent tap sends 15 and shows "15%" through state 3; the other percentage
                // buttons differ only in the number.
                control({ model.controlP_ble(15) }, { model.controlP(15) })
                onCurrentCurtainState(3, 15)
            }
            R.id.tv_degree_30 -> {
                control({ model.controlP_ble(30) }, { model.controlP(30) })
                onCurrentCurtainState(3, 30)
            }
            R.id.tv_degree_50 -> {
                control({ model.controlP_ble(50) }, { model.controlP(50) })
                onCurrentCurtainState(3, 50)
            }
            R.id.tv_degree_70 -> {
                control({ model.controlP_ble(70) }, { model.controlP(70) })
                onCurrentCurtainState(3, 70)
            }
            R.id.tv_degree_85 -> {
                control({ model.controlP_ble(85) }, { model.controlP(85) })
                onCurrentCurtainState(3, 85)
            }
            // Pairing changes no displayed state, so no state update follows.
            R.id.iv_pair_6200 -> control({ model.pair_ble() }, { model.pair() })
            R.id.iv_set -> {
                startActivity(Intent(this@Curtain_0105_4_1_MainActivity, Curtain_0105_4_1_SetActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
            }
        }
    }

    // Codes 0, 1 and 2 show the closed, stopped and open texts and hide the hint. Code 3 shows the
    // value as a percentage. Any other code falls back to the closed text.
    override fun onCurrentCurtainState(curtainState: Int, value: Int) {
        when (curtainState) {
            0 -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
            1 -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_stop)
            }
            2 -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_open)
            }
            3 -> {
                // INVISIBLE keeps the hint's layout space while hidden, unlike GONE in the other
                // branches.
                txt_p_hint.visibility = View.INVISIBLE
                txt_percent.text = "" + value + "%"
            }
            else -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
        }
    }

    private fun setControltype(controlType: Int) {
        setControlType(controlType)
        // Only 1 highlights the BLE tab; 0 and every other value highlight WLAN, matching the
        // fallback for an unknown stored type.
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
