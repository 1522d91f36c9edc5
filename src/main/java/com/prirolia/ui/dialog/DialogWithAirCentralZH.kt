/*
 * Shows a full-screen dialog, anchored at the bottom, for obtaining air-conditioning outdoor units
 * with their indoor units and for picking one pair on two linked wheels. init() picks the mode:
 * when lists is set it shows the wheels, and otherwise it shows a hint and an obtain button.
 * Tapping obtain asks the StateListener whether to start, then shows a rotating image and a
 * counter driven by max and currentProgress until setSuccessState or setFailureState swaps the
 * image and hint. initData builds an outdoor-to-indoor label map on a worker thread and passes the
 * outdoor labels back to the UI thread through a weak reference. The submit button's text works as
 * state: onClick compares it with resource strings to decide what a tap means.
 */
package com.prirolia.ui.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.interfaces.CallBackListener_dialog
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomWheelView

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * isShowGetDevFun only decides in init() whether the ll_submit row is visible; the dialog handles
 * clicks on its four buttons itself.
 */
class DialogWithAirCentralZH(context: Context, val isShowGetDevFun: Boolean = true) : AutoDialog(context, R.style.CustomDialog), View.OnClickListener {
    var tv_loading: TextView? = null
    var iv_loading: ImageView? = null
    var tv_hint: TextView? = null
    var tv_submit: TextView? = null

    var tv_cancel: TextView? = null

    var tv_cancel1: TextView? = null

    var tv_confirm2: TextView? = null

    var rlt_loading: RelativeLayout? = null
    var llt_data_show1: LinearLayout? = null
    var llt_data_show2: LinearLayout? = null
    private var tv_title: TextView? = null

    var cw_out: CustomWheelView? = null
    var cw_int: CustomWheelView? = null

    /**
     * A null value means no device data, so init() shows the empty mode; it is cleared on failure,
     * after a confirmed search and when the user cancels during obtaining.
     */
    var lists: List<AirCentralZHAddressBean>? = null

    /**
     * These hold the outdoor and indoor labels to preselect, matched against the labels built in
     * initData (name, or code when name is empty); setData(list) fills initKey with the first
     * outdoor label when it is empty.
     */
    var initKey: String? = null
    var initValue: String? = null

    var ll_submit: LinearLayout? = null

    /**
     * onStartObtain returns whether obtaining may begin; onEndObtain is called from
     * setSuccessState; the four-argument onConfirm gets the two selected wheel labels followed by
     * the matching bean codes.
     */
    interface StateListener {
        fun onConfirm(lists: List<AirCentralZHAddressBean>)
        fun onStartObtain(): Boolean
        fun onConfirm(outdoor: String?, indoor: String?, _out: String?, _in: String?)
        fun onEndObtain()
    }

    /**
     * Used only to measure the two unit captions at 14dp, so that the wheel text can be shifted
     * clear of them.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Read only in onClick: the list form of onConfirm fires only when this is true and lists is
     * non-null, and otherwise the confirm tap falls back to init().
     */
    var isSearch = false

    /**
     * Only stores the values; the views change when init() next runs, which onCreate does once
     * through initView.
     */
    fun setData(lists: List<AirCentralZHAddressBean>, initKey: String, initValue: String) {
        this.lists = lists
        this.initKey = initKey
        this.initValue = initValue
    }

    fun setTitle(title: String) {
        tv_title?.setText(title)
    }

