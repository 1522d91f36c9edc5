/*
 * Lets the user pick a start and end time for one time slot, then saves or deletes that slot
 * through a SafeAlertTimeModel, showing a loading indicator until the model reports back. The
 * activity reads a BaseBean, a new-or-edit flag and a position from its intent. It then registers
 * the model and passes it those values, with itself as the listener. Time changes from the
 * hour-minute pickers go through onStartTime and onEndTime, and the model can call those same
 * listener methods, so the fields and labels stay in step. The model is registered in initData and
 * unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.safe

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.safe.model.SafeAlertTimeModel
import com.prirolia.ui.dialog.DialogWithSelectHourMinute
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

/**
 * @ClassName: SafeAlertTimePartAddorEditActivity
 * @Description: 布撤防时间段 添加或编辑
 */
class SafeAlertTimePartAddorEditActivity : BaseActivity(), SafeAlertTimeModel.OnAlertTimeListener {

    /**
     * Start and end times are 00:00 until a picker or the model sets them; the pickers open at
     * these values and the save check reads them.
     */
    private var startHour: Int = 0
    private var startMinute: Int = 0
    private var endHour: Int = 0
    private var endMinute: Int = 0
    /**
     * Passed on to the model; it is 0 when the intent has no such extra.
     */
    private var position: Int = 0
    /**
     * When true the screen shows Cancel instead of Delete.
     */
    private var isNew: Boolean = false
    private lateinit var baseBean: BaseBean
    // Created lazily on first access
    private var safeAlertTimeModel: SafeAlertTimeModel? = null
        get() {
            // Because the getter recreates the model whenever the field is null, the ?. calls
            // below always reach a model.
            if (field == null) {
                field = SafeAlertTimeModel()
            }
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_alert_time_part_add_or_edit)
        // The intent must carry a BaseBean under this key before the activity starts.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        isNew = intent.getBooleanExtra("isNew", false)
        position = intent.getIntExtra("position", 0)

        // initView runs after isNew is read, because isNew decides which button is visible.
        initView()
        initData()
    }

    private fun initView() {

        initTitle(getResString(R.string.o_add_time_part))

        if (isNew) {
            findViewById<TextView>(R.id.txt_delete).visibility = View.GONE
            findViewById<TextView>(R.id.txt_cancel).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.txt_delete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_cancel).visibility = View.GONE
        }
    }

    private fun initData() {
        // Registration comes before the listener is set, and is undone in onDestroy.
        safeAlertTimeModel?.register()
        safeAlertTimeModel?.setOnAlertTimeListener(baseBean, isNew, position, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        safeAlertTimeModel?.unregister()
    }

    override fun onClick(view: View, resId: Int) {
        when(resId) {
            R.id.layout_start -> {
                // The picker opens at the current start time and writes the user's choice back
                // through onStartTime.
                val dialog = DialogWithSelectHourMinute(this, startHour, startMinute, object : SimpleOnTimeListener() {
                    override fun callBack(hour: Int, minute: Int) {
                        onStartTime(hour, minute)
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.layout_end -> {
                val dialog = DialogWithSelectHourMinute(this, endHour, endMinute, object : SimpleOnTimeListener() {
                    override fun callBack(hour: Int, minute: Int) {
                        onEndTime(hour, minute)
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.txt_cancel -> {
                onBackPressed()
            }
            R.id.txt_delete -> {
                val dialogWithTip = DialogWithTip(this)
                dialogWithTip.show()
                dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_time_part))
                dialogWithTip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(what: Int) {
                        // Only a callback value of 1 triggers the delete; any other value does
                        // nothing here.
                        if (what == 1) {
                            safeAlertTimeModel?.delete()
                            // The loading indicator stays up until onDeleteSuccess or onDeleteFail
                            // hides it.
                            Tool_Utlis.showLoading(this@SafeAlertTimePartAddorEditActivity, getResString(R.string.o_deleteing))
                        }
                    }
                })
            }
            R.id.txt_save -> {
                // Start must be strictly before end on the same day. For example, 09:00–08:45
                // fails here and 08:30–08:30 fails below (30 >= 30), while 08:30–08:31 passes. A
                // slot crossing midnight such as 22:00–06:00 is rejected too.
                if (startHour > endHour) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_effective_time))
                    return
                }

                if (startHour == endHour && startMinute >= endMinute) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_effective_time))
                    return
                }

                safeAlertTimeModel?.save(startHour, startMinute, endHour, endMinute)
                Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
            }
        }
    }

    override fun onStartTime(hour: Int, minute: Int) {
        startHour = hour
        startMinute = minute
        // %02d pads each part to two digits, so hour 7 and minute 5 show as 07:05.
        findViewById<TextView>(R.id.txt_start_time).text = String.format("%02d", hour) + ":" + String.format("%02d", minute)
    }

    override fun onEndTime(hour: Int, minute: Int) {
        endHour = hour
        endMinute = minute
        findViewById<TextView>(R.id.txt_end_time).text = String.format("%02d", hour) + ":" + String.format("%02d", minute)
    }

    override fun onSaveSuccess() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        // On success the screen closes; on failure it stays open with the chosen times.
        onBackPressed()
    }

    override fun onSaveFail() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_fail))
    }

    override fun onDeleteSuccess() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
        onBackPressed()
    }

    override fun onDeleteFail() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_fail))
    }
}
