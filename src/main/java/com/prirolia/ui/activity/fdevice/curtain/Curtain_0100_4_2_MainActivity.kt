/*
 * Shows and drives one curtain device: the BaseBean passed in the launching intent supplies the
 * title and serial number, and a Curtain_0100_4_2_model instance sends commands and reports state
 * back through OnCurtainStateListener. onCreate wires the views, registers the model and decides
 * whether the WLAN/BLE switcher appears. Each button in onClick hands two lambdas to control, one
 * with the model's _ble call and one with its plain call, then updates the displayed state at
 * once. The model is registered in onCreate and unregistered in onDestroy, so listener callbacks
 * belong to the activity's lifetime.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0100_4_2_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

class Curtain_0100_4_2_MainActivity : BaseActivity(), Curtain_0100_4_2_model.OnCurtainStateListener {


    /**
     * Built on the first tap of the title button and reused afterwards, so its callback is only
     * created once.
     */
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    private val model = Curtain_0100_4_2_model()
    /**
     * Assigned in onCreate before any other method reads it.
     */
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_2_main)
        // The launcher must put a BaseBean under the "BaseBean" key; if it is absent, casting null
        // to the non-null type throws and the activity fails during creation.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        initControlType()
        // initListener repeats the same support test that initControlType evaluates after its two
        // check calls, so in this order the WLAN/BLE tabs get click listeners under the same
        // condition that made ll_control_type visible.
        initListener()


    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)
        initImg(R.drawable.selector_ic_more_black)

    }

    private fun initData() {
        model.register()
        // Passes this activity as the listener, so model updates arrive in onCurrentCurtainState.
        model.setPageStateListener(baseBean, this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData so the model stops reporting to a destroyed activity.
        model.unregister()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the control type last saved for this device's serial number and highlights
            // the matching tab.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            // When either side lacks BLE support the switcher is hidden, and its tabs also get no
            // listeners.
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.iv_open).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pause).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_15).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_30).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_50).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_70).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_85).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_pair_6200).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_set).setOnClickListener(this)

        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }

    }


    /**
     * Each branch sends its command through control and then calls onCurrentCurtainState itself,
     * so the display changes without waiting for the model to report back; the model may later
     * overwrite it.
     */
    override fun onClick(view: View, viewId: Int) {
        if (viewId == R.id.btn) {
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                when (position) {
                                    0 -> {
                                        // Prefers the model's baseData and falls back to the
                                        // intent's bean while that is null; the same fallback is
                                        // used for device info and settings.
                                        startActivity(Intent(this@Curtain_0100_4_2_MainActivity, TimerActivity::class.java).putExtra("BaseBean", model.baseData ?: baseBean))
                                    }
                                    1 -> {
                                        startActivity(Intent(this@Curtain_0100_4_2_MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.baseData ?: baseBean))
                                    }
                                }
                            }
                        })
            }
            // Runs on every tap, whether the popup was just built or already existed.
            popWindowWithDeviceInfo?.show(getBtn())

        } else if (viewId == R.id.tv_wlan) {
            setControltype(0)
            // Persists the value read back from getControlType, keyed by serial number, so the
            // choice is restored by initControlType next time.
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (viewId == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (viewId == R.id.iv_open) {
            control(
                    {
                        model.control_ble(2)
                    },
                    {
                        model.control(2)
                    }
            )

            // Open shows as state 2 with percent 0, matching the code passed to the model.
            onCurrentCurtainState(2, 0)
        } else if (viewId == R.id.iv_pause) {
            control(
                    {
                        model.control_ble(1)
                    },
                    {
                        model.control(1)
                    }
            )
            onCurrentCurtainState(1, 0)
        } else if (viewId == R.id.iv_close) {
            control(
                    {
                        model.control_ble(0)
                    },
                    {
                        model.control(0)
                    }
            )
            onCurrentCurtainState(0, 0)
        } else if (viewId == R.id.tv_degree_15) {
            control(
                    {
                        model.controlP_ble(15)
                    },
                    {
                        model.controlP(15)
                    }
            )
            onCurrentCurtainState(3, 15)
        } else if (viewId == R.id.tv_degree_30) {
            control(
                    {
                        model.controlP_ble(30)
                    },
                    {
                        model.controlP(30)
                    }
            )
            onCurrentCurtainState(3, 30)
        } else if (viewId == R.id.tv_degree_50) {
            control(
                    {
                        model.controlP_ble(50)
                    },
                    {
                        model.controlP(50)
                    }
            )
            onCurrentCurtainState(3, 50)
        } else if (viewId == R.id.tv_degree_70) {
            control(
                    {
                        model.controlP_ble(70)
                    },
                    {
                        model.controlP(70)
                    }
            )
            onCurrentCurtainState(3, 70)
        } else if (viewId == R.id.tv_degree_85) {
            control(
                    {
                        model.controlP_ble(85)
                    },
                    {
                        model.controlP(85)
                    }
            )
            onCurrentCurtainState(3, 85)
        } else if (viewId == R.id.iv_pair_6200) {
            // Pairing has no displayed state, so unlike the other commands it does not call
            // onCurrentCurtainState.
            control(
                    {
                        model.pair_ble()
                    },
                    {
                        model.pair()
                    }
            )
        } else if (viewId == R.id.iv_set) {
            startActivity(Intent(this, Curtain_0100_4_2_SetActivity::class.java).putExtra("BaseBean", model.baseData
                    ?: baseBean))

        }
    }

    /**
     * Maps the state code to the text in txt_percent: 0 closed, 1 stopped, 2 open, 3 the given
     * percent; percent is only read for state 3.
     */
    override fun onCurrentCurtainState(state: Int, percent: Int) {
        when (state) {
            0 -> {
                findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
                findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_close_he)
            }
            1 -> {
                findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
                findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_stop)
            }
            2 -> {
                findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
                findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_open)
            }
            3 -> {
                // INVISIBLE keeps the hint's layout space while showing a percentage, whereas the
                // other states remove it with GONE.
                findViewById<TextView>(R.id.txt_p_hint).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.txt_percent).text = "$percent%"
            }
            else -> {
                findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
                // An unknown state code shows the same closed text as state 0.
                findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_close_he)
            }
        }
    }

    // 0 = WLAN, 1 = BLE; highlights the selected control type
    private fun setControltype(controlType: Int) {
        // Stores the value through the base class, so the getControlType calls in onClick read
        // back what was set here.
        setControlType(controlType)
        if (controlType == 1) {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }

}
