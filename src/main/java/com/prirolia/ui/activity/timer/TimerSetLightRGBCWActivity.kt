/*
 * Edits the RGB and cold/warm light part of a timer setting. It keeps its own copy of colour,
 * mode, brightness, frequency and colour temperature, and every user change goes to the shared
 * TimerSetModel through setData. The currentFlag tab chooses between a fixed RGB colour, a
 * numbered mode with a frequency, and a colour temperature, and select() shows only the matching
 * controls. A fourth flag marks the light as closed. onState goes the other way, loading a
 * reported state into the fields and widgets, so onCreate must register this screen as the model's
 * listener.
 */
package com.prirolia.ui.activity.timer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.SeekBar

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.view.CustomRGBSeekBar
import kotlinx.android.synthetic.main.activity_timer_set_light_rgb_cw.*

class TimerSetLightRGBCWActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLightRGBCWListener {


    // Active tab. FLAG_CLOSE is set only by onSwitch(false), and while it holds, setData reports
    // both channels off.
    private val FLAG_RGB = 0
    private val FLAG_MODE = 1
    private val FLAG_CW = 2
    private val FLAG_CLOSE = 3
    private var currentFlag = FLAG_RGB

    // Chooses whether the RGB tab shows the continuous colour bar or the row of fixed swatches;
    // txt_color_select toggles it.
    private val COLOR_BAR = 0
    private val COLOR_BLOCK = 1
    private var current_color_select = COLOR_BAR


    // Mode 0 means a fixed RGB colour, and 1 to 15 pick an entry through modes[mode - 1], so code
    // that builds the mode label must first make sure mode is at least 1.
    private var mode = 1
    // freq and brightness are kept 1-based while their seek bars are 0-based, so progress 0 means
    // 1. onState writes value - 1 back to the bars.
    private var freq = 1
    private var brightness = 1
    // Starts as pure red, which matches the red swatch in showCurrentColor.
    private var red = 255
    private var green = 0
    private var blue = 0
    private var colortemp = 0

    // Last value passed to onSwitch. While false, setData reports neither channel on, whatever the
    // tab.
    private var isOn = false


    // Views and listeners are set up before registering with the model, so an incoming onState
    // finds the thumbs and listeners ready.
    override fun onCreate() {
        initView()
        initListener()
        getTimerSetModel()?.setTimerListener(this)
    }

    private fun initView() {
        // Each bar gets its own thumb drawable, a fresh 90dp square bitmap from getDrawbale.
        seek_brightness.setThumb(getDrawbale())
        seek_rgb_freq.setThumb(getDrawbale())
        seek_colortemp.setThumb(getDrawbale())
    }

