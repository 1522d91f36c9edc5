/*
 * Timer settings screen for an RGB light with a cold/warm (CW) channel: the user chooses a fixed
 * colour, a preset mode or CW output, and sets brightness and frequency. Every change is pushed to
 * the timer model through setData, which reads the shared fields and uses currentFlag and isOn to
 * decide which output is enabled. The model reports saved settings back through onState, which
 * restores the fields, the sliders and the selected tab. onSwitch turns the whole panel on or off.
 * Any change to currentFlag or current_color_select must be followed by select() so that the
 * highlighted tab and the visible rows match.
 */
package com.prirolia.ui.activity.timer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.view.CustomRGBSeekBar

class TimerSetLightRGBCActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLightRGBCWListener {

    /**
     * Tab flags. FLAG_CLOSE is set only by onSwitch(false) and has no tab of its own; in setData
     * it turns both outputs off.
     */
    private val FLAG_RGB = 0
    private val FLAG_MODE = 1
    private val FLAG_CW = FLAG_MODE + 1
    private val FLAG_CLOSE = FLAG_CW + 1
    private var currentFlag = FLAG_RGB

    /**
     * Chooses which picker the RGB tab shows, the continuous colour bar or the preset swatch grid;
     * txt_color_select switches between them.
     */
    private val COLOR_BAR = 0
    private val COLOR_BLOCK = COLOR_BAR + 1
    private var current_color_select = COLOR_BAR

    /**
     * Both hold 1-based levels, the slider progress plus 1, so progress 0 is stored as 1.
     */
    private var freq = 1
    private var brightness = 1

    /**
     * The colour starts as pure red. mode 0 means a fixed colour; 1 to 15 pick a preset and are
     * read as modes[mode - 1].
     */
    private var red = 255
    private var green = 0
    private var blue = 0
    private var mode = 0
    /**
     * Mirrors the switch through onSwitch; while it is false, setData sends both outputs off
     * whatever the tab.
     */
    private var isOn = false

    override fun onCreate() {
        initView()
        initListener()
        // The listener is registered last, after the views and their handlers exist, because the
        // model callbacks write to those views.
        getTimerSetModel()?.setTimerListener(this)
    }

    private fun initView() {
        val seek_brightness = findViewById<SeekBar>(R.id.seek_brightness)
        // Both sliders get the same 90dp thumb from getDrawbale.
        seek_brightness.thumb = getDrawbale()

        val seek_rgb_freq = findViewById<SeekBar>(R.id.seek_rgb_freq)
        seek_rgb_freq.thumb = getDrawbale()
    }

