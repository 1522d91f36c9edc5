/*
 * Runs the control screen for one RGBCW light, described by the BaseBean passed in the intent.
 * Taps on the sliders, the colour bar, the colour blocks, the switch and the mode buttons write
 * into shared fields (the two on flags, brightness, colour temperature, mode, red/green/blue) and
 * then call control(), which passes one Bluetooth lambda and one WLAN lambda to the base class.
 * Device state comes back through onState, which copies the values into the same fields and
 * redraws the sliders, colour blocks, switch text and mode image. LightDirectModel is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_light_rgb_cw_d.*

/**
 * 名称: LightRGBCWDirectActivty
 * 简述: RGBCW可调
 **/
class LightRGBCWDirectActivty : BaseActivity(), LightDirectModel.onRGBCWStateListener {
    // Read from the "BaseBean" intent extra at the start of onCreate, before initView uses its
    // name, so every later step can rely on it being set.
    private lateinit var baseBean: BaseBean

    // The getter builds a LightDirectModel on the first read and keeps it, so the register,
    // listener, control and unregister calls all reach the same instance; if the field were set to
    // null, the next read would build a new one.
    private var model: LightDirectModel? = null
        get() {
            if (field == null) {
                field = LightDirectModel()
            }
            return field
        }

    // Only one channel is meant to be driven at a time: every control path that sets one of these
    // flags to true sets the other to false.
    private var isRGBON: Boolean = false
    private var isCWON: Boolean = false

    // 亮度(1-10)
    private var brightness: Int = 1

    // 色温(1-10)
    private var colortemp: Int = 1

    // 模式(0为手动调节)
    private var mode: Int = 1

    // 颜色 红(0-255)
    private var red: Int = 255

    // 颜色 绿(0-255)
    private var green: Int = 0

    // 颜色 蓝(0-255)
    private var blue: Int = 0

    // Set to 0 in the init block; currentFlag chooses whether the brightness slider and the switch
    // act on the RGB channel or the CW channel.
    private val FLAG_RGB: Int
    private val FLAG_CW = 2
    // Starts as FLAG_RGB. The colour temperature slider moves it to FLAG_CW, the colour bar and
    // colour blocks move it back to FLAG_RGB, and the first onState sets it from the reported on
    // flags.
    private var currentFlag: Int
    private val COLOR_BLOCK = 1
    private val COLOR_BAR = 0
    // Starts on COLOR_BAR, so select() in initView first shows the colour bar and hides the colour
    // blocks.
    private var current_color_select: Int = COLOR_BAR

    // Lets only the first onState call pick currentFlag from the device, so a later report cannot
    // override the channel the user has chosen since then.
    private var isFirst: Boolean = true

    // FLAG_RGB must be assigned before currentFlag copies it, which is why both assignments sit in
    // this block in that order.
    init {
        FLAG_RGB = 0
        currentFlag = FLAG_RGB
    }

    // The order matters: the view and listeners need baseBean; initData registers the model before
    // it attaches the state listener; and initControlType runs the two Bluetooth support checks
    // before initListener reads the same results to decide whether to attach the WLAN and
    // Bluetooth tab clicks.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_rgb_cw_d)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    // 控制类型
    private fun initControlType() {
        // 检查设备是否支持蓝牙
        isCheckDeviceSupportBle(baseBean)
        // 检查本机是否支持蓝牙
        isCheckPhoneSupportBle()
        // 手机和设备都支持蓝牙
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            // The WLAN/Bluetooth selector appears only when both sides support Bluetooth; the
            // choice saved earlier for this device's sn is restored through setControltype.
            ll_control_type.visibility = View.VISIBLE
            // 设置当前控制类型（WLAN、蓝牙）
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {
        tv_mode_1.setOnClickListener(this)
        tv_mode_2.setOnClickListener(this)
        tv_mode_3.setOnClickListener(this)
        // 手机和设备都支持蓝牙
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            // wlan
            tv_wlan.setOnClickListener(this)
            // ble
            tv_ble.setOnClickListener(this)
        }
    }

    private fun initData() {
        // 注册
        model?.register()
        // 状态改变监听
        model?.setRGBCWStateListener(baseBean, this)
    }

