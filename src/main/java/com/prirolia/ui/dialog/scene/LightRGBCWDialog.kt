/*
 * A dialog for choosing a light setting: a static RGB colour picked from a continuous bar or from
 * seven preset swatches, a numbered colour-change mode with a speed, a CW setting with brightness
 * and colour temperature, or off. The chosen values live in mutable fields. onCreate sizes the
 * window and calls initView, which attaches the click and seek-bar listeners and then calls
 * refresh. refresh seeds the fields from the device or from defaults, and setTypeUI shows the
 * matching panels. Clicks change the fields and redraw through setTypeUI or showCurrentColor,
 * while seek bars write their field only when the touch is released. Confirm hands every field to
 * the OnCallBackListener and dismisses the dialog; cancel only dismisses it.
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomRGBSeekBar

/**
 * Holds the working light settings in fields from construction until confirm. isNew chooses
 * between defaults and the values read from base, and base must be a Device0B because refresh
 * casts it unconditionally.
 */
class LightRGBCWDialog(context: Context, private var isNew: Boolean, base: BaseBean, li: OnCallBackListener) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /**
     * Receives the final settings on confirm. type is 0 for RGB, 1 for CW and 2 for off, and every
     * value is passed whatever the type, so the receiver decides which fields apply.
     */
    interface OnCallBackListener {
        fun callBack(
            type: Int,
            rgb_r: Int,
            rgb_g: Int,
            rgb_b: Int,
            rgb_model: Int,
            rgb_speed: Int,
            rgb_brightness: Int,
            colortemp: Int
        )
    }

    /**
     * Panel selectors held in current_color_select. COLOR_BAR and COLOR_BLOCK both mean RGB type 0
     * and differ only in whether the continuous bar or the preset swatches are shown.
     */
    private val COLOR_BLOCK = 1
    private val COLOR_CHANG = 2
    private val COLOR_CLOSE = 3
    private val COLOR_CW = 4
    private val COLOR_BAR = 0

    /**
     * Remembers whether the user last chose the bar or the swatches, so pressing txt_type1 after
     * visiting another panel reopens that same RGB picker.
     */
    private var current_colorBar_select = COLOR_BAR
    private var current_color_select = COLOR_BAR

    /**
     * Defaults to pure red, which matches the red swatch, so a fresh dialog highlights txt_red.
     */
    private var rgb_r = 255
    private var rgb_g = 0
    private var rgb_b = 0
    /**
     * rgb_model 0 means a static colour; values 1 to 15 select a change mode labelled from modes.
     */
    private var rgb_model = 1
    private var rgb_speed = 1
    /**
     * Brightness and speed are 1-based: their seek bars show value - 1, so progress 0 stores 1.
     * colortemp is stored as the raw progress.
     */
    private var brightness = 1
    private var colortemp = 0

    // 0 = RGB, 1 = CW, 2 = off
    private var type = 0

    private var baseBean: BaseBean
    /**
     * Fifteen labels for change modes 1 to 15. setModeText reads index rgb_model - 1, so rgb_model
     * must stay in that range.
     */
    private val modes = arrayListOf(
        "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五"
    )
    private var listener: OnCallBackListener

    init {
        baseBean = base
        listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_light_rgb_cw)
        val dialogWindow = getWindow()
        // Makes the window wrap its content and centres it before the views are wired up.
        var lp = dialogWindow!!.getAttributes()
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    fun initView() {
        // Each thumb is the same bitmap scaled to 90dp square by getDrawable.
        findViewById<SeekBar>(R.id.seek_brightness)?.setThumb(getDrawable())
        findViewById<SeekBar>(R.id.seek_rgb_freq)?.setThumb(getDrawable())
        findViewById<SeekBar>(R.id.seek_colortemp)?.setThumb(getDrawable())
        findViewById<TextView>(R.id.txt_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_confirm)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_type1)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_type2)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_type3)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_color_select)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.img_model_left)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.img_model_right)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_red)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_yellow)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_green)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_green1)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_blue)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_purple)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_pink)?.setOnClickListener(this)

        // Dragging the colour bar writes straight into the RGB fields and refreshes the swatch
        // highlight and the preview block.
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.setRGBListener(object :
            CustomRGBSeekBar.OnRGBListener {
            override fun onRGB(r: Int, g: Int, b: Int) {
                rgb_r = r
                rgb_g = g
                rgb_b = b
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }

        })

        findViewById<SeekBar>(R.id.seek_brightness)?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Only the value at touch release is stored; for example, releasing at progress 4 sets
            // brightness 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = (seekBar?.getProgress() ?: 0) + 1
            }
        })
        findViewById<SeekBar>(R.id.seek_rgb_freq)?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                rgb_speed = (seekBar?.getProgress() ?: 0) + 1
            }
        })
        findViewById<SeekBar>(R.id.seek_colortemp)?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // No offset here, unlike brightness and speed: progress 30 stores colortemp 30.
                colortemp = seekBar?.getProgress() ?: 0
            }
        })
        refresh()
    }

    /**
     * Fills the UI from the current state. It runs once, at the end of initView after all
     * listeners are attached; its setProgress calls reach only the empty onProgressChanged, so
     * they do not rewrite the fields.
     */
    private fun refresh() {
        findViewById<TextView>(R.id.txt_title)?.setText(baseBean.getName())
        // Throws if base is any other BaseBean type, even when isNew is true.
        var b = baseBean as Device0B
        if (!isNew) {
            rgb_model = b.getMode()
            rgb_speed = b.getFreq()
            // CW takes precedence when the device reports both CW and RGB on. A device with
            // neither on opens on the off panel.
            if (b.isCWON()) {
                current_color_select = COLOR_CW
                brightness = b.getBrightnessCW()
                colortemp = b.getColortemp()
            } else if (b.isRGBON()) {
                // Mode 0 is a static colour, so its RGB values and RGB brightness are loaded. Any
                // other mode opens the colour-change panel with the stored mode and speed and
                // keeps the default colour.
                if (rgb_model == 0) {
                    rgb_r = b.getR()
                    rgb_g = b.getG()
                    rgb_b = b.getB()
                    current_colorBar_select = COLOR_BAR
                    current_color_select = COLOR_BAR
                    brightness = b.getBrightnessRGB()
                } else {
                    current_color_select = COLOR_CHANG
                }
            } else {
                current_color_select = COLOR_CLOSE
            }
        } else {
            current_color_select = COLOR_BAR
            brightness = 1
            rgb_model = 0
            rgb_speed = 1
        }
        // setTypeUI runs before the seek bars are set because it can rewrite type and rgb_model;
        // for example, a CW device stored with mode 3 ends with rgb_model 0.
        setTypeUI()
        showCurrentColor(rgb_r, rgb_g, rgb_b)
        // A stored brightness or speed of 0 or below is raised to 1 so the progress never goes
        // negative; for example, device brightness 0 shows progress 0 and later saves 1.
        if (brightness > 0) {
            findViewById<SeekBar>(R.id.seek_brightness)?.setProgress(brightness - 1)
        } else {
            brightness = 1
            findViewById<SeekBar>(R.id.seek_brightness)?.setProgress(brightness - 1)
        }
        if (rgb_speed > 0) {
            findViewById<SeekBar>(R.id.seek_rgb_freq)?.setProgress(rgb_speed - 1)
        } else {
            rgb_speed = 1
            findViewById<SeekBar>(R.id.seek_rgb_freq)?.setProgress(rgb_speed - 1)
        }
        findViewById<SeekBar>(R.id.seek_colortemp)?.setProgress(colortemp)
    }

    /**
     * Shows only the panels of the selected mode and sets type to match. Every panel switch goes
     * through here, so type follows the last selection.
     */
    private fun setTypeUI() {
        if (current_color_select == COLOR_BAR) {
            setSelectUI(isType1 = true)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_color_block)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_brightness)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_colortemp)?.visibility = View.GONE
            findViewById<TextView>(R.id.txt_color_select)?.setText(Tool_Utlis.getResString(R.string.o_color_bar))
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_BLOCK) {
            setSelectUI(isType1 = true)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_color_block)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_brightness)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_colortemp)?.visibility = View.GONE
            findViewById<TextView>(R.id.txt_color_select)?.setText(Tool_Utlis.getResString(R.string.o_color_block))
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_CHANG) {
            setSelectUI(isType2 = true)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_brightness)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_colortemp)?.visibility = View.GONE
            type = 0
            // Entering colour change from a static colour starts at mode 1. A non-zero mode, such
            // as one loaded by refresh or left unchanged by the off panel, is kept.
            if (rgb_model == 0) {
                rgb_model = 1
            }
            setModeText()
        } else if (current_color_select == COLOR_CW) {
            setSelectUI(isType3 = true)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_brightness)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_colortemp)?.visibility = View.VISIBLE
            type = 1
            // CW sends rgb_model 0 alongside type 1.
            rgb_model = 0
        } else if (current_color_select == COLOR_CLOSE) {
            setSelectUI(isClose = true)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_brightness)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_colortemp)?.visibility = View.GONE
            // Off leaves rgb_model and the colour fields unchanged, and the callback still
            // receives them with type 2.
            type = 2
        }
    }

    /**
     * Exactly one of the four type tabs ends up selected per call, since each caller passes a
     * single true flag.
     */
    private fun setSelectUI(
        isType1: Boolean = false,
        isType2: Boolean = false,
        isType3: Boolean = false,
        isClose: Boolean = false
    ) {
        findViewById<TextView>(R.id.txt_type1)?.setSelected(isType1)
        findViewById<TextView>(R.id.txt_type2)?.setSelected(isType2)
        findViewById<TextView>(R.id.txt_type3)?.setSelected(isType3)
        findViewById<TextView>(R.id.txt_close)?.setSelected(isClose)
    }

    private fun save() {
        // Sends whatever the fields hold at this moment; a seek bar that is still being dragged
        // has not yet written its value.
        listener.callBack(type, rgb_r, rgb_g, rgb_b, rgb_model, rgb_speed, brightness, colortemp)
        dismiss()
    }

    /**
     * Steps the mode by one and clamps it to 1..15, the size of modes; for example, pressing right
     * at 15 stays at 15.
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
        // Raises 0 or below to 1 before indexing, so modes[rgb_model - 1] stays in bounds at the
        // low end.
        if (rgb_model <= 0) {
            rgb_model = 1
        }
        findViewById<TextView>(R.id.txt_model)?.setText(
            Tool_Utlis.getResString(R.string.o_model) + modes.get(
                rgb_model - 1
            )
        )
    }

    /**
     * Highlights the swatch whose preset exactly equals the colour, or clears every swatch if none
     * matches. It then syncs the bar and the preview block, which gets 6dp rounded corners.
     */
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        var co = Color.rgb(r, g, b)
        // Each literal is the same colour that one swatch case in onClick sets, so picking a
        // swatch highlights that swatch. A bar colour that is off by one component highlights
        // none.
        if (co == Color.parseColor("#FF0000")) {
            setColorBlock(isRed = true)
        } else if (co == Color.parseColor("#FFFF00")) {
            setColorBlock(isYellow = true)
        } else if (co == Color.parseColor("#00FF00")) {
            setColorBlock(isGreen = true)
        } else if (co == Color.parseColor("#00FF92")) {
            setColorBlock(isGreen1 = true)
        } else if (co == Color.parseColor("#00A4FF")) {
            setColorBlock(isBlue = true)
        } else if (co == Color.parseColor("#3700FF")) {
            setColorBlock(isPurple = true)
        } else if (co == Color.parseColor("#FF00EC")) {
            setColorBlock(isPink = true)
        } else {
            setColorBlock()
        }
        // Runs even for colours that came from the bar itself, keeping the bar and the swatches in
        // step.
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.setRGB(r, g, b)
        findViewById<View>(R.id.v_block)?.setBackground(
            getBackgroundDrawable(
                Color.rgb(r, g, b),
                RudenessScreenHelper._dp2px(6f)
            )
        )
    }

    /**
     * Creates a new filled, rounded rectangle on each call.
     */
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solidColor)
        drawable.setCornerRadius(radius)
        return drawable
    }

    fun getDrawable(): BitmapDrawable {
        return getNewDrawable(
            R.drawable.ic_seekbar_boll,
            RudenessScreenHelper._dp2px(90f).toInt(),
            RudenessScreenHelper._dp2px(90f).toInt()
        )
    }

    /**
     * Decodes the resource, scales it with filtering to the requested pixel size and wraps it in a
     * drawable. The !! throws if the resource does not decode as a bitmap.
     */
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        var image: Bitmap? = BitmapFactory.decodeResource(
            getContext().getResources(),
            restId
        )
        image = Bitmap.createScaledBitmap(image!!, dstWidth, dstHeight, true)
        var drawable = BitmapDrawable(image)
        // When the bitmap carries no density, the drawable takes the display metrics as its target
        // density.
        if (0 == drawable.getBitmap().getDensity()) {
            drawable.setTargetDensity(getContext().getResources().getDisplayMetrics())
        }
        return drawable
    }

    /**
     * Marks at most one swatch as selected; calling it with no arguments clears them all.
     */
    private fun setColorBlock(
        isRed: Boolean = false,
        isYellow: Boolean = false,
        isGreen: Boolean = false,
        isGreen1: Boolean = false,
        isBlue: Boolean = false,
        isPurple: Boolean = false,
        isPink: Boolean = false
    ) {
        findViewById<TextView>(R.id.txt_red)?.setSelected(isRed)
        findViewById<TextView>(R.id.txt_yellow)?.setSelected(isYellow)
        findViewById<TextView>(R.id.txt_green)?.setSelected(isGreen)
        findViewById<TextView>(R.id.txt_green1)?.setSelected(isGreen1)
        findViewById<TextView>(R.id.txt_blue)?.setSelected(isBlue)
        findViewById<TextView>(R.id.txt_purple)?.setSelected(isPurple)
        findViewById<TextView>(R.id.txt_pink)?.setSelected(isPink)
    }

    /**
     * Swatch clicks set a fixed colour without changing the panel. Tab clicks change
     * current_color_select and redraw through setTypeUI.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.txt_red -> {
                rgb_r = 255
                rgb_g = 0
                rgb_b = 0
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            R.id.txt_yellow -> {
                rgb_r = 255
                rgb_g = 255
                rgb_b = 0
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            R.id.txt_green -> {
                rgb_r = 0
                rgb_g = 255
                rgb_b = 0
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            R.id.txt_green1 -> {
                rgb_r = 0
                rgb_g = 255
                rgb_b = 146
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            R.id.txt_blue -> {
                rgb_r = 0
                rgb_g = 164
                rgb_b = 255
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            R.id.txt_purple -> {
                rgb_r = 55
                rgb_g = 0
                rgb_b = 255
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            R.id.txt_pink -> {
                rgb_r = 255
                rgb_g = 0
                rgb_b = 236
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
            // Toggles between bar and swatches. Any other current panel also switches to the bar,
            // since only COLOR_BAR maps to COLOR_BLOCK.
            R.id.txt_color_select -> {
                current_color_select = if (current_color_select == COLOR_BAR) {
                    COLOR_BLOCK
                } else {
                    COLOR_BAR
                }
                // Records the choice so that txt_type1 can reopen it.
                current_colorBar_select = current_color_select
                setTypeUI()
            }
            // Reopens the bar or the swatches, whichever was last chosen through txt_color_select.
            R.id.txt_type1 -> {
                current_color_select =
                    if (current_colorBar_select == COLOR_BAR) COLOR_BAR else COLOR_BLOCK
                setTypeUI()
            }
            R.id.txt_type2 -> {
                current_color_select = COLOR_CHANG
                setTypeUI()
            }
            R.id.txt_type3 -> {
                current_color_select = COLOR_CW
                setTypeUI()
            }
            R.id.txt_close -> {
                current_color_select = COLOR_CLOSE
                setTypeUI()
            }
            R.id.img_model_left -> {
                selectorModel(true)
            }
            R.id.img_model_right -> {
                selectorModel(false)
            }
            // Closes without calling the listener, discarding every change.
            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
        }
    }
}
