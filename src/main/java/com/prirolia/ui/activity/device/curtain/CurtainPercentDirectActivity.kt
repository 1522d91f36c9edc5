/*
 * Drives a percentage curtain motor screen: it reads a BaseBean from the launching intent, builds
 * the page, and sends open, pause, close, fixed-percentage and pair commands through
 * CurtainPercentDirectModel. Each command goes through the inherited control helper, which
 * receives a _ble lambda and a plain lambda. The model reports curtain state back through
 * onCurtainState, which updates the state label and closes any running device detection. A
 * detection starts from the more-operations popup, shows a loading dialog and posts the
 * device-error runnable 5000 ms later. onCurtainState and onStop both cancel that runnable. The
 * chosen WLAN or BLE control type is stored per device sn in MemoryUtil and restored on the next
 * visit.
 */
package com.prirolia.ui.activity.device.curtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.curtain.model.CurtainPercentDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

/**
 * 百分比窗帘电机
 */
class CurtainPercentDirectActivity : com.prirolia.BaseActivity(), CurtainPercentDirectModel.OnCurrentCurtainStateListener {

    /**
     * Set in onCreate before anything else reads it. The launching intent must carry a BaseBean
     * under the BaseBean simple class name, because a missing extra fails the non-null cast.
     */
    private lateinit var baseBean: BaseBean

    /**
     * Created lazily by getModel. Once created, the same instance serves register, the commands
     * and unregister.
     */
    private var model: CurtainPercentDirectModel? = null

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    /**
     * Always returns a non-null model, so the safe calls on its result throughout this class
     * always run.
     */
    private fun getModel(): CurtainPercentDirectModel {
        if (model == null) model = CurtainPercentDirectModel()
        return model!!
    }

    /**
     * The order matters. baseBean must be read before initView uses its name. initControlType runs
     * the two support checks before initListener reads isDeviceSupportBle and isPhoneSupportBle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_percent_direct)
        baseBean = intent.getSerializableExtra(BaseBean::class.java.simpleName) as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    private fun initData() {
        // register is paired with unregister in onDestroy. Passing this makes onCurtainState the
        // receiver of state reports for this baseBean.
        getModel()?.register()
        getModel()?.setCurrentPageListener(baseBean, this)
    }

    private fun initView() {
        initTitle(baseBean.getName())
        initImg(R.drawable.selector_ic_more_black)
    }

    /**
     * The WLAN/BLE switch appears only when both the device and the phone pass the BLE checks;
     * otherwise it stays hidden.
     */
    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the last control type saved for this sn at the tv_wlan and tv_ble clicks.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
    }

    /**
     * 监听
     */
    private fun initListener() {
        // Same condition as initControlType, so the hidden switch never gets click listeners.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.iv_open).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pause).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_15).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_30).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_50).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_70).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_85).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel()?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            // Opens a popup anchored on getBtn(). Positions 0, 1 and 2 follow the order of the
            // list passed to setData.
            R.id.btn -> {
                PopWindowMoreOperation(this)
                        .setData(mutableListOf(Pair(R.drawable.ic_device_timer, getString(R.string.o_timer))
                                , Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing))
                                , Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))))
                        .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                            override fun onOperation(position: Int) {
                                when (position) {
                                    0 -> {
                                        //定时器
                                        startActivity(Intent(this@CurtainPercentDirectActivity, TimerActivity::class.java).putExtra(BaseBean::class.java.simpleName, getModel()?.getBaseData() ?: baseBean))
                                    }
                                    1 -> {
                                        //设备检测
                                        Tool_Utlis.showLoading(this@CurtainPercentDirectActivity, getResString(R.string.o_detecting))
                                        // The flag lets onCurtainState tell a detection reply from
                                        // an ordinary state report. If no report arrives within
                                        // 5000 ms, the device-error runnable runs.
                                        setCheckDevice(true)
                                        getModel()?.readState()
                                        getBtn()?.postDelayed(getDeviceErrorRun(), 5000)
                                    }
                                    2 -> startActivity(Intent(this@CurtainPercentDirectActivity, DeviceInfoActivity::class.java).putExtra(BaseBean::class.java.simpleName, getModel()?.getBaseData() ?: baseBean))
                                }
                            }
                        })
                        .show(getBtn())
            }
            R.id.iv_open -> {
                control({ getModel()?.open_ble() }, { getModel()?.open() })
                // The label is updated locally right after sending, without waiting for the device
                // to report. A pending detection still waits for the device's own reply.
                showCurtainStateText(0)
            }
            R.id.iv_pause -> {
                // Pause sets no label locally. The label changes only when the device reports
                // through onCurtainState.
                control({ getModel()?.pause_ble() }, { getModel()?.pause() })
            }
            R.id.iv_close -> {
                control({ getModel()?.close_ble() }, { getModel()?.close() })
                showCurtainStateText(1)
            }
            R.id.tv_degree_15 -> {
                // Every percentage button labels the curtain as open (state 0). For example,
                // tv_degree_15 sends propotion_ble(15) or propotion(15) and then shows the open
                // text.
                control({ getModel()?.propotion_ble(15) }, { getModel()?.propotion(15) })
                showCurtainStateText(0)
            }
            R.id.tv_degree_30 -> {
                control({ getModel()?.propotion_ble(30) }, { getModel()?.propotion(30) })
                showCurtainStateText(0)
            }
            R.id.tv_degree_50 -> {
                control({ getModel()?.propotion_ble(50) }, { getModel()?.propotion(50) })
                showCurtainStateText(0)
            }
            R.id.tv_degree_70 -> {
                control({ getModel()?.propotion_ble(70) }, { getModel()?.propotion(70) })
                showCurtainStateText(0)
            }
            R.id.tv_degree_85 -> {
                control({ getModel()?.propotion_ble(85) }, { getModel()?.propotion(85) })
                showCurtainStateText(0)
            }
            R.id.tv_wlan -> {
                setControltype(0)
                // Saves the value read back from getControlType() right after setting it, so the
                // stored value matches what setControltype applied.
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            R.id.iv_pair_6200 -> {
                control({ getModel()?.pair_ble() }, { getModel()?.pair() })
                Tool_Utlis.showToast(getResString(R.string.o_has_been_sent))
            }
            R.id.txt_set -> {
                //设置
                startActivity(Intent(this@CurtainPercentDirectActivity, CurtainPercentDirectSetActivity::class.java).putExtra(BaseBean::class.java.simpleName, getModel()?.getBaseData() ?: baseBean))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        // Leaving the screen cancels a pending detection. This removeCallbacks only cancels if
        // getDeviceErrorRun() returns the same Runnable that was posted.
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        setCheckDevice(false)
    }

    /**
     * Any state report ends a pending detection. The "equipment normal" toast appears only when
     * isCheckDevice() is still set, and the flag is cleared so a later report does not repeat it.
     */
    override fun onCurtainState(state: Int) {
        Tool_Utlis.hideLoading(this)
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        if (isCheckDevice()) {
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        showCurtainStateText(state)
    }

    private fun showCurtainStateText(state: Int) {
        // 0 shows open and 1 shows closed. Any other value, for example a reported 2, shows the
        // stop text.
        when (state) {
            0 -> {
                findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_open)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_close_he)
            }
            else -> {
                findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_stop)
            }
        }
    }

    /**
     * Wraps the inherited setControlType and restyles the switch. Only 1 highlights tv_ble; every
     * other value, 0 included, highlights tv_wlan.
     */
    private fun setControltype(controlType: Int) {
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
