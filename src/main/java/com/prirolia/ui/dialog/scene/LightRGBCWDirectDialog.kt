/*
 * A dialog for editing one light's setting. The light can show a static RGB colour (picked on a
 * colour bar or from preset blocks), a colour-change mode, warm/cold white with a colour
 * temperature, or be off. onCreate sizes the window and calls initView, which wires the listeners
 * and then calls refresh to load the state from a Device0B or from defaults. refresh and every
 * type click go through setTypeUI, which shows the matching panels and derives type and rgb_model
 * from current_color_select. All handlers share the rgb_*, brightness, colortemp and selection
 * fields, and save passes their final values to the callback and dismisses.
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
 * RGB+CW,灯Base
 */
class LightRGBCWDirectDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /**
     * save is the only caller, and it passes all eight values whatever the type, so the receiver
     * must use type to decide which of them apply.
     */
    interface OnCallBackListener {
        //type,rgb_r,rgb_g,rgb_b,rgb_model,rgb_speed,rgb_brightness,colortemp
        fun callBack(type: Int, rgb_r: Int, rgb_g: Int, rgb_b: Int, rgb_model: Int, rgb_speed: Int, rgb_brightness: Int, colortemp: Int)
    }

    /**
     * When true, refresh ignores the device's stored values and applies defaults.
     */
    private var isNew = isnew
    /**
     * These are codes for current_color_select and are separate from type. setTypeUI maps BAR,
     * BLOCK and CHANG to type 0, CW to type 1 and CLOSE to type 2.
     */
    private val COLOR_BLOCK = 1 //彩块
    private val COLOR_BAR = 0 //彩条
    private val COLOR_CHANG = 2  //彩变
    private val COLOR_CLOSE = 3  //无
    private val COLOR_CW = 4  //暖白

    private var current_color_select = COLOR_BAR //当前彩色类型选择

    /**
     * Holds the last bar/block choice so txt_type1 can return to it. Only txt_color_select and the
     * static-colour branch of refresh change it.
     */
    private var current_colorBar_select = current_color_select // 彩块/彩条

    private var rgb_r = 255 //红
    private var rgb_g = 0  //绿
    private var rgb_b = 0 //蓝
    private var rgb_model = 0 //彩色模式
    private var rgb_speed = 1 //彩色速度
    /**
     * Set as seek progress plus one, so with max 9 it spans 1..10.
     */
    private var brightness = 1 //亮度，1-10
    /**
     * Unlike brightness, this is stored as the raw seek progress 0..9 with no offset.
     */
    private var colortemp = 1  //色温

    private var baseBean: BaseBean = base
    /**
     * Written only by setTypeUI and read only by save.
     */
    private var type = 0  //类型，0:彩色，1:暖白，2:无
    /**
     * The list order is the reverse of rgb_model. setModeText shows index 0 for model 3, index 1
     * for model 2 and index 2 for model 1.
     */
    private val modes: ArrayList<String> = arrayListOf(
            Tool_Utlis.getResString(R.string.o_colorful_cycle),
            Tool_Utlis.getResString(R.string.o_warm_and_cold_cycle),
            Tool_Utlis.getResString(R.string.o_breathing_pattern))

    private var listener: OnCallBackListener = li

    /**
     * initView runs after setContentView because every view lookup depends on the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_light_rgb_cw)
        window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.gravity = Gravity.CENTER
        initView()
    }

    fun initView() {

        // The speed row is also hidden in every branch of setTypeUI, so seek_rgb_freq is never
        // shown and rgb_speed effectively comes from refresh.
        val layout_rgb_freq: LinearLayout = findViewById<LinearLayout>(R.id.layout_rgb_freq)!!
        layout_rgb_freq.visibility = View.GONE

        (findViewById(R.id.seek_brightness) as SeekBar?)?.thumb = drawable
        (findViewById(R.id.seek_rgb_freq) as SeekBar?)?.thumb = drawable
        (findViewById(R.id.seek_colortemp) as SeekBar?)?.thumb = drawable

        (findViewById(R.id.seek_brightness) as SeekBar?)?.max = 9
        (findViewById(R.id.seek_colortemp) as SeekBar?)?.max = 9

        // With the colour-change tab hidden, COLOR_CHANG is reached only when refresh finds an
        // existing device with RGB on and a non-zero mode.
        val txt_type2: TextView = findViewById<TextView>(R.id.txt_type2)!!
        txt_type2.visibility = View.GONE
        val v_type2: View = findViewById<View>(R.id.v_type2)!!
        v_type2.visibility = View.GONE

        (findViewById(R.id.txt_cancel) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_confirm) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_type1) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_type2) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_type3) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_close) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_color_select) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.img_model_left) as ImageView?)?.setOnClickListener(this)
        (findViewById(R.id.img_model_right) as ImageView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_red) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_yellow) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_green) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_green1) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_blue) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_purple) as TextView?)?.setOnClickListener(this)
        (findViewById(R.id.txt_pink) as TextView?)?.setOnClickListener(this)


        (findViewById(R.id.csb_color_bar) as CustomRGBSeekBar?)?.setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            // Dragging the colour bar writes the channels straight into the fields. It then
            // re-syncs the preset highlight and the preview swatch through showCurrentColor.
            override fun onRGB(r: Int, g: Int, b: Int) {
                rgb_r = r
                rgb_g = g
                rgb_b = b
                showCurrentColor(r, g, b)
            }
        })

        (findViewById(R.id.seek_brightness) as SeekBar?)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The value is taken only when the touch is released, not on each progress change. For
            // example, progress 4 becomes brightness 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = (seekBar?.progress ?: 0) + 1
            }

        })

        (findViewById(R.id.seek_rgb_freq) as SeekBar?)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Same offset as brightness: progress 0 becomes speed 1.
                rgb_speed = (seekBar?.progress ?: 0) + 1
            }

        })

        (findViewById(R.id.seek_colortemp) as SeekBar?)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Stored without an offset, so progress 0 stays colortemp 0.
                colortemp = (seekBar?.progress ?: 0)
            }

        })

        // Runs after the bars get max 9, so the progress values that refresh assigns fall within
        // that range.
        refresh()
    }

    /**
     * Loads state from the bean (or defaults), then pushes it to the type panels, the colour
     * preview and the three seek bars.
     */
    private fun refresh() {
        (findViewById(R.id.txt_title) as TextView?)?.text = baseBean.name
        // Throws ClassCastException if the bean is any other BaseBean subtype.
        val bean = baseBean as Device0B
        if (!isNew) {
            //赋值
            rgb_model = bean.mode
            rgb_speed = bean.freq

            // A stored brightness of 0 or less leaves the current value, which is 1 initially.
            if (bean.brightness > 0)
                brightness = bean.brightness

            // CW is checked first, so a device with both CW and RGB flags set opens in warm-white
            // mode.
            when {
                bean.isCWON -> {
                    current_color_select = COLOR_CW
                    colortemp = bean.colortemp
                }
                bean.isRGBON -> when {
                    // Mode 0 means a static colour, so the stored channels are loaded. Any other
                    // mode opens the colour-change panel and keeps the default red channels.
                    rgb_model == 0 -> {
                        rgb_r = bean.r
                        rgb_g = bean.g
                        rgb_b = bean.b
                        current_color_select = COLOR_BAR
                        current_colorBar_select = COLOR_BAR
                    }
                    else -> current_color_select = COLOR_CHANG
                }
                else -> current_color_select = COLOR_CLOSE
            }
        } else {
            // The channels are not reset here, so a new entry starts with the field defaults 255,
            // 0, 0 (red).
            current_color_select = COLOR_BAR
            brightness = 1 //亮度，1-10
            colortemp = 1  //色温
            rgb_model = 0 //彩色模式
            rgb_speed = 1 //彩色速度
        }

        //刷新界面显示
        setTypeUI()
        showCurrentColor(rgb_r, rgb_g, rgb_b)
        // Keeps brightness at 1 or above. For example, 0 is replaced by 1 and the bar is set to
        // progress 0.
        if (brightness > 0)
            (findViewById(R.id.seek_brightness) as SeekBar?)?.progress = brightness - 1
        else {
            brightness = 1
            (findViewById(R.id.seek_brightness) as SeekBar?)?.progress = brightness - 1
        }
        // bean.freq can be 0 or negative, and such values are replaced by 1 before the bar is
        // positioned.
        if (rgb_speed > 0)
            (findViewById(R.id.seek_rgb_freq) as SeekBar?)?.progress = rgb_speed - 1
        else {
            rgb_speed = 1
            (findViewById(R.id.seek_rgb_freq) as SeekBar?)?.progress = rgb_speed - 1
        }

        (findViewById(R.id.seek_colortemp) as SeekBar?)?.progress = colortemp
    }

    //刷新界面
    private fun setTypeUI() {
        // Each branch sets the tab highlight and panel visibility and assigns type. Every branch
        // except COLOR_CHANG resets rgb_model to 0, so a non-zero mode is sent only when colour
        // change is selected.
        if (current_color_select == COLOR_BAR) {
            setSelectUI(true)
            (findViewById(R.id.layout_rgb) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_mode) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_rgb_freq) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.csb_color_bar) as CustomRGBSeekBar?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_color_block) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_brightness) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_colortemp) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.txt_color_select) as TextView?)?.text = Tool_Utlis.getResString(R.string.o_color_bar)
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_BLOCK) {
            setSelectUI(true)
            (findViewById(R.id.layout_rgb) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_mode) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_rgb_freq) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.csb_color_bar) as CustomRGBSeekBar?)?.visibility = View.GONE
            (findViewById(R.id.layout_color_block) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_brightness) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_colortemp) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.txt_color_select) as TextView?)?.text = Tool_Utlis.getResString(R.string.o_color_block)
            type = 0
            rgb_model = 0
        } else if (current_color_select == COLOR_CHANG) {
            // Brightness is hidden in this mode, but save still sends the current brightness
            // value.
            setSelectUI(isType2 = true)
            (findViewById(R.id.layout_rgb) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_mode) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_rgb_freq) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_brightness) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_colortemp) as LinearLayout?)?.visibility = View.GONE
            type = 0
            //保持当前rgb_model为正确值
            if (rgb_model == 0) {
                rgb_model = when (Tool_Utlis.getResString(R.string.o_colorful_cycle)) {
                    findViewById<TextView>(R.id.txt_model)!!.text.toString().trim() -> 3
                    else -> {
                        when (Tool_Utlis.getResString(R.string.o_warm_and_cold_cycle)) {
                            findViewById<TextView>(R.id.txt_model)!!.text.toString().trim() -> 2
                            else -> when (Tool_Utlis.getResString(R.string.o_breathing_pattern)) {
                                findViewById<TextView>(R.id.txt_model)!!.text.toString().trim() -> 1
                                else -> {
                                    // No label matched, so the model falls back to 3 and the label
                                    // is rewritten to match. The outer assignment then also stores
                                    // 3.
                                    rgb_model = 3
                                    setModeText()
                                    3
                                }
                            }
                        }
                    }
                }
            } else setModeText()
        } else if (current_color_select == COLOR_CW) {
            // type 1 tells the receiver to use brightness and colortemp.
            setSelectUI(isType3 = true)
            (findViewById(R.id.layout_rgb) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_mode) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_rgb_freq) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_brightness) as LinearLayout?)?.visibility = View.VISIBLE
            (findViewById(R.id.layout_colortemp) as LinearLayout?)?.visibility = View.VISIBLE
            type = 1
            rgb_model = 0
        } else if (current_color_select == COLOR_CLOSE) {
            // Off mode hides every control row, but save still sends the last colour and level
            // values.
            setSelectUI(isClose = true)
            (findViewById(R.id.layout_rgb) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_mode) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_rgb_freq) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_brightness) as LinearLayout?)?.visibility = View.GONE
            (findViewById(R.id.layout_colortemp) as LinearLayout?)?.visibility = View.GONE
            rgb_model = 0
            type = 2
        }
    }


    //更改类型选择UI
    private fun setSelectUI(isType1: Boolean = false, isType2: Boolean = false, isType3: Boolean = false, isClose: Boolean = false) {
        (findViewById(R.id.txt_type1) as TextView?)?.isSelected = isType1
        (findViewById(R.id.txt_type2) as TextView?)?.isSelected = isType2
        (findViewById(R.id.txt_type3) as TextView?)?.isSelected = isType3
        (findViewById(R.id.txt_close) as TextView?)?.isSelected = isClose
    }

    //回调
    private fun save() {
        // Dismisses only after the callback returns, so the listener sees the dialog's final
        // state.
        listener.callBack(type, rgb_r, rgb_g, rgb_b, rgb_model, rgb_speed, brightness, colortemp)
        this.dismiss()
    }

    /**
     * The model is clamped, not wrapped. Left counts up to 3 and right counts down to 1, so
     * pressing left at 3 keeps 3.
     */
    private fun selectorModel(isLeft: Boolean) {
        if (isLeft) {
            if (rgb_model < 3)
                rgb_model++
            setModeText()
        } else {
            if (rgb_model > 1)
                rgb_model--
            setModeText()
        }
    }

    /**
     * A model of 0 or less becomes 3. The when block maps 1 to label index 2 and 2 to index 1. Any
     * other value, including one above 3 loaded from the device, shows index 0 but keeps its
     * number.
     */
    private fun setModeText() {
        if (rgb_model <= 0) rgb_model = 3
        var mode = 0
        when (rgb_model) {
            1 -> mode = 2
            2 -> mode = 1
        }
        (findViewById(R.id.txt_model) as TextView?)?.text = modes[mode]
    }

    //设置当前彩色颜色
    private fun showCurrentColor(r: Int, g: Int, b: Int) {
        // Matches the packed colour against the presets that onClick writes. For example,
        // txt_green1 sets 0, 255, 146, which matches the fifth entry. Any other colour clears all
        // block highlights.
        val color = Color.rgb(r, g, b)
        when {
            color == Color.parseColor("#FF0000") -> setColorBlock(isRed = true)
            color == Color.parseColor("#FFFF00") -> setColorBlock(isYellow = true)
            color == Color.parseColor("#00FF00") -> setColorBlock(isGreen = true)
            color == Color.parseColor("#00FF92") -> setColorBlock(isGreen1 = true)
            color == Color.parseColor("#00A4FF") -> setColorBlock(isBlue = true)
            color == Color.parseColor("#3700FF") -> setColorBlock(isPurple = true)
            color == Color.parseColor("#FF00EC") -> setColorBlock(isPink = true)
            else -> setColorBlock()
        }
        (findViewById(R.id.csb_color_bar) as CustomRGBSeekBar?)?.setRGB(r, g, b)
        (findViewById(R.id.v_block) as View?)?.background = getBackgroundDrawable(Color.rgb(r, g, b), RudenessScreenHelper._dp2px(6f))
    }

    /**
     * Builds the rounded swatch behind v_block. A new drawable is created on every colour change.
     */
    fun getBackgroundDrawable(solid_color: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solid_color)
        drawable.cornerRadius = radius
        return drawable
    }

    /**
     * The getter decodes and scales the bitmap on every read, so each seek bar in initView gets
     * its own instance.
     */
    val drawable: BitmapDrawable
        get() = getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())

    /**
     * Decodes the resource and scales it with filtering to the requested pixel size, 90 dp square
     * for the seek thumbs.
     */
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val resources = context.resources
        val bitmap = BitmapFactory.decodeResource(resources, restId)
        val mbitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true)
        val mdrawable = BitmapDrawable(mbitmap)
        // A bitmap with no density would otherwise be drawn without density scaling, so it is
        // given the display's density.
        if (mdrawable.bitmap.density == Bitmap.DENSITY_NONE) {
            mdrawable.setTargetDensity(context.resources.displayMetrics)
        }
        return mdrawable
    }

    //设置色块选择
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false, isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
        (findViewById(R.id.txt_red) as TextView?)?.isSelected = isRed
        (findViewById(R.id.txt_yellow) as TextView?)?.isSelected = isYellow
        (findViewById(R.id.txt_green) as TextView?)?.isSelected = isGreen
        (findViewById(R.id.txt_green1) as TextView?)?.isSelected = isGreen1
        (findViewById(R.id.txt_blue) as TextView?)?.isSelected = isBlue
        (findViewById(R.id.txt_purple) as TextView?)?.isSelected = isPurple
        (findViewById(R.id.txt_pink) as TextView?)?.isSelected = isPink
    }


    /**
     * Preset clicks change only the channels. Type clicks change only current_color_select and
     * then rebuild the panels through setTypeUI.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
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
            // Toggles bar and block. From any other mode it goes to BLOCK, because only BAR
            // toggles to BLOCK.
            R.id.txt_color_select -> {
                //默认是彩条，点击切换彩块，彩条
                current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                // Records the choice so that a later txt_type1 click returns to the same sub-mode.
                current_colorBar_select = current_color_select
                setTypeUI()
            }
            R.id.txt_type1 -> {
                // Restores the last bar/block choice. Before any toggle the default is BAR.
                current_color_select = if (current_colorBar_select == COLOR_BAR) COLOR_BAR else COLOR_BLOCK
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
            // Left and right arrows step rgb_model up and down within 1..3.
            R.id.img_model_left -> selectorModel(true)
            R.id.img_model_right -> selectorModel(false)
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }
    }


}