    // Builds the title, the thumbs and the colour picker, and wires the two sliders and the colour
    // bar so that each finished change sets mode to 0 and sends a full control command.
    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        seek_brightness.setThumb(getDrawbale())
        seek_colortemp.setThumb(getDrawbale())
        select()
        // Ten steps, 0 to 9, stored as the field value plus one: progress 0 gives brightness 1 and
        // progress 9 gives 10, which matches the 1-10 range.
        seek_brightness.max = 9
        seek_brightness?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Brightness is sent only when the thumb is released, not on every progress
                // change, and it goes to the channel currentFlag chooses.
                brightness = (seekBar?.progress ?: 0) + 1
                if (currentFlag == FLAG_RGB) {
                    isRGBON = true
                    isCWON = false
                } else {
                    isRGBON = false
                    isCWON = true
                }
                // Mode 0 marks manual adjustment, so touching the slider leaves any of the effect
                // modes 1-3.
                mode = 0
                control()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })
        seek_colortemp.max = 9
        seek_colortemp?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Moving the colour temperature slider always switches to the CW channel and turns
                // RGB off.
                currentFlag = FLAG_CW
                colortemp = (seekBar?.progress ?: 0) + 1
                isRGBON = false
                isCWON = true
                mode = 0
                control()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }
        })
        // Each colour picked on the bar moves to the RGB channel, stores the colour, turns CW off
        // and sends it at once in manual mode.
        csb_color_bar.setRGBListener { red, green, blue ->
            currentFlag = FLAG_RGB
            this@LightRGBCWDirectActivty.red = red
            this@LightRGBCWDirectActivty.green = green
            this@LightRGBCWDirectActivty.blue = blue
            isRGBON = true
            isCWON = false
            mode = 0
            control()
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // 顶部右边操作按钮（显示popwindow，定时器、设备检测和设备详情）
            R.id.btn -> {
                // The popup rows are matched by index in onOperation below: 0 timer, 1 device
                // check, 2 device info.
                PopWindowMoreOperation(this)
                        .setData(
                                mutableListOf(
                                        Pair(
                                                R.drawable.ic_device_timer,
                                                getString(R.string.o_timer)
                                        ),
                                        Pair(
                                                R.drawable.ic_device_check,
                                                getString(R.string.o_equipment_testing)
                                        ),
                                        Pair(
                                                R.drawable.ic_device_info,
                                                getString(R.string.o_device_info)
                                        )
                                )
                        )
                        .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                            // The timer and info screens get model.baseData when the model has it,
                            // otherwise the intent's baseBean.
                            override fun onOperation(position: Int) {
                                when (position) {
                                    // 定时
                                    0 -> {
                                        startActivity(
                                                Intent(
                                                        this@LightRGBCWDirectActivty,
                                                        TimerActivity::class.java
                                                ).putExtra("BaseBean", model?.baseData ?: baseBean)
                                        )
                                    }
                                    // 设备检测
                                    1 -> {
                                        // 显示正在检测的对话框
                                        Tool_Utlis.showLoading(
                                                this@LightRGBCWDirectActivty,
                                                getResString(R.string.o_detecting)
                                        )
                                        // Device check: a loading dialog is shown, the checking
                                        // flag is set, a state read is requested and
                                        // deviceErrorRun is posted on btn for 5 seconds later. An
                                        // onState reply first removes that runnable and shows the
                                        // normal toast; onStop also removes it.
                                        setCheckDevice(true)
                                        // 读取设备状态
                                        model?.readState()
                                        // 延迟执行设备错误处理
                                        btn?.postDelayed(deviceErrorRun, 5 * 1000L)
                                    }
                                    // 设备详情
                                    2 -> {
                                        startActivity(
                                                Intent(
                                                        this@LightRGBCWDirectActivty,
                                                        DeviceInfoActivity::class.java
                                                ).putExtra("BaseBean", model?.baseData ?: baseBean)
                                        )
                                    }
                                }
                            }
                        }).show(btn)
            }
            // 0 selects WLAN and 1 selects Bluetooth; the value getControlType returns after the
            // change is saved under this device's sn, so the next visit restores it.
            R.id.tv_wlan -> {
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            R.id.iv_switch -> {
                // The switch toggles only the channel currentFlag points at and sends the other
                // channel as off, so in RGB mode turning on sends RGB on and CW off.
                iv_switch.isSelected = !iv_switch.isSelected
                if (currentFlag == FLAG_RGB) {
                    // RGB模式
                    isRGBON = iv_switch.isSelected
                    isCWON = false
                    mode = 0
                    control()
                } else {
                    // CW模式
                    isRGBON = false
                    isCWON = iv_switch.isSelected
                    mode = 0
                    control()
                }
            }
            // 拾色块 - 色条切换
            R.id.txt_color_select -> {
                // Toggles between the colour bar and the colour blocks; only the visible picker
                // changes, and no command is sent.
                current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                select()
            }
            // 拾色块点击事件
            R.id.txt_red -> {
                setColorBlock(isRed = true)
                // Each preset block highlights itself and sends its fixed colour with RGB on and
                // CW off; for example the red block sends 255, 0, 0, which onState later maps back
                // to #FF0000 and highlights again.
                setColor(true, false, 255, 0, 0)
            }
            R.id.txt_yellow -> {
                setColorBlock(isYellow = true)
                setColor(true, false, 255, 255, 0)
            }
            R.id.txt_green -> {
                setColorBlock(isGreen = true)
                setColor(true, false, 0, 255, 0)
            }
            R.id.txt_green1 -> {
                setColorBlock(isGreen1 = true)
                setColor(true, false, 0, 255, 146)
            }
            R.id.txt_blue -> {
                setColorBlock(isBlue = true)
                setColor(true, false, 0, 164, 255)
            }
            R.id.txt_purple -> {
                setColorBlock(isPurple = true)
                setColor(true, false, 55, 0, 255)
            }
            R.id.txt_pink -> {
                setColorBlock(isPink = true)
                setColor(true, false, 255, 0, 236)
            }

            // 配对
            R.id.txt_matching -> {
                // 控制灯（WLAN、蓝牙）
                control({ model?.pair_ble() }, { model?.pair() })
            }
            // mode
            R.id.tv_mode_1 -> {
                // The buttons are numbered in reverse: the first sends mode 3 and the third mode
                // 1; onState shows a different image for each mode.
                mode = 3
                control()
            }
            R.id.tv_mode_2 -> {
                mode = 2
                control()
            }
            R.id.tv_mode_3 -> {
                mode = 1
                control()
            }
        }
    }

    // Used by the colour blocks: it forces the RGB channel and manual mode 0, so a preset colour
    // overrides any running effect mode.
    private fun setColor(isRGBON: Boolean, isCWON: Boolean, red: Int, green: Int, blue: Int) {
        currentFlag = FLAG_RGB
        this.red = red
        this.green = green
        this.blue = blue
        mode = 0
        this.isRGBON = isRGBON
        this.isCWON = isCWON
        control()
    }

    // 设备控制 蓝牙 wlan SDK
    private fun control() {
        // The base class's two-argument control receives both lambdas, the Bluetooth one first and
        // the WLAN one second.
        control(
                // 蓝牙控制
                {
                    // mode不为0时，RGB总是亮灯
                    if (mode != 0) {
                        // In the Bluetooth lambda, any effect mode forces RGB on and CW off before
                        // sending, so for example mode 2 with CW on is sent as RGB on, CW off.
                        isRGBON = true
                        isCWON = false
                    }
                    // 设置灯颜色
                    model?.controlRGBCW_ble(isRGBON, isCWON, brightness, colortemp, mode, red, green, blue)
                    // 灯回调
                    onState(isRGBON, isCWON, brightness, colortemp, mode, red, green, blue)
                },
                // wlan控制
                {
                    // The WLAN lambda sends the fields unchanged and does not call onState itself,
                    // so the screen changes only when the model reports state through the
                    // listener.
                    model?.controlRGBCW(isRGBON, isCWON, brightness, colortemp, mode, red, green, blue)
                }
        )
    }

    // 拾色块
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false, isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
        // Every block is written, so passing one flag highlights that block alone and calling with
        // no arguments clears all seven.
        txt_red.isSelected = isRed
        txt_yellow.isSelected = isYellow
        txt_green.isSelected = isGreen
        txt_green1.isSelected = isGreen1
        txt_blue.isSelected = isBlue
        txt_purple.isSelected = isPurple
        txt_pink.isSelected = isPink
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销
        model?.unregister()
    }

    // 选择颜色控制方式（色条、拾色块）
    private fun select() {
        // Shows exactly one of the two pickers and sets the toggle text to match it.
        if (current_color_select == COLOR_BLOCK) {
            // 拾色块
            txt_color_select.text = getResString(R.string.o_color_block)
            layout_color_block.visibility = View.VISIBLE
            csb_color_bar.visibility = View.GONE
        } else {
            // 色条
            txt_color_select.text = getResString(R.string.o_color_bar)
            layout_color_block.visibility = View.GONE
            csb_color_bar.visibility = View.VISIBLE
        }
    }

    fun getDrawbale(): BitmapDrawable {
        // The slider thumb image is scaled to the value _dp2px gives for 90f in both width and
        // height, so the thumb is square.
        return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
    }

    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        // The resource is decoded at full size and then scaled with filtering to the requested
        // pixel size.
        val bitmap = BitmapFactory.decodeResource(resources, restId)
        val newBmp = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(newBmp)
        // 位图无密度信息时使用屏幕密度
        if (drawable.bitmap.density == 0) {
            // With a density of 0, the drawable would have no density to scale from, so the screen
            // density is set as its target.
            drawable.setTargetDensity(resources.displayMetrics)
        }
        return drawable
    }

    // Leaving the screen ends any device check in progress: the dialog is hidden, the pending
    // error runnable is removed and the checking flag is cleared.
    override fun onStop() {
        super.onStop()
        // 隐藏正在加载中的动画对话框
        Tool_Utlis.hideLoading(this)
        // 取消设备错误的延迟执行
        btn?.removeCallbacks(deviceErrorRun)
        // 设置检测设备为false（设备不检测）
        setCheckDevice(false)
    }

    // 灯状态改变或读取到状态时回调
    override fun onState(isRGBON: Boolean, isCWON: Boolean, brightness: Int, colortemp: Int, mode: Int, red: Int, green: Int, blue: Int) {
        // Any state report counts as a reply: it ends the loading dialog and the pending error
        // runnable, and it shows the normal toast only when a check started from the popup is
        // under way.
        Tool_Utlis.hideLoading(this)
        // 取消延迟执行设备错误
        btn?.removeCallbacks(deviceErrorRun)
        // 当前检测设备为true
        if (isCheckDevice()) {
            // 设置检测设备为false（不检测设备）
            setCheckDevice(false)
            // 显示设备正常的Toast
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        this.isRGBON = isRGBON
        this.isCWON = isCWON
        this.brightness = brightness
        this.colortemp = colortemp
        this.mode = mode
        // A report of 0, 0, 0 does not overwrite the stored colour, so the red, green and blue
        // fields keep the last non-black colour for the next command.
        if (!(red == 0 && green == 0 && blue == 0)) {
            this.red = red
            this.green = green
            this.blue = blue
        }

        // Turns the 1-10 device values back into 0-9 progress: brightness 1 gives 0 and 10 gives
        // 9, and 0 or a negative value is clamped to 0.
        seek_brightness?.progress = if (brightness > 0) {
            brightness - 1
        } else {
            0
        }
        seek_colortemp?.progress = if (colortemp > 0) {
            colortemp - 1
        } else {
            0
        }
        // Built from the reported values; only an exact match with one of the seven preset colours
        // highlights a block, so 0, 164, 255 equals #00A4FF and selects the blue block, while any
        // other colour clears them all.
        val rgb = Color.rgb(red, green, blue)
        if (rgb == Color.parseColor("#FF0000")) {
            setColorBlock(isRed = true)
        } else if (rgb == Color.parseColor("#FFFF00")) {
            setColorBlock(isYellow = true)
        } else if (rgb == Color.parseColor("#00FF00")) {
            setColorBlock(isGreen = true)
        } else if (rgb == Color.parseColor("#00FF92")) {
            setColorBlock(isGreen1 = true)
        } else if (rgb == Color.parseColor("#00A4FF")) {
            setColorBlock(isBlue = true)
        } else if (rgb == Color.parseColor("#3700FF")) {
            setColorBlock(isPurple = true)
        } else if (rgb == Color.parseColor("#FF00EC")) {
            setColorBlock(isPink = true)
        } else {
            setColorBlock()
        }
        c_rgb_show.setRGB(red, green, blue)
        csb_color_bar.setRGB(red, green, blue)
        // Either channel being on shows the switch as on with the open text in blue; only both off
        // shows it as off.
        if (isRGBON) {
            iv_switch.isSelected = true
            txt_state.text = getString(R.string.o_start_open)
            txt_state.setTextColor(getColor(R.color.blue))
        } else if (isCWON) {
            iv_switch.isSelected = true
            txt_state.text = getString(R.string.o_start_open)
            txt_state.setTextColor(getColor(R.color.blue))
        } else {
            iv_switch.isSelected = false
            txt_state.text = getString(R.string.o_shut_down)
            txt_state.setTextColor(getColor(R.color.text_default_1))
        }
        if (isFirst) {
            isFirst = false
            // If both channels are reported off, the RGB channel is chosen.
            currentFlag = if (isRGBON) FLAG_RGB else if (isCWON) FLAG_CW else FLAG_RGB
        }
        // Modes 1, 2 and 3 each show their own image in place of the colour preview. Mode 0 or any
        // other value shows the CW image when the CW channel is current, otherwise the live RGB
        // preview.
        when (mode) {
            1 -> {
                img_rgb_type2.visibility = View.VISIBLE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.setImageResource(R.drawable.ic_light_breath)
            }
            2 -> {
                img_rgb_type2.visibility = View.VISIBLE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.setImageResource(R.drawable.ic_light_cw_type2)
            }
            3 -> {
                img_rgb_type2.visibility = View.VISIBLE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.setImageResource(R.drawable.ic_light_rgb_type2)
            }
            else -> {
                if (currentFlag == FLAG_CW) {
                    img_rgb_type2.visibility = View.VISIBLE
                    c_rgb_show.visibility = View.GONE
                    img_rgb_type2.setImageResource(R.drawable.ic_light_cw_type2)
                } else {
                    img_rgb_type2.visibility = View.GONE
                    c_rgb_show.visibility = View.VISIBLE
                }
            }
        }
    }

    // 设置控制类型（WLAN、蓝牙）
    private fun setControltype(controlType: Int) {
        // The value goes to the base class before the tabs are styled; 1 highlights the Bluetooth
        // tab, and any other value highlights the WLAN tab.
        setControlType(controlType)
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
