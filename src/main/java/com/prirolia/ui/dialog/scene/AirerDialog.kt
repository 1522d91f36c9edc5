/*
 * Lets the user pick one airer action for a scene (bake drying, wind drying or lighting) and hands
 * the choice back through OnCallBackListener on confirm. The constructor stores the device bean
 * and a new-entry flag. onCreate inflates the layout and sets the window to wrap content at the
 * centre. initView then wires the clicks and switches, hides rows by subtype and calls refresh to
 * load the starting state. The three boolean fields mirror the switches and are what save reports;
 * cancel dismisses without calling back.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.bean.device.Device1C_s5

class AirerDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var isNew = false
    private var baseBean: BaseBean//晾衣机
    private var txt_title: TextView? = null
    private var layout_bakedry: RelativeLayout? = null//烘干布局
    private var layout_winddry: RelativeLayout? = null//风干布局
    private var switch_bakedry: SwitchButton? = null //烘干开关
    private var switch_winddry: SwitchButton? = null //风干开关
    private var switch_lighting: SwitchButton? = null//照明开关
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    /**
     * These are the current choices, kept in step with the switches by the setters below. After
     * any switch is toggled, at most one of them is true.
     */
    private var airer_bakedry = false//烘干
    private var airer_winddry = false//风干
    private var airer_lighting = false//照明

    //定义回调监听
    private var listener: OnCallBackListener

    init {
        this.isNew = isnew
        this.baseBean = base
        this.listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_airer)
        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        // 根据id在布局中找到控件对象
        initView()
    }

    fun initView() {
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        layout_bakedry = findViewById<View>(R.id.layout_bakedry) as RelativeLayout?
        layout_winddry = findViewById<View>(R.id.layout_winddry) as RelativeLayout?
        switch_bakedry = findViewById<View>(R.id.switch_bakedry) as SwitchButton?
        switch_winddry = findViewById<View>(R.id.switch_winddry) as SwitchButton?
        switch_lighting = findViewById<View>(R.id.switch_lighting) as SwitchButton?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        //互斥
        switch_bakedry?.setOnCheckedChangeListener { view, ischeck ->
            setWinddry(false)
            // Toggling any switch clears the other two, so the actions are exclusive. With
            // lighting on, checking bake drying gives bake true, wind false and light false.
            // Unchecking any switch leaves all three off.
            setBakedry(ischeck)
            setLight(false)
        }
        switch_winddry?.setOnCheckedChangeListener { view, ischeck ->
            setWinddry(ischeck)
            setBakedry(false)
            setLight(false)
        }
        switch_lighting?.setOnCheckedChangeListener { view, ischeck ->
            setWinddry(false)
            setBakedry(false)
            setLight(ischeck)
        }

        // Subtype 2 shows only lighting, subtypes 3 and 4 drop bake drying, and any other subtype
        // keeps all three rows.
        when (baseBean.subtype) {
            2 -> {
                layout_bakedry?.visibility = View.GONE
                layout_winddry?.visibility = View.GONE
            }
            3, 4 -> layout_bakedry?.visibility = View.GONE
        }
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name

        // An existing entry copies the device's stored state; a new one starts with everything
        // off.
        if (!isNew) {
            if (baseBean is Device1C) {
                val device1C = baseBean as Device1C
                // Subtype 0 reads all three flags, while 2 and 3/4 force the flags of hidden rows
                // to false so the callback never reports a hidden action. Other subtypes leave the
                // fields as they were.
                when (baseBean.subtype) {
                    0 -> {
                        airer_bakedry = device1C.isBakedry()
                        airer_winddry = device1C.isWinddry()
                        airer_lighting = device1C.isLight()
                    }
                    2 -> {
                        airer_lighting = device1C.isLight()
                        airer_bakedry = false
                        airer_winddry = false
                    }
                    3, 4 -> {
                        airer_winddry = device1C.isWinddry()
                        airer_lighting = device1C.isLight()
                        airer_bakedry = false
                    }
                }
            } else if (baseBean is Device1C_s5) {
                // Device1C_s5 reads all three flags whatever its subtype, though the row hiding
                // above still applies.
                val device1C_s5 = baseBean as Device1C_s5
                airer_bakedry = device1C_s5.isBakedry()
                airer_winddry = device1C_s5.isWinddry()
                airer_lighting = device1C_s5.isLight()
            }

        } else {
            airer_bakedry = false
            airer_winddry = false
            airer_lighting = false
        }
        // The setters update the switches without firing their listeners, so flags loaded together
        // are not cleared by the exclusivity rule.
        setBakedry(airer_bakedry)
        setWinddry(airer_winddry)
        setLight(airer_lighting)
    }

    private fun save() {
        listener.callBack(airer_bakedry, airer_winddry, airer_lighting)
        dismiss()
    }

    private fun setBakedry(isOn: Boolean) {
        airer_bakedry = isOn
        // setCheckedNoEvent changes the switch without calling its change listener, which keeps
        // the listeners above from re-entering each other.
        switch_bakedry?.setCheckedNoEvent(isOn)
    }

    private fun setWinddry(isOn: Boolean) {
        airer_winddry = isOn
        switch_winddry?.setCheckedNoEvent(isOn)
    }

    private fun setLight(isOn: Boolean) {
        airer_lighting = isOn
        switch_lighting?.setCheckedNoEvent(isOn)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_cancel//取消
            -> dismiss()
            R.id.txt_confirm//确定

            -> save()
        }
    }

    //回调方法
    interface OnCallBackListener {
        fun callBack(bakedry: Boolean, winddry: Boolean, lighting: Boolean)
    }
}
