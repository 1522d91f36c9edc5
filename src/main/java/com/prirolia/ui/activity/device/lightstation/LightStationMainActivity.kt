/*
 * Shows and controls the state of a light station device that arrives as a serialized BaseBean
 * extra. The mode tabs store a local mode index and switch between the colour wheel and a static
 * image. The open button sends the command for that index, using the RGB last set by the wheel or
 * by a device report. The model is built lazily, registered in initData and unregistered in
 * onDestroy, and it reports device state back through onState, which overwrites the stored RGB and
 * fills the mode, power and charging labels.
 */
package com.prirolia.ui.activity.device.lightstation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.lightstation.model.LightStationModel
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.view.ColorWheelCrcularView
import kotlinx.android.synthetic.main.activity_light_station_main.*

class LightStationMainActivity : BaseActivity(), LightStationModel.OnCurrentStateListener {

    // The custom getter creates the model on its first read and keeps it, so every later model?.
    // call in this class reaches the same instance.
    private var model: LightStationModel? = null
        get() {
            if (field == null) {
                field = LightStationModel()
            }
            return field
        }
    private lateinit var baseBean: BaseBean

    // Mode index used by select() and txt_open: 0 is monochrome, 1 is discoloration and 2 is
    // white.
    private var modelType = 0 //当前模式
    // red, green and blue hold the colour set last by either the colour wheel or onState, and
    // txt_open resends it in monochrome mode.
    private var red = 0
    private var green = 0
    private var blue = 0
    // Order matters: the charging dialog maps index 0 (start/open) to charging on and any other
    // index to off.
    val arrays = mutableListOf(getResString(R.string.o_start_open), getResString(R.string.o_shut_down))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_station_main)
        // If the extra is missing or of another type, this cast throws and the screen cannot
        // start.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))
        // Starts in monochrome mode, so the colour wheel is visible before any device state
        // arrives.
        select(0)
        // Each wheel change is stored and sent at once as a monochrome colour; select() shows the
        // wheel only in mode 0.
        colorWheelCrcularView.setOnColorWheelListener(object : ColorWheelCrcularView.OnColorWheelListener {
            override fun onColor(red: Int, green: Int, blue: Int) {
                this@LightStationMainActivity.red = red
                this@LightStationMainActivity.green = green
                this@LightStationMainActivity.blue = blue
                model?.setMonochrome(red, green, blue)
            }
        })
    }

    private fun initData() {
        // Registration is paired with unregister() in onDestroy.
        model?.register()
        model?.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        model?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // Passes the model's baseData if it has one and otherwise the bean that started this
            // screen.
            R.id.txt -> startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", model?.baseData ?: baseBean))

            R.id.tv_mode_monochrome -> select(0)
            R.id.tv_mode_discoloration -> select(1)
            R.id.tv_mode_white -> select(2)

            R.id.txt_open -> {
                // Resends the command for the selected tab: after the white tab is chosen, open
                // calls setWhite(); any other modelType sends nothing.
                when (modelType) {
                    0 -> {
                        model?.setMonochrome(red, green, blue)
                    }
                    1 -> {
                        model?.setDiscoloration()
                    }
                    2 -> {
                        model?.setWhite()
                    }
                }
            }
            R.id.txt_close -> {
                model?.setClose()
            }
            R.id.txt_charg -> {
                val value = DialogWithSelectValue(this, getResString(R.string.o_lightstation_wireless_charg), arrays, object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        // Index 0 of arrays (start/open) turns charging on, and the other entry
                        // turns it off.
                        model?.setCharg(index == 0)
                    }

                })
                value.show()
                value.setCancelable(true)
            }
            R.id.txt_scene -> startActivity(Intent(this, LightStationSetActivity::class.java).putExtra("BaseBean", model?.baseData ?: baseBean))
        }
    }

    // The device numbering here differs from modelType: 0 shut down, 1 white, 2 monochrome, 3
    // discoloration, and other values leave tv_model unchanged. For example, onState(2, true, 255,
    // 0, 0, false) shows monochrome, open and charging shut down, and a later open in mode 0 sends
    // 255, 0, 0. The tab selection is left unchanged.
    override fun onState(model: Int, isOn: Boolean, red: Int, green: Int, blue: Int, isCharg: Boolean) {
        this.red = red
        this.green = green
        this.blue = blue

        when (model) {
            0 -> {
                tv_model?.text = getResString(R.string.o_shut_down)
            }

            1 -> {
                tv_model?.text = getResString(R.string.o_lightstation_white)
            }

            2 -> {
                tv_model?.text = getResString(R.string.o_monochrome)
            }

            3 -> {

                tv_model?.text = getResString(R.string.o_discoloration)
            }
        }

        if (isOn) {
            tv_state?.text = getResString(R.string.o_start_open)
        } else {
            tv_state?.text = getResString(R.string.o_shut_down)
        }
        if (isCharg) {
            tv_charg?.text = getResString(R.string.o_start_open)
        } else {
            tv_charg?.text = getResString(R.string.o_shut_down)
        }
    }

    // Exactly one tab ends up selected. Modes 1 and 2 hide the wheel with INVISIBLE, which keeps
    // its layout space, and show a mode image instead. A type outside 0–2 is stored, but no views
    // change.
    private fun select(type: Int = 0) {
        modelType = type
        when (modelType) {
            0 -> {
                tv_mode_monochrome?.isSelected = true
                tv_mode_discoloration?.isSelected = false//变色
                tv_mode_white?.isSelected = false//白光

                colorWheelCrcularView.visibility = View.VISIBLE
                iv_state.visibility = View.GONE
            }

            1 -> {
                tv_mode_monochrome?.isSelected = false
                tv_mode_discoloration?.isSelected = true//变色
                tv_mode_white?.isSelected = false//白光

                colorWheelCrcularView.visibility = View.INVISIBLE
                iv_state.visibility = View.VISIBLE
                iv_state.setImageResource(R.drawable.ic_station_light_state_monochrome)
            }

            2 -> {
                tv_mode_monochrome?.isSelected = false
                tv_mode_discoloration?.isSelected = false//变色
                tv_mode_white?.isSelected = true//白光

                colorWheelCrcularView.visibility = View.INVISIBLE
                iv_state.visibility = View.VISIBLE
                iv_state.setImageResource(R.drawable.ic_station_light_state_withe)
            }
        }
    }

}
