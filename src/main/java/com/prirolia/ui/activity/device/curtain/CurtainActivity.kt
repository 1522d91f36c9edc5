/*
 * Shows one curtain device with its state text, open, pause and close buttons, a matching action,
 * and a WLAN/Bluetooth toggle when both device and phone support Bluetooth. onCreate reads the
 * bean from the "BaseBean" extra and sets up views, control type and click listeners. initData
 * then registers the model and sets this activity as its state listener. Model state reports reach
 * onCurrentCurtainState and become status text through setState. The chosen control type is saved
 * per serial number, and the model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.curtain

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.curtain.model.CurtainModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_curtain.*

class CurtainActivity : BaseActivity(), CurtainModel.OnCurtainStateListener {


    // Set in onCreate from the intent extra; a missing extra or one that is not a BaseBean makes
    // that cast throw.
    private lateinit var baseBean: BaseBean
    private var model: CurtainModel? = null
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    // Built on first use and then reused, so register, every command and unregister all reach the
    // same model.
    private fun getModel(): CurtainModel {
        if (model == null) {
            model = CurtainModel()
        }
        return model as CurtainModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initControlType()
        initListener()
        initData()
        setPair(baseBean)
    }

    private fun initView() {
        val title = baseBean.getName()
        initTitle(title)
        initImg(R.drawable.selector_ic_more_black)
    }


    private fun initData() {
        getModel().register()
        getModel().setPageStateListener(baseBean, this)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The saved choice for this serial is applied only when both sides support Bluetooth;
        // otherwise the row is hidden and the type is left as it is.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }

    }


    private fun initListener() {
        iv_open.setOnClickListener(this)
        iv_pause.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.btn -> {
                // The popup is built on the first tap and reused after that.
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,
                            object : SimpleOnCallBackListener() {
                                override fun callBack(position: Int) {
                                    when (position) {
                                        // Opens the next screen with the model's latest bean, or
                                        // with the intent's bean when the model has none.
                                        0 -> startActivity(Intent(this@CurtainActivity, TimerActivity::class.java).putExtra("BaseBean", getModel().baseData ?: baseBean))
                                        1 -> startActivity(Intent(this@CurtainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel().baseData ?: baseBean))
                                    }

                                }
                            })
                }
                popWindowWithDeviceInfo?.show(btn)

            }

            R.id.iv_open -> {
                // Each button passes control a Bluetooth call and a network call for the same
                // action.
                control({ getModel().open_ble() }) { getModel().open_handler() }
            }
            R.id.iv_pause -> {
                control({ getModel().pause_ble() }) { getModel().pause_handler() }
            }
            R.id.iv_close -> {
                control({ getModel().close_ble() }) { getModel().close_handler() }
            }
            R.id.txt_matching -> {
                // Subtypes 10002 and above pair through control; lower subtypes send a match
                // request through math.
                if (baseBean.subtype >= 10002) {
                    control({ getModel().pair_ble() }) { getModel().pair() }
                } else {
                    getModel().math()
                }
            }


            // 0 means WLAN and 1 means Bluetooth; saving it under this serial lets initControlType
            // restore it next time.
            R.id.tv_wlan -> {
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }

            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
        }
    }

    // Unknown state values leave the status text unchanged.
    override fun onCurrentCurtainState(state: Int) {
        if (state == getModel().OPERATION_MODE_OPEN) {
            setState(isOpen = true)
        } else if (state == getModel().OPERATION_MODE_PAUSE) {
            setState(isPause = true)
        } else if (state == getModel().OPERATION_MODE_COLSE) {
            setState(isClose = true)
        }

    }

    // Only the first true flag counts, in the order open, pause, close; with none set the text is
    // not touched.
    fun setState(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
        if (isOpen) {
            tv_state.text = getResString(R.string.o_open)
        } else if (isPause) {
            tv_state.text = getResString(R.string.o_stop)
        } else if (isClose) {
            tv_state.text = getResString(R.string.o_close_he)
        }
    }


    override fun onSaveData(content: String?, type: Int) {
    }

    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_has_been_sent))
    }

    // Type 1 gives the Bluetooth button the blue background and white text; any other value gives
    // them to WLAN.
    private fun setControltype(type: Int) {
        setControlType(type)
        if (type == 1) {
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
