/*
 * Shows a device's alert settings: one alert switch and a list of alert time parts. The screen
 * takes a BaseBean from its intent and hands it to a LockDoorAlertModel. It registers the model in
 * onCreate and unregisters it in onDestroy. The model calls back through
 * OnCurrentTypeAlertListener to set the switch, show or hide the list and fill it. Tapping a list
 * item or the add entry opens LockDoorAlertTimePartAddorEditActivity with the model's current
 * baseData.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.AlarmConfigBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lock.model.LockDoorAlertModel
import com.prirolia.ui.activity.device.safe.adapter.SafeAlertTimePartAdapter
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_lockdoor_alert_set.*

class LockDoorAlertSetActivity : BaseActivity(), LockDoorAlertModel.OnCurrentTypeAlertListener {

    // Starts as the intent's data and is replaced by the model's baseData, when that is non-null,
    // just before the editor opens.
    private lateinit var baseBean: BaseBean

    private var safeAlertTimePartAdapter: SafeAlertTimePartAdapter? = null

    private var lockDoorAlertModel: LockDoorAlertModel? = null

    // Builds the model on first use and returns that same instance afterwards, so register,
    // listener setup and unregister all reach one object.
    private fun getLockDoorAlertModel(): LockDoorAlertModel {
        if (lockDoorAlertModel == null) {
            lockDoorAlertModel = LockDoorAlertModel()
        }
        return lockDoorAlertModel!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_alert_set)

        // Callers must put a BaseBean under "BaseBean"; a missing extra makes this cast throw.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        // The views and the adapter are set up before the model is registered, so list callbacks
        // have an adapter to fill.
        initView()
        initData()
    }

    private fun initView() {
        initTitle(resources.getString(R.string.o_alarm_set))

        recyclerView.layoutManager = LinearLayoutManager(this)
        safeAlertTimePartAdapter = SafeAlertTimePartAdapter(this)
        safeAlertTimePartAdapter?.listener = (object : SafeAlertTimePartAdapter.OnItemListener {
            override fun onSwitch(view: View, alarmConfigBean: AlarmConfigBean?, position: Int, isChecked: Boolean) {
                getLockDoorAlertModel()?.setAlertTimePartSwitch(position, isChecked)
            }

            // Opens the editor in edit mode for the tapped position.
            override fun CallBack(view: View, alarmConfigBean: AlarmConfigBean?, position: Int) {
                getLockDoorAlertModel()?.baseData?.let { baseBean = it }
                startActivity(Intent(this@LockDoorAlertSetActivity, LockDoorAlertTimePartAddorEditActivity::class.java)
                        .putExtra("BaseBean", getLockDoorAlertModel()?.baseData)
                        .putExtra("isNew", false)
                        .putExtra("position", position))
            }

        })
        recyclerView.adapter = safeAlertTimePartAdapter

        // Only user toggles come through here; state pushed by the model is applied with
        // setCheckedNoEvent in weChatAlertSwitchState.
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            getLockDoorAlertModel()?.setWeChatAlertSwitch(isChecked)
        }
    }

    private fun initData() {
        getLockDoorAlertModel()?.register()

        getLockDoorAlertModel()?.setOnCurrentTypeAlertListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLockDoorAlertModel()?.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // The add entry opens the same editor with isNew true and position 0.
            R.id.txt_add -> {

                getLockDoorAlertModel()?.baseData?.let { baseBean = it }
                startActivity(Intent(this@LockDoorAlertSetActivity, LockDoorAlertTimePartAddorEditActivity::class.java)
                        .putExtra("BaseBean", getLockDoorAlertModel()?.baseData)
                        .putExtra("isNew", true)
                        .putExtra("position", 0))
            }
        }
    }

    override fun weChatAlertSwitchState(isOpen: Boolean) {
        // This callback posts its view change through runOnUIThread, while the other two callbacks
        // change views directly.
        Tool_Utlis.runOnUIThread(Runnable {
            switchButton.setCheckedNoEvent(isOpen)
        })
    }

    // timePartList also sets txt_add visibility, so whichever of the two callbacks runs last
    // decides it.
    override fun isHasAlertTimePart(isHas: Boolean) {
        if (isHas) {
            txt_add.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        } else {
            txt_add.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }

    // Any other size, including an empty list, shows the add entry again; for example, five items
    // leave it visible.
    override fun timePartList(datas: List<AlarmConfigBean>) {
        // hide the add entry once six time parts exist
        if (datas.size == 6) {
            txt_add.visibility = View.GONE
        } else {
            txt_add.visibility = View.VISIBLE
        }
        safeAlertTimePartAdapter?.datas = datas
    }

}
