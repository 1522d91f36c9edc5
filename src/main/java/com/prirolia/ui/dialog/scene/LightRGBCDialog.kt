/*
 * A dialog for setting up a scene action on a Device0C light. The user picks one of several tabs:
 * a fixed colour (taken from a continuous colour bar or seven preset swatches), a changing mode
 * with a speed, the C option with a brightness, or off. All state lives in mutable fields. Click
 * handlers and seek bar listeners write those fields, and setTypeUI and showCurrentColor redraw
 * the layout from them. onCreate sets the content view and then calls initView, which wires the
 * listeners and calls refresh; refresh seeds the fields from the device or from defaults. Confirm
 * passes the fields to OnCallBackListener.callBack and dismisses the dialog, while cancel only
 * dismisses it.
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
import com.prirolia.sdk.bean.device.Device0C
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomRGBSeekBar

/**
 * baseBean must be a Device0C because refresh casts it. isNew chooses between loading the device's
 * stored settings and starting from defaults.
 */
class LightRGBCDialog(
    context: Context,
    private var isNew: Boolean,
    baseBean: BaseBean,
    li: OnCallBackListener
) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    /**
     * These five values are the tab states kept in current_color_select, and setTypeUI branches on
     * each of them. Bar and block are both fixed-colour views that differ only in which picker is
     * shown.
     */
    private val COLOR_BAR = 0
    private val COLOR_BLOCK = 1
    private val COLOR_CHANG = 2
    private val COLOR_CLOSE = 3
    private val COLOR_C = 4
    private var current_color_select =
        COLOR_BAR
    /**
     * Remembers whether bar or block was last used, so that tapping txt_type1 after visiting
     * another tab returns to the same picker.
     */
    private var current_colorBar_select =
        current_color_select
    /**
     * This is the first argument given to callBack, and only setTypeUI sets it. It is 0 for bar,
     * block and changing, 1 for C, and 2 for close.
     */
    private var type = 0
    private var rgb_r = 255
    private var rgb_g = 0
    private var rgb_b = 0
    /**
     * A value of 0 means a fixed colour. Values 1 to 15 select a changing mode and are used as a
     * 1-based index into modes.
     */
    private var rgb_model = 1
    private var rgb_speed = 1
    /**
     * Stored 1-based, like rgb_speed. The matching seek bar progress is always the stored value
     * minus 1.
     */
    private var brightness = 1
    private var baseBean: BaseBean? = null
    /**
     * The fifteen labels shown for changing modes. setModeText reads modes[rgb_model - 1], so
     * rgb_model must stay between 1 and 15.
     */
    private val modes =
        arrayListOf(
            "一",
            "二",
            "三",
            "四",
            "五",
            "六",
            "七",
            "八",
            "九",
            "十",
            "十一",
            "十二",
            "十三",
            "十四",
            "十五"
        )
    private var listener: OnCallBackListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_light_rgb_c)
        // The window is sized to wrap its content and centred. initView runs only after
        // setContentView, because every findViewById here searches that inflated layout.
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    fun initView() {
        val seek_brightness = findViewById<SeekBar>(R.id.seek_brightness)
        // Each seek bar gets a separate thumb, because getDrawable builds a new scaled bitmap on
        // every call.
        seek_brightness?.thumb = getDrawable()
        val seek_rgb_freq = findViewById<SeekBar>(R.id.seek_rgb_freq)
        seek_rgb_freq?.thumb = getDrawable()
        val txt_cancel = findViewById<TextView>(R.id.txt_cancel)
        txt_cancel?.setOnClickListener(this)
        val txt_confirm = findViewById<TextView>(R.id.txt_confirm)
        txt_confirm?.setOnClickListener(this)
        val txt_type1 = findViewById<TextView>(R.id.txt_type1)
        txt_type1?.setOnClickListener(this)
        val txt_type2 = findViewById<TextView>(R.id.txt_type2)
        txt_type2?.setOnClickListener(this)
        val txt_type3 = findViewById<TextView>(R.id.txt_type3)
        txt_type3?.setOnClickListener(this)
        val txt_close = findViewById<TextView>(R.id.txt_close)
        txt_close?.setOnClickListener(this)
        val txt_color_select = findViewById<TextView>(R.id.txt_color_select)
        txt_color_select?.setOnClickListener(this)
        val img_model_left = findViewById<ImageView>(R.id.img_model_left)
        img_model_left?.setOnClickListener(this)
        val img_model_right = findViewById<ImageView>(R.id.img_model_right)
        img_model_right?.setOnClickListener(this)
        val txt_red = findViewById<TextView>(R.id.txt_red)
        txt_red?.setOnClickListener(this)
        val txt_yellow = findViewById<TextView>(R.id.txt_yellow)
        txt_yellow?.setOnClickListener(this)
        val txt_green = findViewById<TextView>(R.id.txt_green)
        txt_green?.setOnClickListener(this)
        val txt_green1 = findViewById<TextView>(R.id.txt_green1)
        txt_green1?.setOnClickListener(this)
        val txt_blue = findViewById<TextView>(R.id.txt_blue)
        txt_blue?.setOnClickListener(this)
        val txt_purple = findViewById<TextView>(R.id.txt_purple)
        txt_purple?.setOnClickListener(this)
        val txt_pink = findViewById<TextView>(R.id.txt_pink)
        txt_pink?.setOnClickListener(this)
        val csb_color_bar = findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)
        // Dragging the colour bar writes directly into the RGB fields. showCurrentColor then
        // updates the swatch highlight and the preview block to match.
        csb_color_bar?.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            override fun onRGB(r: Int, g: Int, b: Int) {
                rgb_r = r
                rgb_g = g
                rgb_b = b
                showCurrentColor(rgb_r, rgb_g, rgb_b)
            }
        })
        seek_brightness?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Brightness is read only when the finger lifts, not on every progress change.
                // Progress 0 is stored as 1, and a null seekBar also gives 1.
                brightness = (seekBar?.progress ?: 0) + 1
            }
        })
        seek_rgb_freq?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                rgb_speed = (seekBar?.progress ?: 0) + 1
            }
        })
        // refresh runs last so every view already exists. Because it sets progress from code,
        // onStopTrackingTouch does not fire and the loaded values are not overwritten.
        refresh()
    }

    private fun refresh() {
        val txt_title = findViewById<TextView>(R.id.txt_title)
        txt_title?.text = baseBean?.name
        // The cast fails if baseBean is not a Device0C.
        val c = baseBean as Device0C
        // For an existing action, isCON takes priority over isRGBON. With RGB on, mode 0 loads the
        // stored colour and brightnessRGB into the bar tab; any other mode opens the changing tab.
        // If neither flag is set, the close tab is shown.
        if (!isNew) {
            rgb_model = c.mode
            rgb_speed = c.freq
            if (c.isCON) {
                current_color_select =
                    COLOR_C
                brightness = c.brightnessC
            } else if (c.isRGBON) {
                if (rgb_model === 0) {
                    rgb_r = c.r
                    rgb_g = c.g
                    rgb_b = c.b
                    current_color_select =
                        COLOR_BAR
                    current_colorBar_select = current_color_select
                    brightness = c.brightnessRGB
                } else {
                    current_color_select =
                        COLOR_CHANG
                }
            } else {
                current_color_select =
                    COLOR_CLOSE
            }
        } else {
            // For a new action the RGB fields keep their initial 255, 0, 0, so the red swatch
            // starts selected. current_colorBar_select keeps its initial COLOR_BAR.
            current_color_select =
                COLOR_BAR
            brightness = 1
            rgb_model = 0
            rgb_speed = 1
        }
        // setTypeUI can overwrite rgb_model: bar, block and C set it to 0, and the changing tab
        // raises 0 to 1. So it must run before the seek bars and the mode label rely on that
        // value.
        setTypeUI()
        showCurrentColor(rgb_r, rgb_g, rgb_b)
        // A stored brightness of 0 or less is clamped to 1 so the progress is never negative. For
        // example, 0 becomes 1 with progress 0, and 50 gives progress 49.
        if (brightness > 0) {
            val seekBar2 = findViewById<SeekBar>(R.id.seek_brightness)
            seekBar2?.progress = brightness - 1
        } else {
            brightness = 1
            val seekBar2 = findViewById<SeekBar>(R.id.seek_brightness)
            seekBar2?.progress = brightness - 1
        }
        // The speed is clamped the same way: 0 or less becomes 1 with progress 0, and speed 8
        // gives progress 7.
        if (rgb_speed > 0) {
            val seekBar3 = findViewById<SeekBar>(R.id.seek_rgb_freq)
            seekBar3?.progress = rgb_speed - 1
        } else {
            rgb_speed = 1
            val seekBar3 = findViewById<SeekBar>(R.id.seek_rgb_freq)
            seekBar3?.progress = rgb_speed - 1
        }
    }

    /**
     * Shows the panels for the current tab and sets type and rgb_model to match. Switching tabs
     * never resets the colour fields, so returning to bar or block shows the same colour again.
     */
    private fun setTypeUI() {
        if (current_color_select == COLOR_BAR) {
            setSelectUI(isType1 = true)

            val ll_rgb = findViewById<LinearLayout>(R.id.layout_rgb)
            ll_rgb?.visibility = View.VISIBLE
            val layout_mode = findViewById<LinearLayout>(R.id.layout_mode)
            layout_mode?.visibility = View.GONE
            val layout_rgb_freq = findViewById<LinearLayout>(R.id.layout_rgb_freq)
            layout_rgb_freq?.visibility = View.GONE
            val csb_color_bar = findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)
            csb_color_bar?.visibility = View.VISIBLE
            val layout_color_block = findViewById<LinearLayout>(R.id.layout_color_block)
            layout_color_block?.visibility = View.GONE
            val layout_brightness = findViewById<LinearLayout>(R.id.layout_brightness)
            layout_brightness?.visibility = View.VISIBLE
            val txt_color_select = findViewById<TextView>(R.id.txt_color_select)
            txt_color_select?.text = Tool_Utlis.getResString(R.string.o_color_bar)
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_BLOCK) {
            setSelectUI(isType1 = true)

            val ll_rgb = findViewById<LinearLayout>(R.id.layout_rgb)
            ll_rgb?.visibility = View.VISIBLE
            val layout_mode = findViewById<LinearLayout>(R.id.layout_mode)
            layout_mode?.visibility = View.GONE
            val layout_rgb_freq = findViewById<LinearLayout>(R.id.layout_rgb_freq)
            layout_rgb_freq?.visibility = View.GONE
            val csb_color_bar = findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)
            csb_color_bar?.visibility = View.GONE
            val layout_color_block = findViewById<LinearLayout>(R.id.layout_color_block)
            layout_color_block?.visibility = View.VISIBLE
            val layout_brightness = findViewById<LinearLayout>(R.id.layout_brightness)
            layout_brightness?.visibility = View.VISIBLE
            val txt_color_select = findViewById<TextView>(R.id.txt_color_select)
            txt_color_select?.text = Tool_Utlis.getResString(R.string.o_color_block)
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_CHANG) {

            setSelectUI(isType2 = true)

            val ll_rgb = findViewById<LinearLayout>(R.id.layout_rgb)
            ll_rgb?.visibility = View.GONE
            val layout_mode = findViewById<LinearLayout>(R.id.layout_mode)
            layout_mode?.visibility = View.VISIBLE
            val layout_rgb_freq = findViewById<LinearLayout>(R.id.layout_rgb_freq)
            layout_rgb_freq?.visibility = View.VISIBLE
            val layout_brightness = findViewById<LinearLayout>(R.id.layout_brightness)
            layout_brightness?.visibility = View.GONE
            type = 0

            // This keeps the modes index valid. Because the bar, block and C tabs reset rgb_model
            // to 0, coming back to this tab from one of them always starts at mode 1.
            if (rgb_model == 0) {
                rgb_model = 1
            }
            setModeText()
        } else if (current_color_select == COLOR_C) {
            setSelectUI(isType3 = true)
            val ll_rgb = findViewById<LinearLayout>(R.id.layout_rgb)
            ll_rgb?.visibility = View.GONE
            val layout_mode = findViewById<LinearLayout>(R.id.layout_mode)
            layout_mode?.visibility = View.GONE
            val layout_rgb_freq = findViewById<LinearLayout>(R.id.layout_rgb_freq)
            layout_rgb_freq?.visibility = View.GONE
            val layout_brightness = findViewById<LinearLayout>(R.id.layout_brightness)
            layout_brightness?.visibility = View.VISIBLE
            // The C tab shares the brightness field and seek bar with the fixed-colour tabs, so a
            // change here also affects them.
            type = 1
            rgb_model = 0
        } else if (current_color_select == COLOR_CLOSE) {

            setSelectUI(isClose = true)

            val ll_rgb = findViewById<LinearLayout>(R.id.layout_rgb)
            ll_rgb?.visibility = View.GONE
            val layout_mode = findViewById<LinearLayout>(R.id.layout_mode)
            layout_mode?.visibility = View.GONE
            val layout_rgb_freq = findViewById<LinearLayout>(R.id.layout_rgb_freq)
            layout_rgb_freq?.visibility = View.GONE
            val layout_brightness = findViewById<LinearLayout>(R.id.layout_brightness)
            layout_brightness?.visibility = View.GONE
            // Close leaves rgb_model unchanged, so callBack receives whatever mode was last set.
            type = 2
        }
    }

    /**
     * All four flags default to false. Calling with one named flag selects that tab label and
     * clears the other three.
     */
    private fun setSelectUI(
        isType1: Boolean = false,
        isType2: Boolean = false,
        isType3: Boolean = false,
        isClose: Boolean = false
    ) {
        val txt_type1 = findViewById<TextView>(R.id.txt_type1)
        txt_type1?.isSelected = isType1

        val txt_type2 = findViewById<TextView>(R.id.txt_type2)
        txt_type2?.isSelected = isType2

        val txt_type3 = findViewById<TextView>(R.id.txt_type3)
        txt_type3?.isSelected = isType3

        val txt_close = findViewById<TextView>(R.id.txt_close)
        txt_close?.isSelected = isClose
    }

    private fun save() {
        // All seven values are sent no matter which tab is active, for example close still sends
        // the last RGB values. The receiver uses type to decide which ones apply.
        listener.callBack(type, rgb_r, rgb_g, rgb_b, rgb_model, rgb_speed, brightness)
        dismiss()
    }

    //切换模式
    private fun selectorModel(isLeft: Boolean) {

        // Stepping stops at the ends and does not wrap: left at mode 1 stays 1, and right at mode
        // 15 stays 15.
        if (isLeft) {
            if (rgb_model > 1) {
                rgb_model -= 1
            }
            setModeText()

        } else {
            if (rgb_model < 15) {
                rgb_model += 1
            }
            setModeText()
        }
    }

    private fun setModeText() {
        // A value of 0 or less is raised to 1 before indexing. Values above 15 are not clamped
        // here, so callers must keep rgb_model at 15 or below.
        if (rgb_model <= 0) {
            rgb_model = 1
        }
        val txtModel = findViewById<TextView>(R.id.txt_model)
        // The label is the o_model string followed by one entry of modes; for example, rgb_model 3
        // shows modes[2].
        txtModel?.text =
            Tool_Utlis.getResString(R.string.o_model) + modes[rgb_model - 1]
    }

    //显示当前颜色
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        //设置上次选中
        val currentRGB = Color.rgb(r, g, b)
        // Compares the packed colour int against the seven swatch constants, which equal the
        // values onClick assigns (for example 0, 255, 146 is #00FF92). Only an exact match
        // highlights a swatch; any other colour, such as one from the bar, clears all seven.
        when (currentRGB) {
            Color.parseColor("#FF0000") -> {
                setColorBlock(true)//红
            }
            Color.parseColor("#FFFF00") -> {
                setColorBlock(isYellow = true)//黄
            }
            Color.parseColor("#00FF00") -> {
                setColorBlock(isGreen = true)//绿
            }
            Color.parseColor("#00FF92") -> {
                setColorBlock(isGreen1 = true)//绿1
            }
            Color.parseColor("#00A4FF") -> {
                setColorBlock(isBlue = true)//蓝
            }
            Color.parseColor("#3700FF") -> {
                setColorBlock(isPurple = true)//紫
            }
            Color.parseColor("#FF00EC") -> {
                setColorBlock(isPink = true)//粉
            }
            else -> {
                setColorBlock()//没有
            }
        }
        // Pushes the colour back into the colour bar, so picking a swatch or loading a device
        // colour also moves the bar.
        var csb_color_bar = findViewById<CustomRGBSeekBar>(R.id.csb_color_bar)
        csb_color_bar?.setRGB(r, g, b)
        val v_block = findViewById<View>(R.id.v_block)
        // The preview block gets a new rounded rectangle with a 6dp corner radius, filled with the
        // same colour.
        v_block?.background =
            getBackgroundDrawable(
                Color.rgb(r, g, b),
                RudenessScreenHelper._dp2px(6f)
            )
    }

    /**
     * Builds a new solid-filled shape each call, so views never share drawable state.
     */
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solidColor)
        drawable.cornerRadius = radius
        return drawable
    }

    /**
     * Returns a square seek bar thumb, 90dp wide and tall, made from ic_seekbar_boll.
     */
    fun getDrawable(): BitmapDrawable {
        return getNewDrawable(
            R.drawable.ic_seekbar_boll,
            RudenessScreenHelper._dp2px(90f).toInt(),
            RudenessScreenHelper._dp2px(90f).toInt()
        )
    }


    //根据给定的宽和高进行拉伸
    fun getNewDrawable(
        restId: Int,
        dstWidth: Int,
        dstHeight: Int
    ): BitmapDrawable {
        // Decodes the resource at its own size, then scales it to the exact pixel size with
        // filtering turned on.
        val mBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(context.resources, restId),
            dstWidth,
            dstHeight,
            true
        )
        val mDrawable = BitmapDrawable(mBitmap)
        // The Bitmap-only BitmapDrawable constructor sets no target density. If the bitmap has no
        // density, the display metrics are applied so it is drawn at the expected size.
        if (mDrawable.bitmap.density == Bitmap.DENSITY_NONE) {
            mDrawable.setTargetDensity(context.resources.displayMetrics)
        }
        return mDrawable
    }

    /**
     * Works the same way as setSelectUI: a call with no arguments clears all seven swatches, and
     * each call site passes at most one true. The positional true in showCurrentColor means isRed.
     */
    private fun setColorBlock(
        isRed: Boolean = false,
        isYellow: Boolean = false,
        isGreen: Boolean = false,
        isGreen1: Boolean = false,
        isBlue: Boolean = false,
        isPurple: Boolean = false,
        isPink: Boolean = false
    ): Unit {
        val txt_red = findViewById<TextView>(R.id.txt_red)
        txt_red?.isSelected = isRed

        val txt_yellow = findViewById<TextView>(R.id.txt_yellow)
        txt_yellow?.isSelected = isYellow

        val txt_green = findViewById<TextView>(R.id.txt_green)
        txt_green?.isSelected = isGreen

        val txt_green1 = findViewById<TextView>(R.id.txt_green1)
        txt_green1?.isSelected = isGreen1

        val txt_blue = findViewById<TextView>(R.id.txt_blue)
        txt_blue?.isSelected = isBlue

        val txt_purple = findViewById<TextView>(R.id.txt_purple)
        txt_purple?.isSelected = isPurple

        val txt_pink = findViewById<TextView>(R.id.txt_pink)
        txt_pink?.isSelected = isPink
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Swatch taps change only the colour, not the tab. Each one sets fixed RGB values and
            // then redraws through showCurrentColor.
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
                // Toggles the fixed-colour tab between bar and block, and records the choice so
                // txt_type1 can reopen it later.
                current_color_select =
                    if (current_color_select === COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                current_colorBar_select = current_color_select
                setTypeUI()
            }
            R.id.txt_type1 -> {
                // Reopens whichever of bar or block was last chosen through the toggle or loaded
                // by refresh.
                current_color_select =
                    if (current_colorBar_select === COLOR_BAR) COLOR_BAR else COLOR_BLOCK
                setTypeUI()
            }
            R.id.txt_type2 -> {
                current_color_select =
                    COLOR_CHANG
                setTypeUI()
            }
            R.id.txt_type3 -> {
                current_color_select =
                    COLOR_C
                setTypeUI()
            }
            R.id.txt_close -> {
                current_color_select =
                    COLOR_CLOSE
                setTypeUI()
            }
            R.id.img_model_left -> {
                selectorModel(true)
            }
            R.id.img_model_right -> {
                selectorModel(false)
            }
            R.id.txt_cancel -> {
                // Closes without calling the listener, so any edits are discarded.
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
        }
    }

    init {
        // Runs during construction, before onCreate. It assigns the nullable baseBean field and
        // the listener, which has no initializer and so must be set here.
        this.baseBean = baseBean
        listener = li

    }

    /**
     * Receives the result on confirm. brightness and speed are 1-based, and rgb_model is 0 for a
     * fixed colour or C and 1 to 15 for a changing mode.
     */
    interface OnCallBackListener {
        fun callBack(
            type: Int,
            rgb_r: Int,
            rgb_g: Int,
            rgb_b: Int,
            rgb_model: Int,
            rgb_speed: Int,
            rgb_brightness: Int
        )
    }

}
