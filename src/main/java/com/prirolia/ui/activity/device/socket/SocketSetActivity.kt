/*
 * Settings screen for one socket device, built from the BaseBean passed in the launching intent.
 * Taps on setting rows open choice, number or confirm dialogs, and each choice goes to
 * SocketSetModel. The matching label is also updated at once through the same callback the model
 * uses to report device state. The model is registered in onCreate and unregistered in onDestroy.
 * baseBean must be read before the view, data and control-type setup run, because all three use
 * it.
 */
package com.prirolia.ui.activity.device.socket

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.socket.model.SocketSetModel
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import java.io.Serializable

/**
 * Implements the model's state listener, so model reports and local selections share one set of
 * label-updating methods.
 */
class SocketSetActivity : BaseActivity(), SocketSetModel.OnTimerPlugHomeStateListener {
    private var model: SocketSetModel = SocketSetModel()
    /**
     * Set from the intent in onCreate. A missing extra makes the non-null cast throw before any
     * setup runs.
     */
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_set)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
    }

    private fun initControlType() {
        // Both support checks run first, so the query below sees their results.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        //只有当手机与设备都支持蓝牙时，才可进行蓝牙控制
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            // The control type is read from memory keyed by the device sn, and is applied only
            // when both sides support Bluetooth.
            setControlType(MemoryUtil.getControlType(baseBean.sn))
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
        // Devices with subtype 10001 never show the pairing row, so its click branch cannot be
        // reached for them.
        if (baseBean.subtype == 10001) {
            // 子类型10001不显示配对入口
            findViewById<LinearLayout>(R.id.layout_matching).visibility = View.GONE
        }
    }

    private fun initData() {
        // Registration comes before the listener is attached, and is paired with unregister in
        // onDestroy.
        model.register()
        model.setCurrentPageListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    /**
     * Each branch builds a fresh dialog per tap. Ids that match no branch are ignored.
     */
    override fun onClick(view: View, id: Int) {
        if (id == R.id.lyout_default_electricity) { // 默认通电状态
            val dialogWithSelectOperation = DialogWithSelectOperation(
                this,
                getResString(R.string.o_socket_default_electricity),
                mutableListOf(
                    getResString(R.string.o_socket_mode_memory),
                    getResString(R.string.o_open),
                    getResString(R.string.o_close)
                ),
                object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        // The list position maps to the device code in reverse order: position 0
                        // to 2 (memory), 1 to 1 (open) and 2 to 0 (close). onDefaultPowerStatus
                        // uses the same codes.
                        when (position) {
                            0 -> setPowerStatus(2)
                            1 -> setPowerStatus(1)
                            2 -> setPowerStatus(0)
                        }
                    }
                })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.hiddenCancel()
            dialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.layout_overheated_tip) { // 温度预警
            val dialogWithSelectOperation = DialogWithSelectOperation(
                this,
                getResString(R.string.o_overheating_reminding),
                mutableListOf(
                    getResString(R.string.o_start_open),
                    getResString(R.string.o_shut_down)
                ),
                object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            0 -> setOverheatedTip(true)
                            1 -> setOverheatedTip(false)
                        }
                    }
                })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.hiddenCancel()
            dialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.layout_temp_upper_limit) {// 设置预警温度上限
            val textWarningValue = findViewById<TextView>(R.id.txt_temp)
            // The current value is parsed from the label, e.g. "60℃" splits to "60" and becomes
            // 60. It is then clamped to 45..100 so the picker starts inside its range.
            var currentValue = textWarningValue.text.toString().trim(' ').split("℃")[0].toInt()
            if (currentValue > 100) currentValue = 100
            if (currentValue < 45) currentValue = 45
            // The 56 entries run from index 0 as "45" to index 55 as "100", matching the 45 and
            // 100 bounds passed next.
            val dialogWithSelectNumber = DialogWithSelectNumber(
                this,
                getResString(R.string.o_temperature_upper_limit) + "45℃-100℃",
                Array(56) { index -> (index + 45).toString() },
                45,
                100,
                currentValue,
                "℃",
                object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        //设置预设温度
                        model.setMaxTemp(value)
                        // The label is updated locally right after sending, without waiting for a
                        // device report.
                        onMaxTemp(value)
                    }
                })
            dialogWithSelectNumber.show()
            dialogWithSelectNumber.setCancelable(true)
        } else if (id == R.id.layout_matching) { // 设备配对
            val dialogWithSelectOperation = DialogWithSelectOperation(
                this,
                getResString(R.string.o_matching),
                mutableListOf(
                    getResString(R.string.o_socket_scancode_pair),
                    getResString(R.string.o_socket_physics_pair)
                ),
                object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            0 -> startActivity(
                                Intent(
                                    this@SocketSetActivity,
                                    ScanCodeNewActivity::class.java
                                )
                                    .putExtra("OPType", "TimerPlug")
                                    .putExtra("BaseBean", model.baseData as Serializable?)
                            )
                            1 -> model.physicsPair()
                        }
                    }
                })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.hiddenCancel()
            dialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.layout_brightness) {// 指示灯亮度
            val dialogWithSelectOperation = DialogWithSelectOperation(
                this,
                getResString(R.string.o_socket_indicator_light_brightness),
                mutableListOf(
                    getResString(R.string.o_brightest),
                    getResString(R.string.o_commonly),
                    getResString(R.string.o_slight_bright),
                    getResString(R.string.o_shut_down)
                ),
                object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            // The four levels are evenly spaced: 255, 170, 85 and 0. onBrightness
                            // maps 170 into 128..254 (commonly) and 85 into 1..127 (slight
                            // bright), so each choice shows its own label.
                            0 -> setBrightness(255)
                            1 -> setBrightness(170)
                            2 -> setBrightness(85)
                            3 -> setBrightness(0)
                        }
                    }
                })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.hiddenCancel()
            dialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.txt_format) { // 恢复出厂设置
            val mDialogWithTip = DialogWithTip(this)
            mDialogWithTip.show()
            mDialogWithTip.setMessage(getResString(R.string.o_tip_is_restore_factory_set1))
            mDialogWithTip.setMessagePadding(
                RudenessScreenHelper.dp2px(this, 25f).toInt(),
                RudenessScreenHelper.dp2px(this, 15f).toInt(),
                RudenessScreenHelper.dp2px(this, 25f).toInt(),
                RudenessScreenHelper.dp2px(this, 15f).toInt()
            )
            mDialogWithTip.setTypeTwo(
                getResString(R.string.o_cancel),
                getResString(R.string.o_confirm),
                R.color.text_default_1,
                R.color.red,
                object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // The restore command and the toast run only when the dialog reports type
                        // 1. Any other type just closes it.
                        if (type == 1) {
                            model.restoreFactory()
                            Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
                        }
                    }
                })
            // Not cancelable, so the dialog can only be closed through its two buttons.
            mDialogWithTip.setCancelable(false)
        }
    }

    /**
     * This helper and the two below share one pattern: send the value to the model, then update
     * the label the same way a model report would.
     */
    private fun setOverheatedTip(isOpen: Boolean) {
        model.setOverheatedTip(isOpen)
        onOverheatedTip(isOpen)
    }

    private fun setPowerStatus(type: Int) {
        model.setPowerStatus(type)
        onDefaultPowerStatus(type)
    }

    private fun setBrightness(value: Int) {
        model.setBrightness(value)
        onBrightness(value)
    }

    /**
     * Codes other than 0, 1 and 2 leave the label unchanged.
     */
    override fun onDefaultPowerStatus(timerPlugType: Int) {
        when (timerPlugType) {
            2 -> findViewById<TextView>(R.id.txt_state)?.text =
                getResString(R.string.o_socket_mode_memory)
            1 -> findViewById<TextView>(R.id.txt_state)?.text =
                getResString(R.string.o_open)
            0 -> findViewById<TextView>(R.id.txt_state)?.text =
                getResString(R.string.o_close)
        }
    }

    /**
     * A value below 45 is shown as 45 and is also written back to the model, e.g. a report of 30
     * displays "45℃" and sends setMaxTemp(45). Values above 100 are shown as given.
     */
    override fun onMaxTemp(value: Int) {
        findViewById<TextView>(R.id.txt_temp)?.text = StringBuilder()
            .append(
                if (value < 45) {
                    model.setMaxTemp(45)
                    45
                } else {
                    value
                }
            )
            .append('℃')
            .toString()
    }

    override fun onOverheatedTip(isOpen: Boolean) {
        findViewById<TextView>(R.id.txt_overheated_tip).text = getResString(
            if (isOpen) {
                R.string.o_start_open
            } else {
                R.string.o_shut_down
            }
        )
    }

    /**
     * The ranges split 0..255 into off (0), slight (1..127), common (128..254) and brightest
     * (255). Values outside 0..255 leave the label unchanged.
     */
    override fun onBrightness(value: Int) {
        if (value in 1..127) {
            findViewById<TextView>(R.id.txt_brightness).text = getResString(R.string.o_slight_bright)
        } else if (value in 128..254) {
            findViewById<TextView>(R.id.txt_brightness).text = getResString(R.string.o_commonly)
        } else if (value == 0) {
            findViewById<TextView>(R.id.txt_brightness).text = getResString(R.string.o_shut_down)
        } else if (value == 255) {
            findViewById<TextView>(R.id.txt_brightness).text = getResString(R.string.o_brightest)
        }
    }

    /**
     * Shows the pairing count reported by the model as plain digits.
     */
    override fun onPairNumber(number: Int) {
        findViewById<TextView>(R.id.txt_tip)?.text = number.toString()
    }
}
