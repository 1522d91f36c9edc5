/*
 * Shows a control screen for one curtain device that arrives as a serialized "BaseBean" intent
 * extra. onCreate reads the bean and then sets up the title, the model, the control-type switch
 * and the click listeners, in that order. Each button click in onClick hands a Bluetooth lambda
 * and a network lambda to the inherited control helper. It then updates the on-screen state right
 * away, without waiting for the device. The model, registered in initData and unregistered in
 * onDestroy, later reports device state back through onCurrentCurtainState.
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
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0100_4_1_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_curtain_0100_4_1_main.*

class Curtain_0100_4_1_MainActivity : BaseActivity(), Curtain_0100_4_1_model.OnCurtainStateListener {

    // Assigned at the top of onCreate before any init method reads it, so every later use sees a
    // bean.
    private lateinit var baseBean: com.prirolia.sdk.bean.BaseBean
    // Built on the first tap of the more button and reused after that, so the popup and its
    // callback are created only once.
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    private val model: Curtain_0100_4_1_model = Curtain_0100_4_1_model()

    // initControlType runs the device and phone Bluetooth checks before initListener reads the
    // same isDeviceSupportBle and isPhoneSupportBle flags.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_1_main)
        // The non-null cast throws if the extra is missing or is another type, so this screen must
        // be started with a "BaseBean" extra.
        baseBean =
            intent.getSerializableExtra("BaseBean") as com.prirolia.sdk.bean.BaseBean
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
        // Passing this activity as the listener is what routes model state reports into
        // onCurrentCurtainState.
        model.setPageStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData so the model stops calling back into a destroyed
        // activity.
        model.unregister()
    }

    private fun initControlType() {
        // Inside apply, this and sn refer to the bean, not the activity.
        baseBean.apply {
            isCheckDeviceSupportBle(this)
            isCheckPhoneSupportBle()
            if (isDeviceSupportBle() && isPhoneSupportBle()) {
                ll_control_type.visibility = View.VISIBLE
                // Restores the control type saved for this device's serial number, which the
                // tv_wlan and tv_ble clicks write.
                setControltype(MemoryUtil.getControlType(sn))
            } else {
                // The Wi-Fi/Bluetooth switch is shown only when both the device and the phone
                // support Bluetooth.
                ll_control_type.visibility = View.GONE
            }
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
        baseBean.apply {
            if (isDeviceSupportBle() && isPhoneSupportBle()) {
                // The qualified this is needed because inside apply the plain this is the bean,
                // not the click listener.
                tv_wlan.setOnClickListener(this@Curtain_0100_4_1_MainActivity)
                tv_ble.setOnClickListener(this@Curtain_0100_4_1_MainActivity)
            }
        }
    }


    override fun onClick(v: View, id: Int) {
        when (id) {

            R.id.btn -> {
                if (popWindowWithDeviceInfo == null) popWindowWithDeviceInfo =
                    PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(index: Int) {
                            // Popup index 0 opens the timer screen and 1 opens device info; any
                            // other index does nothing. Both prefer the model's baseData and fall
                            // back to the intent's bean.
                            when (index) {
                                0 -> {
                                    startActivity(
                                        Intent(
                                            this@Curtain_0100_4_1_MainActivity,
                                            TimerActivity::class.java
                                        )
                                            .putExtra("BaseBean", model.baseData ?: baseBean)
                                    )
                                }
                                1 -> {
                                    startActivity(
                                        Intent(
                                            this@Curtain_0100_4_1_MainActivity,
                                            DeviceInfoActivity::class.java
                                        )
                                            .putExtra("BaseBean", model.baseData ?: baseBean)
                                    )
                                }
                            }
                        }

                    })
                popWindowWithDeviceInfo?.show(btn)
            }

            R.id.tv_wlan -> {
                setControltype(0)
                // Saved per serial number so the next initControlType reselects it; controlType
                // was just set by setControltype.
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }

            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }

            // Command codes are 2 open, 1 pause and 0 close, and the same numbers are shown
            // locally with percent 0.
            R.id.iv_open -> {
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
            // Position buttons send the percent and show state 3, so tapping tv_degree_15 displays
            // "15%".
            R.id.tv_degree_15 -> {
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
            // Pairing sends a command only and leaves the displayed state unchanged.
            R.id.iv_pair_6200 -> {
                control({ model.pair_ble() }, { model.pair() })
            }
            R.id.iv_set -> {
                startActivity(
                    Intent(this@Curtain_0100_4_1_MainActivity, Curtain_0100_4_1_SetActivity::class.java)
                        .putExtra("BaseBean", model.baseData ?: baseBean)
                )
            }
        }
    }

    // State 1 shows the stop text and 2 the open text. State 3 shows the percent, and any other
    // value, including close's 0, shows the close text. Only state 3 uses INVISIBLE, which keeps
    // the hint's layout space, while the others use GONE.
    override fun onCurrentCurtainState(state: Int, percent: Int) {
        when (state) {
            1 -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_stop)
            }
            2 -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_open)
            }
            3 -> {
                txt_p_hint.visibility = View.INVISIBLE
                txt_percent.text = "$percent%"
            }
            else -> {
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
        }
    }

    // A value of 1 highlights the Bluetooth tab. Any other value, including the 0 that tv_wlan
    // sets, highlights the Wi-Fi tab.
    private fun setControltype(controlType: Int) {
        this.controlType = controlType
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
