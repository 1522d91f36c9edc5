/*
 * Lets the user view and edit the alert time periods for a device. The activity reads a BaseBean
 * from its intent and registers a SafeAlertModel for it. The model reports the switch state,
 * whether periods exist, and the period list back through OnCurrentTypeAlertListener.
 * SafeAlertTimePartAdapter shows the list: tapping a row opens SafeAlertTimePartAddorEditActivity
 * in edit mode, and toggling a row's switch writes back through the model. txt_add opens the same
 * screen in add mode.
 */
package com.prirolia.ui.activity.device.safe

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.AlarmConfigBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.safe.adapter.SafeAlertTimePartAdapter
import com.prirolia.ui.activity.device.safe.model.SafeAlertModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_safe_alert_set.*

class SafeAlertSetActivity : BaseActivity(), SafeAlertModel.OnCurrentTypeAlertListener {

	private var safeAlertModel: SafeAlertModel? = null


	// Creates the model on first call and returns the same instance afterwards, so every access in
	// this class shares one registration.
	internal fun getSafeAlertModel(): SafeAlertModel {

		if (safeAlertModel == null) {
			safeAlertModel = SafeAlertModel()
		}

		return safeAlertModel!!

	}


	private var safeAlertTimePartAdapter: SafeAlertTimePartAdapter? = null

	private lateinit var baseBean: BaseBean

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_safe_alert_set)
		baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
		initView()
		initData()
	}

	private fun initView() {
		initTitle(resources.getString(R.string.o_alarm_set))

		recyclerView.layoutManager = LinearLayoutManager(this)

		safeAlertTimePartAdapter = SafeAlertTimePartAdapter(this)

		safeAlertTimePartAdapter?.listener = (object : SafeAlertTimePartAdapter.OnItemListener {
			// Opens the editor in edit mode for the tapped row, identified by its adapter
			// position.
			override fun CallBack(view: View, bean: AlarmConfigBean?, position: Int) {
				startActivity(Intent(this@SafeAlertSetActivity, SafeAlertTimePartAddorEditActivity::class.java)
						.putExtra("BaseBean", getSafeAlertModel().baseData)
						.putExtra("isNew", false)
						.putExtra("position", position))
			}

			override fun onSwitch(view: View, bean: AlarmConfigBean?, position: Int, isChecked: Boolean) {

				// Forwards the row's new switch state to the model by position.
				getSafeAlertModel().setAlertTimePartSwitch(position, isChecked)
			}
		})

		recyclerView.adapter = safeAlertTimePartAdapter

		switchButton.setOnCheckedChangeListener(CheckedChangeListener(this))
	}


	private fun initData() {

		// Must precede setOnCurrentTypeAlertListener; onDestroy calls unregister on the same
		// instance.
		getSafeAlertModel().register()

		getSafeAlertModel().setOnCurrentTypeAlertListener(baseBean, this)

	}


	override fun onDestroy() {
		super.onDestroy()
		getSafeAlertModel().unregister()
	}


	override fun onClick(v: View, id: Int) {
		if (id == R.id.txt_add) {

			// For any type other than 44 the editor opens directly. For 44, a confirmation dialog
			// comes first.
			if (baseBean.type != 44) {
				startActivity(Intent(this, SafeAlertTimePartAddorEditActivity::class.java)
						.putExtra("BaseBean", getSafeAlertModel().baseData)
						.putExtra("isNew", true)
						.putExtra("position", 0))
			} else {
				val dialog = DialogWithTip(this)
				dialog.show()

				dialog.setMessage(getResString(R.string.o_tip_is_arming_state))
				dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
					override fun callBack(which: Int) {

						// Only which == 1 opens the editor; any other value leaves the screen
						// unchanged.
						if (which == 1) {
							startActivity(Intent(this@SafeAlertSetActivity, SafeAlertTimePartAddorEditActivity::class.java)
									.putExtra("BaseBean", getSafeAlertModel().baseData)
									.putExtra("isNew", true)
									.putExtra("position", 0))
						}
					}
				})
			}

		}

	}


	override fun weChatAlertSwitchState(isOpen: Boolean) {
		// Passes the update through Tool_Utlis.runOnUIThread rather than touching switchButton
		// directly.
		Tool_Utlis.runOnUIThread(Runnable { switchButton.setCheckedNoEvent(isOpen) })
	}

	override fun isHasAlertTimePart(isHas: Boolean) {

		// The add button and the list are shown or hidden together.
		if (isHas) {
			txt_add.visibility = View.VISIBLE
			recyclerView.visibility = View.VISIBLE
		} else {
			txt_add.visibility = View.GONE
			recyclerView.visibility = View.GONE
		}
	}

	override fun timePartList(list: List<AlarmConfigBean>) {

		// At exactly 6 entries the add button is hidden; with 5, for example, it stays visible.
		if (list.size == 6) {
			txt_add.visibility = View.GONE
		} else {
			txt_add.visibility = View.VISIBLE
		}

		// Hands the whole list to the adapter, replacing the previous contents.
		safeAlertTimePartAdapter?.datas = list
	}


}
