/*
 * Shows a centred dialog where the user picks an open action, a close action or no action for each
 * of five bath heater functions (warm one, warm two, blow, ventilation, light), and returns the
 * choice through OnCallBackListener. onCreate inflates the layout and calls initView, which binds
 * the buttons and then calls refresh. refresh loads the starting flags either from the Device27
 * being edited or from fixed defaults, and setUIState paints them through takeUI. Each function
 * keeps two paired flags: an include flag and a target on/off flag. onClick updates both flags and
 * repaints the pair, and save passes all ten flags to the listener only when at least one function
 * is included.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device27
import com.prirolia.utils.Tool_Utlis

/** * 浴霸 场景 */
class BathHeaterDialog : AutoDialog, View.OnClickListener {


    /**
     * True when the dialog sets up a new action; refresh then uses fixed defaults and does not
     * read baseBean as a Device27.
     */
    private var isNew: Boolean = false
    private var listener: OnCallBackListener? = null
    /**
     * Supplies the title name and, when isNew is false, the starting flags; in that case it must
     * be a Device27, or the cast in refresh throws ClassCastException.
     */
    private var baseBean: BaseBean

    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    /**
     * Include flags: a function is part of the saved action only when its flag is true, which
     * onClick sets whenever either of its two buttons ends up selected.
     */
    private var isWarmOne: Boolean = false
    private var isWarmTwo: Boolean = false
    private var isBlow: Boolean = false
    private var isVentilation: Boolean = false
    private var isLight: Boolean = false

    /**
     * Target states, meaningful only where the matching include flag is true: true means open,
     * false means close. When the include flag is false the value is still passed to the listener,
     * but takeUI shows neither button selected.
     */
    private var bathheater_warmone: Boolean = false
    private var bathheater_warmtwo: Boolean = false
    private var bathheater_ventilation: Boolean = false
    private var bathheater_blow: Boolean = false
    private var bathheater_lighting: Boolean = false

    //开启风暖
    private var txt_warmone_open: TextView? = null
    //关闭风暖
    private var txt_warmone_close: TextView? = null

    //开启风暖
    private var txt_warmtwo_open: TextView? = null
    //关闭风暖
    private var txt_warmtwo_close: TextView? = null

    //开启换气
    private var txt_ventilation_open: TextView? = null
    //关闭换气
    private var txt_ventilation_close: TextView? = null

    //开启吹风
    private var txt_blow_open: TextView? = null
    //关闭吹风
    private var txt_blow_close: TextView? = null

    //开启照明
    private var txt_light_open: TextView? = null
    //关闭照明
    private var txt_light_close: TextView? = null

    /**
     * Applies the dialog_sence style; the listener is stored here and invoked only from save.
     */
    constructor(context: Context, isNew: Boolean, baseBean: BaseBean, listener: OnCallBackListener) : super(context, R.style.dialog_sence) {
        this.isNew = isNew
        this.baseBean = baseBean
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_bathheater)
        // Width, height and gravity are written into the window's attribute object; a missing
        // window is treated as fatal and throws NullPointerException.
        val window = window
        if (window != null) {
            val wl = window.attributes
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wl.gravity = Gravity.CENTER
        } else {
            throw NullPointerException()
        }