    /**
     * Setting the submit text to the confirm string sends the next submit tap down the confirm
     * branch of onClick.
     */
    fun setSuccessState() {
        stopAnimation()
        tv_loading?.setText("")
        iv_loading?.setBackgroundResource(R.drawable.ic_aircentral_zh_success)
        tv_hint?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_success_hint))
        tv_submit?.setText(Tool_Utlis.getResString(R.string.o_confirm1))
        listener?.onEndObtain()
    }

    /**
     * Unlike success, this does not call onEndObtain, and it drops lists, so the following confirm
     * tap runs init() in its empty mode.
     */
    fun setFailureState() {
        stopAnimation()
        tv_loading?.setText("")
        iv_loading?.setBackgroundResource(R.drawable.ic_aircentral_zh_failure)
        tv_hint?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_failure_hint))
        tv_submit?.setText(Tool_Utlis.getResString(R.string.o_confirm1))
        lists = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_aircentral_zh_layout)

        initView()
        initListener()
        val dialogWindow = window!!
        val attributes: WindowManager.LayoutParams = dialogWindow.attributes
        // Both dimensions fill the screen, so the bottom gravity only takes effect if the content
        // is smaller.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        // 底部显示
        attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        dialogWindow.attributes = attributes
    }

    private fun initListener() {
        tv_submit?.setOnClickListener(this)
        tv_cancel?.setOnClickListener(this)
        tv_cancel1?.setOnClickListener(this)
        tv_confirm2?.setOnClickListener(this)
    }


    private fun initView() {
        tv_title = findViewById<TextView>(R.id.tv_title)
        tv_loading = findViewById<TextView>(R.id.tv_loading)
        iv_loading = findViewById<ImageView>(R.id.iv_loading)
        tv_hint = findViewById<TextView>(R.id.tv_hint)
        tv_submit = findViewById<TextView>(R.id.tv_submit)
        tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        tv_cancel1 = findViewById<TextView>(R.id.tv_cancel1)
        tv_confirm2 = findViewById<TextView>(R.id.tv_confirm2)
        rlt_loading = findViewById<RelativeLayout>(R.id.rlt_loading)
        llt_data_show1 = findViewById<LinearLayout>(R.id.llt_data_show1)
        llt_data_show2 = findViewById<LinearLayout>(R.id.llt_data_show2)
        cw_out = findViewById<CustomWheelView>(R.id.cw_out)
        cw_int = findViewById<CustomWheelView>(R.id.cw_int)
        ll_submit = findViewById<LinearLayout>(R.id.ll_submit)

        // The text size must be set before getLeftTextWidth and getRightTextWidth measure with
        // this paint.
        paint.textSize = RudenessScreenHelper._dp2px(14f).toFloat()
        cw_out?.setIsSurface(true)
        cw_out?.setItemsVisible(7)
        cw_out?.setCenterScale(true)
        // The offset is 50dp plus half the caption width; at 3x density with a 56px caption that
        // is 150 + 28 = 178px. The outdoor wheel gets a right margin and the indoor wheel a left
        // margin.
        cw_out?.setTextRightMargin((RudenessScreenHelper._dp2px(50f) + getLeftTextWidth() / 2).toInt())

        cw_int?.setIsSurface(true)
        cw_int?.setItemsVisible(7)
        cw_int?.setCenterScale(true)
        cw_int?.setTextLeftMargin((RudenessScreenHelper._dp2px(50f) + getRightTextWidth() / 2).toInt())
        // Runs last because init() relies on the fields bound above.
        init()
    }

    fun init() {
        if (isShowGetDevFun) {
            ll_submit?.visibility = View.VISIBLE
        } else {
            ll_submit?.visibility = View.GONE
        }
        // Wheel mode hides the loading area and hint, shows both data rows and replaces the single
        // cancel with cancel1 plus confirm2; the submit text goes back to obtain so that a tap
        // starts a new search.
        if (lists != null) {
            rlt_loading?.visibility = View.GONE
            tv_hint?.visibility = View.GONE
            llt_data_show1?.visibility = View.VISIBLE
            llt_data_show2?.visibility = View.VISIBLE
            tv_cancel?.visibility = View.GONE
            tv_cancel1?.visibility = View.VISIBLE
            tv_confirm2?.visibility = View.VISIBLE
            tv_submit?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_obtain_device))
            tv_title?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_switch_device))
            initData()
        } else {
            // Empty mode shows only the hint and the obtain button, with the single cancel button.
            tv_hint?.visibility = View.VISIBLE
            rlt_loading?.visibility = View.GONE
            llt_data_show1?.visibility = View.GONE
            llt_data_show2?.visibility = View.GONE
            tv_cancel?.visibility = View.VISIBLE
            tv_cancel1?.visibility = View.GONE
            tv_confirm2?.visibility = View.GONE
            tv_title?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_find_device))
            tv_hint?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_hint1))
            tv_submit?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_obtain_device))
        }
    }

    /**
     * Maps each outdoor label to its indoor labels in insertion order. It is locked because the
     * worker in initData writes to it while the outdoor wheel listener reads it on the UI thread.
     * A repeated outdoor label overwrites the earlier entry, yet still appears twice in the
     * outdoor list.
     */
    val map: MutableMap<String, List<String>> = LinkedHashMap<String, List<String>>()
    private fun initData() {
        // The local copy lets the worker iterate one fixed list even if the field is set to null
        // later.
        val lists = lists
        // Cleared on the calling thread before the worker starts, so stale entries never mix with
        // new ones.
        synchronized(map) { map.clear() }
        if (lists != null) {
            Thread(object : Runnable {
                override fun run() {
                    val list: MutableList<String> = ArrayList()
                    for (bean in lists) {
                        var abstractName = bean.outdoor.name
                        // TextUtils.isEmpty covers both null and "", so a unit with name "" and
                        // code "A1" is labelled "A1".
                        if (TextUtils.isEmpty(abstractName)) {
                            abstractName = bean.outdoor.code
                        }
                        val listInt: MutableList<String> = ArrayList()
                        for (item in bean.indoorList) {
                            var airName = item.name
                            if (TextUtils.isEmpty(airName)) {
                                airName = item.code
                            }
                            listInt.add(airName)
                        }
                        list.add(abstractName)
                        synchronized(map) { map[abstractName] = listInt }
                    }

                    // The posted runnable holds only a weak reference, so a dialog that has
                    // already been collected is skipped rather than kept alive.
                    Tool_Utlis.runOnUIThread(InitDataUiRunnable(this@DialogWithAirCentralZH, list))
                }
            }).start()
        }
    }

    /**
     * Carries the outdoor labels to the UI thread and calls setData(list) only if the dialog is
     * still reachable.
     */
    private class InitDataUiRunnable(dialog: DialogWithAirCentralZH?, var list: List<String>) : Runnable {
        var rlt: WeakReference<DialogWithAirCentralZH>

        init {
            this.rlt = WeakReference(dialog)
        }

        override fun run() {
            val dialog = rlt.get()
            if (null != dialog) {
                dialog.setData(list)
            }
        }
    }

    /**
     * Positions the outdoor wheel on initKey, or on the first label while adopting it as initKey,
     * then loads the indoor wheel with that unit's labels from map, positioned on initValue when
     * one is given and found in the map.
     */
    internal fun setData(list: List<String>) {
        if (!TextUtils.isEmpty(initKey)) {
            cw_out?.setInitPosition(list.indexOf(initKey))
        } else {
            cw_out?.setInitPosition(0)
            initKey = list[0]
        }
        val listInt: List<String>? = synchronized(map) { map[initKey] }
        if (!TextUtils.isEmpty(initValue) && listInt != null) {
            cw_int?.setInitPosition(listInt.indexOf(initValue))
        } else {
            cw_int?.setInitPosition(0)
        }
        cw_int?.setItems(listInt)
        list.indexOf(initKey)
        // The wheel wraps only with five or more items, so three outdoor units scroll without
        // looping and six loop.
        if (list.size >= 5) {
            cw_out?.setLoop()
        } else {
            cw_out?.setNotLoop()
        }
        cw_out?.setItems(list)
        // Selecting an outdoor row swaps the indoor items. If the current indoor index would be
        // out of range, for example index 4 when the new list has 3 items, it is reset to 0 before
        // setItems.
        cw_out?.setOnItemSelectListener(object : CustomWheelView.OnItemSelectListener {
            override fun onItemSelect(index: Int, item: String?) {
                val list: List<String>? = synchronized(map) { map[item] }
                if (list != null) {
                    if (list.size >= 5) {
                        cw_int?.setLoop()
                    } else {
                        cw_int?.setNotLoop()
                    }
                    if (list.size <= (cw_int?.currentSelectedItem ?: 0)) {
                        cw_int?.setInitPosition(0)
                    }
                    cw_int?.setItems(list)
                }
            }
        })
    }

    private fun getLeftTextWidth(): Float {
        val text = Tool_Utlis.getResString(R.string.o_aircentral_zh_outdoor_unit)
        return paint.measureText(text, 0, text.length)
    }

    private fun getRightTextWidth(): Float {
        val text = Tool_Utlis.getResString(R.string.o_aircentral_zh_indoor_unit)
        return paint.measureText(text, 0, text.length)
    }


    /**
     * This is the counter's denominator; set it before currentProgress, because the text is
     * rendered only when currentProgress is assigned.
     */
    var max = 0

    var currentProgress = 0
        set(value) {
            field = value
            tv_loading?.setText("$field/$max")
            updateUI()
        }

    // Selects the given outdoor unit on the wheel once its items are loaded
    var air_out: String = "0"
        set(value) {
            // Assigning before the wheel has items only stores the value, and nothing here applies
            // it later.
            field = value
            val items = cw_out?.items
            if (items != null) {
                cw_out?.setInitPosition(items.indexOf(field))
                cw_out?.refresh()
            }
        }

    // Selects the given indoor unit on the wheel once its items are loaded
    var air_in: String = "0"
        set(value) {
            field = value
            val items = cw_int?.items
            if (items != null) {
                cw_int?.setInitPosition(items.indexOf(field))
                cw_int?.refresh()
            }
        }

    /**
     * The spans run from the slash to the end of the text at 0.6 size in grey, so the current
     * count stays large and the total small; currentProgress always writes a slash.
     */
    private fun updateUI() {
        val text = tv_loading?.getText().toString().trim()
        val split = text.indexOf("/")
        val length = text.length
        val style = SpannableString(text)
        style.setSpan(RelativeSizeSpan(0.6f), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // 0.6f

        val captainColor = Color.parseColor("#888888")
        style.setSpan(ForegroundColorSpan(captainColor), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_loading?.setText(style)
    }


    var listener: StateListener? = null
    var animator: ObjectAnimator? = null
    /**
     * Rotates the image one full turn counter-clockwise every 1500ms, linearly and without end.
     * Each call replaces the animator field, which is why onClick stops the old one first.
     */
    fun animation() {
        animator = ObjectAnimator.ofFloat(iv_loading, "rotation", 0f, -360f)
        animator?.setDuration(1500)
        animator?.setRepeatCount(ObjectAnimator.INFINITE)
        animator?.setInterpolator(LinearInterpolator())
        animator?.start()
    }

    /**
     * end() jumps to the final value and cancel() then halts any repeat.
     */
    fun stopAnimation() {
        animator?.end()
        animator?.cancel()
    }

    /**
     * Dispatches on the view id; what the submit button does depends on its current text.
     */
    override fun onClick(v: View?) {
        val id = v?.getId()
        if (id == R.id.tv_submit) {
            val text: String = tv_submit?.getText().toString().trim()
            if (text == Tool_Utlis.getResString(R.string.o_aircentral_zh_obtain_device)) {
                // A null listener or a false result leaves the dialog unchanged.
                if (listener?.onStartObtain() == true) {
                    stopAnimation()
                    rlt_loading?.visibility = View.VISIBLE
                    tv_loading?.visibility = View.VISIBLE
                    tv_hint?.visibility = View.VISIBLE
                    llt_data_show1?.visibility = View.GONE
                    llt_data_show2?.visibility = View.GONE
                    tv_cancel?.visibility = View.VISIBLE
                    tv_cancel1?.visibility = View.GONE
                    tv_confirm2?.visibility = View.GONE
                    // Resets the counter to "0/max" through the setter, which also styles it.
                    currentProgress = 0
                    tv_hint?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_hint2))
                    tv_submit?.setText(Tool_Utlis.getResString(R.string.o_aircentral_zh_obtaining))
                    // loading
                    iv_loading?.setBackgroundResource(R.drawable.ic_aircentral_zh_loading)
                    animation()
                }
            } else if (!text.contains(Tool_Utlis.getResString(R.string.o_aircentral_zh_obtaining).split("...")[0])
                    && text == Tool_Utlis.getResString(R.string.o_confirm1)) {
                // Reached when the text is the confirm string and does not contain the part of the
                // obtaining string before "...". After a search with data, lists goes to the
                // listener and is cleared; otherwise init() rebuilds the view for whatever lists
                // now holds.
                val lists: List<AirCentralZHAddressBean>? = lists
                if (isSearch && lists != null) {
                    listener?.onConfirm(lists)
                    this.lists = null
                } else {
                    init()
                }
            }
        } else if (id == R.id.tv_cancel) {
            // While the submit text still shows obtaining, cancel asks for confirmation in a
            // second dialog, whose confirm stops the spinner, drops lists and closes both dialogs;
            // in any other state it just closes.
            val str: String = tv_submit?.getText().toString().trim()
            if (str.contains(Tool_Utlis.getResString(R.string.o_aircentral_zh_obtaining).split("...")[0])) {
                val dialog = DialogWithAirCentralZHTop(getContext())
                dialog.listener = (object : CallBackListener_dialog {
                    override fun onCancel(view: View) {
                        dialog.dismiss()
                    }

                    override fun onConfirm(view: View) {
                        stopAnimation()
                        lists = null
                        dialog.dismiss()
                        dismiss()
                    }
                })
                dialog.show()
            } else {
                dismiss()
            }
        } else if (id == R.id.tv_cancel1) {
            dismiss()
        } else if (id == R.id.tv_confirm2) {
            // Maps the wheel positions back to beans by index, which works because initData added
            // outdoor and indoor labels in the same order as lists and each bean's indoorList.
            val lists = lists
            var bean: AirCentralZHAddressBean? = null
            if (lists != null) {
                bean = lists[cw_out?.currentSelectedItem ?: 0]
            }

            val strOut = bean?.outdoor?.code
            var strInt: String? = null
            val listInt = bean?.indoorList
            if (listInt != null) {
                strInt = listInt[cw_int?.currentSelectedItem ?: 0]?.code
            }
            // strOut and strInt stay null when lists is null, while the two label arguments still
            // come from the wheels.
            listener?.onConfirm(cw_out?.currentSelected, cw_int?.currentSelected, strOut, strInt)
            dismiss()
        }
    }
}
