/*
 * Drives the control screen for one smart controller: the device record comes from the launching
 * intent, a model is created on first use, registered in onCreate and unregistered in onDestroy,
 * and every tap routed to onClick becomes a model command carrying the current control and
 * sub-control indices. The control index is picked from a dialog filled with names the model
 * reports through onSaveData, or with sixteen generated names until then. The sub-control index
 * follows five mutually exclusive buttons. Brightness from the seek bar or a preset dialog scales
 * fixed cool and warm levels before they are sent.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.smartcontroller.model.SmartControllerModel
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSmartController
import com.prirolia.utils.Tool_Utlis

class SmartController3MainActivity : BaseActivity(), SmartControllerModel.OnPageStateListener {

    /**
     * Read from the "BaseBean" intent extra in onCreate; a launcher that omits it makes the cast
     * throw before any view is set up.
     */
    private lateinit var baseBean: BaseBean

    private var model: SmartControllerModel? = null

    /**
     * Stays null until onSaveData runs, so the control picker falls back to defalutControlData
     * meanwhile.
     */
    private var controlList: Array<String>? = null

    /**
     * Device control index handed to and set by the picker, which is given the bounds 0 and 15.
     */
    private var control: Int = 0
    /**
     * 0 means the main control button is selected and 1 to 4 a sub-control button; pairing is
     * refused while this is 0.
     */
    private var subControl: Int = 0

    /**
     * Base channel levels that setDirectBrightness scales; nothing in this class reassigns them,
     * so the warm output is always 0 and the cool output ranges up to 255.
     */
    private var warmColor: Int = 0 //暖光
    private var coolColor: Int = 255 //冷光
    private var brightnessPercentage: Float = 0.25f //百分比

    /**
     * Creates the model on the first call and returns the same instance afterwards, so the safe
     * calls on it always run.
     */
    private fun getModel(): SmartControllerModel? {
        model = model ?: SmartControllerModel()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller3_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))
        findViewById<TextView>(R.id.tv_control).isSelected = true
        findViewById<LinearLayout>(R.id.llt_progress).visibility = View.INVISIBLE
        // With the +25 offset applied on release, progress 0..60 maps to a brightness fraction of
        // 0.25..0.85.
        findViewById<SeekBar>(R.id.seek_color_brightness).max = 60
    }

    private fun initData() {
        getModel()?.register()
        getModel()?.setPageStateListener(baseBean, this)
    }

    private fun initListener() {
        findViewById<SeekBar>(R.id.seek_color_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}

            override fun onStartTrackingTouch(p0: SeekBar?) {}

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Runs only when the user lets go, not on every drag step; progress 40 gives (40 +
                // 25) / 100 = 0.65.
                brightnessPercentage = ((p0?.progress ?: 0) + 25) / 100f
                setDirectBrightness()
            }

        })
    }

    private fun setDirectBrightness() {
        // The locals shadow the fields; adding 0.5 before toInt rounds to nearest, e.g. 255 * 0.65
        // = 165.75, which becomes 166.
        val coolColor = (coolColor * brightnessPercentage + 0.5f).toInt() //冷白色值
        val warmColor = (warmColor * brightnessPercentage + 0.5f).toInt() //暖白色值
        getModel()?.setDirectBrightness(control, subControl, coolColor, warmColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call made in initData.
        getModel()?.unregister()
    }

    /**
     * Keeps the order of the model's list; an empty list yields an empty name array, while only
     * null falls back to the sixteen defaults.
     */
    override fun onSaveData(list: List<SmartControllerControlBean>?) {
        if (list != null) {
            val array = ArrayList<String>()
            for (item in list) {
                array.add(item.control_name)
            }
            controlList = array.toTypedArray()
        } else {
            controlList = defalutControlData()
        }
    }

    override fun busy() {

    }

    override fun onClick(view: View, resId: Int) {
        when (resId) {
            //控制按钮
            R.id.tv_control -> {
                // Only the flag passed as true is selected; the defaults clear the other four
                // buttons.
                clickControlButton(true)
                subControl = 0
            }

            R.id.tv_sub_control1 -> {
                clickControlButton(false, true)
                subControl = 1
            }
            R.id.tv_sub_control2 -> {
                clickControlButton(false, false, true)
                subControl = 2
            }
            R.id.tv_sub_control3 -> {
                clickControlButton(false, false, false, true)
                subControl = 3
            }
            R.id.tv_sub_control4 -> {
                clickControlButton(false, false, false, false, true)
                subControl = 4
            }
            //控制切换
            R.id.tv_control_switch -> {
                val dialog = DialogWithSelectNumber(this, getResString(R.string.o_smartcontroller_control_switching),
                        controlList ?: defalutControlData(), 0, 15, control, "", object : SimpleOnCallBackListener() {
                    override fun callBack(data: Int) {
                        control = data
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
                dialog.setLoop()
            }
            //开
            R.id.tv_open -> getModel()?.openLight(control, subControl)
            //关
            R.id.tv_close -> getModel()?.closeLight(control, subControl)
            //地址A
            R.id.iv_place_1 -> {
                // The same button acts as a brightness preset menu only while tv_place_1 shows the
                // brightness label; otherwise it sends an RGB action.
                if (getResString(R.string.o_brightness) == findViewById<TextView>(R.id.tv_place_1).text.toString().trim()) {
                    val controller = DialogWithSmartController(this)
                    controller.show()
                    controller.setTitle(getResString(R.string.o_brightness))
                    val view1 = controller.setView1("25")
                    val view2 = controller.setView1("50")
                    val view3 = controller.setView1("70")
                    val view4 = controller.setView1("100")
                    // Presets labelled 25/50/70/100 send fractions 0.4/0.65/0.8/1 and move the
                    // seek bar to 0/25/40/60; setting progress in code does not fire
                    // onStopTrackingTouch, so the chosen fraction is not recomputed.
                    view1?.setOnClickListener {
                        brightnessPercentage = 0.4f
                        setDirectBrightness()
                        findViewById<SeekBar>(R.id.seek_color_brightness).progress = 0
                    }
                    view2?.setOnClickListener {
                        brightnessPercentage = 0.65f
                        setDirectBrightness()
                        findViewById<SeekBar>(R.id.seek_color_brightness).progress = 25
                    }
                    view3?.setOnClickListener {
                        brightnessPercentage = 0.8f
                        setDirectBrightness()
                        findViewById<SeekBar>(R.id.seek_color_brightness).progress = 40
                    }
                    view4?.setOnClickListener {
                        brightnessPercentage = 1f
                        setDirectBrightness()
                        findViewById<SeekBar>(R.id.seek_color_brightness).progress = 60
                    }
                } else {
                    getModel()?.rgbAction(control, subControl)
                }
            }
            //地址B
            R.id.iv_place_2 -> setChannel()
            //扫描二维码
            R.id.iv_scan -> startActivity(Intent(this, ScanCodeNewActivity::class.java).putExtra("OPType", "SmartController").putExtra("BaseBean", getModel()?.getBaseData()))
            //辅灯A输出
            R.id.iv_auxiliary_light_a -> {
                val controller = DialogWithSmartController(this)
                controller.show()
                controller.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_a))
                val start = controller.setView(getResString(R.string.o_start_open))
                val shutDown = controller.setView(getResString(R.string.o_shut_down))
                // Each option sends its command for the current control and sub-control; the
                // dialog itself is not dismissed here.
                start?.setOnClickListener { getModel()?.withLightA_Open(control, subControl) }
                shutDown?.setOnClickListener { getModel()?.withLightA_Close(control, subControl) }
            }
            //辅灯B输出
            R.id.iv_auxiliary_light_b -> {
                val controller = DialogWithSmartController(this)
                controller.show()
                controller.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_b))
                val start = controller.setView(getResString(R.string.o_start_open))
                val shutDown = controller.setView(getResString(R.string.o_shut_down))
                start?.setOnClickListener { getModel()?.withLightB_Open(control, subControl) }
                shutDown?.setOnClickListener { getModel()?.withLightB_Close(control, subControl) }
            }
            //控制配码
            R.id.iv_match -> {
                // Pairing needs a specific sub-control, so with the main control selected only a
                // hint toast appears.
                if (subControl == 0) {
                    Tool_Utlis.showToast(getResString(R.string.o_smartcontroller_hint_3))
                } else {
                    getModel()?.pairCode(control, subControl)
                }
            }
            //清空码
            R.id.iv_clear_code -> getModel()?.clearCode(control, subControl)
            //设备信息
            R.id.txt -> startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))
            //定时
            R.id.iv_timer -> startActivity(Intent(this, TimerActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))
        }
    }

    private fun defalutControlData(): Array<String> {
        // Builds sixteen names from the localized control label plus a two-digit suffix, 01
        // through 16.
        val controlList = Array(16, { i ->
            getResString(R.string.o_smartcontroller_control) + String.format("%02d", (i + 1))
        })
        return controlList
    }

    private fun setChannel() {
        val controller = DialogWithSmartController(this)
        controller.show()
        controller.setTitle(getResString(R.string.o_smartcontroller_control_channel))
        val channel1 = controller.setView(getResString(R.string.o_smartcontroller_channel_1))
        val channel2 = controller.setView(getResString(R.string.o_smartcontroller_channel_2))
        // The first option maps to new_channel and the second to old_channel, independent of the
        // selected control.
        channel1?.setOnClickListener { getModel()?.new_channel() }
        channel2?.setOnClickListener { getModel()?.old_channel() }
    }

    /**
     * Writes the selection state of all five buttons on each call, so at most one stays
     * highlighted when a single flag is true.
     */
    private fun clickControlButton(control: Boolean = false, sun_control1: Boolean = false, sun_control2: Boolean = false, sun_control3: Boolean = false, sun_control4: Boolean = false) {
        findViewById<TextView>(R.id.tv_control).isSelected = control
        findViewById<TextView>(R.id.tv_sub_control1).isSelected = sun_control1
        findViewById<TextView>(R.id.tv_sub_control2).isSelected = sun_control2
        findViewById<TextView>(R.id.tv_sub_control3).isSelected = sun_control3
        findViewById<TextView>(R.id.tv_sub_control4).isSelected = sun_control4
    }
}