        // initView must run after setContentView, because every findViewById call it makes reads
        // the inflated layout.
        initView()
    }


    fun initView() {
        txt_title = findViewById(R.id.txt_title)

        this.txt_cancel = findViewById(R.id.txt_cancel)
        this.txt_confirm = findViewById(R.id.txt_confirm)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)

        this.txt_warmone_open = findViewById(R.id.txt_warmone_open)
        this.txt_warmone_close = findViewById(R.id.txt_warmone_close)
        // The !! calls throw if the layout lacks any of the ten option buttons, while the title,
        // cancel and confirm views use ?. and may be absent.
        this.txt_warmone_open!!.setOnClickListener(this)
        this.txt_warmone_close!!.setOnClickListener(this)

        this.txt_warmtwo_open = findViewById(R.id.txt_warmtwo_open)
        this.txt_warmtwo_close = findViewById(R.id.txt_warmtwo_close)
        this.txt_warmtwo_open!!.setOnClickListener(this)
        this.txt_warmtwo_close!!.setOnClickListener(this)

        this.txt_blow_open = findViewById(R.id.txt_blow_open)
        this.txt_blow_close = findViewById(R.id.txt_blow_close)
        this.txt_blow_open!!.setOnClickListener(this)
        this.txt_blow_close!!.setOnClickListener(this)

        this.txt_ventilation_open = findViewById(R.id.txt_ventilation_open)
        this.txt_ventilation_close = findViewById(R.id.txt_ventilation_close)
        this.txt_ventilation_open!!.setOnClickListener(this)
        this.txt_ventilation_close!!.setOnClickListener(this)

        this.txt_light_open = findViewById(R.id.txt_light_open)
        this.txt_light_close = findViewById(R.id.txt_light_close)
        txt_light_open!!.setOnClickListener(this)
        txt_light_close!!.setOnClickListener(this)
        // refresh runs once here, after every listener is set, so the buttons start out showing
        // the loaded flags.
        refresh()
    }

    private fun refresh() {
        if (txt_title != null) {
            val deviceName = baseBean.name
            txt_title?.text = deviceName
        }
        // Editing an existing action copies all ten flags from the device bean: the state values
        // become the targets and the is- flags say which functions are included.
        if (!isNew) {
            val bean = baseBean as Device27
            bathheater_warmone = bean.isWarmOneState//风暖1的状态
            bathheater_warmtwo = bean.isWarmTwoState//风暖2的状态
            bathheater_ventilation = bean.isVentilationState//换气的状态
            bathheater_blow = bean.isBlowState//吹风的状态
            bathheater_lighting = bean.isLightState//照明的状态
            isWarmOne = bean.isWarmOne
            isWarmTwo = bean.isWarmTwo
            isVentilation = bean.isVentilation
            isBlow = bean.isBlow
            isLight = bean.isLight
        } else {
            // A new action starts with only warm one included and set to open, so txt_warmone_open
            // shows selected and the dialog can be saved straight away.
            bathheater_warmone = true//风暖1的状态
            bathheater_warmtwo = false//风暖2的状态
            bathheater_ventilation = false//换气的状态
            bathheater_blow = false//吹风的状态
            bathheater_lighting = false//照明的状态
            isWarmOne = true
            isWarmTwo = false
            isVentilation = false
            isBlow = false
            isLight = false
        }
        setUIState()
    }


    /**
     * Looks the ten buttons up again by id rather than using the fields, and pairs each open/close
     * button with its include and target flags the same way onClick does.
     */
    private fun setUIState() {
        var tv_open: TextView = findViewById(R.id.txt_warmone_open)//开启风暖
        var tv_close: TextView = findViewById(R.id.txt_warmone_close)//关闭风暖
        takeUI(tv_open, tv_close, isWarmOne, bathheater_warmone)

        tv_open = findViewById(R.id.txt_warmtwo_open)//开启风暖
        tv_close = findViewById(R.id.txt_warmtwo_close)//关闭风暖
        takeUI(tv_open, tv_close, isWarmTwo, bathheater_warmtwo)

        tv_open = findViewById(R.id.txt_blow_open)//开启吹风
        tv_close = findViewById(R.id.txt_blow_close)//关闭吹风
        takeUI(tv_open, tv_close, isBlow, bathheater_blow)

        tv_open = findViewById(R.id.txt_ventilation_open)//开启换气
        tv_close = findViewById(R.id.txt_ventilation_close)//关闭换气
        takeUI(tv_open, tv_close, isVentilation, bathheater_ventilation)

        tv_open = findViewById(R.id.txt_light_open)//开启照明
        tv_close = findViewById(R.id.txt_light_close)//关闭照明
        takeUI(tv_open, tv_close, isLight, bathheater_lighting)
    }

    /** 设置开关按钮的选中状态 **/
    private fun takeUI(tv_open: TextView, tv_close: TextView, isenable: Boolean, isOn: Boolean) {
        // Three outcomes: included and on selects only open, included and off selects only close,
        // and not included clears both. This method therefore never leaves both buttons of a pair
        // selected.
        if (isenable) {
            if (isOn) {
                tv_open.isSelected = true
                tv_close.isSelected = false
            } else {
                tv_open.isSelected = false
                tv_close.isSelected = true
            }
        } else {
            tv_open.isSelected = false
            tv_close.isSelected = false
        }
    }

    private fun save() {

        // Refuses to save when no function is included, showing the o_tip_selector_operate toast
        // and keeping the dialog open.
        if ((isWarmOne || isWarmTwo || isBlow || isVentilation || isLight)) {
            // Argument order matters to implementers: the include flags go warm one, warm two,
            // blow, ventilation, light, but the target states go warm one, warm two, ventilation,
            // blow, lighting, matching the interface.
            listener?.callBack(isWarmOne,
                    isWarmTwo,
                    isBlow,
                    isVentilation,
                    isLight,

                    bathheater_warmone,
                    bathheater_warmtwo,
                    bathheater_ventilation,
                    bathheater_blow,
                    bathheater_lighting)

            // The dialog closes only after the listener has been called.
            dismiss()
        } else {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_selector_operate))
        }
    }

    /**
     * Each option button toggles its own selection, and the pair's include flag becomes true if
     * either button is then selected; takeUI then repaints the pair, clearing the other button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
        //取消
            R.id.txt_cancel -> dismiss()
        //保存
            R.id.txt_confirm -> save()

            // Example: with close selected, tapping open selects it, sets isWarmOne and
            // bathheater_warmone to true, and takeUI clears close. Tapping open again deselects
            // it; close is already clear, so isWarmOne becomes false and both buttons show
            // unselected.
            R.id.txt_warmone_open -> {
                txt_warmone_open!!.isSelected = !txt_warmone_open!!.isSelected
                isWarmOne = txt_warmone_open!!.isSelected || txt_warmone_close!!.isSelected
                bathheater_warmone = txt_warmone_open!!.isSelected
                takeUI(txt_warmone_open!!, txt_warmone_close!!, isWarmOne, bathheater_warmone)
            }
            // Example: with open selected, tapping close selects it, so isWarmOne stays true and
            // the target is forced to false, and takeUI clears open. Tapping close a second time
            // leaves neither button selected and drops warm one from the action.
            R.id.txt_warmone_close -> {
                txt_warmone_close!!.isSelected = !txt_warmone_close!!.isSelected
                isWarmOne = txt_warmone_open!!.isSelected || txt_warmone_close!!.isSelected
                bathheater_warmone = false
                takeUI(txt_warmone_open!!, txt_warmone_close!!, isWarmOne, bathheater_warmone)

            }
            // Warm two, blow, ventilation and light follow the same open/close pattern as warm
            // one.
            R.id.txt_warmtwo_open -> {
                txt_warmtwo_open!!.isSelected = !txt_warmtwo_open!!.isSelected
                isWarmTwo = txt_warmtwo_open!!.isSelected || txt_warmtwo_close!!.isSelected
                bathheater_warmtwo = txt_warmtwo_open!!.isSelected
                takeUI(txt_warmtwo_open!!, txt_warmtwo_close!!, isWarmTwo, bathheater_warmtwo)
            }
            R.id.txt_warmtwo_close -> {
                txt_warmtwo_close!!.isSelected = !txt_warmtwo_close!!.isSelected
                isWarmTwo = txt_warmtwo_open!!.isSelected || txt_warmtwo_close!!.isSelected
                bathheater_warmtwo = false
                takeUI(txt_warmtwo_open!!, txt_warmtwo_close!!, isWarmTwo, bathheater_warmtwo)
            }
            R.id.txt_blow_open -> {
                txt_blow_open!!.isSelected = !txt_blow_open!!.isSelected
                isBlow = txt_blow_open!!.isSelected || txt_blow_close!!.isSelected
                bathheater_blow = txt_blow_open!!.isSelected
                takeUI(txt_blow_open!!, txt_blow_close!!, isBlow, bathheater_blow)
            }
            R.id.txt_blow_close -> {
                txt_blow_close!!.isSelected = !txt_blow_close!!.isSelected
                isBlow = txt_blow_open!!.isSelected || txt_blow_close!!.isSelected
                bathheater_blow = false
                takeUI(txt_blow_open!!, txt_blow_close!!, isBlow, bathheater_blow)
            }
            R.id.txt_ventilation_open -> {
                txt_ventilation_open!!.isSelected = !txt_ventilation_open!!.isSelected
                isVentilation = txt_ventilation_open!!.isSelected || txt_ventilation_close!!.isSelected
                bathheater_ventilation = txt_ventilation_open!!.isSelected
                takeUI(txt_ventilation_open!!, txt_ventilation_close!!, isVentilation, bathheater_ventilation)
            }
            R.id.txt_ventilation_close -> {
                txt_ventilation_close!!.isSelected = !txt_ventilation_close!!.isSelected
                isVentilation = txt_ventilation_open!!.isSelected || txt_ventilation_close!!.isSelected
                bathheater_ventilation = false
                takeUI(txt_ventilation_open!!, txt_ventilation_close!!, isVentilation, bathheater_ventilation)
            }
            R.id.txt_light_open -> {
                txt_light_open!!.isSelected = !txt_light_open!!.isSelected
                isLight = txt_light_open!!.isSelected || txt_light_close!!.isSelected
                bathheater_lighting = txt_light_open!!.isSelected
                takeUI(txt_light_open!!, txt_light_close!!, isLight, bathheater_lighting)
            }
            R.id.txt_light_close -> {
                txt_light_close!!.isSelected = !txt_light_close!!.isSelected
                isLight = txt_light_open!!.isSelected || txt_light_close!!.isSelected
                bathheater_lighting = false
                takeUI(txt_light_open!!, txt_light_close!!, isLight, bathheater_lighting)
            }
        }
    }

    /**
     * Receives the ten flags from save; each target state matters only where its include flag is
     * true.
     */
    interface OnCallBackListener {
        fun callBack(isWarmOne: Boolean, isWarmTwo: Boolean, isBlow: Boolean, isVentilation: Boolean,
                     isLight: Boolean, bathheater_warmone: Boolean,
                     bathheater_warmtwo: Boolean,
                     bathheater_ventilation: Boolean,
                     bathheater_blow: Boolean,
                     bathheater_lighting: Boolean)
    }

}
