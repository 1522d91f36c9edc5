/*
 * Presents a dialog for configuring an RGB light action for a Device0F and reports the chosen
 * settings through OnCallBackListener. The constructor fills the list of mode names, and onCreate
 * sizes the window and calls initView. initView wires the click and slider listeners, then calls
 * refresh to load either defaults or the device's current state. current_color_select holds one of
 * four states (colour bar, colour blocks, changing mode, off), and setTypeUI turns that state into
 * view visibility and into the type and rgb_model values. The fields rgb_r/g/b, rgb_model,
 * rgb_speed and brightness are written by the handlers and passed to callBack when confirm is
 * tapped.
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
 * isnew chooses default values over the values read from base. base must be a Device0F because
 * refresh casts it, and li receives the result on confirm. The dialog is also the click listener
 * for every tappable view it wires.
 */
class LightRGBDirectDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context,R.style.dialog_sence), View.OnClickListener {
    private var baseBean: BaseBean
    private var isNew = false
    private val modes: ArrayList<String>
    /**
     * Values for current_color_select: COLOR_BAR and COLOR_BLOCK both edit a static colour,
     * COLOR_CHANG shows the mode picker and COLOR_CLOSE turns the light off.
     */
    private val COLOR_BLOCK = 1
    private val COLOR_CHANG = 2
    private val COLOR_CLOSE = 3
    private val COLOR_BAR = 0
    private var current_color_select = COLOR_BAR
    /**
     * Remembers whether the static colour was last edited as a bar or as blocks, so txt_type1 can
     * return to that form after another state.
     */
    private var current_colorBar_select = COLOR_BAR
    /**
     * The default colour equals the red preset, so a new dialog starts with the red block
     * highlighted.
     */
    private var rgb_r = 255
    private var rgb_g = 0
    private var rgb_b = 0
    /**
     * 0 means a static colour; 1 to 3 select a changing mode, and setModeText shows which name
     * each one has.
     */
    private var rgb_model = 0
    /**
     * Both values are stored 1-based: a seek bar progress p becomes p + 1, so brightness progress
     * 0..9 gives 1..10.
     */
    private var rgb_speed = 1
    private var brightness = 1
    /**
     * Sent as the first callBack argument: setTypeUI sets 2 for the off state and 0 for the other
     * states.
     */
    private var type = 0
    private var listener: OnCallBackListener

