/*
 * Shows the live status of one safety device. The screen reads the BaseBean passed in its intent,
 * titles itself with the bean's name, and registers a Safes2Model that reports state changes back
 * through the OnSafeStateListener callbacks. Each callback picks one drawable and one string and
 * hands them to setState, so the most recent callback decides what iv_state and tv_state show. The
 * model is registered in initData and unregistered in onDestroy. Taps on the title text and on the
 * three icons open the detail, alert, linkage and history screens, each with a BaseBean extra.
 */
package com.prirolia.ui.activity.device.safe

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.safe.model.Safes2Model
import kotlinx.android.synthetic.main.activity_safe.*

class Safe2Activity : BaseActivity(), Safes2Model.OnSafeStateListener {

	// Set from the launching intent in onCreate; used for the title and for the detail screen.
	private lateinit var baseBean: BaseBean

	// Holds the listener registration and supplies baseData to the alert, linkage and history
	// screens.
	val model = Safes2Model()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_safe)
		// Throws if the "BaseBean" extra is absent or of another type, so the caller must supply
		// it. This line must run before initView, which reads baseBean.name.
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
		// Registers before the listener is attached; onDestroy undoes this with unregister.
		model.register()
		model.setPageStateListener(baseBean, this)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with register in initData so the model stops calling this activity after it is
		// destroyed.
		model.unregister()
	}

	private fun initListener() {
		iv_alarm_set.setOnClickListener(this)
		iv_linkage_system.setOnClickListener(this)
		iv_historical_records.setOnClickListener(this)
	}

	override fun onClick(v: View, id: Int) {
		if (id == R.id.txt) {
			// The detail screen gets the bean from the intent, while the branches below pass
			// model.baseData instead.
			startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", baseBean))
		} else if (id == R.id.iv_alarm_set) {
			startActivity(Intent(this, SafeAlertSetActivity::class.java).putExtra("BaseBean", model.baseData))
		} else if (id == R.id.iv_linkage_system) {
			startActivity(Intent(this, SafeLinkageSystemActivity::class.java).putExtra("BaseBean", model.baseData))
		} else if (id == R.id.iv_historical_records) {
			startActivity(Intent(this, SafeHistoryPublicActivity::class.java).putExtra("BaseBean", model.baseData))
		}
	}

	// Unlike the other states, this alarm image reverts on its own after a timeout.
	override fun state_type_1(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_redinfra_trigger, getResString(R.string.o_safe_has_detection_people))
			// Removing any pending reset first means repeated triggers restart the 10000 ms
			// countdown instead of stacking, so the normal image returns 10 s after the last
			// trigger.
			iv_state?.removeCallbacks(run)
			iv_state?.postDelayed(run, 10000)
		} else {
			setState(R.drawable.ic_safe_state_redinfra_normal, getResString(R.string.o_normal))
		}
	}

	override fun state_type_2(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_gas_abnormal, getResString(R.string.o_safe_harmful_gas_excess))
		} else {
			setState(R.drawable.ic_safe_state_gas_normal, getResString(R.string.o_normal))
		}
	}

	override fun state_type_3(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_gas_abnormal, getResString(R.string.o_safe_high_smoke_concentration_detected))
		} else {
			setState(R.drawable.ic_safe_state_gas_normal, getResString(R.string.o_normal))
		}
	}

	override fun state_type_4(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_magnetic_open, getResString(R.string.o_start_open))
		} else {
			setState(R.drawable.ic_safe_state_magnetic_close, getResString(R.string.o_shut_down))
		}
	}

	override fun state_type_5(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_water_excess, getResString(R.string.o_safe_water_excess))
		} else {
			setState(R.drawable.ic_safe_state_water_normal, getResString(R.string.o_normal))
		}
	}

	override fun state_type_6(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_sos_trigger, getResString(R.string.o_give_an_alarm))
		} else {
			setState(R.drawable.ic_safe_state_sos_normal, getResString(R.string.o_normal))
		}
	}

	// Shows the same image and text as state_type_6.
	override fun state_type_7(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_sos_trigger, getResString(R.string.o_give_an_alarm))
		} else {
			setState(R.drawable.ic_safe_state_sos_normal, getResString(R.string.o_normal))
		}
	}

	override fun state_type_8(isAlarm: Boolean) {
		if (isAlarm) {
			setState(R.drawable.ic_safe_state_doorbell_trigger, getResString(R.string.o_safe_doorbell_ring))
		} else {
			setState(R.drawable.ic_safe_state_doorbell_normal, getResString(R.string.o_normal))
		}
	}

	//没电
	override fun electric() {
		setState(R.drawable.ic_safe_state_electricity_deficiency, getResString(R.string.o_safe_no_electricity))
	}

	//暴力拆解
	override fun violent_forcible() {
		setState(R.drawable.ic_safe_state_violent_disassembly, getResString(R.string.o_violent_dismantling))
	}

	//露台布防
	override fun deployment_out() {
		setState(R.drawable.ic_safe_state_deployment_out, getResString(R.string.o_safe_deployment_out))
	}

	//全屋布防
	override fun deployment_in() {
		setState(R.drawable.ic_safe_state_deployment_in, getResString(R.string.o_safe_deployment_in))
	}

	//布防
	override fun deployment() {
		setState(R.drawable.ic_safe_state_sos_normal, getResString(R.string.o_normal))
	}

	//撤防
	override fun disarming() {
		setState(R.drawable.ic_safe_state_disarm, getResString(R.string.o_safe_disarm))
	}

	// All status callbacks funnel through here, so each call overwrites the image and text left by
	// the previous one.
	fun setState(imageRes: Int, state: String) {
		iv_state.setImageResource(imageRes)
		tv_state.text = state
	}

	// Posted by state_type_1 to restore the normal image once the alarm delay passes.
	private val run = Runnable {
		setState(R.drawable.ic_safe_state_redinfra_normal, getResString(R.string.o_normal))
	}

}
