/*
 * A device page with an on/off switch and a minute/second delay shown in tv_time. The text view is
 * the only store of the delay: onCurrentState writes it from model state, the timing dialog
 * rewrites it, and the switch handler parses it back into seconds before calling setSwitch. The
 * model is registered in initData and unregistered in onDestroy, and it receives this activity as
 * its listener so that updates arrive through onCurrentState.
 */
package com.prirolia.ui.activity.device.controlbox

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.controlbox.model.ControlGCModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithControlGCMinuteSecond

class ControlGCMainActivity : BaseActivity(), ControlGCModel.OnPageStateListener {

    /**
     * Read from the "BaseBean" intent extra in onCreate, and used as the fallback whenever the
     * model has no baseData.
     */
    private lateinit var baseBean: BaseBean
    /**
     * The getter creates a ControlGCModel on first read and never returns null, so every model?.
     * call below actually runs.
     */
    var model: ControlGCModel? = null
        get() {
            if (field == null) field = ControlGCModel()
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_g_c)
        // The cast to a non-null BaseBean throws if the extra is missing.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        // The model is registered before the listener is attached, and unregistered in onDestroy.
        model?.register()

        val tv = findViewById<TextView>(R.id.tv_time)
        // Shows a default of 0 minutes 5 seconds until the model reports a state.
        tv.setText("0" + getResString(R.string.o_minute) + "5" + getResString(R.string.o_second))
        model?.setPageStateListener(baseBean, this@ControlGCMainActivity)
    }

    private fun initListener() {
        val ivSwitch = findViewById<ImageView>(R.id.iv_switch)
        ivSwitch.setOnClickListener(this)

        val linearLayout = findViewById<LinearLayout>(R.id.llt_timeing_btn)
        linearLayout.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    /**
     * A delay below 2 seconds shows the same 0 minutes 5 seconds default. Otherwise it is split
     * and zero-padded, for example 125 becomes 125 / 60 = 2 and 125 % 60 = 5, shown as 02, the
     * minute label, 05, the second label.
     */
    override fun onCurrentState(isOn: Boolean, delayTime: Long) {
        val iv = findViewById<ImageView>(R.id.iv_switch)
        iv.isSelected = isOn
        if (delayTime < 2) {
            val tv = findViewById<TextView>(R.id.tv_time)
            tv.setText("0" + getResString(R.string.o_minute) + "5" + getResString(R.string.o_second))
        } else {
            val minuteTime = delayTime / 60
            val secondTime = delayTime % 60
            val tv = findViewById<TextView>(R.id.tv_time)
            tv.setText(java.lang.String.format("%02d" + getResString(R.string.o_minute) + "%02d" + getResString(R.string.o_second), minuteTime, secondTime))
        }

    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
            // Passes the model's latest baseData, or the intent's bean when that is null.
            startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", model?.baseData
                    ?: baseBean))
        } else if (id == R.id.iv_timer) {
            startActivity(Intent(this, TimerActivity::class.java).putExtra("BaseBean", model?.baseData
                    ?: baseBean))
        } else if (id == R.id.iv_remote_control) {
            model?.math()
        } else if (id == R.id.iv_switch) {
            val iv = findViewById<ImageView>(R.id.iv_switch)
            val iv_switch = findViewById<ImageView>(R.id.iv_switch)
            // Flips the switch locally first, so setSwitch receives the new state.
            iv.isSelected = !iv_switch.isSelected
            val tv_time = findViewById<TextView>(R.id.tv_time)
            val s = tv_time.getText().toString()
            // Splits the text on the localized minute label and then on the second label. With
            // labels M and S, "02M05S" gives minute 2 and second 5, and 2 * 60 + 5 = 125 seconds
            // is sent. toInt throws if the text is not in this form.
            val time = s.trim().split(getResString(R.string.o_minute))
            val minute = time.get(0).toInt()
            val second = time.get(1).split(getResString(R.string.o_second))[0].toInt()
            val set_switch = findViewById<ImageView>(R.id.iv_switch)
            model?.setSwitch(set_switch.isSelected, (minute * 60 + second).toLong())
        } else if (id == R.id.llt_timeing_btn) {
            val tv_time = findViewById<TextView>(R.id.tv_time)
            val s = tv_time.getText().toString()
            val time = s.trim().split(getResString(R.string.o_minute))
            val minute = time.get(0).toInt()
            val second = time.get(1).split(getResString(R.string.o_second))[0].toInt()
            // The dialog opens with the currently shown values. Its callback writes them back
            // without padding, and that text still parses the same way.
            val dialog = DialogWithControlGCMinuteSecond(this, minute, second, object : SimpleOnTimeListener() {
                override fun callBack(value1: Int, value2: Int) {
                    val tv = findViewById<TextView>(R.id.tv_time)
                    tv.setText("$value1" + getResString(R.string.o_minute) + "$value2" + getResString(R.string.o_second))
                }
            })
            dialog.show()
            dialog.setCancelable(true)
        }
    }
}
