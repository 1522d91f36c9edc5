/*
 * Shows and controls one light's on/off state, brightness and color temperature through a shared
 * LightModel. onCreate reads the BaseBean extra, sets the title and seek bar ranges, attaches the
 * control listeners, then registers the model and subscribes to state for that bean. User actions
 * go out through cw_control. The model reports state back through onState, which overwrites the
 * switch, status text and both seek bars. The model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

class LightCWActivty : BaseActivity(), LightModel.OnCWStateListener {

    private var model : LightModel? = null
    /**
     * Creates the model on first access, so every call in the activity uses the same instance.
     */
    private val mModel : LightModel
        get() {
            if(model == null) model = LightModel()
            return model!!
        }
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    private lateinit var baseBean : BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_cw_main)
        // The cast is non-nullable, so this throws if the "BaseBean" extra is missing.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        mModel.register()
        mModel.setCWStateListener(baseBean,this)
    }

    private  fun initView() {
        val str: String = baseBean.name;
        initTitle(str)
        initImg(R.drawable.selector_ic_more_black)
        // Progress 0..14 stands for brightness levels 1..15. One is added when sending and
        // subtracted in onState, so level 15 shows as progress 14.
        findViewById<SeekBar>(R.id.seek_cw_brightness).max = 14
        // Color temperature progress 0..127 is sent and shown unchanged.
        findViewById<SeekBar>(R.id.seek_cw_colortemp).max = 127
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips the switch before sending, so the UI changes at once; a later onState call
                // resets it to the state the model reports.
                findViewById<ImageView>(R.id.iv_switch).setSelected(!findViewById<ImageView>(R.id.iv_switch).isSelected())
                mModel?.cw_control(findViewById<ImageView>(R.id.iv_switch).isSelected())
            }
        })
        findViewById<SeekBar>(R.id.seek_cw_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only onStopTrackingTouch sends a command, so a drag produces one command when the
            // thumb is released.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    // brightness levels start at 1
                    mModel?.cw_control(true, seekBar.progress.plus(1))
                }
            }
        })
        findViewById<SeekBar>(R.id.seek_cw_colortemp)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    // Only colortemp is passed by name; the other parameters keep cw_control's
                    // defaults.
                    mModel?.cw_control(true, colortemp = seekBar.progress)
                }
            }
        })

    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            // The popup is built on the first tap and reused afterwards.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        // Index 1 opens device info and 0 opens the timer; any other index does
                        // nothing.
                        when (index) {
                            1 -> {
                                // Passes the model's latest baseData, or the intent's bean while
                                // that is null.
                                startActivity(Intent(this@LightCWActivty, DeviceInfoActivity::class.java).putExtra("BaseBean", mModel.baseData ?: this@LightCWActivty.baseBean))
                            }
                            0 -> {
                                startActivity(Intent(this@LightCWActivty, TimerActivity::class.java).putExtra("BaseBean", mModel.baseData ?: this@LightCWActivty.baseBean))
                            }
                        }
                    }
                })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.txt_matching) {
            mModel?.math()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.unregister()
    }

    override fun onState(isOn: Boolean, brightness: Int, colortemp: Int, mode: Int) {
        findViewById<ImageView>(R.id.iv_switch).setSelected(isOn)
        if (isOn) {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_start_open)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.blue))
        } else {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_shut_down)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.text_default_1))
        }
        // Converts level back to progress, so brightness 8 becomes progress 7.
        findViewById<SeekBar>(R.id.seek_cw_brightness).progress = brightness - 1
        findViewById<SeekBar>(R.id.seek_cw_colortemp).progress = colortemp
    }

    /**
     * Called by the model after math() sends its instruction, to confirm it with a toast.
     */
    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }
}
