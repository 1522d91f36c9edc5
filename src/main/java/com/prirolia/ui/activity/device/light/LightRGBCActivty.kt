/*
 * Screen for a light with an RGB side and a C side, driven through LightModel, which also reports
 * device state back through the OnRGBCStateListener callbacks. Seek bars, the color bar, color
 * blocks, tab buttons, the switch and the mode dialog are turned into rgb_c_control calls, and
 * currentFlag decides which arguments each call carries. The callbacks update the views and the
 * cached fields freq, mode, r, g and b, which later commands send again. The model is registered
 * in initData after the views are built and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomRGBSeekBar

import kotlinx.android.synthetic.main.activity_light_rgb_c.*

import java.io.Serializable

/**
 * Implements the state listener itself so LightModel can push switch, brightness, frequency, mode
 * and color reports straight into this screen's views.
 */
class LightRGBCActivty:BaseActivity(),LightModel.OnRGBCStateListener{
    /**
     * The three tab states. currentFlag picks both the visible panels in select() and which
     * arguments the slider, switch and tab commands send.
     */
    private val FLAG_RGB = 0
    private val FLAG_MODE = 1
    private val FLAG_C = 2
    private var currentFlag = FLAG_RGB

    /**
     * Chooses between the color-block panel and the continuous color bar. It only affects what is
     * shown while the RGB tab is active and never sends a command.
     */
    private val COLOR_BLOCK = 1
    private val COLOR_BAR = 0
    private var current_color_select = COLOR_BAR

    /**
     * Both are kept 1-based (1..15), matching the slider offset. They are refreshed by
     * onMode/onFreq and by the frequency slider, and reused whenever a mode-tab command is sent.
     */
    private var mode:Int = 1
    private var freq:Int = 1

    private var model:LightModel? = null
    private lateinit var baseBean:BaseBean
    private var popWindowWithDeviceInfo:PopWindowWithDeviceInfo? = null


