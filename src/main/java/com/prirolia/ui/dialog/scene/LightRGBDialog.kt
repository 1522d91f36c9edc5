/*
 * Shows a dialog for setting the lighting of a `Device0F`: a fixed colour (picked on a colour bar
 * or from seven preset blocks), one of fifteen changing modes with a speed, or off, plus a
 * brightness. `refresh()` loads the starting state from the bean. `setTypeUI()` then shows the
 * panels for the value in `current_color_select`. Clicks and slider listeners change the shared
 * `rgb_*` fields and redraw the view. `save()` passes those fields to the listener and closes the
 * dialog.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomRGBSeekBar

/**
 * When `isNew` is true, the bean's stored brightness, mode and speed are ignored, but its r, g and
 * b values are still loaded. `baseBean` must be a `Device0F`, or the cast in `refresh()` throws a
 * `ClassCastException`.
 */
class LightRGBDialog(context: Context, private var isNew: Boolean, private val baseBean: BaseBean, private val li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /**
     * The four values of `current_color_select`: bar 0, block 1, changing 2 and close 3. Each one
     * selects a different set of visible panels in `setTypeUI()`.
     */
    private val COLOR_BLOCK: Int = 0x01
    private val COLOR_CHANG: Int = COLOR_BLOCK + 1
    private val COLOR_CLOSE: Int = COLOR_BLOCK + 2
    private val COLOR_BAR: Int = 0

    /**
     * The first argument of the callback. `setTypeUI()` sets it to 1 only for the close state and
     * to 0 for the other three.
     */
    private var type: Int = 0
    private var current_color_select = COLOR_BAR
    /**
     * Remembers whether bar or block was last picked through `txt_color_select`, so that tapping
     * `txt_type1` returns to that panel.
     */
    private var current_colorBar_select = COLOR_BAR

    private var rgb_r: Int = 255
    private var rgb_g: Int = 0
    private var rgb_b: Int = 0
    private var rgb_speed: Int = 0//渐变速度
    /**
     * One-based: it is the brightness slider progress plus one. For example, progress 0 gives 1
     * and progress 4 gives 5.
     */
    private var rgb_brightness: Int = 1//亮度
    /**
     * 0 means a fixed colour. 1 to 15 selects a changing mode, and its label is `modes[rgb_model -
     * 1]`.
     */
    private var rgb_model: Int = 0//1-15

    private val modes = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五")

    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_type1: TextView? = null
    private var txt_type2: TextView? = null
    private var txt_close: TextView? = null

    private var layout_rgb: LinearLayout? = null
    private var v_block: View? = null
    private var txt_color_select: TextView? = null
    private var csb_color_bar: CustomRGBSeekBar? = null

    private var layout_mode: LinearLayout? = null
    private var img_model_left: ImageView? = null
    private var img_model_right: ImageView? = null
    private var txt_model: TextView? = null

    private var layout_rgb_freq: LinearLayout? = null
    private var layout_rgb_brightness: LinearLayout? = null
    private var seek_rgb_freq: SeekBar? = null
    private var seek_rgb_brightness: SeekBar? = null

    private var layout_color_block: LinearLayout? = null
    private var txt_red: TextView? = null
    private var txt_yellow: TextView? = null
    private var txt_green: TextView? = null
    private var txt_green1: TextView? = null
    private var txt_blue: TextView? = null
    private var txt_purple: TextView? = null
    private var txt_pink: TextView? = null


    /**
     * `setContentView` must run before `initView()`, because `findViewById` only finds views once
     * the layout is set. A missing window throws a `NullPointerException`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_light_rgb)
        val win = this.window ?: throw NullPointerException()
        val lp = win.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }


    /**
     * Binds the views, gives both sliders a scaled thumb, and makes this dialog the click handler.
     * It then registers the slider and colour-bar listeners and calls `refresh()` last, once every
     * view it touches is bound.
     */
    fun initView(): Unit {

        txt_title = findViewById<TextView>(R.id.txt_title)
        txt_cancel = findViewById<TextView>(R.id.txt_cancel)
        txt_confirm = findViewById<TextView>(R.id.txt_confirm)
        txt_type1 = findViewById<TextView>(R.id.txt_type1)
        txt_type2 = findViewById<TextView>(R.id.txt_type2)
        txt_close = findViewById<TextView>(R.id.txt_close)

        layout_rgb = findViewById(R.id.layout_rgb)
        v_block = findViewById(R.id.v_block)
        txt_color_select = findViewById(R.id.txt_color_select)
        csb_color_bar = findViewById(R.id.csb_color_bar)

        layout_mode = findViewById(R.id.layout_mode)
        img_model_left = findViewById(R.id.img_model_left)
        img_model_right = findViewById(R.id.img_model_right)
        txt_model = findViewById(R.id.txt_model)

        layout_rgb_freq = findViewById(R.id.layout_rgb_freq)
        seek_rgb_freq = findViewById(R.id.seek_rgb_freq)
        seek_rgb_brightness = findViewById(R.id.seek_rgb_brightness)
        layout_rgb_brightness = findViewById(R.id.layout_rgb_brightness)

        layout_color_block = findViewById(R.id.layout_color_block)
        txt_red = findViewById(R.id.txt_red)
        txt_yellow = findViewById(R.id.txt_yellow)
        txt_green = findViewById(R.id.txt_green)
        txt_green1 = findViewById(R.id.txt_green1)
        txt_blue = findViewById(R.id.txt_blue)
        txt_purple = findViewById(R.id.txt_purple)
        txt_pink = findViewById(R.id.txt_pink)

        // 亮度调节
        val thumb_ROpen = getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
        // 频率调节
        val thumb_RClose = getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())

        // Each slider gets its own decoded bitmap drawable, built from the same 90dp source,
        // rather than sharing one instance between two views.
        seek_rgb_brightness?.thumb = thumb_ROpen
        seek_rgb_freq?.thumb = thumb_RClose

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_type1?.setOnClickListener(this)
        txt_type2?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)
        txt_color_select?.setOnClickListener(this)
        img_model_left?.setOnClickListener(this)
        img_model_right?.setOnClickListener(this)
        txt_red?.setOnClickListener(this)
        txt_yellow?.setOnClickListener(this)
        txt_green?.setOnClickListener(this)
        txt_green1?.setOnClickListener(this)
        txt_blue?.setOnClickListener(this)
        txt_purple?.setOnClickListener(this)
        txt_pink?.setOnClickListener(this)

        // Each move on the colour bar stores the new RGB and redraws the preview and the preset
        // highlights.
        csb_color_bar?.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            override fun onRGB(r: Int, g: Int, b: Int) {
                rgb_r = r
                rgb_g = g
                rgb_b = b
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
        })
        seek_rgb_brightness?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Brightness is read only when a drag ends, and one is added so it matches the
            // one-based field.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                rgb_brightness = seekBar?.progress ?: 0
                rgb_brightness++
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })
        seek_rgb_freq?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Speed is stored as the raw progress, the same value `refresh()` writes back into the
            // slider.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                rgb_speed = seekBar?.progress ?: 0
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })
        refresh()
    }

    /**
     * Loads the state from the bean, builds the panels, then syncs the preview and both sliders to
     * the loaded values.
     */
    private fun refresh(): Unit {
        txt_title?.text = baseBean.name
        baseBean as Device0F
        if (!isNew) {
            // A stored brightness of 0 is raised to 1, so the slider progress set below
            // (brightness minus one) is never negative.
            rgb_brightness = if (baseBean.brightness == 0) 1 else baseBean.brightness
            rgb_model = baseBean.mode
            rgb_speed = baseBean.freq

            // An existing device that is on with mode 0 opens on the colour bar, even when its
            // colour matches a preset block. A non-zero mode opens the changing panel, and a
            // device that is off opens the close state.
            if (baseBean.isOn) {
                if (rgb_model == 0) {
                    current_colorBar_select = COLOR_BAR
                    current_color_select = COLOR_BAR
                } else {
                    current_color_select = COLOR_CHANG
                }
            } else {
                current_color_select = COLOR_CLOSE
            }
        } else {
            current_color_select = COLOR_BAR
            rgb_brightness = 1
            rgb_model = 0
            rgb_speed = 0
        }
        // The colour always comes from the bean, including for a new device.
        rgb_r = baseBean.r
        rgb_g = baseBean.g
        rgb_b = baseBean.b

        setTypeUI()
        showCurrentColor(rgb_r, rgb_g, rgb_b)
        // Minus one undoes the offset added in the brightness listener.
        seek_rgb_brightness?.progress = rgb_brightness - 1
        seek_rgb_freq?.progress = rgb_speed
    }

    /**
     * Besides setting visibility, this sets `type` and can change `rgb_model`. Bar and block force
     * the model to 0, changing turns 0 into 1, and close leaves the model as it was.
     */
    private fun setTypeUI() {
        if (current_color_select == COLOR_BAR) {
            setSelectUI(isType1 = true)
            layout_rgb?.visibility = View.VISIBLE
            layout_mode?.visibility = View.GONE
            layout_rgb_freq?.visibility = View.GONE

            csb_color_bar?.visibility = View.VISIBLE
            layout_color_block?.visibility = View.GONE
            layout_rgb_brightness?.visibility = View.VISIBLE
            txt_color_select?.text = Tool_Utlis.getResString(R.string.o_color_bar)
            type = 0
            rgb_model = 0


        } else if (current_color_select == COLOR_BLOCK) {
            setSelectUI(isType1 = true)
            layout_rgb?.visibility = View.VISIBLE
            layout_mode?.visibility = View.GONE
            layout_rgb_freq?.visibility = View.GONE

            csb_color_bar?.visibility = View.GONE
            layout_color_block?.visibility = View.VISIBLE
            layout_rgb_brightness?.visibility = View.VISIBLE

            txt_color_select?.text = Tool_Utlis.getResString(R.string.o_color_block)
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_CHANG) {
            // For example, switching from the bar (model 0) to the changing tab sets the model to
            // 1, so `setModeText()` shows `modes[0]`.
            setSelectUI(isType2 = true)
            layout_rgb?.visibility = View.GONE
            layout_mode?.visibility = View.VISIBLE
            layout_rgb_freq?.visibility = View.VISIBLE
            layout_rgb_brightness?.visibility = View.VISIBLE

            type = 0
            if (rgb_model == 0) {
                rgb_model = 1
            }
            setModeText()
        } else if (current_color_select == COLOR_CLOSE) {
            // All setting panels are hidden, but the last colour, mode and speed stay in the
            // fields and are still passed to the callback.
            setSelectUI(isClose = true)
            layout_rgb?.visibility = View.GONE
            layout_mode?.visibility = View.GONE
            layout_rgb_freq?.visibility = View.GONE
            layout_rgb_brightness?.visibility = View.GONE
            type = 1
        }
    }

    /**
     * The default arguments mean each call selects only the named tab and clears the other two.
     */
    private fun setSelectUI(isType1: Boolean = false, isType2: Boolean = false, isClose: Boolean = false) {
        txt_type1?.isSelected = isType1
        txt_type2?.isSelected = isType2
        txt_close?.isSelected = isClose
    }

    /**
     * Sends the current fields whatever the type. In the close state, for example, the last colour
     * and mode are still passed along.
     */
    private fun save() {
        li.callBack(type, rgb_r, rgb_g, rgb_b, rgb_model, rgb_speed, rgb_brightness)
        dismiss()
    }

    /**
     * Keeps the mode between 1 and 15. At either end the value stays the same and only the label
     * is redrawn.
     */
    private fun selectorModel(isLeft: Boolean) {
        if (isLeft) {
            if (rgb_model > 1) {
                rgb_model--
            }
            setModeText()
        } else {
            if (rgb_model < 15) {
                rgb_model++
            }
            setModeText()
        }
    }

    private fun setModeText() {
        // The mode must be between 1 and 15, or the list index goes out of range. The shown
        // callers keep it there, but a mode loaded from the bean in `refresh()` is not checked.
        txt_model?.text = Tool_Utlis.getResString(R.string.o_model) + modes[rgb_model - 1]
    }

    /**
     * The current colour must exactly match one of the seven presets for that block to be
     * highlighted. For example, (0xff, 0, 0) selects red, while (0xfe, 0, 0) clears all seven.
     */
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        var isRed = false
        var isYellow = false
        var isGreen = false
        var isGreen1 = false
        var isBlue = false
        var isPurple = false
        var isPink = false
        when {
            Color.rgb(r, g, b) == Color.parseColor("#FF0000") -> isRed = true
            Color.rgb(r, g, b) == Color.parseColor("#FFFF00") -> isYellow = true
            Color.rgb(r, g, b) == Color.parseColor("#00FF00") -> isGreen = true
            Color.rgb(r, g, b) == Color.parseColor("#00FF92") -> isGreen1 = true
            Color.rgb(r, g, b) == Color.parseColor("#00A4FF") -> isBlue = true
            Color.rgb(r, g, b) == Color.parseColor("#3700FF") -> isPurple = true
            Color.rgb(r, g, b) == Color.parseColor("#FF00EC") -> isPink = true
        }
        setColorBlock(isRed, isYellow, isGreen, isGreen1, isBlue, isPurple, isPink)
        // Also moves the colour bar to this colour and repaints the preview swatch with 6dp
        // rounded corners.
        csb_color_bar?.setRGB(r, g, b)
        v_block?.background = getBackgroundDrawable(Color.rgb(r, g, b), RudenessScreenHelper._dp2px(6f))

    }

    /**
     * Builds a solid rounded rectangle, used as the background of the colour preview.
     */
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val shape = GradientDrawable()
        shape.setColor(solidColor)
        shape.cornerRadius = radius
        return shape
    }

    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        // The bitmap is scaled to the exact pixel size with filtering. When the bitmap reports
        // density 0, the screen density is set so it is not rescaled again.
        val result = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, restId), dstWidth, dstHeight, true)
        val bitmapDrawable = BitmapDrawable(result)
        if (0 == bitmapDrawable.bitmap.density) {
            bitmapDrawable.setTargetDensity(context.resources.displayMetrics)
        }
        return bitmapDrawable
    }

    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false,
                              isGreen: Boolean = false, isGreen1: Boolean = false,
                              isBlue: Boolean = false, isPurple: Boolean = false,
                              isPink: Boolean = false) {
        txt_red?.isSelected = isRed
        txt_yellow?.isSelected = isYellow
        txt_green?.isSelected = isGreen
        txt_green1?.isSelected = isGreen1
        txt_blue?.isSelected = isBlue
        txt_purple?.isSelected = isPurple
        txt_pink?.isSelected = isPink
    }

    override fun onClick(v: View?) {
        // Each preset writes the same RGB values that `showCurrentColor` checks, so the tapped
        // block is the one that becomes highlighted.
        when (v?.id) {
            R.id.txt_red -> {
                rgb_r = 0xff
                rgb_g = 0
                rgb_b = 0
                showCurrentColor(0xff, 0, 0)
            }
            R.id.txt_yellow -> {
                rgb_r = 0xff
                rgb_g = 0xff
                rgb_b = 0
                showCurrentColor(0xff, 0xff, 0)

            }
            R.id.txt_green -> {
                rgb_r = 0x00
                rgb_g = 0xff
                rgb_b = 0
                showCurrentColor(0x00, 0xff, 0)

            }
            R.id.txt_green1 -> {
                rgb_r = 0x00
                rgb_g = 0xff
                rgb_b = 0x92
                showCurrentColor(0x00, 0xff, 0x92)
            }
            R.id.txt_blue -> {
                rgb_r = 0x00
                rgb_g = 0xa4
                rgb_b = 0xff
                showCurrentColor(0x00, 0xa4, 0xff)
            }
            R.id.txt_purple -> {
                rgb_r = 0x37
                rgb_g = 0x00
                rgb_b = 0xff
                showCurrentColor(0x37, 0x00, 0xff)
            }
            R.id.txt_pink -> {
                rgb_r = 0xff
                rgb_g = 0x00
                rgb_b = 0xec
                showCurrentColor(0xff, 0x00, 0xec)
            }


            R.id.txt_color_select -> {
                // Toggles between bar and block and records the choice, so `txt_type1` can return
                // to it later.
                this.current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                current_colorBar_select = current_color_select
                setTypeUI()
            }
            R.id.txt_type1 -> {
                // Leaving changing or close through `txt_type1` restores the bar or block panel
                // last used.
                this.current_color_select = if (current_colorBar_select == COLOR_BAR) COLOR_BAR else COLOR_BLOCK
                setTypeUI()
            }
            R.id.txt_type2 -> {
                this.current_color_select = COLOR_CHANG
                setTypeUI()
            }
            R.id.txt_close -> {
                this.current_color_select = COLOR_CLOSE
                setTypeUI()
            }
            R.id.img_model_left -> selectorModel(true)
            R.id.img_model_right -> selectorModel(false)

            // Cancel closes the dialog without calling the listener, so no changes are reported.
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }

    }

    /**
     * Receives the chosen values on confirm: `type` is 1 for off and 0 otherwise, colour values
     * are 0 to 255, mode is 0 to 15, and brightness starts at 1.
     */
    interface OnCallBackListener {
        fun callBack(type: Int, rgb_r: Int, rgb_g: Int, rgb_b: Int, rgb_model: Int, rgb_speed: Int, rgb_brightness: Int)
    }

}
