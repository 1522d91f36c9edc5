/*
 * Controls one light that arrives as a serialized BaseBean: a switch turns it on or off and a seek
 * bar sets its brightness, and each change goes through LightModel as soon as the user acts. The
 * model reports back through onState, which rewrites the switch, the seek bar and the status text.
 * It also calls mathSendSuccess after the command from txt_matching has been sent. A menu button
 * opens a popup, built once and reused, that leads to the timer or device-info screen with the
 * current bean. The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_light_c_main.*

class LightCActivty : BaseActivity(), LightModel.OnCStateListener
{

    // The model is built lazily on first read and kept for the life of the activity.
    private var model: LightModel? = null
        get()
        {
            if (field == null)
            {
                field = LightModel()
            }
            return field

        }

    private lateinit var baseBean: BaseBean
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_c_main)

        this.baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        this.initView()
        this.initListener()
        this.initData()
    }

    private fun initData()
    {
        this.model?.register()

        this.model?.setCStateListener(this.baseBean, this)
    }

    private fun initView()
    {
        this.initTitle(this.baseBean.name)
        this.initImg(R.drawable.selector_ic_more_black)
        // Fourteen steps plus the +1 offset in the seek listener give brightness values from 1 to
        // 15.
        this.seek_c_brightness.max = 14
    }

    private fun initListener()
    {
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                // Flips the switch locally first, then sends the new on/off value; a later onState
                // from the model overwrites it with the device's reported state.
                iv_switch.isSelected = !iv_switch.isSelected

                this@LightCActivty.model?.c_control(iv_switch.isSelected)
            }
        })

        findViewById<SeekBar>(R.id.seek_c_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            override fun onStopTrackingTouch(p0: SeekBar?)
            {
                if (p0 != null)
                {
                    // progress 0..14 maps to brightness 1..15
                    this@LightCActivty.model?.c_control(true, p0.progress + 1)
                }
            }

            // Left empty so that dragging sends nothing; a single command goes out when the finger
            // lifts.
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean)
            {
            }

            override fun onStartTrackingTouch(p0: SeekBar?)
            {
            }

        })
    }

    override fun onClick(view: View, id: Int)
    {
        when (id)
        {
            R.id.btn ->
            {
                // The popup is built on the first tap only; later taps show the same popup
                // anchored to btn.
                if (this.popWindowWithDeviceInfo == null)
                {
                    this.popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener()
                    {
                        override fun callBack(args: Int)
                        {
                            // Popup index 0 opens the timer screen and index 1 opens the
                            // device-info screen; both pass the model's baseData or, if that is
                            // null, the intent bean.
                            when (args)
                            {
                                0 ->
                                {
                                    this@LightCActivty.startActivity(Intent(this@LightCActivty, TimerActivity::class.java).putExtra("BaseBean", this@LightCActivty.model?.baseData
                                            ?: this@LightCActivty.baseBean))
                                }
                                1 ->
                                {
                                    this@LightCActivty.startActivity(Intent(this@LightCActivty, DeviceInfoActivity::class.java).putExtra("BaseBean", this@LightCActivty.model?.baseData
                                            ?: this@LightCActivty.baseBean))
                                }
                            }
                        }
                    })
                }
                this.popWindowWithDeviceInfo?.show(this.btn)
            }
            R.id.txt_matching ->
            {
                this.model?.math()
            }
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()

        this.model?.unregister()
    }

    override fun onState(isOn: Boolean, brightness: Int)
    {
        // Reverses the +1 offset: brightness 15 sets progress 14 and brightness 1 sets 0, and
        // values outside 1 to 15 are clamped by SeekBar to its range.
        this.seek_c_brightness.progress = brightness - 1

        this.iv_switch.isSelected = isOn

        if (!isOn)
        {
            this.tv_state.text = this.getResString(R.string.o_shut_down)

            this.tv_state.setTextColor(this.getResColor(R.color.text_default_1))
        } else
        {
            this.tv_state.text = this.getResString(R.string.o_start_open)

            this.tv_state.setTextColor(this.getResColor(R.color.blue))
        }
    }

    override fun mathSendSuccess()
    {
        Tool_Utlis.showToast(this.getResString(R.string.o_tip_instructions_have_been_sent))
    }
}
