/*
 * Shows door history records one day at a time, with the chosen day kept in currentDay as an
 * offset from today. Every call goes through one lazily created LockDoorHistoryModel: it is
 * registered, given the BaseBean from the intent and this activity as listener, and asked for a
 * day's records. It answers through onRefresh or noHistory, which stop the spinner and switch
 * between the list and the empty layout. The arrows and pull-to-refresh re-request a day, a long
 * press can delete a row after confirmation, and onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.fdevice.door

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.ui.activity.device.lock.model.LockDoorHistoryModel
import com.prirolia.ui.activity.fdevice.door.adapter.Door_Uart_HistoryAdapter
import com.prirolia.utils.Tool_Utlis
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.ui.dialog.DialogWithTip
import kotlinx.android.synthetic.main.activity_door_uart_history.*

class Door_Uart_HistoryActivity :BaseActivity(), LockDoorHistoryModel.OnCurrentHistoryListener{

    private lateinit var baseBean: BaseBean
    private var historyAdapter: Door_Uart_HistoryAdapter? = null
    var hisrotyLowBean : HistoryLowBean? = null

    // Zero means today and negative values mean earlier days; img_up only increments while below
    // zero, so the offset never becomes positive.
    private var currentDay = 0
    private var currentYear = 0
    private var currentMonth = 0
    private var currentWeekOfDay = 0

    private var lockDoorHistoryModel : LockDoorHistoryModel? = null


    fun getLockDoorHistoryModel(): LockDoorHistoryModel?{
        // Creating the model here once means register, listener setup, requests and unregister all
        // reach the same instance.
        if (lockDoorHistoryModel == null)lockDoorHistoryModel = LockDoorHistoryModel()
        return lockDoorHistoryModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_door_uart_history)
        // The cast throws if the extra is missing or is not a BaseBean, and baseBean must be set
        // before initData reads it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }
    private fun initView() {
        initTitle(getString(R.string.o_historical_records))
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh(){
                getLockDoorHistoryModel()?.getHistory(Tool_Utlis.getDate(currentDay))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)

        img_up.setOnClickListener(this)
        img_down.setOnClickListener(this)

        historyAdapter = Door_Uart_HistoryAdapter(this)
        historyAdapter?.listener = object : Door_Uart_HistoryAdapter.OnLongItemListener{
            override fun callBack(view: View, low: HistoryLowBean?) {
                // The pressed row is kept in a field so the dialog callback can read it after the
                // user answers.
                hisrotyLowBean = low
                val dialog = DialogWithTip(this@Door_Uart_HistoryActivity)
                dialog.show()
                dialog.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_record))
                dialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // Only a callback type of 1 passes the stored row to deleteHistory; any
                        // other type does nothing.
                        if(type==1){
                            hisrotyLowBean?.apply {
                                getLockDoorHistoryModel()?.deleteHistory(this)
                            }
                        }
                    }
                })
            }
        }
        recyclerView.adapter = historyAdapter
    }
    private fun initData() {
        getLockDoorHistoryModel()?.register()

        // Inside apply, this is baseBean, so the model gets the bean plus the activity as its
        // listener after register and before the first request.
        baseBean?.apply {
            getLockDoorHistoryModel()?.setCurrentHistoryListener(this, this@Door_Uart_HistoryActivity)
            swipeRefreshLayout.isRefreshing = true
            setCurrentDateTime()
            getLockDoorHistoryModel()?.getHistory(Tool_Utlis.getDate(currentDay))
        }

        // The date string is split on hyphens and its three parts parsed into year, month and
        // currentWeekOfDay before the labels are refreshed.
        val date = Tool_Utlis.getDate(currentDay)
        val split = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        currentYear = Integer.parseInt(split[0])
        currentMonth = Integer.parseInt(split[1])
        currentWeekOfDay = Integer.parseInt(split[2])
        setCurrentDateTime()
    }
    // An offset of zero shows the today text, while a negative offset shows currentWeekOfDay as a
    // number.
    private fun setCurrentDateTime() {
        var dateText = StringBuffer().append(currentYear).append(resources.getText(R.string.o_year))
                .append(currentMonth).append(resources.getText(R.string.o_month))
        tv_year_month.setText(dateText.toString())
        if (currentDay == 0) {
            txt_current_day.setText(resources.getText(R.string.o_today))
        } else if (currentDay < 0) {
            txt_current_day.setText(currentWeekOfDay.toString())
        }
    }
    override fun onPause() {
        super.onPause()
        // The synthetic view can be null, so the spinner is only stopped when the layout still
        // exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getLockDoorHistoryModel()?.unregister()
    }

    override fun onClick(view: View, resId: Int) {
        if (resId == R.id.img_up) {
            // At -1 a tap moves to 0, requests that date and the label reads today; at 0 taps are
            // ignored.
            if (currentDay < 0) {
                currentDay++
                var date = Tool_Utlis.getDate(currentDay)
                val split = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                currentYear = Integer.parseInt(split[0])
                currentMonth = Integer.parseInt(split[1])
                currentWeekOfDay = Integer.parseInt(split[2])
                swipeRefreshLayout.isRefreshing = true
                getLockDoorHistoryModel()?.getHistory(date)
                setCurrentDateTime()
            }
        } else if (resId == R.id.img_down) {
            // There is no lower bound: three taps from today give -3, and each one requests its
            // own date.
            currentDay--
            var date = Tool_Utlis.getDate(currentDay)
            val split = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            currentYear = Integer.parseInt(split[0])
            currentMonth = Integer.parseInt(split[1])
            currentWeekOfDay = Integer.parseInt(split[2])
            swipeRefreshLayout.isRefreshing = true
            getLockDoorHistoryModel()?.getHistory(date)
            setCurrentDateTime()

        }
    }

    override fun onRefresh(hisrotyList: List<HistoryLowBean>) {
        // The spinner stops before the new list is handed to the adapter, whichever request
        // produced it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
        historyAdapter?.datas = hisrotyList
        recyclerView ?: return
        // A list hidden by an earlier noHistory call is shown again and the empty layout hidden.
        if (recyclerView.visibility == View.GONE) {
            recyclerView.visibility = View.VISIBLE
            layout_no_record.visibility = View.GONE
        }
        if (layout_no_record.visibility == View.VISIBLE) {
            layout_no_record.visibility = View.GONE
        }
    }

    override fun noHistory() {
        // Returns early if the view is gone; otherwise it stops the spinner and swaps the list for
        // the empty layout.
        recyclerView ?: return
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
        recyclerView.visibility = View.GONE
        layout_no_record.visibility = View.VISIBLE
    }
}
