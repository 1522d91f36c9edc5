/*
 * An Android screen that edits one timer action for a light with an RGB channel and a cool/warm
 * (CW) channel. The user works in an RGB color tab, a preset-mode tab or a color-temperature tab,
 * and each change goes through setData to the timer model as one full parameter set. All handlers
 * share the state fields (currentFlag, r/g/b, mode, brightness, colortemp, isOn). select and
 * setmode only redraw views from that state, and setData only reports it. onCreate wires the
 * views, then registers this screen with the model, which calls onState to load saved values and
 * onSwitch to turn the panel on or off.
 */
package com.prirolia.ui.activity.timer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.SeekBar
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.view.CustomRGBSeekBar
import kotlinx.android.synthetic.main.activity_timer_set_light_rgb_cw_d.*

class TimerSetLightRGBCWDirectActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLightRGBCWListener {

    // currentFlag picks the panel that is shown and the channel that setData reports as open.
    // FLAG_CLOSE is set only by onSwitch when the timer is switched off; no tab maps to it.
    private val FLAG_RGB = 0
    private val FLAG_MODE = 1
    private val FLAG_CW = 2
    private val FLAG_CLOSE = 3
    private var currentFlag = FLAG_RGB

    // Inside the RGB panel this toggles between the continuous color bar and the preset color
    // blocks.
    private val COLOR_BLOCK = 1
    private val COLOR_BAR = 0
    private var current_color_select = COLOR_BAR

    // Starts as red, and initView shows it through showCurrentColor.
    private var r = 255
    private var g = 0
    private var b = 0

    // mode 0 means a plain color or CW setting, and 1 to 3 are preset modes. setmode maps them in
    // reverse order onto tv_mode_3..tv_mode_1. brightness and colortemp are stored as 1..10, one
    // above the seekbar progress.
    private var mode = 0
    private var colortemp = 1
    private var brightness = 1

    // Mirrors the switch state that onSwitch reports. While it is false, setData sends both
    // channels as closed.
    private var isOn = false

    override fun onCreate() {
        initView()
        initListener()
        getTimerSetModel()?.setTimerListener(this)
    }

    // Both seekbars run from 0 to 9, so stored levels are progress + 1. The mode tab is hidden, so
    // the mode panel appears only when onState restores a nonzero mode.
    private fun initView() {
        seek_brightness.thumb = drawbale
        seek_colortemp.thumb = drawbale
        seek_brightness.max = 9
        seek_colortemp.max = 9
        txt_color_type2.visibility = View.GONE

        showCurrentColor(r, g, b)
    }

