/*
 * Android screen for choosing the colour and brightness of an RGB light in a timer setting, and
 * sending each choice to the timer-set model. Red, green, blue, mode and brightness are kept in
 * fields. A colour-bar drag, a preset tap or the release of the brightness slider updates those
 * fields, redraws the preview through showCurrentColor, sets mode back to 0 and calls setData to
 * forward everything to the model. The model reports state back through onState, which overwrites
 * the fields and resyncs the controls, while onSwitch shows or hides the whole panel.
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
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.view.CustomRGBSeekBar

class TimerSetLightRGBDirectActivity : BaseTimerSetActivity(),TimerSetModel.OnTimerSetLightRGBListener{

    /**
     * The two values that current_color_select toggles between: select() shows the continuous
     * colour bar for the first and the preset block grid for the second.
     */
    private val COLOR_BAR = 0
    private val COLOR_BLOCK = 1

    private var isOn = false

    /**
     * Starts as pure red, so the first showCurrentColor call in initView highlights the red preset
     * before any state arrives.
     */
    private var red = 255
    private var green = 0
    private var blue = 0

    /**
     * Local changes only ever write 0 here; onState is the only place that stores another value,
     * taken from the model.
     */
    private var mode = 0
    /**
     * Held as 1..10 while the slider runs 0..9: onStopTrackingTouch adds 1 and onState subtracts
     * 1.
     */
    private var brightness = 1

    private var current_color_select = COLOR_BAR

    override fun onCreate() {
        initView()
        initListener()
        // Registered after initView and initListener, so a state callback from the model finds the
        // views and listeners already set up.
        getTimerSetModel()?.setTimerListener(this)
    }

    private fun initView(){
        findViewById<SeekBar>(R.id.seek_brightness).run {
            thumb = getDrawbale()
            // A max of 9 gives ten slider positions, which map to brightness values 1..10.
            max = 9
        }

        showCurrentColor(red,green,blue)
    }

    private fun initListener(){
        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGBListener(object : CustomRGBSeekBar.OnRGBListener{
            override fun onRGB(red: Int, green: Int, blue: Int) {
                // The qualified this is needed because the callback parameters shadow the fields
                // of the same names.
                this@TimerSetLightRGBDirectActivity.red = red
                this@TimerSetLightRGBDirectActivity.green = green
                this@TimerSetLightRGBDirectActivity.blue = blue

                showCurrentColor(red,green,blue)

                mode = 0

                setData()
            }

        })

        findViewById<SeekBar>(R.id.seek_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Read only when the drag ends, so each gesture sends one update. For example,
                // progress 4 gives brightness 5, and a null seekBar gives 1.
                brightness = (seekBar?.progress ?: 0) + 1
                mode = 0
                setData()
            }
        })
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_light_rgb_d;
    }


    override fun onClick(id: Int) {
        when(id){
            R.id.txt_color_select ->{
                current_color_select = if(current_color_select == COLOR_BAR){
                    COLOR_BLOCK
                }else {
                    COLOR_BAR
                }
                select()
            }

            // Each preset writes a fixed RGB triple. It must equal one of the hex constants in
            // showCurrentColor for its button to be highlighted; for example, txt_blue's 0,164,255
            // is #00A4FF.
            R.id.txt_red ->{
                red = 255
                green = 0
                blue = 0

                showCurrentColor(red,green,blue)

                mode = 0

                setData()
            }

            R.id.txt_yellow ->{
                red = 255
                green = 255
                blue = 0

                showCurrentColor(red,green,blue)

                mode = 0
                setData()
            }

            R.id.txt_green ->{
                red = 0
                green = 255
                blue = 0

                showCurrentColor(red,green,blue)

                mode = 0
                setData()
            }

            R.id.txt_green1 ->{
                red = 0
                green = 255
                blue = 146

                showCurrentColor(red,green,blue)

                mode = 0
                setData()
            }

            R.id.txt_blue ->{
                red = 0
                green = 164
                blue = 255

                showCurrentColor(red,green,blue)

                mode = 0
                setData()
            }

            R.id.txt_purple ->{
                red = 55
                green = 0
                blue = 255

                showCurrentColor(red,green,blue)

                mode = 0
                setData()
            }

            R.id.txt_pink ->{
                red = 255
                green = 0
                blue = 236

                showCurrentColor(red,green,blue)

                mode = 0
                setData()
            }
        }
    }


    /**
     * Every default reads the current field, so a caller can override a single value and keep the
     * rest. The five values go to the model with a trailing constant 0.
     */
    private fun setData(red : Int = this.red,
                        green : Int = this.green,
                        blue  : Int = this.blue,
                        mode  : Int = this.mode,
                        brightness : Int = this.brightness
    ){
        getTimerSetModel()?.setLightRGBParam(red,green,blue,mode,brightness,0)
    }


    /**
     * Switching off hides the controls and resends the current colour with mode 0; switching on
     * only reveals them.
     */
    override fun onSwitch(on: Boolean) {
        isOn = on
        if(isOn){
            findViewById<LinearLayout>(R.id.layout_rgb_open).visibility = View.VISIBLE
        }else {
            findViewById<LinearLayout>(R.id.layout_rgb_open).visibility = View.GONE
            mode = 0
            setData()
        }
    }

    override fun onClick(view: View, type: Int) {
        super.onClick(view, type)
        when(type){
            R.id.cl_open ->{
                setData()
            }

            R.id.cl_close ->{

            }
        }
    }


    /**
     * Model state replaces the local fields. A brightness of 0 or less is ignored, so the slider
     * keeps its last position. For example, brightness 7 sets progress 6, and setProgress does not
     * trigger onStopTrackingTouch, so no update is sent back.
     */
    override fun onState(red: Int, green: Int, blue: Int, model: Int, brightness: Int,freqs : Int) {
        this.mode = model
        this.red = red
        this.green = green
        this.blue = blue

        showCurrentColor(red,green,blue)

        if(brightness > 0){
            this.brightness = brightness
            findViewById<SeekBar>(R.id.seek_brightness).setProgress(this.brightness - 1)
        }

        select()
    }

    /**
     * Applies current_color_select to the toggle label and to the visibility of the bar and the
     * block grid; onClick and onState call it after a change.
     */
    private fun select(){
        if(current_color_select == COLOR_BLOCK){
            findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_block)
            findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.VISIBLE
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.GONE
        }else {
            findViewById<TextView>(R.id.txt_color_select).text = getResString(R.string.o_color_bar)
            findViewById<LinearLayout>(R.id.layout_color_block).visibility = View.GONE
            findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).visibility = View.VISIBLE
        }
    }


    /**
     * Compares packed ARGB ints. Color.rgb sets alpha to 0xFF, and a six-digit parseColor is
     * opaque too, so an exact RGB match selects that preset. Any other colour clears all
     * highlights through the all-false defaults. The bar and the 6dp rounded preview are then
     * updated for every colour.
     */
    private fun showCurrentColor(red : Int,green: Int,blue: Int){
        val color = Color.rgb(red,green,blue)

        when(color){
            Color.parseColor("#FF0000") ->{
                setColorBlock(isRed = true)
            }

            Color.parseColor("#FFFF00") ->{
                setColorBlock(isYellow = true)
            }

            Color.parseColor("#00FF00") ->{
                setColorBlock(isGreen = true)
            }

            Color.parseColor("#00FF92") ->{
                setColorBlock(isGreen1 = true)
            }

            Color.parseColor("#00A4FF") ->{
                setColorBlock(isBlue = true)
            }

            Color.parseColor("#3700FF") ->{
                setColorBlock(isPurple = true)
            }

            Color.parseColor("#FF00EC") ->{
                setColorBlock(isPink = true)
            }

            else ->{
                setColorBlock()
            }
        }

        findViewById<CustomRGBSeekBar>(R.id.csb_color_bar).setRGB(red,green,blue)
        findViewById<View>(R.id.v_block).background = getBackgroundDrawable(color,RudenessScreenHelper._dp2px(6f))
    }

    // 设置背景带圆角
    fun getBackgroundDrawable(solidColor: Int, radius: Float): GradientDrawable {
        val shape = GradientDrawable()
        shape.setColor(solidColor)
        shape.cornerRadius = radius
        return shape
    }

    /**
     * Every flag defaults to false and each call names at most one, so no more than one preset
     * ends up selected.
     */
    private fun setColorBlock(isRed : Boolean = false,isYellow : Boolean = false,
                               isGreen : Boolean = false,isGreen1 : Boolean = false,isBlue : Boolean = false,
                               isPurple : Boolean = false,isPink : Boolean = false
                                ){
        findViewById<TextView>(R.id.txt_red).isSelected = isRed
        findViewById<TextView>(R.id.txt_yellow).isSelected = isYellow
        findViewById<TextView>(R.id.txt_green).isSelected = isGreen
        findViewById<TextView>(R.id.txt_green1).isSelected = isGreen1
        findViewById<TextView>(R.id.txt_blue).isSelected = isBlue
        findViewById<TextView>(R.id.txt_purple).isSelected = isPurple
        findViewById<TextView>(R.id.txt_pink).isSelected = isPink
    }

    /**
     * Builds the brightness thumb from the resource bitmap scaled to a 90dp square.
     */
    fun getDrawbale(): BitmapDrawable {
        return getNewDrawable(R.drawable.ic_seekbar_boll,RudenessScreenHelper._dp2px(90f).toInt(), RudenessScreenHelper._dp2px(90f).toInt())
    }

    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        //读入原始图片
        val originalBitmap = BitmapFactory.decodeResource(this.getResources(), restId)
        // Passing true filters the bitmap while scaling, which smooths the enlarged or reduced
        // thumb.
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, dstWidth, dstHeight, true)
        var drawable = BitmapDrawable(scaledBitmap)
        // A bitmap density of 0 means none is recorded; giving the drawable the display metrics
        // ties its intrinsic size to the screen's density.
        if (drawable.getBitmap().getDensity() == 0) {
            drawable.setTargetDensity(this.getResources().getDisplayMetrics())
        }
        return drawable
    }


}
