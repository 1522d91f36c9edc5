/*
 * Drives the control screen for one curtain device. It reads the device bean from the launching
 * intent and registers a model, which reports curtain state back through onCurrentCurtainState.
 * Taps on open, pause, close and the preset-percentage buttons go to the model, each as a BLE
 * action and a WLAN action handed to control. After each command the status text changes at once
 * rather than waiting for a report. A WLAN/BLE switch appears only when both the device and the
 * phone support BLE, and the chosen mode is saved per serial number through MemoryUtil.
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
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0103_4_1_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_curtain_0103_4_1_main.*
import java.io.Serializable

/**
 * 类说明：窗帘主页面
 */
class Curtain_0103_4_1_MainActivity : BaseActivity(), Curtain_0103_4_1_model.OnCurtainStateListener {

    private val model = Curtain_0103_4_1_model()
    /**
     * Created on the first tap of the more button and reused for every later tap.
     */
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0103_4_1_main)

        // The cast throws if the launching intent has no "BaseBean" extra, so every caller must
        // put one in.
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
        // Registers first, then passes the bean with this activity as listener, so state reports
        // arrive in onCurrentCurtainState; onDestroy undoes the registration.
        model.register()
        model.setPageStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initControlType() {
        // Both checks run first, ahead of the isDeviceSupportBle and isPhoneSupportBle queries
        // below.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE

            // Assigning through the property restores the mode saved for this serial number and
            // restyles both tabs to match.
            controltype = MemoryUtil.getControlType(baseBean.sn)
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

        // Uses the same condition as initControlType, so the tabs get no listeners while they are
        // hidden.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.btn) {
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        when (position) {
                            0 -> {
                                // Sends the model's bean when it has one, otherwise the bean this
                                // screen was opened with.
                                startActivity(Intent(this@Curtain_0103_4_1_MainActivity, TimerActivity::class.java).putExtra("BaseBean", (model.baseData ?: baseBean) as Serializable))
                            }
                            1 -> {
                                startActivity(Intent(this@Curtain_0103_4_1_MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", (model.baseData ?: baseBean) as Serializable))
                            }
                        }
                    }
                })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.tv_wlan) {
            // Selects and highlights WLAN, then saves what getControlType reports under this
            // device's serial number.
            controltype = 0

            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            controltype = 1

            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.iv_open) {
            // control gets the BLE action first and the WLAN action second. The status text is
            // then set as if the command had already taken effect, using the codes 2 open, 1 pause
            // and 0 close.
            control({ model.control_ble(2) }, { model.control(2) })
            onCurrentCurtainState(2, 0)
        } else if (id == R.id.iv_pause) {
            control({ model.control_ble(1) }, { model.control(1) })
            onCurrentCurtainState(1, 0)
        } else if (id == R.id.iv_close) {
            control({ model.control_ble(0) }, { model.control(0) })
            onCurrentCurtainState(0, 0)
        } else if (id == R.id.tv_degree_15) {
            // Presets report state 3 with the chosen percentage, so tapping 15 shows "15%".
            control({ model.controlP_ble(15) }, { model.controlP(15) })
            onCurrentCurtainState(3, 15)
        } else if (id == R.id.tv_degree_30) {
            control({ model.controlP_ble(30) }, { model.controlP(30) })
            onCurrentCurtainState(3, 30)
        } else if (id == R.id.tv_degree_50) {
            control({ model.controlP_ble(50) }, { model.controlP(50) })
            onCurrentCurtainState(3, 50)
        } else if (id == R.id.tv_degree_70) {
            control({ model.controlP_ble(70) }, { model.controlP(70) })
            onCurrentCurtainState(3, 70)
        } else if (id == R.id.tv_degree_85) {
            control({ model.controlP_ble(85) }, { model.controlP(85) })
            onCurrentCurtainState(3, 85)
        } else if (id == R.id.txt_match) {
            control({ model.pair_ble() }, { model.pair() })
        }
    }

    /**
     * State 1 shows the stop text, 2 the open text, and 3 shows value as a percentage. Any other
     * code, 0 included, shows the closed text. INVISIBLE keeps the hint's space in the layout for
     * percentages, while GONE removes it.
     */
    override fun onCurrentCurtainState(state: Int, value: Int) {
        if (state == 1) {
            txt_p_hint.visibility = View.GONE
            txt_percent.text = getResString(R.string.o_stop)
        } else if (state == 2) {
            txt_p_hint.visibility = View.GONE
            txt_percent.text = getResString(R.string.o_open)
        } else if (state == 3) {
            txt_p_hint.visibility = View.INVISIBLE
            txt_percent.text = "$value%"
        } else {
            txt_p_hint.visibility = View.GONE
            txt_percent.text = getResString(R.string.o_close_he)
        }
    }

    // 0 = WLAN, 1 = BLE; highlights the selected control type
    private var controltype: Int
        get() = getControlType()
        set(state) {
            // Stores the mode before styling, so the getter reads back the new value. Any value
            // other than 1 is styled as WLAN.
            setControlType(state)

            if (state == 1) {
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