    private fun initListener() {
        tv_mode_1.setOnClickListener(this)
        tv_mode_2.setOnClickListener(this)
        tv_mode_3.setOnClickListener(this)

        // Picking any color by hand cancels an active preset mode by setting mode to 0 and sends
        // the new color right away.
        csb_color_bar.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            override fun onRGB(_r: Int, _g: Int, _b: Int) {
                r = _r
                g = _g
                b = _b
                showCurrentColor(_r, _g, _b)
                mode = 0
                setData()
            }
        })
        seek_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The level is read only on release, so one drag sends one update. For example,
            // progress 4 gives brightness 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = (seekBar?.progress ?: 0) + 1
                mode = 0
                setData()
            }
        })
        seek_colortemp.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                colortemp = (seekBar?.progress ?: 0) + 1
                mode = 0
                setData()
            }
        })
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_light_rgb_cw_d
    }

    // Each branch that changes a sent value calls setData at once, so the model always holds the
    // latest selection.
    override fun onClick(v: Int) {
        when (v) {
            R.id.txt_color_type1 -> {
                currentFlag = FLAG_RGB
                mode = 0
                setData()
                select()
            }
            // If mode is 0, the mode is recovered from whichever mode view is highlighted. When
            // none is, it defaults to 3 (tv_mode_1) and that view is highlighted. A nonzero mode
            // is kept and only its highlight is refreshed.
            R.id.txt_color_type2 -> {
                currentFlag = FLAG_MODE
                mode = when (mode) {
                    0 -> {
                        when {
                            tv_mode_1.isSelected -> 3
                            tv_mode_2.isSelected -> 2
                            tv_mode_3.isSelected -> 1
                            else -> {
                                mode = 3
                                setmode()
                                3
                            }
                        }
                    }
                    else -> {
                        setmode()
                        mode
                    }
                }
                setData()
                select()
            }
            R.id.txt_color_type3 -> {
                currentFlag = FLAG_CW
                mode = 0
                setData()
                select()
            }
            // This only changes what the RGB panel shows. No data is sent.
            R.id.txt_color_select -> {
                current_color_select = when (current_color_select) {
                    COLOR_BAR -> COLOR_BLOCK
                    else -> COLOR_BAR
                }
                select()
            }
            // These preset values match the hex constants in showCurrentColor, so the matching
            // block becomes highlighted.
            R.id.txt_red -> {
                r = 255
                g = 0
                b = 0
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            R.id.txt_yellow -> {
                r = 255
                g = 255
                b = 0
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            R.id.txt_green -> {
                r = 0
                g = 255
                b = 0
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            R.id.txt_green1 -> {
                r = 0
                g = 255
                b = 146
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            R.id.txt_blue -> {
                r = 0
                g = 164
                b = 255
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            R.id.txt_purple -> {
                r = 55
                g = 0
                b = 255
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            R.id.txt_pink -> {
                r = 255
                g = 0
                b = 236
                showCurrentColor(r, g, b)
                mode = 0
                setData()
            }
            // The order is reversed: tv_mode_1 sends mode 3 and tv_mode_3 sends mode 1.
            R.id.tv_mode_1 -> {
                mode = 3
                setmode()
                setData()
            }
            R.id.tv_mode_2 -> {
                mode = 2
                setmode()
                setData()
            }
            R.id.tv_mode_3 -> {
                mode = 1
                setmode()
                setData()
            }
        }
    }

    // The CW tab opens only CW. The RGB or mode tab opens only RGB. Off, or FLAG_CLOSE, opens
    // neither. Color, mode and levels are sent in every case, and the literal 0 fills the slot
    // that onState receives as freq.
    private fun setData() {
        var isRgbOpen = false
        var isCwOpen = false

        if (isOn) {
            if (currentFlag == FLAG_CW)
                isCwOpen = true
            else if (currentFlag != FLAG_CLOSE)
                isRgbOpen = true
        }

        getTimerSetModel()?.setLightRGBCWParam(isRgbOpen, isCwOpen, r, g, b, mode, brightness, 0, colortemp)
    }

    // Switching on goes back to the RGB tab only when the state was closed, and sends nothing.
    // Switching off hides the panel, clears mode and sends a closed state.
    override fun onSwitch(_isOn: Boolean) {
        isOn = _isOn
        if (isOn) {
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

    override fun onClick(view: View, v: Int) {
        super.onClick(view, v)
        when (v) {
            // cl_open resends the current state. cl_close adds nothing to the base handling.
            R.id.cl_open -> setData()
            R.id.cl_close -> {
            }
        }
    }

    // With mode 0, the tab follows the channel that is on, and the color is copied only when RGB
    // is on. If both are off it falls back to the RGB tab and keeps the current color. A nonzero
    // mode selects the mode tab. Levels of 0 or less are ignored; _brightness 7 sets progress 6.
    // Nothing is sent back to the model.
    override fun onState(isRGBON: Boolean, isCWON: Boolean, _r: Int, _g: Int, _b: Int, _mode: Int, _brightness: Int, freq: Int, _colortemp: Int) {
        currentFlag = when (_mode) {
            0 -> {
                when {
                    isRGBON -> {
                        r = _r
                        g = _g
                        b = _b
                        showCurrentColor(r, g, b)
                        FLAG_RGB
                    }
                    isCWON -> FLAG_CW
                    else -> FLAG_RGB
                }
            }
            else -> {
                mode = _mode
                setmode()
                FLAG_MODE
            }
        }

        if (_brightness > 0) {
            brightness = _brightness
            seek_brightness.progress = brightness - 1
        }
        if (_colortemp > 0) {
            colortemp = _colortemp
            seek_colortemp.progress = colortemp - 1
        }

        select()
    }

    // For mode 1..3 exactly one view is highlighted; for 0 none is.
    private fun setmode() {
        tv_mode_1.isSelected = mode == 3
        tv_mode_2.isSelected = mode == 2
        tv_mode_3.isSelected = mode == 1
    }

    // FLAG_MODE and FLAG_CLOSE both fall into the else branch, which shows the mode panel.
    private fun select() {
        txt_color_type1.isSelected = currentFlag == FLAG_RGB
        txt_color_type2.isSelected = currentFlag == FLAG_MODE
        txt_color_type3.isSelected = currentFlag == FLAG_CW

        when (currentFlag) {
            FLAG_RGB -> {
                layout_rgb.visibility = View.VISIBLE
                layout_brightness.visibility = View.VISIBLE
                layout_colortemp.visibility = View.GONE
                layout_mode.visibility = View.GONE

                if (current_color_select == COLOR_BLOCK) {
                    txt_color_select.text = getResString(R.string.o_color_block)
                    layout_color_block.visibility = View.VISIBLE
                    csb_color_bar.visibility = View.GONE
                } else {
                    txt_color_select.text = getResString(R.string.o_color_bar)
                    layout_color_block.visibility = View.GONE
                    csb_color_bar.visibility = View.VISIBLE
                }
            }
            FLAG_CW -> {
                layout_rgb.visibility = View.GONE
                layout_brightness.visibility = View.VISIBLE
                layout_colortemp.visibility = View.VISIBLE
                layout_mode.visibility = View.GONE
            }
            else -> {
                layout_rgb.visibility = View.GONE
                layout_brightness.visibility = View.GONE
                layout_colortemp.visibility = View.GONE
                layout_mode.visibility = View.VISIBLE
            }
        }
    }

    // Color.rgb always sets full alpha, and parseColor of a six-digit hex string is opaque too, so
    // equal ints mean an exact RGB match. For example, (0,164,255) highlights blue. Any other
    // color clears every block. The bar and the swatch are then synced, the swatch with 6dp
    // corners.
    private fun showCurrentColor(_r: Int, _g: Int, _b: Int) {
        val color = Color.rgb(_r, _g, _b)
        when (color) {
            Color.parseColor("#FF0000") -> setColorBlock(isRed = true, isYellow = false, isGreen = false, isGreen1 = false, isBlue = false, isPurple = false, isPink = false)
            Color.parseColor("#FFFF00") -> setColorBlock(isRed = false, isYellow = true, isGreen = false, isGreen1 = false, isBlue = false, isPurple = false, isPink = false)
            Color.parseColor("#00FF00") -> setColorBlock(isRed = false, isYellow = false, isGreen = true, isGreen1 = false, isBlue = false, isPurple = false, isPink = false)
            Color.parseColor("#00FF92") -> setColorBlock(isRed = false, isYellow = false, isGreen = false, isGreen1 = true, isBlue = false, isPurple = false, isPink = false)
            Color.parseColor("#00A4FF") -> setColorBlock(isRed = false, isYellow = false, isGreen = false, isGreen1 = false, isBlue = true, isPurple = false, isPink = false)
            Color.parseColor("#3700FF") -> setColorBlock(isRed = false, isYellow = false, isGreen = false, isGreen1 = false, isBlue = false, isPurple = true, isPink = false)
            Color.parseColor("#FF00EC") -> setColorBlock(isRed = false, isYellow = false, isGreen = false, isGreen1 = false, isBlue = false, isPurple = false, isPink = true)
            else -> setColorBlock(isRed = false, isYellow = false, isGreen = false, isGreen1 = false, isBlue = false, isPurple = false, isPink = false)
        }

        csb_color_bar.setRGB(_r, _g, _b)
        v_block.background = getBackgroundDrawable(Color.rgb(_r, _g, _b), RudenessScreenHelper._dp2px(6f))
    }

    // Returns a new shape on each call, so no drawable is shared between views.
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val bgShape = GradientDrawable()
        bgShape.setColor(solidColor)
        bgShape.cornerRadius = radius
        return bgShape
    }

    private fun setColorBlock(isRed: Boolean, isYellow: Boolean, isGreen: Boolean, isGreen1: Boolean, isBlue: Boolean, isPurple: Boolean, isPink: Boolean) {
        txt_red.isSelected = isRed
        txt_yellow.isSelected = isYellow
        txt_green.isSelected = isGreen
        txt_green1.isSelected = isGreen1
        txt_blue.isSelected = isBlue
        txt_purple.isSelected = isPurple
        txt_pink.isSelected = isPink
    }

    // Each access builds a new 90dp-square thumb, so the two seekbars never share one drawable.
    val drawbale: BitmapDrawable
        get() {
            return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
        }

    // Decodes the resource and scales it to exactly dstWidth by dstHeight. If the bitmap has no
    // density, the display metrics are set as its target density.
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val temp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, restId), dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(temp)
        if (drawable.bitmap.density == Bitmap.DENSITY_NONE) drawable.setTargetDensity(resources.displayMetrics)
        return drawable
    }

}
