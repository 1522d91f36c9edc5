/*
 * Builds a full-screen popup that shows five preset camera position thumbnails and two toggle
 * buttons for the horizontal and vertical cruise modes. Construction inflates and wires the layout
 * in show(), then configures the window in init(). Taps on a slot, long presses on a slot and
 * button toggles are all reported through OnCameraLocationListener. The location bean's url fields
 * decide whether a slot counts as empty, and both the click handlers and the delete dialog read
 * them.
 */
package com.prirolia.ui.popwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.prirolia.bean.WSDKCameraLocationBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

/**
 * 监控预置位置的窗体
 */
class PopWindowWithCameraWSDKLocation(ctx: Context, locationBean: WSDKCameraLocationBean?, cruise_h: Boolean, cruise_v: Boolean, callBackListener: OnCameraLocationListener) : PopupWindow(), View.OnClickListener ,View.OnLongClickListener{
    private val context: Context = ctx
    val listener: OnCameraLocationListener = callBackListener
    /**
     * Starts as the bean passed in. show() replaces null with an empty bean, so each slot starts
     * empty.
     */
    var location: WSDKCameraLocationBean? = locationBean
    /**
     * Cruise flags. upDateCruiseUI() draws them, and onClick flips them before it notifies the
     * listener.
     */
    var ch: Boolean = cruise_h
    var cv: Boolean = cruise_v
    /**
     * Set by onLongClick to mark which slot the pending delete dialog acts on. n holds 1 to 5, and
     * neither field is reset afterwards.
     */
    var isHas=false
    var n=-1
    var view: View?=null
    private var btn_h: Button? = null
    private var btn_v: Button? = null
    private var img_location_one: ImageView?=null
    private var img_location_two:ImageView?=null
    private var img_location_three: ImageView?=null
    private var img_location_four: ImageView?=null
    private var img_location_five: ImageView?=null
    private var layout_root: LinearLayout?=null

    /**
     * 主入口
     */
    fun show() {
        // Inflates the content but does not display the window. The caller still has to show the
        // popup.
        view = LayoutInflater.from(context)?.inflate(R.layout.popwindow_with_camera_wsdk_location, null)
        layout_root = view?.findViewById<LinearLayout>(R.id.layout)
        btn_h =  view?.findViewById<Button>(R.id.btn_h)
        btn_v =  view?.findViewById<Button>(R.id.btn_v)
        img_location_one = view?.findViewById<ImageView>(R.id.img_location_one)
        img_location_two = view?.findViewById<ImageView>(R.id.img_location_two)
        img_location_three = view?.findViewById<ImageView>(R.id.img_location_three)
        img_location_four = view?.findViewById<ImageView>(R.id.img_location_four)
        img_location_five = view?.findViewById<ImageView>(R.id.img_location_five)

        btn_h?.setOnClickListener(this)
        btn_v?.setOnClickListener(this)
        img_location_one?.setOnClickListener(this)
        img_location_two?.setOnClickListener(this)
        img_location_three?.setOnClickListener(this)
        img_location_four?.setOnClickListener(this)
        img_location_five?.setOnClickListener(this)

        img_location_one?.setOnLongClickListener(this)
        img_location_two?.setOnLongClickListener(this)
        img_location_three?.setOnLongClickListener(this)
        img_location_four?.setOnLongClickListener(this)
        img_location_five?.setOnLongClickListener(this)

        // Draws both buttons from the ch and cv values the constructor received.
        upDateCruiseUI()

        if(location==null){
            location= WSDKCameraLocationBean()
        }
        // A slot with a non-empty url string gets the image that Tool_Utlis.stringtoBitmap builds
        // from that string. An empty slot keeps the image from the layout.
        if(!TextUtils.isEmpty(location?.url1)){
            img_location_one?.setImageBitmap(Tool_Utlis.stringtoBitmap(location?.url1))
        }
        if(!TextUtils.isEmpty(location?.url2)){
            img_location_two?.setImageBitmap(Tool_Utlis.stringtoBitmap(location?.url2))
        }
        if(!TextUtils.isEmpty(location?.url3)){
            img_location_three?.setImageBitmap(Tool_Utlis.stringtoBitmap(location?.url3))
        }
        if(!TextUtils.isEmpty(location?.url4)){
            img_location_four?.setImageBitmap(Tool_Utlis.stringtoBitmap(location?.url4))
        }
        if(!TextUtils.isEmpty(location?.url5)){
            img_location_five?.setImageBitmap(Tool_Utlis.stringtoBitmap(location?.url5))
        }

    }

