/*
 * Shows one curtain device, sends it commands and displays its state. The page reads a BaseBean
 * from the launching intent and registers the model as a state source. It offers a WLAN/BLE switch
 * only when both the device and the phone pass the BLE checks. Each click hands a BLE variant and
 * a network variant of a model command to the inherited control helper, then updates the status
 * text at once. Model callbacks later overwrite the status through onCurrentCurtainState. The
 * model is registered in onCreate and unregistered in onDestroy.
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
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_0100_4_3_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

class Curtain_0100_4_3_MainActivity : BaseActivity(), Curtain_0100_4_3_model.OnCurtainStateListener {

    //data
    private lateinit var baseBean: BaseBean
    /**
     * Created with the activity, so register, the listener setup and unregister all act on this
     * one instance for the page's whole life.
     */
    private val model = Curtain_0100_4_3_model()

    //view
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_0100_4_3_main)

        // The cast is not nullable, so a launch without a BaseBean under this key throws here,
        // before any view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        // Keep this ahead of initListener: the BLE support checks run here first, and initListener
        // then repeats the same support query to decide whether to wire the WLAN/BLE buttons.
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean!!.name!!)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // Registration comes before the listener is attached and is undone only in onDestroy, so
        // the page gets state updates while it exists.
        model!!.register()
        model!!.setPageStateListener(baseBean!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model!!.unregister()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)//检查设备是否支持蓝牙
        isCheckPhoneSupportBle()//检查手机是否支持蓝牙

        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the control type saved for this device serial number, so each device keeps
            // its own WLAN/BLE choice.
            setControltype(MemoryUtil.getControlType(baseBean!!.sn!!))
        } else {
            // When BLE is unavailable on either side the switch is hidden and its buttons never
            // get click listeners.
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

    override fun onClick(v: View, viewId: Int) {
        if (viewId == R.id.btn) {
            // The popup is built lazily on the first tap and reused after that.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {

                        when (position) {
                            // The model's latest bean is preferred, falling back to the intent's
                            // bean while getBaseData returns null. The same fallback is used for
                            // the settings screen below.
                            0 -> startActivity(Intent(this@Curtain_0100_4_3_MainActivity, TimerActivity::class.java).putExtra("BaseBean", model!!.getBaseData() ?: baseBean))
                            1 -> startActivity(Intent(this@Curtain_0100_4_3_MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model!!.getBaseData() ?: baseBean))
                        }
                    }
                })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (viewId == R.id.tv_wlan) {
            // setControltype updates the inherited controlType first, so the value saved on the
            // next line is the one just chosen (0 here, 1 for BLE).
            setControltype(0)
            MemoryUtil.setContolType(baseBean!!.sn!!, controlType)
        } else if (viewId == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean!!.sn!!, controlType)
        } else if (viewId == R.id.iv_open) {//开门
            // The status shows "open" right away without waiting for a device reply. A later model
            // callback can replace it.
            control({ model!!.control_ble(0x02) }, { model!!.control(0x02) })
            onCurrentCurtainState(0x02, 0)
        } else if (viewId == R.id.iv_pause) {//暂停
            control({ model!!.control_ble(0x01) }, { model!!.control(0x01) })
            onCurrentCurtainState(0x01, 0)
        } else if (viewId == R.id.iv_close) {//关门
            control({ model!!.control_ble(0x00) }, { model!!.control(0x00) })
            onCurrentCurtainState(0x00, 0)
        } else if (viewId == R.id.tv_degree_15) {//百分之15开启
            control({ model!!.controlP_ble(15) }, { model!!.controlP(15) })
            // Percentage buttons use state 0x03 with the percent, so tapping 15 shows "15%" in the
            // status text.
            onCurrentCurtainState(0x03, 15)
        } else if (viewId == R.id.tv_degree_30) {//百分之30开启
            control({ model!!.controlP_ble(30) }, { model!!.controlP(30) })
            onCurrentCurtainState(0x03, 30)
        } else if (viewId == R.id.tv_degree_50) {//百分之50开启
            control({ model!!.controlP_ble(50) }, { model!!.controlP(50) })
            onCurrentCurtainState(0x03, 50)
        } else if (viewId == R.id.tv_degree_70) {//百分之70开启
            control({ model!!.controlP_ble(70) }, { model!!.controlP(70) })
            onCurrentCurtainState(0x03, 70)
        } else if (viewId == R.id.tv_degree_85) {//百分之85开启
            control({ model!!.controlP_ble(85) }, { model!!.controlP(85) })
            onCurrentCurtainState(0x03, 85)
        } else if (viewId == R.id.iv_pair_6200) {//对码
            // Pairing sends a command but leaves the status text unchanged.
            control({ model!!.pair_ble() }, { model!!.pair() })
        } else if (viewId == R.id.iv_set) {//电机设置
            startActivity(Intent(this@Curtain_0100_4_3_MainActivity, Curtain_0100_4_3_SetActivity::class.java).putExtra("BaseBean", model!!.getBaseData() ?: baseBean))
        }
    }

    /**
     * 0x01 shows stop and 0x02 shows open. 0x03 shows the percent and makes the hint INVISIBLE, so
     * it keeps its layout space. Any other value, including 0x00, falls to the closed text.
     */
    override fun onCurrentCurtainState(state: Int, percent: Int) {
        if (state == 0x01) {//暂停
            findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
            findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_stop)
        } else if (state == 0x02) {//开门
            findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
            findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_open)
        } else if (state == 0x03) {//百分比
            findViewById<TextView>(R.id.txt_p_hint).visibility = View.INVISIBLE
            // The percent is shown as given with no range check. For example, 50 becomes "50%".
            findViewById<TextView>(R.id.txt_percent).text = percent.toString() + "%"
        } else {//默认关门
            findViewById<TextView>(R.id.txt_p_hint).visibility = View.GONE
            findViewById<TextView>(R.id.txt_percent).text = getResString(R.string.o_close_he)
        }
    }

    /**
     * Only 1 highlights BLE. Every other value, including 0 and unknown stored values, highlights
     * WLAN.
     */
    private fun setControltype(controltype: Int) {
        setControlType(controltype)
        if (controltype == 1) {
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
