/*
 * Shows and controls one RGB light, passed in as a BaseBean. Taps, seek bars and the colour bar go
 * to a lazily created LightModel as rgb_control, setRGBModel or math calls. The model reports
 * device state back through the OnRGBStateListener callbacks, which move the views to match. The
 * model is registered in onCreate and unregistered in onDestroy. The red, green and blue fields
 * and currentMode cache the last reported state, so the tab buttons can resend it.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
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
import com.prirolia.view.CustomRGBShow

/**
 * 灯光 RGB
 */
class LightRGBActivty : BaseActivity(), LightModel.OnRGBStateListener {

    /**
     * COLOR_BAR and COLOR_BLOCK are the two values current_color_select toggles between;
     * reSetColorSelect shows the colour bar or the preset block row to match.
     */
    private val COLOR_BLOCK = 1
    private val COLOR_BAR = 0

    private lateinit var baseBean: BaseBean

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    /**
     * Starts on the colour bar; it changes only on txt_color_select taps.
     */
    private var current_color_select: Int = COLOR_BAR
    /**
     * Kept within 1..15 by onMode. It indexes modes as currentMode - 1, seeds the mode dialog, and
     * is resent when the second colour tab is tapped.
     */
    private var currentMode: Int = 1

    /**
     * Fifteen entries, one per mode number. Mode n is labelled from entry n - 1.
     */
    private val modes = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八",
            "九", "十", "十一","十二", "十三", "十四", "十五")

    /**
     * True until the first onMode callback, which picks the initially selected colour tab; later
     * callbacks leave the tabs alone.
     */
    private var isFrist = true

    /**
     * The last colour from onRGBValue, resent as a fixed colour when txt_color_type1 is tapped.
     * Until a report arrives it is pure red.
     */
    private var red: Int = 0XFF
    private var green: Int = 0
    private var blue: Int = 0

    private var model: LightModel? = null

    // Creates the model lazily on first access
    private fun getModel(): LightModel? {
        if (model == null) model = LightModel()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_rgb_main)

        // The caller must supply a Serializable "BaseBean" extra; the cast to a non-null type
        // throws if it is missing. It is read before initView and initData because both use
        // baseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
    }

    private fun initData() {
        getModel()?.register()
        getModel()?.setRGBStateListener(baseBean, this)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)

        // Two separate drawables are built, so each seek bar thumb has its own instance instead of
        // sharing one object.
        val drawbale = getDrawbale()
        val drawbale1 = getDrawbale()

        findViewById<SeekBar>(R.id.seek_rgb_brightness).setThumb(drawbale)
        findViewById<SeekBar>(R.id.seek_rgb_freq).setThumb(drawbale1)

        reSetColorSelect()

        findViewById<SeekBar>(R.id.seek_rgb_brightness)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The model gets progress + 1, so the range starts at 1: progress 0 sends 1 and
                // progress 49 sends 50. onBrightness undoes this offset.
                getModel()?.rgb_control(true, (seekBar?.progress ?: 0) + 1)
            }
        })

        findViewById<SeekBar>(R.id.seek_rgb_freq)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Frequency is sent as the raw progress, with no offset, matching onFreq, which
                // sets progress directly.
                getModel()?.rgb_control(freq = seekBar?.progress ?: 0)
            }
        })

        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGBListener(object : CustomRGBSeekBar.OnRGBListener{
            override fun onRGB(red: Int, green: Int, blue: Int) {
                // A colour bar pick is sent as a fixed colour with mode 0, the same way the preset
                // blocks send theirs.
                getModel()?.rgb_control(true, mode = 0, r = red, g = green, b = blue)
            }
        })

    }

    private fun reSetColorSelect() {
        if (current_color_select == COLOR_BAR) {
            findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_bar)
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.GONE
        } else if (current_color_select == COLOR_BLOCK) {
            findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_block)
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View, viewId: Int) {
        if (viewId == R.id.btn) {
            // The popup is built on the first tap and reused afterwards. Its type 0 opens the
            // timer screen and type 1 opens device info, each given the model's baseData, or the
            // intent's baseBean when that is null.
            if (this.popWindowWithDeviceInfo == null) {
                this.popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        when (type) {
                            0 -> startActivity(Intent(this@LightRGBActivty, TimerActivity::class.java).putExtra("BaseBean", getModel()?.baseData ?: baseBean))
                            1 -> startActivity(Intent(this@LightRGBActivty, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.baseData ?: baseBean))
                        }
                    }
                })
            }
            if (this.popWindowWithDeviceInfo != null) {
                this.popWindowWithDeviceInfo!!.show(btn)
            }
        } else if (viewId == R.id.iv_switch) {
            // Sends the opposite of the switch view's selected state. The view itself changes only
            // when onSwitch reports the new state.
            getModel()?.rgb_control(!(findViewById<ImageView>(R.id.iv_switch)?.isSelected ?: false))
        } else if (viewId == R.id.txt_matching) {
            getModel()?.math()
        } else if (viewId == R.id.txt_color_select) {
            current_color_select = if (current_color_select == this.COLOR_BAR) this.COLOR_BLOCK else this.COLOR_BAR
            reSetColorSelect()
        } else if (viewId == R.id.layout_mode) {
            // The picker offers 1 to 15, labelled from modes, and starts at currentMode. The
            // chosen value is passed straight to setRGBModel; currentMode changes only when onMode
            // reports back.
            val dialog = DialogWithSelectNumber(this,
                    getResString(R.string.o_select_mode),
                    Array(15, { index -> getResString(R.string.o_model) + modes.get(index) }),
                    1, 15, currentMode, "", object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    getModel()?.setRGBModel(type)
                }
            })
            dialog.show()
            dialog.setCancelable(true)
            dialog.setLoop()
        } else if (viewId == R.id.txt_red) {
            setColorBlock(isRed = true)
            // Each preset highlights its block at once, then sends its colour with mode 0.
            // onRGBValue later matches the same hex values to keep the highlight in sync.
            getModel()?.rgb_control(true, mode = 0, r = 0xFF, g = 0, b = 0)
        } else if (viewId == R.id.txt_yellow) {
            setColorBlock(isYellow = true)
            getModel()?.rgb_control(true, mode = 0, r = 0xFF, g = 0xFF, b = 0)
        } else if (viewId == R.id.txt_green) {
            setColorBlock(isGreen = true)
            getModel()?.rgb_control(true, mode = 0, r = 0, g = 0xFF, b = 0)
        } else if (viewId == R.id.txt_green1) {
            setColorBlock(isGreen1 = true)
            getModel()?.rgb_control(true, mode = 0, r = 0, g = 0xFF, b = 0x92)
        } else if (viewId == R.id.txt_blue) {
            setColorBlock(isBlue = true)
            getModel()?.rgb_control(true, mode = 0, r = 0, g = 0xA4, b = 0xFF)
        } else if (viewId == R.id.txt_purple) {
            setColorBlock(isPurple = true)
            getModel()?.rgb_control(true, mode = 0, r = 0x37, g = 0, b = 0xFF)
        } else if (viewId == R.id.txt_pink) {
            setColorBlock(isPink = true)
            getModel()?.rgb_control(true, mode = 0, r = 0xFF, g = 0, b = 0xEC)
        } else if (viewId == R.id.txt_color_type1) {
            setColorSelect(isType1 = true)
            getModel()?.rgb_control(true, mode = 0, r = red, g = green, b = blue)
        } else if (viewId == R.id.txt_color_type2) {
            setColorSelect(isType2 = true)
            // Resends the cached mode number. The views follow from setColorSelect and from the
            // next onMode report.
            getModel()?.setRGBModel(currentMode)
        }
    }

    /**
     * At most one tab is selected. With both flags false, both are cleared and no layout
     * visibility changes.
     */
    private fun setColorSelect(isType1: Boolean = false, isType2: Boolean = false) {
        findViewById<TextView>(R.id.txt_color_type1)?.isSelected = isType1
        findViewById<TextView>(R.id.txt_color_type2)?.isSelected = isType2

        if (isType1) {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.GONE
            findViewById<CustomRGBShow>(R.id.c_rgb_show).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_rgb_type2).visibility = View.GONE
        } else if (isType2) {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.VISIBLE
            findViewById<CustomRGBShow>(R.id.c_rgb_show).visibility = View.GONE
            findViewById<ImageView>(R.id.img_rgb_type2).visibility = View.VISIBLE
        }
    }

    private fun setColorBlock(
            isRed: Boolean = false,
            isYellow: Boolean = false,
            isGreen: Boolean = false,
            isGreen1: Boolean = false,
            isBlue: Boolean = false,
            isPurple: Boolean = false,
            isPink: Boolean = false) {
        // Every block is written on each call, so the one flagged true ends up the only selected
        // block; no flags clears them all.
        findViewById<TextView>(R.id.txt_red).isSelected = isRed
        findViewById<TextView>(R.id.txt_yellow).isSelected = isYellow
        findViewById<TextView>(R.id.txt_green).isSelected = isGreen
        findViewById<TextView>(R.id.txt_green1).isSelected = isGreen1
        findViewById<TextView>(R.id.txt_blue).isSelected = isBlue
        findViewById<TextView>(R.id.txt_purple).isSelected = isPurple
        findViewById<TextView>(R.id.txt_pink).isSelected = isPink
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register() in initData.
        getModel()?.unregister()
    }

    override fun onBrightness(value: Int) {
        // Reverses the +1 sent by the brightness bar, so value 1 maps to progress 0. Values below
        // 1 clamp to 0 instead of going negative.
        findViewById<SeekBar>(R.id.seek_rgb_brightness)?.progress = if (value < 1) 0 else value - 1
    }

    override fun onSwitch(isOn: Boolean) {
        findViewById<ImageView>(R.id.iv_switch).isSelected = isOn
        findViewById<TextView>(R.id.txt_state).text = getResString(if (isOn) R.string.o_start_open else R.string.o_shut_down)
        findViewById<TextView>(R.id.txt_state).setTextColor(getResColor(if (isOn) R.color.blue else R.color.text_default_1))
    }

    override fun onFreq(value: Int) {
        findViewById<SeekBar>(R.id.seek_rgb_freq)?.progress = value
    }

    override fun onMode(value: Int) {
        // Mode 0 leaves currentMode as it was, so the label keeps the last non-zero mode. Other
        // values are clamped: 20 becomes 15, and -3 becomes 1.
        if (value != 0) currentMode = if (value < 1) 1 else if (value > 15) 15 else value

        findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes.get(currentMode - 1)

        // Only the first report selects a tab, via setColorSelect. After that, value 0 versus
        // non-zero only swaps the colour preview and the mode image, keeping the user's current
        // tab.
        if (isFrist) {
            isFrist = false
            if (value == 0) {
                setColorSelect(isType1 = true)
            } else {
                setColorSelect(isType2 = true)
            }
        } else {
            if (value == 0) {
                findViewById<CustomRGBShow>(R.id.c_rgb_show).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_rgb_type2).visibility = View.GONE
            } else {
                findViewById<CustomRGBShow>(R.id.c_rgb_show).visibility = View.GONE
                findViewById<ImageView>(R.id.img_rgb_type2).visibility = View.VISIBLE
            }
        }
    }

    override fun onRGBValue(red: Int, green: Int, blue: Int) {
        this.red = red
        this.green = green
        this.blue = blue
        // Color.rgb sets alpha to 255, and parseColor of a six-digit hex also gives full alpha, so
        // exact equality works. For example, (0, 0xA4, 0xFF) equals #00A4FF and highlights the
        // blue block. Any colour not among the seven presets clears every block.
        val rgb = Color.rgb(red,green,blue)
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
        findViewById<CustomRGBShow>(R.id.c_rgb_show)?.setRGB(red, green, blue)
        // Both the preview and the colour bar get the reported values, so a colour set from
        // elsewhere shows in both.
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGB(red, green, blue)
    }

    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }

    fun getDrawbale(): BitmapDrawable {
        // The same 90 dp size, converted through RudenessScreenHelper, is used for width and
        // height, giving a square thumb.
        return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90.0f).toInt(), RudenessScreenHelper._dp2px(90.0F).toInt())
    }

    /**
     * 根据资源ID生成设定宽高的Drawable
     * @param restId    资源ID
     * @param dstWidth  宽
     * @param dstHeight 高
     */
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, restId), dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(bitmap)
        // Bitmaps without a density get the display's density as their target, so the drawable is
        // scaled for this screen.
        if (drawable.bitmap.density == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(this.resources.displayMetrics)
        }
        return drawable
    }
}