    private fun initListener() {
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)
                .setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
                    // Dragging the colour bar stores the colour, updates the swatch highlight and
                    // forces mode 0, so the colour goes out as a fixed colour rather than a
                    // preset.
                    override fun onRGB(r: Int, g: Int, b: Int) {
                        red = r
                        green = g
                        blue = b
                        showCurrentColor(r, g, b)
                        mode = 0
                        setData()
                    }
                })

        val seekBrightness = findViewById<SeekBar>(R.id.seek_brightness)
        seekBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The value is read only when the finger lifts, so one drag sends one update. The
                // +1 shift makes progress 49 a level of 50.
                brightness = seekBar?.progress ?: 0
                brightness++
                if (currentFlag == FLAG_MODE) {
                    setData()
                } else {
                    mode = 0
                    setData()
                }
            }
        })

        findViewById<SeekBar>(R.id.seek_rgb_freq)
                .setOnSeekBarChangeListener(
                        object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                                // Same 1-based shift as brightness. The frequency is sent whatever
                                // the current tab.
                                freq = seekBar?.progress ?: 0
                                freq++
                                setData()
                            }
                        })

    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_light_rgb_c
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.txt_color_type1 -> {
                currentFlag = FLAG_RGB
                mode = 0
                // The level comes from the slider's live position for this one call, and the
                // brightness field is left unchanged.
                val level = findViewById<SeekBar>(R.id.seek_brightness).progress + 1
                setData(red, green, blue, mode, level)
                select()
            }

            R.id.txt_color_type2 -> {
                currentFlag = FLAG_MODE
                // With no preset chosen yet, the tab starts at mode 1, so modes[mode - 1] reads
                // index 0.
                if (mode == 0)
                    mode = 1
                findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes[mode - 1]
                setData(freq = freq)
                select()
            }

            R.id.txt_color_type3 -> {
                currentFlag = FLAG_CW
                // mode is not reset here, so any preset still held is sent along with the CW
                // output.
                val level = findViewById<SeekBar>(R.id.seek_brightness).progress + 1
                setData(brightness = level)
                select()
            }

            R.id.txt_color_select -> {
                // Only changes which picker is visible; nothing is sent to the model.
                current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                select()
            }

            R.id.layout_mode -> {
                // The dialog lists 15 labels with a range of 1 to 15 and starts at the current
                // mode. The callback's index is stored as mode and then read as modes[mode - 1].
                val numberDialog = DialogWithSelectNumber(this, getResString(R.string.o_select_mode), Array(15, { "${getResString(R.string.o_model)}" + modes[it] }), 1, 15, mode, "", object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        mode = index
                        findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes[mode - 1]
                        setData()
                    }
                })
                numberDialog.show()
                numberDialog.setCancelable(true)
                numberDialog.setLoop()
            }
            // red 255, green 0, blue 0
            R.id.txt_red -> {
                // Each swatch branch writes the same triple to the fields and to showCurrentColor,
                // whose hex table matches these values, so the tapped swatch ends up highlighted.
                // mode 0 sends it as a fixed colour.
                red = 255
                green = 0
                blue = 0

                showCurrentColor(255, 0, 0)
                mode = 0
                setData()
            }
            // red 255, green 255, blue 0
            R.id.txt_yellow -> {
                red = 255
                green = 255
                blue = 0

                showCurrentColor(255, 255, 0)
                mode = 0
                setData()
            }
            // red 0, green 255, blue 0
            R.id.txt_green -> {
                red = 0
                green = 255
                blue = 0

                showCurrentColor(0, 255, 0)
                mode = 0
                setData()
            }
            // red 0, green 255, blue 146
            R.id.txt_green1 -> {
                red = 0
                green = 255
                blue = 146

                showCurrentColor(0, 255, 146)
                mode = 0
                setData()
            }
            // red 0, green 164, blue 255
            R.id.txt_blue -> {
                red = 0
                green = 164
                blue = 255

                showCurrentColor(0, 164, 255)
                mode = 0
                setData()
            }
            // red 55, green 0, blue 255
            R.id.txt_purple -> {
                red = 55
                green = 0
                blue = 255

                showCurrentColor(55, 0, 255)
                mode = 0
                setData()
            }
            // red 255, green 0, blue 236
            R.id.txt_pink -> {
                red = 255
                green = 0
                blue = 236

                showCurrentColor(255, 0, 236)
                mode = 0
                setData()
            }
        }
    }

    /**
     * Defaults take the current fields, so a caller can override a single value for one send.
     * Example: with isOn true and currentFlag FLAG_MODE, the else branch gives isRGBON true and
     * isCWON false, and the stored preset mode goes out.
     */
    private fun setData(r: Int = red, g: Int = green, b: Int = blue, mode: Int = this.mode, brightness: Int = this.brightness, freq: Int = this.freq) {
        val isRGBON: Boolean
        val isCWON: Boolean

        if (isOn) {
            when {
                currentFlag == FLAG_CW -> {
                    isCWON = true
                    isRGBON = false
                }

                currentFlag == FLAG_CLOSE -> {
                    isCWON = false
                    isRGBON = false
                }

                else -> {
                    isCWON = false
                    isRGBON = true
                }
            }
        } else {
            isCWON = false
            isRGBON = false
        }

        // The last argument is always 0, in the position that onState receives as seekbarTemp.
        getTimerSetModel()?.setLightRGBCWParam(isRGBON, isCWON, r, g, b, mode, brightness, freq, 0)
    }

    /**
     * Turning on only shows the panel and brings a closed state back to the RGB tab, without
     * sending anything. Turning off hides the panel, marks it closed, clears the mode and sends
     * both outputs off.
     */
    override fun onSwitch(isOn: Boolean) {
        this.isOn = isOn
        if (isOn) {
            findViewById<LinearLayout>(R.id.layout_rgb_cw_open).visibility = View.VISIBLE
            if (currentFlag == FLAG_CLOSE) {
                currentFlag = FLAG_RGB
                select()
            }
        } else {
            findViewById<LinearLayout>(R.id.layout_rgb_cw_open).visibility = View.GONE
            currentFlag = FLAG_CLOSE
            mode = 0
            setData()
        }
    }

    /**
     * cl_open resends the current state. cl_close does nothing here beyond the base class
     * handling.
     */
    override fun onClick(view: View, id: Int) {
        super.onClick(view, id)
        when (id) {
            R.id.cl_open -> {
                setData()
            }
            R.id.cl_close -> {
            }
        }
    }

    /**
     * Restores the screen from saved settings. open_rgb is not read; the tab follows open_cw and
     * mode alone.
     */
    override fun onState(open_rgb: Boolean, open_cw: Boolean, r: Int, g: Int, b: Int, mode: Int, seekbarLevel: Int, freq: Int, seekbarTemp: Int) {
        when {
            // A CW timer wins over the preset mode: the mode is not stored then. The saved colour
            // is always kept; with a non-zero mode the preset mode is kept too.
            open_cw -> currentFlag = FLAG_CW
            mode == 0 -> currentFlag = FLAG_RGB
            else -> {
                this.mode = mode
                // A saved mode of 3, for example, shows the label modes[2].
                findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes[mode - 1]
                currentFlag = FLAG_MODE
            }
        }

        // The colour is restored in every branch, so returning to the RGB tab shows the saved
        // colour.
        showCurrentColor(r, g, b)
        red = r
        green = g
        blue = b

        // Values of zero or less keep the current level. Otherwise the slider is set to the level
        // minus 1, which undoes the +1 shift, so a level of 50 becomes progress 49.
        if (seekbarLevel > 0) {
            this.brightness = seekbarLevel
            findViewById<SeekBar>(R.id.seek_brightness).progress = this.brightness - 1
        }
        if (freq > 0) {
            this.freq = freq
            findViewById<SeekBar>(R.id.seek_rgb_freq).progress = this.freq - 1
        }

        // Called after currentFlag is set, so the highlighted tab matches the restored state.
        select()
    }

    /**
     * Highlights the tab for currentFlag, then shows its rows. The RGB tab shows the colour area
     * with the bar or the block picker; CW hides all three rows; any other flag, FLAG_CLOSE
     * included, shows the mode and frequency rows.
     */
    private fun select() {
        findViewById<TextView>(R.id.txt_color_type1).isSelected = (currentFlag == FLAG_RGB)
        findViewById<TextView>(R.id.txt_color_type2).isSelected = (currentFlag == FLAG_MODE)
        findViewById<TextView>(R.id.txt_color_type3).isSelected = (currentFlag == FLAG_CW)

        if (currentFlag == FLAG_RGB) {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.GONE

            if (current_color_select == COLOR_BLOCK) {
                findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_block)
                findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.VISIBLE

                findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_bar)
                findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.GONE

                findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.VISIBLE
            }
        } else if (currentFlag == FLAG_CW) {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.VISIBLE
        }
    }

    /**
     * Only an exact match with a preset's hex value highlights that swatch; any other colour
     * clears every swatch. The colour bar and the preview block, with 6dp rounded corners, are
     * synced in both cases.
     */
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        val currentColor = Color.rgb(r, g, b)
        when (currentColor) {
            Color.parseColor("#FF0000") -> setColorBlock(isRed = true)
            Color.parseColor("#FFFF00") -> setColorBlock(isYellow = true)
            Color.parseColor("#00FF00") -> setColorBlock(isGreen = true)
            Color.parseColor("#00FF92") -> setColorBlock(isGreen1 = true)
            Color.parseColor("#00A4FF") -> setColorBlock(isBlue = true)
            Color.parseColor("#3700FF") -> setColorBlock(isPurple = true)
            Color.parseColor("#FF00EC") -> setColorBlock(isPink = true)
            else -> setColorBlock()
        }
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGB(r, g, b)
        findViewById<View>(R.id.v_block).background = getBackgroundDrawable(Color.rgb(r, g, b), RudenessScreenHelper._dp2px(6F).toFloat())
    }

    // 根据颜色值和圆角幅度创建一个圆角矩形
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        // 创建drawable
        val bgDrawable = GradientDrawable()
        // 设置矩形的填充色
        bgDrawable.setColor(solidColor)
        // 设置矩形的圆角半径
        bgDrawable.cornerRadius = radius
        return bgDrawable
    }

    /**
     * Every flag defaults to false, so a call with no arguments clears all swatches and a call
     * with one named flag selects exactly that swatch.
     */
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false,
                              isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
        findViewById<TextView>(R.id.txt_red).isSelected = isRed
        findViewById<TextView>(R.id.txt_yellow).isSelected = isYellow
        findViewById<TextView>(R.id.txt_green).isSelected = isGreen
        findViewById<TextView>(R.id.txt_green1).isSelected = isGreen1
        findViewById<TextView>(R.id.txt_blue).isSelected = isBlue
        findViewById<TextView>(R.id.txt_purple).isSelected = isPurple
        findViewById<TextView>(R.id.txt_pink).isSelected = isPink
    }

    /**
     * 得到相同大小的bitmapDrawable
     */
    fun getDrawbale(): BitmapDrawable {
        // Square 90dp thumb, converted to pixels by RudenessScreenHelper.
        return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90F).toInt(), RudenessScreenHelper._dp2px(90F).toInt())// 定比例
    }

    /**
     * 获得不同大小的bitmapDrawable
     */
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        // Decodes the resource, then scales it to the requested size with filtering. A bitmap with
        // no density is given the display's density, so the drawable is drawn at the size it was
        // scaled to.
        val bmpOrg = BitmapFactory.decodeResource(resources, restId)
        val bmpDst = Bitmap.createScaledBitmap(bmpOrg, dstWidth, dstHeight, true)
        val db = BitmapDrawable(bmpDst)

        if (db.bitmap.density == Bitmap.DENSITY_NONE) {
            db.setTargetDensity(resources.displayMetrics)
        }
        return db
    }

    /**
     * Fifteen mode labels, indexed by mode - 1 for modes 1 to 15.
     */
    private val modes = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五")
}