    init {
        this.isNew = isnew
        baseBean = base
        modes = ArrayList()
        // The order matters because setModeText indexes this list: index 0 is shown for mode 3,
        // index 1 for mode 2 and index 2 for mode 1.
        modes.add(Tool_Utlis.getResString(R.string.o_colorful_cycle))
        modes.add(Tool_Utlis.getResString(R.string.o_warm_and_cold_cycle))
        modes.add(Tool_Utlis.getResString(R.string.o_breathing_pattern))
        listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_light_rgb)
        // Sizes the window to its content and centres it. initView must follow setContentView
        // because it looks up views in that layout.
        window!!.attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes!!.gravity = Gravity.CENTER
        initView()
    }

    fun initView() {
        // The frequency row is also hidden in every branch of setTypeUI, so the user never changes
        // rgb_speed here; it comes only from refresh.
        findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.GONE//隐藏频率滑动
        val seekBar = findViewById<SeekBar>(R.id.seek_rgb_brightness)
        // Each read of drawable decodes and scales a new bitmap, so the two sliders get separate
        // thumb instances.
        seekBar?.thumb = drawable
        val seekBar1 = findViewById<SeekBar>(R.id.seek_rgb_freq)
        seekBar1?.thumb = drawable
        // This is the same view as seekBar. A max of 9 gives progress 0..9, which the listener
        // below maps to brightness 1..10.
        val seekBar2 = findViewById<SeekBar>(R.id.seek_rgb_brightness)
        seekBar2?.max = 9

        // With this tab hidden, COLOR_CHANG is reached only through refresh, when the device is on
        // with a nonzero mode.
        findViewById<TextView>(R.id.txt_type2).visibility = View.GONE
        findViewById<View>(R.id.v_type2).visibility = View.GONE

        findViewById<TextView>(R.id.txt_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_confirm)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_type1)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_type2)?.setOnClickListener(this)//当前不可见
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

        // Dragging the colour bar overwrites the stored RGB and updates the preset highlight and
        // the preview block.
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            override fun onRGB(r: Int, g: Int, b: Int) {
                rgb_r = r
                rgb_g = g
                rgb_b = b
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
        })
        findViewById<SeekBar>(R.id.seek_rgb_brightness)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            // The value is stored only when the drag ends; for example, progress 4 becomes
            // brightness 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = (seekBar?.progress ?: 0) + 1
            }
        })

        findViewById<SeekBar>(R.id.seek_rgb_freq)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            // Same 1-based mapping as brightness: progress 0 gives speed 1.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                rgb_speed = (seekBar?.progress ?: 0) + 1
            }
        })
        // Runs after the listeners are attached. Setting progress in code reaches only
        // onProgressChanged, which does nothing, so refresh does not overwrite the stored values
        // through the listeners.
        refresh()
    }
    private fun refresh() {
        findViewById<TextView>(R.id.txt_title)?.text = baseBean.name

        // Throws ClassCastException when base is not a Device0F. The cast runs even for a new
        // dialog, where none of its values are read.
        val baseBean0F = baseBean as Device0F
        // Editing starts from the device. For example, isOn with mode 2 picks COLOR_CHANG and
        // keeps rgb_model 2, and isOn with mode 0 copies r, g, b and shows the colour bar. When
        // the device is off, COLOR_CLOSE is picked whatever the mode.
        if (!isNew) {
            rgb_model = baseBean0F.mode
            rgb_speed = baseBean0F.freq
            // A stored brightness of 0 or less is ignored, leaving the current value.
            if (baseBean0F.brightness > 0) {
                brightness = baseBean0F.brightness
            }
            if (baseBean0F.isOn) {
                if (rgb_model == 0) {
                    rgb_r = baseBean0F.r
                    rgb_g = baseBean0F.g
                    rgb_b = baseBean0F.b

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
            brightness = 1
            rgb_model = 0
            rgb_speed = 1
        }
        // setTypeUI runs before the seek bars are set and may rewrite rgb_model: it becomes 0 for
        // bar, block and off, and stays within 1..3 for the changing state.
        setTypeUI()
        showCurrentColor(rgb_r, rgb_g, rgb_b)
        // Values of 0 or below are raised to 1 before they are shown, so slider progress is never
        // negative and callBack receives at least 1. For example, a device freq of 0 becomes speed
        // 1 at progress 0.
        if (brightness > 0) {
            findViewById<SeekBar>(R.id.seek_rgb_brightness)?.progress = brightness - 1

        } else {
            brightness = 1
            findViewById<SeekBar>(R.id.seek_rgb_brightness)?.progress = brightness - 1
        }
        if (rgb_speed > 0) {
            findViewById<SeekBar>(R.id.seek_rgb_freq)?.progress = rgb_speed - 1
        } else {
            rgb_speed = 1
            findViewById<SeekBar>(R.id.seek_rgb_freq)?.progress = rgb_speed - 1
        }
    }

    /**
     * 设置当前类型UI
     */
    private fun setTypeUI() {
        // Bar and block differ only in which colour picker is visible and in the toggle label;
        // both send type 0 with rgb_model 0.
        if (current_color_select == COLOR_BAR) {
            setSelectUI(isType1 = true, isType2 = false, isClose = false)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_color_block)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_brightness)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_color_select)?.text = Tool_Utlis.getResString(R.string.o_color_bar)

            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_BLOCK) {
            setSelectUI(isType1 = true, isType2 = false, isClose = false)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_color_block)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_rgb_brightness)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_color_select)?.text = Tool_Utlis.getResString(R.string.o_color_block)

            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_CHANG) {
            setSelectUI(isType1 = false, isType2 = true, isClose = false)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_brightness)?.visibility = View.GONE

            type = 0
            // With no mode chosen yet, the mode is recovered from the label now shown in
            // txt_model: the colourful cycle name gives 3, warm and cold gives 2, and breathing
            // gives 1. Any other text falls back to 3 and writes the matching name through
            // setModeText.
            if (rgb_model == 0) {
                rgb_model = ((if (Tool_Utlis.getResString(R.string.o_colorful_cycle) == findViewById<TextView>(R.id.txt_model).text.toString().trim()) 3 else if (Tool_Utlis.getResString(R.string.o_warm_and_cold_cycle) == findViewById<TextView>(R.id.txt_model).text.toString().trim()) 2 else if (Tool_Utlis.getResString(R.string.o_breathing_pattern) == findViewById<TextView>(R.id.txt_model).text.toString().trim()) 1 else { rgb_model = 3; setModeText(); 3 }))
            } else {
                // A mode that is already set, for example 2 loaded from the device, only needs its
                // name shown.
                setModeText()
            }

        } else if (current_color_select == COLOR_CLOSE) {
            setSelectUI(isType1 = false, isType2 = false, isClose = true)
            findViewById<LinearLayout>(R.id.layout_rgb)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_brightness)?.visibility = View.GONE

            // Off sends type 2 and mode 0. The colour values stay as they were last set and are
            // still passed to callBack.
            rgb_model = 0
            type = 2
        }
    }

    /**
     * Every call from setTypeUI passes exactly one true flag, so one tab is highlighted at a time.
     */
    private fun setSelectUI(isType1: Boolean = false, isType2: Boolean = false, isClose: Boolean = false) {
        findViewById<TextView>(R.id.txt_type1)?.isSelected = isType1
        findViewById<TextView>(R.id.txt_type2)?.isSelected = isType2///当前不可见
        findViewById<TextView>(R.id.txt_close)?.isSelected = isClose
    }
    /**
     * Passes the fields in the parameter order of callBack, then closes the dialog. Cancel closes
     * the dialog without calling the listener.
     */
    private fun save() {
        listener.callBack(type, rgb_r, rgb_g, rgb_b, rgb_model, rgb_speed, brightness);
        dismiss()
    }


    /**
     * 选择模式
     * @param isLeft
     */
    private fun selectorModel(isLeft: Boolean) {
        // Left steps up to at most 3, and right steps down to at least 1. From rgb_model 0, left
        // gives 1, while right leaves 0, which setModeText then turns into 3.
        if (isLeft) {
            if (rgb_model < 3) {
                rgb_model++
            }
            setModeText()
        } else {
            if (rgb_model > 1) {
                rgb_model--
            }
            setModeText()
        }
    }

    private fun setModeText() {
        // Treats 0 or below as mode 3, so the label shown and the value sent agree.
        if (rgb_model <= 0) {
            rgb_model = 3
        }
        // Maps the mode to a list index: 1 to 2, 2 to 1, and 3 or any other value to 0.
        val i = when (rgb_model) {
            1 -> 2
            2 -> 1

            else -> 0
        }
        findViewById<TextView>(R.id.txt_model)?.text = modes.get(i)
    }

    /**
     * 设置当前RGB
     * @param r
     * @param g
     * @param b
     */
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        // Color.rgb and parseColor of a six-digit string both give opaque colours, so a block is
        // highlighted only on an exact RGB match. Each compared value equals one of the presets
        // set in onClick, for example 0,255,146 for txt_green1.
        val currentColor = Color.rgb(r, g, b)
        if (currentColor == Color.parseColor("#FF0000")) {//红色
            setColorBlock(isRed = true)
        } else if (currentColor == Color.parseColor("#FFFF00")) {//黄色
            setColorBlock(isYellow = true)
        } else if (currentColor == Color.parseColor("#00FF00")) {//绿色
            setColorBlock(isGreen = true)
        } else if (currentColor == Color.parseColor("#00FF92")) {//淡绿色
            setColorBlock(isGreen1 = true)
        } else if (currentColor == Color.parseColor("#00A4FF")) {//蓝色
            setColorBlock(isBlue = true)
        } else if (currentColor == Color.parseColor("#3700FF")) {//紫色
            setColorBlock(isPurple = true)
        } else if (currentColor == Color.parseColor("#FF00EC")) {//粉色
            setColorBlock(isPink = true)
        } else {
            // A colour picked on the bar that matches no preset clears every block.
            setColorBlock(isRed = false, isYellow = false, isGreen = false, isGreen1 = false, isBlue = false, isPurple = false, isPink = false)
        }
        // Keeps the colour bar and the preview block in step with the stored values, whichever
        // control changed them.
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)?.setRGB(r, g, b)
        findViewById<View>(R.id.v_block)?.background = getBackgroundDrawable(Color.rgb(r, g, b), RudenessScreenHelper._dp2px(6f))
    }

    /**
     * Builds a solid rounded rectangle for the preview block. The radius is in pixels, so callers
     * convert from dp first.
     */
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solidColor)
        drawable.setCornerRadius(radius)
        return drawable
    }

    /**
     * This is a getter rather than a stored value: each access decodes the resource again and
     * returns a new 90 dp square thumb.
     */
    val drawable: BitmapDrawable
        get() {
            return getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
        }

    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        // Decodes the resource, then rescales it to exactly the pixel size requested, with
        // filtering.
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, restId), dstWidth, dstHeight, true)
        val bmpDraw = BitmapDrawable(bitmap)
        if (bmpDraw.bitmap.density == Bitmap.DENSITY_NONE) {
            bmpDraw.setTargetDensity(context.resources.displayMetrics)
        }
        return bmpDraw
    }

    /**
     * 设置选中色块
     * @param isRed
     * @param isYellow
     * @param isGreen
     * @param isBlue
     * @param isPink
     */
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false, isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
        findViewById<TextView>(R.id.txt_red)?.isSelected = isRed
        findViewById<TextView>(R.id.txt_yellow)?.isSelected = isYellow
        findViewById<TextView>(R.id.txt_green)?.isSelected = isGreen
        findViewById<TextView>(R.id.txt_green1)?.isSelected = isGreen1
        findViewById<TextView>(R.id.txt_blue)?.isSelected = isBlue
        findViewById<TextView>(R.id.txt_purple)?.isSelected = isPurple
        findViewById<TextView>(R.id.txt_pink)?.isSelected = isPink
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each preset writes fixed RGB values that showCurrentColor recognises, which
            // highlights the block that was tapped.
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
            R.id.txt_color_select -> {

                // Toggles between bar and block and records the choice, so txt_type1 returns to
                // the same form later.
                current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                current_colorBar_select = current_color_select
                setTypeUI()
            }

            R.id.txt_type1 -> {
                // Restores bar or block, whichever the toggle last chose. It gives COLOR_BAR when
                // the toggle was never used, because current_colorBar_select starts as COLOR_BAR.
                current_color_select = if (current_colorBar_select == COLOR_BAR) COLOR_BAR else COLOR_BLOCK
                setTypeUI()
            }
            R.id.txt_type2 -> {
                current_color_select = COLOR_CHANG
                setTypeUI()
            }
            R.id.txt_close -> {
                current_color_select = COLOR_CLOSE
                setTypeUI()
            }
            // The arrows only step rgb_model and update its label; the value is sent on confirm.
            R.id.img_model_left -> selectorModel(true)


            R.id.img_model_right -> selectorModel(false)


            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
        }

    }

    /**
     * Receives the confirmed settings. type is 0 or 2 from setTypeUI, and rgb_model is 0 unless
     * the changing state was active. brightness and rgb_speed are at least 1.
     */
    interface OnCallBackListener {
        /**
         * @param type
         * @param rgb_r
         * @param rgb_g
         * @param rgb_b
         * @param rgb_model  （1，2，3）只有在彩光模式下才有效
         * @param rgb_speed  只有在彩光模式下才有效
         * @param rgb_brightness  亮度（1-10）
         */
        fun callBack(type: Int, rgb_r: Int, rgb_g: Int, rgb_b: Int, rgb_model: Int, rgb_speed: Int, rgb_brightness: Int)
    }
}
