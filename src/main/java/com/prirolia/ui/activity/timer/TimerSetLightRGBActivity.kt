/*
 * Lets the user set the RGB light parameters of a timer: colour, mode, brightness and change
 * frequency. Colour comes from a custom RGB bar or a grid of seven preset blocks. Six fields
 * mirror the settings. onState fills them and the widgets from TimerSetModel, and each user change
 * updates the fields and pushes all six to the model through setData. showCurrentColor keeps the
 * colour bar, the swatch and the preset highlight in step with the current colour. Choosing colour
 * type 1 or 2 switches mode between 0 and a numbered mode and shows or hides the matching panels.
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

/**
 * 文件描述：灯光定时设置--RGB选色器
 */
class TimerSetLightRGBActivity: BaseTimerSetActivity(), TimerSetModel.OnTimerSetLightRGBListener {
    private var COLOR_BAR = 0//色彩选择条
    private val COLOR_BLOCK = 1//色块选择
    /**
     * Flips between COLOR_BAR and COLOR_BLOCK on each tap of txt_color_select, and
     * reSetColorSelect then shows the matching picker.
     */
    private var current_color_select = COLOR_BAR
    private var red = 255
    private var green = 0
    private var blue = 0
    /**
     * Zero means colour type 1. Values 1 to 15 are numbered modes of type 2, shown as modes[mode -
     * 1], so mode 3 displays the third label.
     */
    private var mode = 0
    /**
     * Kept one above the brightness SeekBar progress, so progress 0 is stored as 1 and stored 5 is
     * shown as progress 4.
     */
    private var brightness = 1
    private var freq = 0
    /**
     * Fifteen labels matching the 1 to 15 range of the mode dialog, indexed by mode minus one.
     */
    private val modes = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五")

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_light_rgb
    }

    override fun onCreate() {
        // The listener is registered first so that onState and onSwitch callbacks from the model
        // reach this screen. With no model, nothing is registered and setData sends nothing.
        getTimerSetModel()?.setTimerListener(this)
        initView()
        initListener()
    }

    /**
     * 监听
     */
    private fun initListener() {
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGBListener(object : CustomRGBSeekBar.OnRGBListener {
            // Dragging the colour bar stores the new components, refreshes the preset highlight
            // and swatch, and sends the full parameter set.
            override fun onRGB(red: Int, green: Int, blue: Int) {
                this@TimerSetLightRGBActivity.red = red
                this@TimerSetLightRGBActivity.green = green
                this@TimerSetLightRGBActivity.blue = blue
                showCurrentColor(red, green, blue)
                setData()
            }
        })
        //亮度
        findViewById<SeekBar>(R.id.seek_rgb_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Brightness is committed only when the finger lifts, so a drag sends one update
            // instead of one per step. Setting progress in code in onState does not pass through
            // here.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = (seekBar?.progress ?: 0) + 1
                setData()
            }
        })
        //变化频率
        findViewById<SeekBar>(R.id.seek_rgb_freq).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Frequency is the raw progress value, with no offset, unlike brightness.
                freq = seekBar?.progress ?: 0
                setData()
            }
        })
    }

    private fun setData() {
        // All six values are always sent together, so every field must hold a valid value before
        // any single control changes.
        getTimerSetModel()?.setLightRGBParam(red, green, blue, mode, brightness, freq)
    }

    /**
     * 初始化
     */
    private fun initView() {
        val drawable = getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
        // Each SeekBar gets its own thumb instance, because a Drawable holds one set of bounds and
        // sharing it would make both bars draw their thumbs from it.
        val drawable2 = getNewDrawable(R.drawable.ic_seekbar_boll, RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
        findViewById<SeekBar>(R.id.seek_rgb_brightness).thumb = drawable
        findViewById<SeekBar>(R.id.seek_rgb_freq).thumb = drawable2
    }

    /**
     * 生成指定宽高的Drawable
     * @param restId 资源id
     * @param dstWidth 重设宽
     * @param dstHeight 重设高
     */
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val bitmap = BitmapFactory.decodeResource(resources, restId)
        // Scaling uses filtering, so a resource of any size becomes a smooth 90dp square thumb on
        // both bars.
        val resizeBmp = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true)
        val newbmp = BitmapDrawable(resizeBmp)
        //位图未带密度时使用屏幕密度
        if (newbmp.bitmap.density == 0) {
            newbmp.setTargetDensity(resources.displayMetrics)
        }
        return newbmp
    }

    /**
     * 开关状态改变
     */
    override fun onSwitch(isOn: Boolean) {
        findViewById<LinearLayout>(R.id.layout_rgb_open).visibility = if (isOn) View.VISIBLE else View.GONE
    }

    override fun onClick(viewId: Int) {
        when (viewId) {
            R.id.txt_color_select -> {
                // Toggles between the two pickers. The current colour stays the same; only the
                // visible control changes.
                current_color_select = if (current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                reSetColorSelect()
            }
            R.id.layout_mode -> {//模式选择
                val mode_ss = Array(15) { "" }
                // Builds the fifteen dialog entries as the mode prefix plus each label from modes.
                mode_ss.forEachIndexed { index, _ -> mode_ss[index] = getResString(R.string.o_model) + modes[index] }
                // The dialog offers values 1 to 15 and starts at the current mode. The callback
                // stores the chosen position as mode and shows modes[mode - 1], so it relies on
                // positions from 1 upward.
                DialogWithSelectNumber(this, getResString(R.string.o_select_mode), mode_ss, 1, 15, mode, "", object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        mode = position
                        findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes[mode - 1]
                        setData()
                    }
                }).apply {
                    show()
                    setCancelable(true)
                    setLoop()
                }
            }
            //色块点击
            R.id.txt_red -> {//红色
                red = 255
                green = 0
                blue = 0
                // Each preset uses the same components that showCurrentColor matches, so 0, 164,
                // 255 equals #00A4FF and highlights the blue block.
                showCurrentColor(255, 0, 0);setData()
            }
            R.id.txt_yellow -> {//黄色
                red = 255
                green = 255
                blue = 0
                showCurrentColor(255, 255, 0);setData()
            }
            R.id.txt_green -> {//绿色
                red = 0
                green = 255
                blue = 0
                showCurrentColor(0, 255, 0);setData()
            }
            R.id.txt_green1 -> {//绿色
                red = 0
                green = 255
                blue = 146
                showCurrentColor(0, 255, 146);setData()
            }
            R.id.txt_blue -> {//蓝色
                red = 0
                green = 164
                blue = 255
                showCurrentColor(0, 164, 255);setData()
            }
            R.id.txt_purple -> {//紫色
                red = 55
                green = 0
                blue = 255
                showCurrentColor(55, 0, 255);setData()
            }
            R.id.txt_pink -> {//粉色
                red = 255
                green = 0
                blue = 236
                showCurrentColor(255, 0, 236);setData()
            }
            R.id.txt_color_type1 -> {
                setColorSelect(isType1 = true)
                // Colour type 1 always sets mode 0, which onState treats the same way when it
                // reads state back.
                mode = 0
                setData()
            }
            R.id.txt_color_type2 -> {
                setColorSelect(isType2 = true)
                // Switching to type 2 always restarts at mode 1 and shows the first label,
                // whatever numbered mode was chosen before.
                mode = 1
                findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes[0]
                setData()
            }
        }
    }

    private fun setColorSelect(isType1: Boolean = false, isType2: Boolean = false) {
        findViewById<TextView>(R.id.txt_color_type1)?.isSelected = isType1
        findViewById<TextView>(R.id.txt_color_type2)?.isSelected = isType2
        // When both flags are false, only the selection states are cleared and panel visibility is
        // left as it was.
        if (isType1) {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.GONE
        } else if (isType2) {
            findViewById<LinearLayout>(R.id.layout_rgb).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_mode).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_rgb_freq).visibility = View.VISIBLE
        }
    }

    /**
     * 返回RGB相关状态
     */
    override fun onState(red: Int, green: Int, blue: Int, mode: Int, brightness: Int, freq: Int) {
        this.red = red
        this.green = green
        this.blue = blue
        this.mode = mode
        this.brightness = brightness
        this.freq = freq
        // Mode 0 selects type 1. Any other value selects type 2 and labels it from modes[mode -
        // 1], so the model is expected to report 1 to 15 here.
        if (mode == 0) {
            setColorSelect(isType1 = true)
        } else {
            setColorSelect(isType2 = true)
            this.mode = mode
            findViewById<TextView>(R.id.txt_mode).text = getResString(R.string.o_model) + modes[mode - 1]
        }
        showCurrentColor(red, green, blue)
        // Converts stored brightness back to progress by removing the one added in
        // onStopTrackingTouch.
        findViewById<SeekBar>(R.id.seek_rgb_brightness).progress = brightness - 1
        findViewById<SeekBar>(R.id.seek_rgb_freq).progress = freq
    }

    private fun showCurrentColor(red: Int, green: Int, blue: Int) {
        // Color.rgb sets alpha to 0xFF, and parseColor of a six-digit hex string does the same, so
        // equal components compare equal. For example, 255, 0, 236 matches #FF00EC.
        val colorInt = Color.rgb(red, green, blue)
        when (colorInt) {
            Color.parseColor("#FF0000") -> {//红色
                setColorBlock(isRed = true)
            }
            Color.parseColor("#FFFF00") -> {//黄色
                setColorBlock(isYellow = true)
            }
            Color.parseColor("#00FF00") -> {//绿色
                setColorBlock(isGreen = true)
            }
            Color.parseColor("#00FF92") -> {//绿色
                setColorBlock(isGreen1 = true)
            }
            Color.parseColor("#00A4FF") -> {//蓝色
                setColorBlock(isBlue = true)
            }
            Color.parseColor("#3700FF") -> {//紫色
                setColorBlock(isPurple = true)
            }
            Color.parseColor("#FF00EC") -> {//粉色
                setColorBlock(isPink = true)
            }
            else -> {
                // A colour that matches no preset clears every block highlight.
                setColorBlock()
            }
        }
        // Also moves the colour bar to the colour, so a colour chosen by block or loaded from the
        // model appears on the bar as well.
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGB(red, green, blue)
        // The swatch gets a new rounded GradientDrawable with 6dp corners each time, filled with
        // the current colour.
        findViewById<View>(R.id.v_block).background = getBackgroundDrawable(Color.rgb(red, green, blue), RudenessScreenHelper._dp2px(6f))
    }

    /**
     * 通过颜色值，设置圆角背景
     */
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solidColor)
        drawable.cornerRadius = radius
        return drawable
    }

    /**
     * 设置选中色块
     */
    private fun setColorBlock(isRed: Boolean = false, isYellow: Boolean = false, isGreen: Boolean = false, isGreen1: Boolean = false, isBlue: Boolean = false, isPurple: Boolean = false, isPink: Boolean = false) {
        // Every block is written on each call, so at most one block, the one whose flag is true,
        // stays selected.
        findViewById<TextView>(R.id.txt_red).isSelected = isRed
        findViewById<TextView>(R.id.txt_yellow).isSelected = isYellow
        findViewById<TextView>(R.id.txt_green).isSelected = isGreen
        findViewById<TextView>(R.id.txt_green1).isSelected = isGreen1
        findViewById<TextView>(R.id.txt_blue).isSelected = isBlue
        findViewById<TextView>(R.id.txt_purple).isSelected = isPurple
        findViewById<TextView>(R.id.txt_pink).isSelected = isPink
    }

    /**
     * 重设颜色选择方式
     */
    private fun reSetColorSelect() {
        // Swaps the label text and shows either the colour bar or the block grid, never both.
        if (current_color_select == COLOR_BAR) {//颜色选择条
            findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_bar)
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.GONE
        } else if (current_color_select == COLOR_BLOCK) {//色块
            findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_block)
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.VISIBLE
        }
    }

}
