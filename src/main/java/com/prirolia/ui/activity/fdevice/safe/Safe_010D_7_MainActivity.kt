/*
 * Shows the live status of one safety sensor. The bean comes from the launching Intent, the model
 * is registered with this activity as its listener, and each model callback swaps the state icon
 * and text through setState. An infrared alarm is shown for ten seconds before a posted Runnable
 * resets it to normal, and battery or tamper faults cancel that reset. The three icons open the
 * alarm, linkage and history screens with the model's data, and the model is unregistered in
 * onDestroy.
 */
package com.prirolia.ui.activity.fdevice.safe

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.safe.SafeAlertSetActivity
import com.prirolia.ui.activity.device.safe.SafeHistoryPublicActivity
import com.prirolia.ui.activity.device.safe.SafeLinkageSystemActivity
import com.prirolia.ui.activity.fdevice.safe.model.Safe_010D_7_model
import kotlinx.android.synthetic.main.activity_safe.*

import java.io.Serializable

class Safe_010D_7_MainActivity : BaseActivity(), Safe_010D_7_model.OnSafeStateListener {

    val model: Safe_010D_7_model = Safe_010D_7_model()

    private lateinit var baseBean: BaseBean

    /**
     * Posted on iv_state to return the infrared display to normal after an alarm, and removed by
     * this same reference to cancel a pending reset.
     */
    private val run = Runnable { setState(R.drawable.ic_safe_state_redinfra_normal, getResString(R.string.o_normal)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe)
        // The Intent must carry a BaseBean under the key "BaseBean", because the non-null cast
        // throws otherwise.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // setContentView runs first because initData already triggers listener callbacks that
        // write to iv_state and tv_state.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)
        initTxt(resources.getString(R.string.o_device_info))

    }

    private fun initData() {
        // register is paired with unregister in onDestroy, and setPageStateListener refreshes at
        // once, so the first status is drawn during onCreate.
        model.register()
        model.setPageStateListener(baseBean!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {
        iv_alarm_set.setOnClickListener(this)
        iv_linkage_system.setOnClickListener(this)
        iv_historical_records.setOnClickListener(this)
    }

    /**
     * Only the device info entry passes the activity's own baseBean, while the other three pass
     * model.baseData.
     */
    override fun onClick(view: View, i: Int) {
        when (i) {
            R.id.txt -> {
                val intent = Intent(this, DeviceInfoActivity::class.java)
                intent.putExtra("BaseBean", baseBean as Serializable)
                startActivity(intent)
            }
            R.id.iv_alarm_set -> startActivity(Intent(this@Safe_010D_7_MainActivity, SafeAlertSetActivity::class.java)
                    .putExtra("BaseBean", model.baseData as Serializable?))
            R.id.iv_linkage_system -> startActivity(Intent(this@Safe_010D_7_MainActivity, SafeLinkageSystemActivity::class.java)
                    .putExtra("BaseBean", model.baseData as Serializable?))
            R.id.iv_historical_records -> startActivity(Intent(this@Safe_010D_7_MainActivity, SafeHistoryPublicActivity::class.java)
                    .putExtra("BaseBean", model.baseData as Serializable?))
        }
    }

    override fun state_type_1(isAlarm: Boolean) {
        if (isAlarm) {
            setState(R.drawable.ic_safe_state_redinfra_trigger, getResString(R.string.o_safe_has_detection_people))
            iv_state?.removeCallbacks(run)
            // Removing the pending reset first leaves only one reset queued, so repeated alarms
            // restart the window. For example, alarms at 0 s and 6 s keep the triggered state
            // until 16 s.
            iv_state?.postDelayed(run, 10000L)
        } else setState(R.drawable.ic_safe_state_redinfra_normal, getResString(R.string.o_normal))
    }

    override fun state_type_2(isAlarm: Boolean) {
        if (isAlarm) setState(R.drawable.ic_safe_state_gas_abnormal, getResString(R.string.o_safe_harmful_gas_excess))
        else setState(R.drawable.ic_safe_state_gas_normal, getResString(R.string.o_normal))
    }

    override fun state_type_3(isAlarm: Boolean) {
        if (isAlarm) setState(R.drawable.ic_safe_state_gas_abnormal, getResString(R.string.o_safe_harmful_gas_excess))
        else setState(R.drawable.ic_safe_state_gas_normal, getResString(R.string.o_normal))
    }

    override fun state_type_4(isAlarm: Boolean) {
        if (isAlarm) setState(R.drawable.ic_safe_state_magnetic_open, getResString(R.string.o_start_open))
        else setState(R.drawable.ic_safe_state_magnetic_close, getResString(R.string.o_shut_down))
    }

    override fun state_type_5(isAlarm: Boolean) {
        if (isAlarm) setState(R.drawable.ic_safe_state_water_excess, getResString(R.string.o_safe_water_excess))
        else setState(R.drawable.ic_safe_state_water_normal, getResString(R.string.o_normal))
    }

    override fun electric() {
        // Cancels a pending infrared reset so that, ten seconds later, it cannot overwrite this
        // fault with the normal state.
        iv_state?.removeCallbacks(run)
        setState(R.drawable.ic_safe_state_electricity_deficiency, getResString(R.string.o_safe_no_electricity))
    }

    override fun violent_forcible() {
        // Same cancellation as in electric, so the tamper state stays until the model reports
        // something else.
        iv_state?.removeCallbacks(run)
        setState(R.drawable.ic_safe_state_violent_disassembly, getResString(R.string.o_violent_dismantling))
    }

    /**
     * Every status change, including the delayed reset, goes through here, so the icon and the
     * text change together.
     */
    fun setState(res: Int, state: String) {
        iv_state.setImageResource(res)
        tv_state!!.text = state
    }
}
