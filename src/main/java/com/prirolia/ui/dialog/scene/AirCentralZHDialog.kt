/*
 * Builds a dialog that sets one central air-conditioning scene action: power on/off, a wan address
 * from 1 to 15, an outdoor/indoor unit pair, a temperature from 16 to 30, a mode and a fan speed.
 * onCreate lays out the window, initView binds the views and calls refresh, which loads the stored
 * values from baseBean when editing. initData then wires AirCenterZHModel callbacks into this
 * dialog and unregisters the model on dismiss. Each picker row hides this dialog, opens a child
 * dialog and shows this one again when the child closes. Confirm checks the address fields and
 * hands all seven values to OnCallBackListener.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.air.model.AirCenterZHModel
import com.prirolia.ui.dialog.DialogWithAirCentralZH
import com.prirolia.ui.dialog.DialogWithAirCentralZHAddress
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.utils.Tool_Utlis

/**
 * 中央空调场景设置对话框
 */
class AirCentralZHDialog(context: Context, private var isNew:Boolean,private var baseBean: BaseBean, li: OnCallBackListener): AutoDialog(context, R.style.dialog_sence),View.OnClickListener {

    /**
     * Routes clicks by view id. The picker branches call hide() rather than dismiss(), because
     * dismissing would fire the listener set in initData and unregister the model while a child
     * dialog is still open.
     */
    override fun onClick(v: View?) {
        var viewId = v?.getId()
        when(viewId){
            R.id.btn_open ->{
                // With status true and isStatus left false, the open button is selected, the close
                // button is cleared and the mode, temperature and speed rows are shown.
                setSwitch(true)
            }
            R.id.btn_close ->{
                // Selects the close button, clears the open button, hides the three setting rows
                // and sets isOn to false.
                setSwitch(false,true)
            }
            R.id.btn_cancle ->{
                dismiss()
            }
            R.id.rlt_mode ->{
                hide()
                // The picker reports type 2 to 5, which this callback maps to mode 1 to 4, so type
                // 3 becomes mode 2. Any other type leaves mode unchanged.
                DialogWithOperationAirMode(getContext(),4,object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        when(type) {
                            2 ->{
                                mode = 1
                                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_cold))
                            }
                            3 ->{
                                mode = 2
                                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_arefaction))
                            }
                            4 ->{
                                mode = 3
                                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_airsupply))
                            }
                            5 ->{
                                mode = 4
                                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_heat))
                            }
                        }
                    }
                }).apply {
                    // Shows this dialog again whenever the picker closes, whether or not a choice
                    // was made.
                    setOnDismissListener({this@AirCentralZHDialog.show()})
                    show()
                    setCancelable(true)
                }
            }
            R.id.rlt_wind_dpeed ->{
                hide()
                // Speed types 2 to 4 map to speed 1 to 3, so type 4 becomes speed 3 (high). Other
                // types change nothing.
                DialogWithOperationAirSpeed(getContext(),4,object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        when(type) {
                            2 ->{
                                speed = 1
                                tv_wind_dpeed?.setText(Tool_Utlis.getResString(R.string.o_low))
                            }
                            3 ->{
                                speed = 2
                                tv_wind_dpeed?.setText(Tool_Utlis.getResString(R.string.o_middle))
                            }
                            4 ->{
                                speed = 3
                                tv_wind_dpeed?.setText(Tool_Utlis.getResString(R.string.o_high))
                            }
                        }
                    }
                }).apply {
                    setOnDismissListener({this@AirCentralZHDialog.show()})
                    show()
                    setCancelable(true)
                }

            }
           // The unit-pair chooser is created on the first click and then reused, so its lists and
           // progress survive later openings.
           R.id.rlt_device_switch ->{
               hide()
               // On first creation the chooser receives lists, initKey, initValue and init() only
               // when lists has entries.
               if(dialogWithAirCentralZH == null){
                   dialogWithAirCentralZH = DialogWithAirCentralZH(getContext(),false)
                   lists?.let {
                       if(it != null && it.size > 0) {
                           dialogWithAirCentralZH?.lists = it
                           // The labels start as the numeric codes. For example, air_out 2 and
                           // air_in 5, with an outdoor entry coded "2" named "A" whose indoor "5"
                           // has no name, give key "A" and value "5".
                           var outstring = "${air_out}"
                           var indestring = "${air_in}"
                           // code.toInt() throws NumberFormatException if a code is not numeric.
                           // Only the first matching outdoor entry is used.
                           var list = it.filter{it.outdoor.code.toInt() == air_out}
                           // The let block works on copies, which are written back into outstring
                           // and indestring at its end.
                           outstring.let{
                               var str = it
                               var indesstring = indestring
                               if(list.size > 0){
                                   if(!TextUtils.isEmpty(list[0].outdoor.name)){
                                       str = list[0].outdoor.name
                                   }
                                   list[0].indoorList.filter {it.code.toInt() == air_in}.let {
                                        if(it.size > 0){
                                            if(!TextUtils.isEmpty(it[0].name)){
                                                indesstring = it[0].name
                                            }
                                        }
                                   }
                               }
                               outstring = str
                               indestring = indesstring
                           }
                           dialogWithAirCentralZH?.initKey = outstring
                           dialogWithAirCentralZH?.initValue = indestring
                           dialogWithAirCentralZH?.init()

                       }
                   }
               }else{
                   // On reopening, let runs even when lists is null. The else branch then sets the
                   // plain code labels, and init() runs every time.
                   lists.let{
                       var outstring = "${air_out}"
                       var indestring = "${air_in}"
                       if(it != null && it.size > 0) {
                           dialogWithAirCentralZH?.lists = it
                           var list = it.filter{it.outdoor.code.toInt() == air_out}
                           outstring.let{
                               var str = it
                               var indesstring = indestring
                               if(list.size > 0){
                                   if(!TextUtils.isEmpty(list[0].outdoor.name)){
                                       str = list[0].outdoor.name
                                   }
                                   list[0].indoorList.filter {it.code.toInt() == air_in}.let {
                                       if(it.size > 0){
                                           if(!TextUtils.isEmpty(it[0].name)){
                                               indesstring = it[0].name
                                           }
                                       }
                                   }
                               }
                               outstring = str
                               indestring = indesstring
                           }
                           dialogWithAirCentralZH?.initKey = outstring
                           dialogWithAirCentralZH?.initValue = indestring
                       }else{
                           dialogWithAirCentralZH?.initKey = outstring
                           dialogWithAirCentralZH?.initValue = indestring
                       }
                       dialogWithAirCentralZH?.init()
                   }
               }

               // Replaces the chooser's listener on each opening, so its callbacks refer to this
               // dialog's current fields.
               dialogWithAirCentralZH?.listener = (object : DialogWithAirCentralZH.StateListener{
                   // Starts a query only when the model's base data reports online; missing base
                   // data counts as offline. Returning false after the toast tells the chooser
                   // that obtaining did not start.
                   override fun onStartObtain(): Boolean {
                       var isCurrentOnLine = getModel().getBaseData()?.isOnline ?: false
                       if(isCurrentOnLine){
                           getModel()?.queryOutAndIn()
                       }else{
                            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_device_offline))
                            return false
                       }
                       return true
                   }
                   // Applies a choice only when all four values are non-null. The codes are parsed
                   // to Int and the label is shown as "outdoor-indoor".
                   override fun onConfirm(outdoor: String?, indoor: String?, code: String?, codeIn: String?) {
                        if(code != null && codeIn != null && outdoor != null && indoor != null){
                            this@AirCentralZHDialog.air_out = code.toInt()
                            this@AirCentralZHDialog.air_in = codeIn.toInt()
                            tv_device_switch?.setText("${outdoor}-${indoor}")
                        }
                   }

                   // Unused here; the full list arrives through onQueryEndComplete.
                   override fun onConfirm(lists: List<AirCentralZHAddressBean>) {

                   }
                   override fun onEndObtain() {

                   }
               })
               // The dismiss listener is set after show so that closing the chooser brings this
               // dialog back.
               dialogWithAirCentralZH?.show()
               dialogWithAirCentralZH?.setOnDismissListener {  this@AirCentralZHDialog.show() }
           }
            R.id.iv_left ->{
                // Temperature stays within 16 to 30 inclusive. The minus button does nothing at
                // 16, and the plus button does nothing at 30.
                if(temp > 16) {
                    temp--
                    tv_temp?.setText("${temp}\u00b0C")
                }
            }
            R.id.iv_right ->{
                if(temp < 30) {
                    temp++
                    tv_temp?.setText("${temp}\u00b0C")
                }
            }
            // Checks in order: air_wan 0 means no wan address was chosen, and -1 in either unit
            // field means no unit pair was chosen. Only when both checks pass is the result saved
            // and the dialog dismissed.
            R.id.btn_confirm ->{
                    if(air_wan == 0){
                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_aircentral_zh_hint5))
                    }else if(air_out == -1 || air_in == -1){
                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_aircentral_zh_hint4))
                    }else{
                        save()
                    }
            }
            // Offers the wan addresses "1" to "15" as strings.
            R.id.rlt_wan_address ->{
                hide()
                var data = ArrayList<String>()
                for (index in 1..15){
                    data.add("${index}")
                }
                DialogWithAirCentralZHAddress(getContext()).apply {
                    listener = (object : DialogWithAirCentralZHAddress.CallBackListener{
                        override fun callBack(selectItem: Int?, selectString: String?) {
                            if(selectString != null){
                                // The chosen string is parsed back into air_wan and shown
                                // unchanged.
                                air_wan = selectString.toInt()
                                tv_wan_address?.setText(selectString)
                            }
                        }
                    })
                    show()
                    // Passes the current air_wan as a string so the picker can mark the current
                    // value.
                    setData(data,"${air_wan}")
                    setOnDismissListener {  this@AirCentralZHDialog.show() }
                }
            }
        }
    }

    private var model : AirCenterZHModel? = null

    /**
     * Creates the model on the first call and caches it in model. The result is never null, so the
     * later ?. calls on it always run.
     */
    private fun getModel(): AirCenterZHModel {
        return model ?: AirCenterZHModel().apply {
            model = this
        }
    }

    private var txt_title: TextView? = null
    private var btn_open: Button? = null
    private var btn_close: Button? = null
    private var rlt_wan_address: RelativeLayout? = null
    private var rlt_device_switch: RelativeLayout? = null
    private var tv_device_switch: TextView? = null
    private var iv_left: ImageView? = null
    private var iv_right: ImageView? = null
    private var tv_temp: TextView? = null
    private var rlt_temp: RelativeLayout? = null
    private var rlt_mode: RelativeLayout? = null
    private var tv_mode: TextView? = null
    private var rlt_wind_dpeed: RelativeLayout? = null
    private var tv_wind_dpeed: TextView? = null
    private var tv_wan_address: TextView? = null
    private var btn_cancle: Button? = null
    private var btn_confirm: Button? = null

    /**
     * Kept across openings; onQueryEndComplete, onCurrentProgress and onQueryTimeout update it.
     */
    private var dialogWithAirCentralZH:DialogWithAirCentralZH? = null//设备选择弹框

    // 配置变量
    private var isOn = true
    /**
     * -1 means no unit is selected; confirm and showOutIn both test for it.
     */
    private var air_out = -1
    private var air_in = -1
    /**
     * 0 means no wan address is selected; the picker only produces 1 to 15.
     */
    private var air_wan = 1

    /**
     * Starts at 16, the lower temperature bound.
     */
    private var temp = 16

    /**
     * Mode 1 to 4, shown with o_cold, o_arefaction, o_airsupply and o_heat in that order.
     */
    private var mode = 1

    private var index = 0

    /**
     * Cached outdoor/indoor address tree. It stays null until onSaveData supplies one, and
     * showOutIn uses it to turn codes into names.
     */
    private var lists:List<AirCentralZHAddressBean>? = null

    /**
     * Speed 1 to 3 maps to low, middle and high.
     */
    private var speed = 1

    private var listener:OnCallBackListener = li
    /**
     * initView must run before initData because refresh writes to the views, and the model
     * callbacks update them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_air_centarl_zh)
        // The window is expected to exist once content is set; a null window throws.
        var window = window ?: throw NullPointerException()
        val lp = window.attributes
        lp.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
        }
        initView()
        initData()
    }

    /**
     * Registers the model, forwards four of its callbacks to this dialog and leaves the rest
     * empty. On dismiss it unregisters the model.
     */
    private fun initData() {
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean, object : AirCenterZHModel.OnCurrentStateListener{
            override fun onState(isOn: Boolean, current_temp: Int, tempIn: Int, mode: Int, windSpeed: Int) {

            }

            override fun onType(tempFrom: Int, tempTo: Int) {

            }

            override fun onQueryTimeout() {
                this@AirCentralZHDialog.onQueryTimeout()
            }

            override fun onDataNull() {
            }

            override fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
                this@AirCentralZHDialog.onQueryEndComplete(lists)
            }

            override fun onAirZHState(existOut: Int, existIn: Int, isOn: Int, state: Int) {

            }

            override fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
                this@AirCentralZHDialog.onSaveData(lists)
            }

            override fun onOutAndInIsNull(air_out: Int) {

            }

            override fun onIsClose() {

            }

            override fun onCurrentProgress(current: Int, max: Int) {
                this@AirCentralZHDialog.onCurrentProgress(current, max)
            }
        })
        // Sets this dialog's own dismiss listener, which is why the picker branches use hide()
        // instead.
        setOnDismissListener { getModel()?.unregister() }

        // Runs only after the state listener is attached, so its callbacks can reach onSaveData.
        getModel()?.readSaveData()
    }

    /**
     * Binds every view, routes all ten clickable views to onClick and then fills them through
     * refresh.
     */
    private fun initView() {
        txt_title = findViewById<TextView>(R.id.txt_title)
        btn_open = findViewById<Button>(R.id.btn_open)
        btn_close = findViewById<Button>(R.id.btn_close)
        rlt_wan_address = findViewById<RelativeLayout>(R.id.rlt_wan_address)
        rlt_device_switch = findViewById<RelativeLayout>(R.id.rlt_device_switch)
        tv_device_switch = findViewById<TextView>(R.id.tv_device_switch)
        iv_left = findViewById<ImageView>(R.id.iv_left)
        iv_right = findViewById<ImageView>(R.id.iv_right)
        tv_temp = findViewById<TextView>(R.id.tv_temp)
        rlt_temp = findViewById<RelativeLayout>(R.id.rlt_temp)
        rlt_mode = findViewById<RelativeLayout>(R.id.rlt_mode)
        tv_mode = findViewById<TextView>(R.id.tv_mode)
        rlt_wind_dpeed = findViewById<RelativeLayout>(R.id.rlt_wind_dpeed)
        tv_wind_dpeed = findViewById<TextView>(R.id.tv_wind_dpeed)
        tv_wan_address = findViewById<TextView>(R.id.tv_wan_address)
        btn_cancle = findViewById<Button>(R.id.btn_cancle)
        btn_confirm = findViewById<Button>(R.id.btn_confirm)

        btn_cancle?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)
        btn_open?.setOnClickListener(this)
        btn_close?.setOnClickListener(this)
        rlt_device_switch?.setOnClickListener(this)
        rlt_mode?.setOnClickListener(this)
        rlt_wind_dpeed?.setOnClickListener(this)
        rlt_wan_address?.setOnClickListener(this)
        iv_left?.setOnClickListener(this)
        iv_right?.setOnClickListener(this)
        refresh()
    }

    /***
     * 刷新数据
     */
    private fun refresh(){
        // Stored values are loaded only when editing (isNew false) and baseBean is a Device14_s4.
        // Otherwise the field defaults stay in place.
        txt_title?.setText(baseBean.name)
        if(!isNew &&  baseBean is Device14_s4){
            with(baseBean as Device14_s4){
                 isOn = (baseBean as Device14_s4).isOn
                 air_out = (baseBean as Device14_s4).out_address
                 air_in = (baseBean as Device14_s4).in_address
                 air_wan = (baseBean as Device14_s4).wan_address
                 temp = (baseBean as Device14_s4).temp
                 mode = (baseBean as Device14_s4).mode
                 speed = (baseBean as Device14_s4).speed
            }
        }
        // Pushes the loaded or default values into the views.
        setUIState()
    }

    /***
     * 设置界面状态
     */
    private fun setUIState(){
        // Restores the power buttons and row visibility with the same calls the open and close
        // buttons make.
        if(isOn){
            setSwitch(true)
        }else{
            setSwitch(false,true)
        }
        showOutIn()
        // A wan address of 0 shows the not-selected text instead of the number.
        if(air_wan == 0) {
            tv_wan_address?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_not_selected))
        }else{
            tv_wan_address?.setText("${air_wan}")
        }
        tv_temp?.setText("${temp}\u00b0C")
        // Mode and speed values outside their ranges leave the label text unchanged.
        when(mode){
            1 ->{
                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_cold))
            }
            2 ->{
                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_arefaction))
            }
            3 ->{
                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_airsupply))
            }
            4 ->{
                tv_mode?.setText(Tool_Utlis.getResString(R.string.o_heat))
            }
        }
        when(speed){
            1 ->{
                tv_wind_dpeed?.setText(Tool_Utlis.getResString(R.string.o_low))
            }
            2 ->{
                tv_wind_dpeed?.setText(Tool_Utlis.getResString(R.string.o_middle))
            }
            3 ->{
                tv_wind_dpeed?.setText(Tool_Utlis.getResString(R.string.o_high))
            }
        }
    }

    /***
     * 显示所选的室外机-室内机
     */
    fun showOutIn(){
            // There are three cases: either code -1 shows not selected; a cached list shows names,
            // falling back to codes; and no list shows "out-in" codes. For example, with no list,
            // air_out 1 and air_in 3 show "1-3".
            if(air_out == -1 || air_in == -1){
                tv_device_switch?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_not_selected))
            }else if(lists != null) {
                var outStr = "${air_out}"
                var indesStr = "${air_in}"
                lists?.let {
                    var outFilter = it.filter { it.outdoor.code.toInt() == air_out }
                    if (outFilter.size > 0) {
                        // An empty outdoor name falls back to the entry's code string. The indoor
                        // part keeps the numeric code if no indoor entry matches.
                        var outNameStr = outFilter[0].getOutdoor().getName()
                        if (!TextUtils.isEmpty(outNameStr)) {
                            outStr = outNameStr
                        } else {
                            outStr = outFilter[0].getOutdoor().getCode()
                        }
                        var indest = outFilter[0].getIndoorList().filter { it.code.toInt() == air_in }
                        if (indest.size > 0) {
                            var indesNameStr = indest[0].getName()
                            if (!TextUtils.isEmpty(indesNameStr)) {
                                indesStr = indesNameStr
                            } else {
                                indesStr = indest[0].getCode()
                            }
                        }
                    }
                }
                tv_device_switch?.setText("${outStr}-${indesStr}")
        }else{
            tv_device_switch?.setText("${air_out}-${air_in}")
        }
    }

    /**
     * Always passes all seven values, including temp, mode and speed when isOn is false.
     */
    private fun save(){
        listener?.callBack(isOn,air_wan,air_out,air_in,temp,mode,speed)
        dismiss()
    }

    /**
     * The two flags set the button selection independently, and isOn follows status alone. Callers
     * pass (true) or (false, true).
     */
    private fun setSwitch(status:Boolean = false,isStatus:Boolean = false){
        btn_open?.setSelected(status)
        btn_close?.setSelected(isStatus)
        if(status){
            isOn = true
            rlt_mode?.setVisibility(View.VISIBLE)
            rlt_temp?.setVisibility(View.VISIBLE)
            rlt_wind_dpeed?.setVisibility(View.VISIBLE)
        }else{
            isOn = false
            rlt_mode?.setVisibility(View.GONE)
            rlt_temp?.setVisibility(View.GONE)
            rlt_wind_dpeed?.setVisibility(View.GONE)
        }
    }

    /**
     * Caches the list and refreshes the unit label. A null list makes showOutIn fall back to raw
     * codes.
     */
    fun onSaveData(lists:List<AirCentralZHAddressBean>?){
        // 保存数据
        this.lists = lists
        showOutIn()
    }

    /**
     * Gives the queried list to the chooser, switches it to its success state and hands a mutable
     * copy to the model's setSavaData.
     */
    fun onQueryEndComplete(lists:List<AirCentralZHAddressBean>){
        dialogWithAirCentralZH?.lists = lists
        dialogWithAirCentralZH?.setSuccessState()
        getModel()?.setSavaData(lists.toMutableList())
    }

    /**
     * Sets max before currentProgress so the chooser has the range before it gets the position.
     */
    fun onCurrentProgress(current:Int,max:Int){
        dialogWithAirCentralZH?.max = max
        dialogWithAirCentralZH?.currentProgress = current
    }

    /**
     * Moves the chooser to its failure state if it exists; otherwise nothing happens.
     */
    fun onQueryTimeout(){
        dialogWithAirCentralZH?.setFailureState()
    }

    /**
     * Receives the confirmed settings in the order isOn, wan, outdoor, indoor, temp, mode, speed.
     */
    interface OnCallBackListener {
        fun callBack(isOn:Boolean,air_wan:Int,air_out:Int,air_in:Int,temp:Int,mode:Int,speed:Int)
    }
}
