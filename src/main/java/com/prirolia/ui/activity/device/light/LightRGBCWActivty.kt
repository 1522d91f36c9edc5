/*
 * Drives the control screen for a light that has an RGB colour channel and a CW (colour
 * temperature) channel, with three panels picked by currentFlag: colour, mode/effect and colour
 * temperature. User gestures become rgb_cw_control calls on LightModel, and LightModel reports
 * device state back through the OnRGBCWStateListener callbacks. Those callbacks move the sliders
 * and the switch, and they cache red/green/blue, mode, freq and colortemp, so that switching
 * panels can resend the last known values. onCreate needs the "BaseBean" extra before initView and
 * initData run. The model is registered in initData and unregistered in onDestroy.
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
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomRGBSeekBar

import kotlinx.android.synthetic.main.activity_light_rgb_cw.*

class LightRGBCWActivty : BaseActivity(), LightModel.OnRGBCWStateListener {
    // Comes from the "BaseBean" intent extra; if that extra is missing or has another type, the
    // cast throws and onCreate fails.
    private lateinit var baseBean: BaseBean
    // Created lazily by getModel and never cleared, so register, unregister and every control call
    // use the same instance.
    private var model: LightModel? = null
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    // Last colour reported by the device through onRGBValue. It starts as pure red and is resent
    // when the RGB panel is chosen again.
    private var red: Int = 255
    private var green: Int = 0
    private var blue: Int = 0
    // Only the first onSwitch callback uses this flag, to force the RGB panel and draw it once.
    private var isFirst: Boolean = true//默认选中RGB调色

    // Panel selector; select() and the brightness and power handlers branch on it.
    private val FLAG_RGB = 0x00
    private val FLAG_MODE = 0x01
    private val FLAG_CW = 0x02

    private var currentFlag = FLAG_RGB

    //选择色块
    private val COLOR_BAR = 0x00
    // Within the RGB panel, this switches between the custom colour bar and the preset colour
    // blocks.
    private val COLOR_BLOCK = 0x01
    private var current_color_select = COLOR_BAR

    // Mode number from 1 to 15, used as modes[mode - 1]. freq is 1 to 15, so a slider progress of
    // 4 gives 5.
    private var mode = 0x01
    private var freq = 0x01

    // Raw colour-temperature slider progress, with no +1 offset, unlike brightness and frequency.
    private var colortemp = 0x00
    private val modes = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五")

    // Always returns a non-null model, so the ?. calls on its result never skip.
    private fun getModel(): LightModel {
        if (model == null)
            model = LightModel()
        return model!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_rgb_cw)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initData() {
        // Registers before the listener is attached, and unregister in onDestroy undoes it.
        getModel()?.register()
        getModel()?.setRGBCWStateListener(baseBean, this)
    }

    // Decodes the resource and scales it to exactly dstWidth x dstHeight. The display density is
    // set only when the scaled bitmap carries none, so the thumb is not resized again when drawn.
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val options = BitmapFactory.decodeResource(resources, restId)
        val nowThumb = Bitmap.createScaledBitmap(options, dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(nowThumb)
        if (drawable.bitmap.density == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(resources.displayMetrics)
        }
        return drawable
    }

    fun getDrawbale(): BitmapDrawable {
        // Square thumb whose sides are both converted from 90 by _dp2px, shared by all three
        // sliders.
        return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        seek_brightness.setThumb(getDrawbale())
        seek_rgb_freq.setThumb(getDrawbale())
        seek_colortemp.setThumb(getDrawbale())
        select()
        //亮度
        seek_brightness.max = 14
        // Nothing is sent while dragging; only the release sends a value. Progress 0..14 goes out
        // as brightness 1..15, to the RGB or the CW field depending on the panel. The mode panel
        // also sends the cached freq and mode.
        seek_brightness?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                if (currentFlag == FLAG_RGB) {
                    getModel()?.rgb_cw_control(isRGBON = true, brightness_rgb = (p0?.progress ?: 0) + 1)
                } else if (currentFlag == FLAG_CW) {
                    getModel()?.rgb_cw_control(brightness_cw = (p0?.progress ?: 0) + 1)
                } else {
                    getModel()?.rgb_cw_control(isRGBON = true, brightness_rgb = (p0?.progress ?: 0) + 1, freq = freq, mode = mode)
                }
            }
        })
        //频率
        seek_rgb_freq.max = 14
        seek_rgb_freq?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Cached so the brightness slider and the mode-panel button can resend it with the
                // current mode.
                freq = (p0?.progress ?: 0) + 1
                getModel()?.rgb_cw_control(isRGBON = true, freq = freq, mode = mode)
            }
        })
        //色温
        seek_colortemp?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                //预览的时候
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // Only the final position is sent, as the raw progress.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                //最后确定的时候
                getModel()?.rgb_cw_control(colortemp = p0?.progress
                        ?: 0)
            }
        })
        //自定义取色器
        csb_color_bar.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            // Sends mode 0 with the picked colour. The red/green/blue fields change only when the
            // device reports back through onRGBValue.
            override fun onRGB(red: Int, green: Int, blue: Int) {
                getModel()?.rgb_cw_control(isRGBON = true, mode = 0, r = red, g = green, b = blue)
            }
        })
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            //加载设备详情浮窗
            if (popWindowWithDeviceInfo == null)
                // Built once and reused. Callback type 0 opens the timer screen and type 1 opens
                // device info, each given the model's base data or, failing that, the bean from
                // the intent.
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        if (type == 0) {
                            startActivity(Intent(this@LightRGBCWActivty, TimerActivity::class.java)
                                    .putExtra("BaseBean", (getModel()?.getBaseData() ?: baseBean)))
                        } else if (type == 1) {
                            startActivity(Intent(this@LightRGBCWActivty, DeviceInfoActivity::class.java)
                                    .putExtra("BaseBean", (getModel()?.getBaseData() ?: baseBean)))
                        }
                    }
                })
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.iv_switch) {
            // Each panel sends the negated switch state in the argument position it sets to true
            // when chosen below, and false in the other position.
            if (currentFlag == FLAG_RGB)
                getModel()?.rgb_cw_control(false, !iv_switch.isSelected)
            else if (currentFlag == FLAG_CW) {
                getModel()?.rgb_cw_control(!iv_switch.isSelected, false)
            } else {
                getModel()?.rgb_cw_control(false, !iv_switch.isSelected, mode = mode)
            }
        } else if (id == R.id.tv_rgb_model) {

            getModel()?.setRGBModel()
        } else if (id == R.id.txt_color_type1) {
            // Choosing a panel reapplies its cached state: RGB resends brightness and the cached
            // colour, the mode panel resends freq and mode, and CW resends brightness and
            // colortemp.
            currentFlag = FLAG_RGB
            getModel()?.rgb_cw_control(false, true, brightness_rgb = seek_brightness.progress + 1, mode = 0, r = red, g = green, b = blue)
            select()
        } else if (id == R.id.txt_color_type2) {
            currentFlag = FLAG_MODE
            getModel()?.rgb_cw_control(false, true, freq = freq, mode = mode)
            select()
        } else if (id == R.id.txt_color_type3) {
            currentFlag = FLAG_CW
            getModel()?.rgb_cw_control(true, false, seek_brightness.progress + 1, colortemp = colortemp)
            select()
        } else if (id == R.id.txt_color_select) {
            // Only flips the RGB panel's sub-view; nothing is sent to the device.
            current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
            select()
        } else if (id == R.id.txt_red) {
            // The block is highlighted at once, before the device answers. The fixed colours match
            // the table in onRGBValue, so the device's echo keeps the same block selected.
            setColorBlock(true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 0xFF, g = 0x00, b = 0x00)
        } else if (id == R.id.txt_yellow) {
            setColorBlock(false, true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 0xFF, g = 0xFF, b = 0x00)
        } else if (id == R.id.txt_green) {
            setColorBlock(false, false, true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 0x00, g = 0xFF, b = 0x00)
        } else if (id == R.id.txt_green1) {
            setColorBlock(false, false, false, true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 0x00, g = 0xFF, b = 146)
        } else if (id == R.id.txt_blue) {
            setColorBlock(false, false, false, false, true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 0x00, g = 164, b = 255)
        } else if (id == R.id.txt_purple) {
            setColorBlock(false, false, false, false, false, true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 55, g = 0, b = 255)
        } else if (id == R.id.txt_pink) {
            setColorBlock(false, false, false, false, false, false, true)
            getModel()?.rgb_cw_control(false, true, mode = 0, r = 255, g = 0, b = 236)
        } else if (id == R.id.txt_matching) {
            // A successful send comes back through mathSendSuccess as a toast.
            getModel()?.math()
        } else if (id == R.id.layout_mode) {
            val curIndex = mode
            // Fifteen labels, each made of the mode prefix and modes[i], offered in the range
            // 1..15 and starting at the cached mode.
            val modeString = Array(15) { "${getResString(R.string.o_model)}${modes[it]}" }
            val dialogWithModeSelect = DialogWithSelectNumber(this@LightRGBCWActivty, getResString(R.string.o_select_mode), modeString, 1, 15, curIndex, "", object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    // The callback's type value is passed straight to setRGBModel. txt_mode and
                    // the mode field update only when onMode reports back.
                    getModel()?.setRGBModel(type)
                }
            })
            dialogWithModeSelect.show()
            dialogWithModeSelect.setCancelable(true)
            dialogWithModeSelect.setLoop()
        }
    }

    // Every flag defaults to false, so a call with no arguments clears all highlights. Each caller
    // sets at most one flag.
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false, isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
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
        getModel()?.unregister()
    }

    // The brightness slider stays visible on every panel. Only the panel-specific groups and the
    // two preview views are toggled here.
    private fun select() {
        //RGB、MODE、CW模式切换
        txt_color_type1.isSelected = currentFlag == FLAG_RGB
        txt_color_type2.isSelected = currentFlag == FLAG_MODE
        txt_color_type3.isSelected = currentFlag == FLAG_CW
        if (currentFlag == FLAG_RGB) {
            layout_rgb.visibility = View.VISIBLE
            layout_colortemp.visibility = View.GONE
            layout_mode.visibility = View.GONE
            layout_rgb_freq.visibility = View.GONE
            c_rgb_show.visibility = View.VISIBLE
            img_rgb_type2.visibility = View.GONE
            //色块和色带模式切换
            if (current_color_select == COLOR_BLOCK) {
                txt_color_select.text = getResString(R.string.o_color_block)
                layout_color_block.visibility = View.VISIBLE
                csb_color_bar.visibility = View.GONE
            } else {
                txt_color_select.text = getResString(R.string.o_color_bar)
                layout_color_block.visibility = View.GONE
                csb_color_bar.visibility = View.VISIBLE
            }
        } else if (currentFlag == FLAG_CW) {
            layout_rgb.visibility = View.GONE
            layout_colortemp.visibility = View.VISIBLE
            layout_mode.visibility = View.GONE
            layout_rgb_freq.visibility = View.GONE
            c_rgb_show.visibility = View.GONE
            img_rgb_type2.visibility = View.VISIBLE
        } else {
            layout_rgb.visibility = View.GONE
            layout_colortemp.visibility = View.GONE
            layout_mode.visibility = View.VISIBLE
            layout_rgb_freq.visibility = View.VISIBLE
            c_rgb_show.visibility = View.GONE
            img_rgb_type2.visibility = View.VISIBLE
        }
    }

    override fun onSwitch(isRGBON: Boolean, isCWON: Boolean, modeRGB: Int) {
        if (isFirst) {
            currentFlag = FLAG_RGB
            isFirst = false
            select()
        }
        // The switch shows "on" when either channel is on, and "off" only when both are off.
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
    }

    // Device brightness 1..15 maps back to progress 0..14, and 0 is ignored. RGB and CW brightness
    // share one slider, so the last report wins.
    override fun onBrightnessCW(value: Int) {
        if (value > 0)
            seek_brightness?.progress = value - 1
    }

    override fun onBrightnessRGB(value: Int) {
        if (value > 0)
            seek_brightness?.progress = value - 1
    }

    override fun onFreq(value: Int) {
        // A reported 0 is stored as 1 for resending. The slider receives -1, which SeekBar clamps
        // to 0.
        freq = if (value != 0) value else 1
        seek_rgb_freq.progress = value - 1
    }

    override fun onMode(value: Int) {
        // Only 1..15 is accepted; for example, 3 stores mode 3 and shows modes[2]. Other values
        // leave the mode unchanged.
        if (modes.size >= value && value > 0) {
            mode = value
            txt_mode?.text = "${getResString(R.string.o_model)}${modes[value - 1]}"
        }
    }

    // Caches the colour for the RGB panel switch, then highlights a preset block only on an exact
    // match. For example, (0, 164, 255) equals #00A4FF, so the blue block is selected. (0, 255,
    // 146) matches #00FF92, and any other colour clears every block.
    override fun onRGBValue(red: Int, green: Int, blue: Int) {
        this.red = red
        this.green = green
        this.blue = blue
        val ll = Color.rgb(red, green, blue)
        when (ll) {
            Color.parseColor("#FF0000") -> setColorBlock(true)
            Color.parseColor("#FFFF00") -> setColorBlock(false, true)
            Color.parseColor("#00FF00") -> setColorBlock(false, false, true)
            Color.parseColor("#00FF92") -> setColorBlock(false, false, false, true)
            Color.parseColor("#00A4FF") -> setColorBlock(false, false, false, false, true)
            Color.parseColor("#3700FF") -> setColorBlock(false, false, false, false, false, true)
            Color.parseColor("#FF00EC") -> setColorBlock(false, false, false, false, false, false, true)
            else -> setColorBlock()
        }
        // Both the preview and the colour bar follow the device, including colours picked on the
        // bar itself.
        c_rgb_show.setRGB(red, green, blue)
        csb_color_bar.setRGB(red, green, blue)

    }

    // Cached so choosing the CW panel resends the device's last colour temperature.
    override fun onColortemp(value: Int) {
        colortemp = value
        seek_colortemp?.progress = value
    }

    // Answers the math() request sent from the matching button.
    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }

}
