/*
 * Shows and controls an RGB light described by a serialized BaseBean taken from the launching
 * intent. The light's last known power, brightness, mode and color are kept in fields. Seek bar
 * drags, color bar picks, preset color blocks, the switch and the mode buttons write these fields
 * and then call control(). control() gives the inherited control both a BLE lambda and a network
 * lambda, which call the matching method on LightDirectModel. Device reports come back through
 * onState, which overwrites the fields and redraws every control. onCreate must assign baseBean
 * before the init calls, because they all read it.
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
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomRGBSeekBar
import kotlinx.android.synthetic.main.activity_light_rgb_d.*

class LightRGBDirectActivty : BaseActivity() ,LightDirectModel.onRGBStateListener{

    // Values for current_color_select: the txt_color_select click toggles between them, and
    // select() shows either the block grid or the color bar.
    private val COLOR_BLOCK = 1
    private val COLOR_BAR = 0
    private var current_color_select:Int = COLOR_BAR
    private lateinit var baseBean: BaseBean

    private  var model:LightDirectModel ?=null

    // Creates the model on first use and keeps it for the Activity's lifetime, so this never
    // returns null.
    private fun getModel():LightDirectModel{

        if(model==null){
            model = LightDirectModel()
        }

        return model!!
    }

    // Light state sent with every command. brightness runs 1..10, and mode is 0 for a static
    // color, 1 for breathing and 2 for rotating, following the mode handlers' own comments.
    private var isOn =false
    private var brightness =1
    private  var mode =1
    private var red =255
    private  var green =0
    private  var blue =0

    // The Wi-Fi/BLE toggle is shown only when both the device and the phone report BLE support.
    // The stored choice is then restored for this device's serial number.
    private fun initControlType(){

        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        if(isDeviceSupportBle() && isPhoneSupportBle()){
            ll_control_type.visibility =View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        }else{
            ll_control_type.visibility =View.GONE
        }

    }

    // The Wi-Fi and BLE listeners are attached under the same condition that makes their row
    // visible in initControlType, which onCreate runs first.
    private fun initListener(){

        tv_mode_1.setOnClickListener(this)
        tv_mode_3.setOnClickListener(this)

        if(isDeviceSupportBle() && isPhoneSupportBle()){
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }

    }

    // Registers the model and installs this Activity as the listener, so state reports for this
    // bean reach onState.
    private fun initData(){
        if(getModel()!=null){
            getModel()!!.register()
        }
        getModel()?.setRGBStateListener(baseBean,this)
    }

    private fun initView(){
        initTitle(baseBean.getName())
        initImg(R.drawable.selector_ic_more_black)

        // The thumb is the ball image scaled to a 90dp square by getDrawbale.
        seek_brightness.setThumb(getDrawbale())

        select()

        // A max of 9 gives progress 0..9, which maps to brightness 1..10 by adding one. For
        // example, progress 4 sends brightness 5.
        seek_brightness.max = 9

        seek_brightness?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Only the final position is sent, once per drag, not on every progress step.
                brightness = (seekBar?.progress ?:0) + 1

                isOn = true
                // Changing brightness leaves any effect mode and turns the light on with a static
                // color.
                mode = 0

                control()
            }
        })

        // Each color bar pick overwrites the stored RGB, forces the light on and switches to
        // static color before sending.
        csb_color_bar.setRGBListener(object :CustomRGBSeekBar.OnRGBListener{
            override fun onRGB(_red: Int, _green: Int, _blue: Int) {

                /**
                 * 控制色盘的颜色
                 */
                red =_red
                green = _green
                blue = _blue

                isOn = true
                mode = 0

                control()
            }
        })

    }

    // Dispatches all clicks by view id. The more-operations popup lists timer, device check and
    // device info, in that order, so those are positions 0, 1 and 2 below.
    override fun onClick(v: View, resId: Int) {
        if(resId == R.id.btn){//弹出更多操作
            val model = PopWindowMoreOperation(this).setData(mutableListOf(
                Pair(first = R.drawable.ic_device_timer, second =getString(R.string.o_timer)),
                Pair(first = R.drawable.ic_device_check, second =getString(R.string.o_equipment_testing)),
                Pair(first = R.drawable.ic_device_info, second =getString(R.string.o_device_info))
            ))
            model.setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                override fun onOperation(position: Int) {
                    when(position){
                        // The timer and info screens get the model's latest bean when it has one,
                        // and otherwise the bean from the intent.
                        0 ->{
                            //定时器
                            startActivity(
                                Intent(this@LightRGBDirectActivty, TimerActivity::class.java)
                                    .putExtra(
                                        "BaseBean",
                                        if(getModel()!=null && getModel()!!.getBaseData()!=null){
                                            getModel()!!.getBaseData()
                                        }else{
                                            baseBean
                                        }
                                    )
                            )
                        }
                        2 ->{
                            //设备信息
                            startActivity(
                                Intent(this@LightRGBDirectActivty,DeviceInfoActivity::class.java)
                                    .putExtra(
                                        "BaseBean",
                                        if(getModel()!=null && getModel()!!.getBaseData()!=null){
                                            getModel()!!.getBaseData()
                                        }else{
                                            baseBean
                                        }
                                    )
                            )
                        }
                        // The device check shows a loader, sets the check flag and asks for the
                        // current state. An error runnable is posted for 5000 ms, and a reply
                        // through onState within that time removes it and reports the device as
                        // normal.
                        1 ->{
                            //设备检测
                            Tool_Utlis.showLoading(this@LightRGBDirectActivty,getResString(R.string.o_detecting))
                            setCheckDevice(true)
                            getModel()?.readState()
                            //超过5秒，显示设备异常
                            getBtn()?.postDelayed(getDeviceErrorRun(),5000)
                        }
                    }
                }
            }).show(getBtn())

        }else if(resId == R.id.tv_wlan){
            // Control type 0 is Wi-Fi and 1 is BLE, and the choice is saved under the device's
            // serial number.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        }else if(resId == R.id.tv_ble){
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        }else if(resId == R.id.iv_switch){
            //总开关
            iv_switch.isSelected =!iv_switch.isSelected
            isOn = iv_switch.isSelected
            mode = 0

            control()

        }else if(resId ==R.id.txt_color_select){//点击切换色盘与色块
            current_color_select =    if(current_color_select == COLOR_BAR){
                COLOR_BLOCK
            }else{
                COLOR_BAR
            }
            select()
        }else if(resId ==R.id.txt_red){
            // Each preset block highlights itself and sends its fixed color with the light on.
            // These RGB values match the colors that onState compares against, so a reported
            // preset highlights its block again.
            setColorBlock(isRed = true)
            setColor(true, 255,0,0)
        }else if(resId ==R.id.txt_yellow){
            setColorBlock(isYellow = true)
            setColor(true,255,255,0)
        }else if(resId ==R.id.txt_green){
            setColorBlock(isGreen = true)
            setColor(true,0,255,0)
        }else if(resId ==R.id.txt_green1){
            setColorBlock(isGreen1 = true)
            setColor(true,0,255,146)
        }else if(resId ==R.id.txt_blue){
            setColorBlock(isBlue = true)
            setColor(true,0,164,255)
        }else if(resId ==R.id.txt_purple){
            setColorBlock(isPurple = true)
            setColor(true,55,0,255)
        }else if(resId ==R.id.txt_pink){
            setColorBlock(isPink = true)
            setColor(true,255,0,236)
        }else if(resId ==R.id.txt_matching){//配对
            // Pairing uses pair_ble on the BLE path and pair on the other path.
            control({
                getModel()?.pair_ble()
            }){
                getModel()?.pair()
            }
        }else if(resId ==R.id.tv_mode_1){
            // Effect modes send the stored color and brightness. On the BLE path, control() also
            // forces isOn to true for them.
            mode = 2
            control()//旋转
        }else if(resId ==R.id.tv_mode_3){
            mode = 1
            control()//呼吸
        }
    }

    // The preset blocks use this to set the color. It always resets mode to 0 before sending.
    private fun setColor(isOn:Boolean, _red: Int,_green: Int,_blue: Int){

        /**
         * 控制色块的颜色
         */
        red =_red
        green =_green
        blue =_blue

        mode = 0

        this.isOn =isOn

        control()

    }

    // Only the BLE lambda forces the light on for a non-zero mode. It also calls onState itself so
    // the UI updates at once. The network lambda sends isOn unchanged and does not update the UI
    // here.
    private fun control(){

        control({

            if(mode!=0){
                isOn = true
            }

            getModel()?.controlRGB_ble(isOn,brightness,mode,red,green,blue)

            onState(isOn,brightness,mode,red,green,blue)

        },{

            getModel()?.controlRGB(isOn,brightness,mode,red,green,blue)
        })

    }

    // Every flag defaults to false, so a call with one named flag selects exactly that block, and
    // a call with no arguments clears all of them.
    private fun setColorBlock(isRed:Boolean = false, isYellow:Boolean = false, isGreen:Boolean = false, isGreen1:Boolean = false, isBlue:Boolean = false, isPurple: Boolean = false, isPink:Boolean = false){
        txt_red.isSelected =isRed
        txt_yellow.isSelected =isYellow
        txt_green.isSelected =isGreen
        txt_green1.isSelected =isGreen1
        txt_blue.isSelected =isBlue
        txt_purple.isSelected =isPurple
        txt_pink.isSelected =isPink
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel()?.unregister()
    }

    // Only one of the block grid and the color bar is visible at a time, and the label names the
    // one shown.
    private fun select(){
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

    fun getDrawbale():BitmapDrawable {

        return getNewDrawable(R.drawable.ic_seekbar_boll,RudenessScreenHelper._dp2px(90F).toInt(),RudenessScreenHelper._dp2px(90F).toInt())

    }

    // Decodes the resource and scales it to the given pixel size. When the bitmap has no density,
    // the screen's metrics are applied so it is not rescaled when drawn.
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int):BitmapDrawable {
        val temp = BitmapFactory.decodeResource(resources, restId)
        val bitmap = Bitmap.createScaledBitmap(temp, dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(bitmap)
        if (drawable.bitmap.density == 0) drawable.setTargetDensity(this.resources.displayMetrics)
        return drawable
    }

    // The init order matters: the view needs baseBean for its title, the model is registered
    // before any command, and listeners are attached after the control-type row is set up.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_rgb_d)
        // The intent must carry a BaseBean under the key "BaseBean", or this cast throws.
        baseBean =intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    // Leaving the screen hides the loader, cancels the pending device-error runnable and clears
    // the check flag, so a check cannot finish in the background.
    override fun onStop() {
        super.onStop()

        Tool_Utlis.hideLoading(this)
        getBtn()?.removeCallbacks(getDeviceErrorRun())

        setCheckDevice(false)

    }

    // Any state report counts as a reply, so it hides the loader and cancels the error timeout
    // before it applies the values.
    override fun onState(b: Boolean, bright: Int, m: Int, r: Int, g: Int, bl: Int) {

        Tool_Utlis.hideLoading(this)
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        if(isCheckDevice()){//检测之后，设备恢复正常
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }

        this.isOn = b
        this.brightness = bright
        this.mode = m

        // An all-zero color report leaves the stored color as it was, so later commands keep the
        // last real color.
        if(r!=0 || g !=0 || bl!=0){
            red =r
            green =g
            blue =bl
        }

        // For example, brightness 5 sets progress 4, and a reported brightness of 0 sets progress
        // 0.
        seek_brightness?.progress = if(bright>0) bright -1 else 0//因为进度条最小为 0,而控制灯的最小值为 1

        // An exact match against a preset highlights that block, and any other color clears every
        // block.
        val rgb = Color.rgb(r,g,bl)

        if(rgb == Color.parseColor("#FF0000")){//红
            setColorBlock(isRed = true)
        }else if(rgb == Color.parseColor("#FFFF00")){//黄   #FFFF00
            setColorBlock(isYellow = true)
        }else if(rgb == Color.parseColor("#00FF00")){//绿   #00FF00
            setColorBlock(isGreen = true)
        }else if(rgb == Color.parseColor("#00FF92")){//绿   00FF92
            setColorBlock(isGreen1 = true)
        }else if(rgb == Color.parseColor("#00A4FF")){//蓝   #00A4FF
            setColorBlock(isBlue = true)
        }else if(rgb == Color.parseColor("#3700FF")){//紫色  #3700FF
            setColorBlock(isPurple = true)
        }else if(rgb == Color.parseColor("#FF00EC")){//粉色  #FF00EC
            setColorBlock(isPink = true)
        }else{
            setColorBlock()
        }

        c_rgb_show.setRGB(r,g,bl)

        csb_color_bar.setRGB(r,g,bl)

        // The switch and the status text follow the reported power state.
        if(b){//开
            iv_switch.isSelected =true

            txt_state.text = getString(R.string.o_start_open)
            txt_state.setTextColor(getColor(R.color.blue))
        }else{//关
            iv_switch.isSelected =false

            txt_state.text = getString(R.string.o_shut_down)
            txt_state.setTextColor(getColor(R.color.text_default_1))
        }

        // The breathing and rotating modes show an effect image in place of the color circle, and
        // every other mode shows the color circle.
        when(m){
            1->{//呼吸
                img_rgb_type2.visibility = View.VISIBLE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.setImageResource(R.drawable.ic_light_breath)
            }
            2->{//旋转
                img_rgb_type2.visibility = View.VISIBLE
                c_rgb_show.visibility = View.GONE
                img_rgb_type2.setImageResource(R.drawable.ic_light_rgb_type2)

            }
            else ->{
                img_rgb_type2.visibility = View.GONE
                c_rgb_show.visibility = View.VISIBLE
            }
        }

    }

    // Stores the type through the inherited setter, then styles the toggle. A value of 1
    // highlights BLE, and any other value highlights Wi-Fi.
    private fun setControltype(controlType:Int){
        setControlType(controlType)

        if(controlType ==1){
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        }else{
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }
    }



}
