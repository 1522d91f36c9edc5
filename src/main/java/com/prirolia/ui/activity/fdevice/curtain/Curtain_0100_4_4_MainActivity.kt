/*
 * Drives a curtain device from a single screen: it sends open, pause, close, preset-percentage and
 * pairing commands, and shows the curtain's current state as text. onCreate reads the BaseBean
 * from the intent, sets the title, registers the model and attaches this activity as the model's
 * state listener, shows or hides the WLAN/BLE switch, and then wires the clicks. Each command
 * click passes a BLE lambda and a network lambda to control and then updates the state text at
 * once, without waiting for a device reply. The model is registered in initData and unregistered
 * in onDestroy, and the chosen control type is saved per device serial number through MemoryUtil.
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
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0100_4_4_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_curtain_0100_4_4_main.*

class Curtain_0100_4_4_MainActivity : BaseActivity(),
    Curtain_0100_4_4_model.OnCurtainStateListener {

    private val model = Curtain_0100_4_4_model()
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    // Assigned in onCreate from the "BaseBean" extra; the cast throws if that extra is absent or
    // of another type, so every later use assumes the intent carried it.
    private lateinit var baseBean: BaseBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_4_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Order matters: initControlType runs the BLE support checks that initListener later reads
        // again to decide whether the switch buttons get listeners.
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
        // State updates from the model arrive through onCurrentCurtainState below.
        model.setPageStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with model.register() in initData, so the model stays registered only while this
        // screen exists.
        model.unregister()
    }

    /**
     * 设置连接类型
     */
    private fun initControlType() {
        // Both checks are called before the support queries below and before the same queries in
        // initListener.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the control type last saved for this serial number. When the switch is
            // hidden, setControltype is not called here.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    /**
     * 设置点击事件
     */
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
        // Listeners are attached only under the same condition that makes the switch visible.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> {
                // The popup is built once on first click and reused afterwards. Callback type 0
                // opens the timer screen and type 1 opens device info. Both pass
                // model.getBaseData() and fall back to the intent bean when it is null.
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(type: Int) {
                                when (type) {
                                    0 -> {
                                        // 定时
                                        startActivity(Intent(this@Curtain_0100_4_4_MainActivity,
                                            TimerActivity::class.java).putExtra("BaseBean",
                                            model.getBaseData() ?: baseBean))
                                    }
                                    1 -> {
                                        // 设备信息
                                        startActivity(Intent(this@Curtain_0100_4_4_MainActivity,
                                            DeviceInfoActivity::class.java)
                                            .putExtra("BaseBean",
                                                model.getBaseData() ?: baseBean))
                                    }
                                }
                            }
                        })
                }
                popWindowWithDeviceInfo?.show(btn)
            }
            R.id.tv_wlan -> {
                setControltype(0)
                // The value saved is read back through getControlType after setControltype, so it
                // is whatever the base class now holds rather than the literal 0.
                MemoryUtil.setContolType(baseBean.sn,
                    getControlType())
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn,
                    getControlType())
            }
            R.id.iv_open -> {
                // Command codes match the state codes in onCurrentCurtainState: 2 means open, 1
                // pause and 0 close. The text is updated right after sending, whatever the device
                // does.
                control({ model.control_ble(2) },
                    { model.control(2) })
                // 控制后修改状态为展开
                onCurrentCurtainState(2, 0)
            }
            R.id.iv_pause -> {
                control({ model.control_ble(1) },
                    { model.control(1) })
                // 控制后修改状态为暂停
                onCurrentCurtainState(1, 0)
            }
            R.id.iv_close -> {
                control({ model.control_ble(0) },
                    { model.control(0) })
                // 控制后修改状态为关闭
                onCurrentCurtainState(0, 0)
            }
            // Preset percentages use state 3 with the percent, so tapping 15 shows "15%" right
            // away.
            R.id.tv_degree_15 -> {
                control({ model.controlP_ble(15) },
                    { model.controlP(15) })
                // 修改状态为开到15%
                onCurrentCurtainState(3, 15)
            }
            R.id.tv_degree_30 -> {
                control({ model.controlP_ble(30) },
                    { model.controlP(30) })
                // 修改状态为开到30%
                onCurrentCurtainState(3, 30)
            }
            R.id.tv_degree_50 -> {
                control({ model.controlP_ble(50) },
                    { model.controlP(50) })
                // 修改状态为开到50%
                onCurrentCurtainState(3, 50)
            }
            R.id.tv_degree_70 -> {
                control({ model.controlP_ble(70) },
                    { model.controlP(70) })
                // 修改状态为开到70%
                onCurrentCurtainState(3, 70)
            }
            R.id.tv_degree_85 -> {
                control({ model.controlP_ble(85) },
                    { model.controlP(85) })
                // 修改状态为开到85%
                onCurrentCurtainState(3, 85)
            }
            R.id.iv_pair_6200 -> {
                // Pairing does not change the displayed state.
                control({ model.pair_ble() }, { model.pair() })
            }
            R.id.iv_set -> {
                // The settings screen gets the model's bean when it has one, otherwise the intent
                // bean.
                startActivity(Intent(this, Curtain_0100_4_4_SetActivity::class.java)
                    .putExtra("BaseBean", model.getBaseData() ?: baseBean))
            }
        }
    }

    /**
     * 当前窗帘状态
     */
    override fun onCurrentCurtainState(state: Int, percent: Int) {
        // Percent is read only for state 3, for example (3, 70) shows "70%". Any unknown state
        // shows the same text as closed.
        when (state) {
            2 -> {
                // 开启
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_open)
            }
            0 -> {
                // 关闭
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
            1 -> {
                // 暂停
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_stop)
            }
            3 -> {
                // 比例开启
                txt_p_hint.visibility = View.INVISIBLE
                txt_percent.text = "$percent%"
            }
            else -> {
                // 未知状态
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
        }
    }

    /**
     * 设置连接类型
     */
    private fun setControltype(type: Int) {
        setControlType(type)
        // Only 1 highlights BLE. Any other value, including 0 or an unexpected saved value,
        // highlights WLAN.
        when (type) {
            1 -> {
                tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
                tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)
                tv_wlan.setTextColor(getResColor(R.color.text_default_4))
                tv_ble.setTextColor(getResColor(R.color.white))
            }
            else -> {
                tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
                tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
                tv_wlan.setTextColor(getResColor(R.color.white))
                tv_ble.setTextColor(getResColor(R.color.text_default_4))
            }
        }
    }
}