    /**
     * Creates the model on first use. Every call site goes through here, so register, listener,
     * commands and unregister all act on one instance.
     */
    private fun getModel():LightModel{
        if(model == null){
            model = LightModel()
        }
        return model!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_rgb_c)
        // Throws if the "BaseBean" extra is absent or not a BaseBean, since the cast is unchecked
        // for null.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Views are set up before the model is registered so that state callbacks arriving from
        // initData find the widgets already configured.
        initView()
        initData()
    }

    private fun initData() {
        getModel().register()
        // The bean tells the model which device to report on; reports then arrive through the
        // overridden callbacks below.
        getModel().setRGBCStateListener(baseBean, this)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        seek_brightness.thumb = getDrawbale()
        seek_rgb_freq.thumb = getDrawbale()
        select()

        // Max 14 gives 15 positions, and every reported brightness and every sent level is shifted
        // by one to match.
        seek_brightness.max = 14
        seek_brightness?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // SeekBar progress 0..14 maps to device level 1..15
                when(currentFlag){
                    // The same slider serves every tab: the RGB tab sends the level in r, the C
                    // tab sends it in b, and the mode tab adds the cached freq and mode.
                    FLAG_RGB->getModel().rgb_c_control(rgb =  true, r = (seekBar?.progress?:0)+1)
                    FLAG_C->getModel().rgb_c_control(b = (seekBar?.progress?:0)+1)
                    else->getModel().rgb_c_control(rgb = true, r = (seekBar?.progress?:0)+1, f = freq, m = mode)
                }
            }

        })

        seek_rgb_freq.max = 14
        seek_rgb_freq?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Progress 0 becomes frequency 1 and progress 14 becomes 15. The new value is
                // cached so that later mode-tab commands keep it.
                freq = (seekBar?.progress?:0)+1
                getModel().rgb_c_control(rgb =  true, f =freq, m = mode)
            }

        })


        csb_color_bar.setRGBListener(object : CustomRGBSeekBar.OnRGBListener{
            override fun onRGB(red: Int, green: Int, blue: Int) {
                // Picking a color on the bar sends m = 0. onSwitch maps modeRGB 0 to the RGB color
                // tab, so a later first report would land on this tab.
                getModel().rgb_c_control(rgb = true, m = 0, red = red, green = green, blue =blue  )
            }
        })
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.btn->{
                // The popup is built once and reused on later taps.
                if(popWindowWithDeviceInfo==null){
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,object : SimpleOnCallBackListener() {
                        override fun callBack(pos: Int) {
                            when(pos){
                                // The model's baseData is preferred when non-null, so the timer
                                // and info screens get the newest device data and fall back to the
                                // intent's bean.
                                0  ->  startActivity(Intent(this@LightRGBCActivty, TimerActivity::class.java).putExtra("BaseBean",(getModel().baseData?:baseBean) as Serializable))
                                1->  startActivity(Intent(this@LightRGBCActivty, DeviceInfoActivity::class.java).putExtra("BaseBean",(getModel().baseData?:baseBean) as Serializable))
                            }
                        }
                    })
                }
                popWindowWithDeviceInfo?.show(btn)
            }
            R.id.iv_switch->{
               when(currentFlag){
                   // Sends the opposite of the switch's current selection, which is set only by
                   // onSwitch reports. The RGB and mode tabs toggle the second argument and the C
                   // tab toggles the first.
                   FLAG_RGB->getModel().rgb_c_control(false,!iv_switch.isSelected)
                   FLAG_C->getModel().rgb_c_control(!iv_switch.isSelected,false)
                   else->getModel().rgb_c_control(false,!iv_switch.isSelected,m = mode)
               }
            }
            R.id.tv_rgb_model->{
               getModel().setRGBModel()
            }

            R.id.txt_color_type1->{
                currentFlag = FLAG_RGB
                // Returning to the RGB tab sends the last stored r, g, b and the current slider
                // level. Before any color report these are 255, 0, 0.
                getModel().rgb_c_control(false, true, r = seek_brightness.progress+1, m = 0, red = r, green = g, blue = b)
                select()
            }
            R.id.txt_color_type2->{
                currentFlag = FLAG_MODE
                getModel().rgb_c_control(false,true, f = freq, m = mode)
                select()
            }
            R.id.txt_color_type3->{
                currentFlag = FLAG_C
                // The level goes in the third positional argument, the same slot the slider fills
                // as b on this tab.
                getModel().rgb_c_control(true,false, seek_brightness.progress+1)
                select()
            }
            R.id.txt_color_select->{
                current_color_select = if(current_color_select == COLOR_BAR) COLOR_BLOCK else COLOR_BAR
                select()
            }

            R.id.txt_red->{
                setColorBlock(
                    isRed = true)
                // Highlights the block at once. onRGBValue will highlight it again from the
                // device's reported color if that matches.
                getModel().rgb_c_control(false, true, m = 0, red = 255, green = 0, blue = 0)
            }
            R.id.txt_yellow->{
                setColorBlock(
                    isYellow = true)
                getModel().rgb_c_control(false, true, m = 0, red = 255, green = 255, blue = 0)
            }
            R.id.txt_green->{
                setColorBlock(
                    isGreen = true)
                getModel().rgb_c_control(false, true, m = 0, red = 0, green = 255, blue = 0)
            }
            R.id.txt_green1->{
                setColorBlock(
                    isGreen1 = true)
                getModel().rgb_c_control(false, true, m = 0, red = 0, green = 255, blue = 146)
            }
            R.id.txt_blue->{
                setColorBlock(
                    isBlue = true)
                getModel().rgb_c_control(false, true, m = 0, red = 0, green = 164, blue = 255)
            }
            R.id.txt_purple->{
                setColorBlock(
                    isPurple = true)
                getModel().rgb_c_control(false, true, m = 0, red = 55, green = 0, blue = 255)
            }
            R.id.txt_pink->{
                setColorBlock(
                    isPink = true)
                getModel().rgb_c_control(false, true, m = 0, red = 255, green = 0, blue = 236)
            }
            R.id.txt_matching->{
               getModel().math()
            }
            R.id.layout_mode->{
                // Builds 15 labels, each made of the mode prefix string followed by the entry of
                // modes at the same index.
                var ss = Array<String>(15) { "" }
                for(i in 0 until ss.size){
                    ss[i] = getResString(R.string.o_model)+modes[i]
                }
                // The dialog offers 1..15 starting from the cached mode. The chosen pos goes
                // straight to setRGBModel, and the mode field changes only when onMode reports
                // back.
                DialogWithSelectNumber(this,getResString(R.string.o_select_mode),ss,1,15,mode,"",object : SimpleOnCallBackListener() {
                    override fun callBack(pos: Int) {
                        getModel().setRGBModel(pos)
                    }

                }).apply {
                    show()
                    setCancelable(true)
                    setLoop()
                }
            }
        }
    }

    /**
     * Every block not passed as true is cleared, so at most one stays highlighted. Calling it with
     * no arguments clears all seven.
     */
    private fun setColorBlock(isRed:Boolean = false,isYellow:Boolean = false,isGreen:Boolean = false,isGreen1:Boolean = false,isBlue:Boolean = false,isPurple:Boolean = false,isPink:Boolean = false){
        txt_red.isSelected = isRed
        txt_yellow.isSelected = isYellow
        txt_green.isSelected = isGreen
        txt_green1.isSelected = isGreen1
        txt_blue.isSelected = isBlue
        txt_purple.isSelected = isPurple
        txt_pink.isSelected = isPink
    }

    /**
     * Pairs with register() in initData so the model stops reporting to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    /**
     * Must run after any change to currentFlag or current_color_select. Tab highlights and panel
     * visibility are derived only here.
     */
    private fun select(){
        txt_color_type1.isSelected = currentFlag == FLAG_RGB
        txt_color_type2.isSelected = currentFlag == FLAG_MODE
        txt_color_type3.isSelected = currentFlag == FLAG_C
        when(currentFlag){
            FLAG_RGB->{
                layout_rgb.visibility = View.VISIBLE
                layout_mode.visibility = View.GONE
                layout_rgb_freq.visibility = View.GONE
                c_rgb_show.visibility = View.VISIBLE
                img_rgb_type2.visibility = View.GONE

                if(current_color_select == COLOR_BLOCK){
                    txt_color_select.text = getResString(R.string.o_color_block)
                    layout_color_block.visibility = View.VISIBLE
                    csb_color_bar.visibility = View.GONE
                }else{
                    txt_color_select.text = getResString(R.string.o_color_bar)
                    layout_color_block.visibility = View.GONE
                    csb_color_bar.visibility = View.VISIBLE
                }
            }
            FLAG_C->{
                layout_rgb.visibility = View.GONE
                layout_mode.visibility = View.GONE
                layout_rgb_freq.visibility = View.GONE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.visibility = View.VISIBLE
            }
            else->{
                layout_rgb.visibility = View.GONE
                layout_mode.visibility = View.VISIBLE
                layout_rgb_freq.visibility = View.VISIBLE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lets only the first state report choose the initial tab. Later reports update the switch and
     * text but never move the user's tab.
     */
    private var isFirst :Boolean = true
    override fun onSwitch(isRGBON: Boolean, isCON: Boolean,modeRGB:Int) {
        if(isRGBON){
            iv_switch.isSelected = true
            txt_state.text = getString(R.string.o_start_open)
            txt_state.setTextColor(getColor(R.color.blue))
        }else if(isCON){
            iv_switch.isSelected = true
            txt_state.text = getString(R.string.o_start_open)
            txt_state.setTextColor(getColor(R.color.blue))
        }else{
            iv_switch.isSelected = false
            txt_state.text = getString(R.string.o_shut_down)
            txt_state.setTextColor(getColor(R.color.text_default_1))
        }

        // On the first state report, show the tab matching the device's current state
        if(isFirst){
            // When both sides report off, the flag is set to RGB without calling select(), leaving
            // the panels as initView laid them out.
            currentFlag= FLAG_RGB
            isFirst = false
            if(isRGBON){
                // modeRGB 0 opens the color tab. Any other value, such as 3, opens the mode tab.
                currentFlag = if(modeRGB == 0)  FLAG_RGB else FLAG_MODE
                select()
            }else if(isCON){
                currentFlag = FLAG_C
                select()
            }
        }
    }

    override fun onBrightnessC(value: Int) {
        // Both brightness reports drive the one slider. A report of 15 becomes progress 14, and 0
        // is ignored so the slider keeps its position.
        if(value>0){
            seek_brightness?.setProgress(value-1)
        }
    }

    override fun onBrightnessRGB(value: Int) {
        if(value>0){
            seek_brightness?.setProgress(value-1)
        }
    }

    override fun onFreq(value: Int) {
        // A report of 0 caches freq 1, while setProgress receives -1, which SeekBar clamps to 0.
        freq = if(value ==0) 1 else value
        seek_rgb_freq.setProgress(value-1)
    }

    override fun onMode(value: Int) {
        // Accepts only 1..modes.size (1..15). Out-of-range reports are ignored and keep the
        // previous mode and label. Value 3 shows the label at index 2.
        if(modes.size>=value && value>0){
            mode = value
            txt_mode?.text = getResString(R.string.o_model)+modes[value-1]
        }
    }

    override fun onRGBValue(r: Int, g: Int, b: Int) {
        // Stored so that switching back to the RGB tab can send this color again.
        this.r = r
        this.g = g
        this.b = b
        val rgb = Color.rgb(r, g, b)
        // An exact match against the same seven colors the block buttons send. For example, 255,
        // 255, 0 highlights yellow, and any other color clears every block.
        if( rgb == Color.parseColor("#FF0000")){
            setColorBlock(isRed = true)
        }else if( rgb  ==  Color.parseColor("#FFFF00")){
            setColorBlock(isYellow = true)
        }else if( rgb  ==   Color.parseColor("#00FF00")){
            setColorBlock(isGreen = true)
        }else if( rgb  ==   Color.parseColor("#00FF92")){
            setColorBlock(isGreen1 = true)
        }else if( rgb  ==   Color.parseColor("#00A4FF")){
            setColorBlock(isBlue = true)
        }else if( rgb  ==   Color.parseColor("#3700FF")){
            setColorBlock(isPurple = true)
        }else if( rgb  ==  Color.parseColor("#FF00EC")){
            setColorBlock(isPink = true)
        }else{
            setColorBlock()
        }

        // Keeps the preview and the color bar in step with the reported color, not only with the
        // user's last touch.
        c_rgb_show.setRGB(r,g,b)
        csb_color_bar.setRGB(r,g,b)
    }

    /**
     * Defaults that the RGB tab command sends if it is chosen before any color report arrives.
     */
    private var r = 255
    private var g = 0
    private var b = 0

    /**
     * Fifteen labels indexed by mode minus one, shared by the mode dialog and onMode.
     */
    private val modes = arrayListOf(
        "一","二","三","四","五","六","七","八","九","十","十一","十二","十三","十四","十五"
    )

    /**
     * Called by the model after the match command from the matching button has been sent. It shows
     * a confirmation toast.
     */
    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }


    /**
     * Both slider thumbs use this image scaled to a 90dp square.
     */
    fun getDrawbale():BitmapDrawable{
        return getNewDrawable(R.drawable.ic_seekbar_boll,RudenessScreenHelper._dp2px(90F).toInt(),RudenessScreenHelper._dp2px(90F).toInt())
    }

    /**
     * Decodes and rescales the resource. If the scaled bitmap reports density 0, the screen's
     * display metrics are used as target density so the drawable sizes itself against the screen.
     */
    fun getNewDrawable(restId:Int,dstWidth:Int,dstHeight:Int):BitmapDrawable{
        val bitmap = BitmapFactory.decodeResource(resources, restId);
        val newBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        var drawable = BitmapDrawable(newBitmap);
        if (drawable.getBitmap().getDensity() == 0) {
            drawable.setTargetDensity(resources.displayMetrics);
        }
        return drawable
    }

}