    //初始化窗体属性
    private fun init() {
        // The transparent ColorDrawable replaces the null background. The 0x70000000 fill on the
        // view gives the area outside the content a translucent black (alpha 0x70) shade.
        this.setBackgroundDrawable(null)
        // Needs the view that show() inflated, which is why the init block calls show() first.
        this.contentView = view
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.setBackgroundDrawable(ColorDrawable(0))
        view?.setBackgroundColor(0x70000000)
        view?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Top edge of the content layout in the root view's coordinates. The !! below
                // throws if the layout has no view with id layout.
                val height = view?.findViewById<LinearLayout>(R.id.layout)?.top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    // 点击内容区域上方时关闭窗体
                    if (y < height!!) {
                        dismiss()
                    }
                }
                // Every touch that reaches the root is consumed, and only a finger lifted above
                // the content dismisses the window.
                return true
            }
        })
    }

    /**
     * Slot numbers are 0 to 4 for save and move. onDeleteLocation receives the 1 to 5 value held
     * in n.
     */
    interface OnCameraLocationListener {
        //巡仓
        fun onCruiseStartH()
        fun onCruiseStopH()

        //扫仓
        fun onCruiseStartV()
        fun onCruiseStopV()

        //保存预置位置
        fun onCassetteLocation(num: Int)

        //转到位置
        fun onTransferLocation(num: Int)

        //删除预置位置
        fun onDeleteLocation(num:Int)
    }

    /**
     * show() must run before init(), because init() uses the inflated view as the content view.
     */
    init {
        show()
        init()
    }


    override fun onClick(v: View?) {
        var id=v?.id
        //设置预设位置
        if(id== R.id.img_location_one){
            // An empty slot asks the listener to save the current position there. A filled slot
            // asks it to move the camera to that position. For example, a tap on the third image
            // with url3 set calls onTransferLocation(2).
            if(TextUtils.isEmpty(location?.url1)){
                listener?.onCassetteLocation(0)
            }else{
                listener?.onTransferLocation(0)
            }
        }else if(id== R.id.img_location_two){
            if(TextUtils.isEmpty(location?.url2)){
                listener?.onCassetteLocation(1)
            }else{
                listener?.onTransferLocation(1)
            }

        }else if(id== R.id.img_location_three){
            if(TextUtils.isEmpty(location?.url3)){
                listener?.onCassetteLocation(2)
            }else{
                listener?.onTransferLocation(2)
            }

        }else if(id== R.id.img_location_four){
            if(TextUtils.isEmpty(location?.url4)){
                listener?.onCassetteLocation(3)
            }else{
                listener?.onTransferLocation(3)
            }

        }else if(id== R.id.img_location_five){
            if(TextUtils.isEmpty(location?.url5)){
                listener?.onCassetteLocation(4)
            }else{
                listener?.onTransferLocation(4)
            }

        }
        //巡仓
        else if(id== R.id.btn_h){
            // The flag flips and the button is redrawn before the listener hears about it. If ch
            // was false, the click sets it to true, highlights btn_h and calls onCruiseStartH().
            ch=!ch
            upDateCruiseUI()
            if(ch){
                listener?.onCruiseStartH()
            }else{
                listener?.onCruiseStopH()
            }
        }
        //扫仓
        else if(id== R.id.btn_v){
            cv=!cv
            upDateCruiseUI()
            if(cv){
                listener?.onCruiseStartV()
            }else{
                listener?.onCruiseStopV()
            }
        }
    }

    /**
     * Returning false for an empty slot leaves the long press unconsumed, so nothing can be
     * deleted there.
     */
    override fun onLongClick(v: View?): Boolean {
        var id=v?.id
        //删除预设位置
        if(id== R.id.img_location_one){
            if(TextUtils.isEmpty(location?.url1)){
                return false
            }
            n=1
            isHas=true
        }else if(id== R.id.img_location_two){
            if(TextUtils.isEmpty(location?.url2)){
                return false
            }
            n=2
            isHas=true
        }else if(id== R.id.img_location_three){
            if(TextUtils.isEmpty(location?.url3)){
                return false
            }
            n=3
            isHas=true
        }else if(id== R.id.img_location_four){
            if(TextUtils.isEmpty(location?.url4)){
                return false
            }
            n=4
            isHas=true
        }else if(id== R.id.img_location_five){
            if(TextUtils.isEmpty(location?.url5)){
                return false
            }
            n=5
            isHas=true
        }

        // The dialog's callback reads the field n when it runs, not when the dialog opens. A
        // second long press before confirming changes which slot gets cleared.
        if(isHas&&n>-1){
            var dialog=DialogWithTip(context)
            dialog.show()
            dialog.setMessage(context.resources.getString(R.string.o_tip_is_delete_this_location))
            dialog.setTypeTwo(context.resources.getString(R.string.o_cancel),context.resources.getString(R.string.o_confirm),object :SimpleOnCallBackListener(){
                override fun callBack(type: Int) {
                    // Only callback type 1 clears the slot. Any other type leaves the bean and the
                    // image unchanged.
                    if(type==1){
                        when(n){
                            // Emptying the url makes the next tap on this slot save a new position
                            // instead of moving to it. The placeholder image is set through
                            // runOnUIThread.
                            1->{location?.url1=""
                                Tool_Utlis.runOnUIThread {img_location_one?.setImageResource(R.drawable.ic_device_needtopic)}
                            }
                            2->{location?.url2=""
                                Tool_Utlis.runOnUIThread {img_location_two?.setImageResource(R.drawable.ic_device_needtopic)}
                            }
                            3->{location?.url3=""
                                Tool_Utlis.runOnUIThread {img_location_three?.setImageResource(R.drawable.ic_device_needtopic)}
                            }
                            4->{location?.url4=""
                                Tool_Utlis.runOnUIThread {img_location_four?.setImageResource(R.drawable.ic_device_needtopic)}
                            }
                            5->{location?.url5=""
                                Tool_Utlis.runOnUIThread {img_location_five?.setImageResource(R.drawable.ic_device_needtopic)}
                            }
                        }
                        listener?.onDeleteLocation(n)
                    }
                }
            })
            return true
        }
        return false
    }

    /**
     * Selected buttons get the blue outline drawable, and unselected ones get a transparent
     * background. This keeps each button's look and selected state matched to ch and cv.
     */
    private fun upDateCruiseUI(){
        if(ch){
            btn_h?.setBackgroundResource(R.drawable.shape_round_100_transparent_and_blue_line)
            btn_h?.setSelected(true)
        }else{
            btn_h?.setBackgroundColor(Color.TRANSPARENT)
            btn_h?.setSelected(false)
        }
        if(cv){
            btn_v?.setBackgroundResource(R.drawable.shape_round_100_transparent_and_blue_line)
            btn_v?.setSelected(true)
        }else{
            btn_v?.setBackgroundColor(Color.TRANSPARENT)
            btn_v?.setSelected(false)
        }
    }
    /**
     * Changes only the thumbnail for slot 0 to 4. The location url fields are untouched, so tap
     * behaviour still follows the bean. Any other num is ignored.
     */
    fun setImage(b: Bitmap,num: Int) {
        when(num){
            0->img_location_one?.setImageBitmap(b)
            1->img_location_two?.setImageBitmap(b)
            2->img_location_three?.setImageBitmap(b)
            3->img_location_four?.setImageBitmap(b)
            4->img_location_five?.setImageBitmap(b)
        }
    }
}