    private fun initListener() {

        // Dragging the colour bar picks an explicit colour, so mode drops to 0 before the values
        // are sent.
        csb_color_bar.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            override fun onRGB(red: Int, green: Int, blue: Int) {
                this@TimerSetLightRGBCWActivity.red = red
                this@TimerSetLightRGBCWActivity.green = green
                this@TimerSetLightRGBCWActivity.blue = blue
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }

        })

        seek_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // Runs only on release, so one drag sends one update; releasing at progress 49 stores
            // brightness 50. On the mode tab the current mode is kept, and on any other tab mode
            // is forced to 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = (seekBar?.progress ?: 0) + 1
                if (currentFlag == FLAG_MODE) {
                    setData()
                } else {
                    mode = 0
                    setData()
                }

            }

        })

        seek_rgb_freq.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Sent with the current mode unchanged; the frequency bar is only visible on the
                // mode tab.
                freq = (seekBar?.progress ?: 0) + 1
                setData()
            }

        })

        seek_colortemp.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Colour temperature uses the raw progress with no offset, so 0 is a valid value
                // here.
                colortemp = seekBar?.progress ?: 0
                setData()
            }

        })

    }


    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_light_rgb_cw
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.txt_color_type1 -> {
                currentFlag = FLAG_RGB
                mode = 0
                // Brightness is read from the seek bar position plus one rather than from the
                // brightness field.
                setData(red, green, blue, br = seek_brightness.progress + 1)
                select()
            }
            R.id.txt_color_type2 -> {
                currentFlag = FLAG_MODE
                // Coming from a fixed colour (mode 0), mode 1 is restored so the modes[mode - 1]
                // lookup stays in range.
                if (mode == 0) {
                    mode = 1
                }
                txt_mode.setText(getResString(R.string.o_model) + modes[mode - 1])
                setData()
                select()
            }
            R.id.txt_color_type3 -> {
                currentFlag = FLAG_CW
                // Mode is left as it is; setData flags the CW channel only when isOn is true.
                setData(br = seek_brightness.progress + 1, co = colortemp)
                select()
            }
            R.id.txt_color_select -> {
                // Only changes which RGB picker is visible; nothing is sent to the model.
                current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                select()
            }

            // The dialog lists fifteen labels for values 1 to 15 and preselects the current mode.
            // The chosen value replaces mode and is sent at once.
            R.id.layout_mode -> DialogWithSelectNumber(this, getResString(R.string.o_select_mode), Array<String>(15) { (getResString(R.string.o_model) + modes[it]).toString() }, 1, 15, mode, "", object : SimpleOnCallBackListener() {
                override fun callBack(mode: Int) {
                    this@TimerSetLightRGBCWActivity.mode = mode
                    txt_mode.setText(getResString(R.string.o_model) + modes[mode - 1])
                    setData()
                }
            }).apply {
                show()
                setCancelable(true)
                setLoop()
            }

            // Each swatch sets the same RGB triple that showCurrentColor tests for, so the tapped
            // swatch becomes highlighted; mode 0 marks a fixed colour.
            R.id.txt_red -> {
                red = 255
                green = 0
                blue = 0
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }
            R.id.txt_yellow -> {
                red = 255
                green = 255
                blue = 0
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }
            R.id.txt_green -> {
                red = 0
                green = 255
                blue = 0
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }
            R.id.txt_green1 -> {
                red = 0
                green = 255
                blue = 146
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }
            R.id.txt_blue -> {
                red = 0
                green = 164
                blue = 255
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }
            R.id.txt_purple -> {
                red = 55
                green = 0
                blue = 255
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }
            R.id.txt_pink -> {
                red = 255
                green = 0
                blue = 236
                showCurrentColor(red, green, blue)
                mode = 0
                setData()
            }

        }
    }

    // When switched on, either the CW or the RGB channel is enabled; both are off when switched off or closed
    private fun setData(r: Int = red, g: Int = green, b: Int = blue, m: Int = mode, br: Int = brightness, f: Int = freq, co: Int = colortemp) {
        // For example, isOn true with FLAG_MODE gives isRGB true and isCW false. With FLAG_CLOSE
        // both are false even if isOn is still true.
        val isCW = isOn && currentFlag == FLAG_CW
        val isRGB = isOn && currentFlag != FLAG_CW && currentFlag != FLAG_CLOSE
        getTimerSetModel()?.setLightRGBCWParam(isRGB, isCW, r, g, b, m, br, f, co)
    }

    // Opening from the closed state returns to the RGB tab but sends nothing. Closing resets mode
    // to 0 and sends the current values with both channels off.
    override fun onSwitch(isOpen: Boolean) {
        isOn = isOpen
        if (isOpen) {
            layout_rgb_cw_open.visibility = View.VISIBLE
            if (currentFlag == FLAG_CLOSE) {
                currentFlag = FLAG_RGB
                select()
            }
        } else {
            layout_rgb_cw_open.visibility = View.GONE
            currentFlag = FLAG_CLOSE
            mode = 0
            setData()
        }
    }

    // cl_open resends the current values so the model reflects the open state; cl_close adds
    // nothing beyond the base handling.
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

    // The CW flag wins over the mode number. A mode of 0 selects the RGB tab, and any other mode
    // selects the mode tab, the only branch that overwrites the mode field and its label.
    override fun onState(isRGBON: Boolean, isCWON: Boolean, r: Int, g: Int, b: Int, m: Int, br: Int, f: Int, co: Int) {

        currentFlag = when {
            isCWON -> {
                FLAG_CW
            }
            m == 0 -> {
                FLAG_RGB
            }
            else -> {
                mode = m
                txt_mode.setText(getResString(R.string.o_model) + modes[mode - 1])
                FLAG_MODE
            }
        }

        // The swatch and the red/green/blue fields follow the reported r, g, b in every case.
        showCurrentColor(r, g, b)
        red = r
        green = g
        blue = b

        // A brightness of zero or less is ignored, keeping the stored 1-based value; a brightness
        // of 100 puts the bar at progress 99.
        if (br > 0) {
            brightness = br
            seek_brightness.progress = brightness - 1
        }

        // Colour temperature is taken as reported, including 0.
        colortemp = co
        seek_colortemp.progress = colortemp

        if (f > 0) {
            freq = f
            seek_rgb_freq.progress = freq - 1
        }
        // Only refreshes tab and picker visibility; nothing is sent back to the model here.
        select()
    }

    // Every flag other than RGB and CW, including FLAG_CLOSE, falls to the last branch and shows
    // the mode and frequency controls.
    private fun select() {
        txt_color_type1.isSelected = currentFlag == FLAG_RGB
        txt_color_type2.isSelected = currentFlag == FLAG_MODE
        txt_color_type3.isSelected = currentFlag == FLAG_CW

        if (currentFlag == FLAG_RGB) {
            layout_rgb.visibility = View.VISIBLE
            layout_colortemp.visibility = View.GONE
            layout_mode.visibility = View.GONE
            layout_rgb_freq.visibility = View.GONE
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
        } else {
            layout_rgb.visibility = View.GONE
            layout_colortemp.visibility = View.GONE
            layout_mode.visibility = View.VISIBLE
            layout_rgb_freq.visibility = View.VISIBLE
        }
    }

    // Highlights a swatch only on an exact match with its colour; for example 0, 164, 255 selects
    // the blue swatch. Any other colour clears every highlight. The colour bar and the 6dp rounded
    // preview block follow the same colour.
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        val c = Color.rgb(r, g, b)
        when (c) {
            Color.parseColor("#FF0000") -> {
                setColorBlock(true)
            }
            Color.parseColor("#FFFF00") -> {
                setColorBlock(isYellow = true)
            }
            Color.parseColor("#00FF00") -> {
                setColorBlock(isGreen = true)
            }
            Color.parseColor("#00FF92") -> {
                setColorBlock(isGreen1 = true)
            }
            Color.parseColor("#00A4FF") -> {
                setColorBlock(isBlue = true)
            }
            Color.parseColor("#3700FF") -> {
                setColorBlock(isPurple = true)
            }
            Color.parseColor("#FF00EC") -> {
                setColorBlock(isPink = true)
            }
            else -> {
                setColorBlock()
            }
        }
        csb_color_bar.setRGB(r, g, b)
        v_block.background = getBackgroundDrawable(Color.rgb(r, g, b), RudenessScreenHelper._dp2px(6f))
    }

    // Builds a solid rounded rectangle used as the preview block background.
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val gd = GradientDrawable()
        gd.setColor(solidColor)
        gd.cornerRadius = radius
        return gd
    }

    // Sets every swatch's selection in one pass, so at most the one flagged swatch stays selected;
    // the first positional argument is isRed.
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false, isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
        txt_red.isSelected = isRed
        txt_yellow.isSelected = isYellow
        txt_green.isSelected = isGreen
        txt_green1.isSelected = isGreen1
        txt_blue.isSelected = isBlue
        txt_purple.isSelected = isPurple
        txt_pink.isSelected = isPink
    }

    // Thumb is the ball image scaled to a 90dp square, with the size converted through
    // RudenessScreenHelper.
    fun getDrawbale(): BitmapDrawable {
        return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
    }

    // Decodes the resource and scales it with filtering. If the bitmap carries no density, the
    // target density is taken from the display metrics.
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val bm_ = BitmapFactory.decodeResource(this.resources, restId)
        val bm_new = Bitmap.createScaledBitmap(bm_, dstWidth, dstHeight, true)
        val drawable_ = BitmapDrawable(bm_new)
        if (drawable_.bitmap.density == Bitmap.DENSITY_NONE) {
            drawable_.setTargetDensity(resources.displayMetrics)
        }
        return drawable_
    }


    // Fifteen labels appended after the mode prefix string, indexed by mode - 1, which matches the
    // dialog's 1 to 15 range.
    private val modes = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五")


}
