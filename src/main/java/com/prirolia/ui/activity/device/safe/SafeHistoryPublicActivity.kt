/*
 * Shows one day's history records for the device passed in the intent, lets the user step back
 * through earlier days, and deletes a record after a long press and confirmation. currentDay is a
 * day offset from today, turned into a date string by Tool_Utlis.getDate; that day's records are
 * requested from SafeHistoryModel. The model answers through onRefresh when it has records and
 * noHistory when it has none, and either answer stops the refresh spinner. initData registers the
 * model and sets this listener before the first request, and onDestroy unregisters it.
 */
package com.prirolia.ui.activity.device.safe

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.ui.activity.device.safe.adapter.SafeHistoryPublicAdapter
import com.prirolia.ui.activity.device.safe.model.SafeHistoryModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_safe_history_public.*

class SafeHistoryPublicActivity : BaseActivity(), SafeHistoryModel.OnCurrentHistoryListener {
    private lateinit var baseBean: BaseBean
    private var historyAdapter: SafeHistoryPublicAdapter? = null

    var safeHistoryModel = SafeHistoryModel()
    // Offset in days from today, where 0 is today and negative values are past days; img_up only
    // increments while it is negative, so it never goes above 0.
    private var currentDay = 0
    // The second dash-separated field of the selected date string, used only for the label of a
    // past day.
    private var currentMonth = 0
    // The third dash-separated field of the selected date string, also used only for the past-day
    // label.
    private var currentWeekOfDay = 0
    var hisrotyLowBean: HistoryLowBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_history_public)
        // The launching intent must carry a serializable BaseBean under this key, because this
        // non-null cast throws otherwise; both the adapter and the model listener use it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_historical_records))
        // Pull-to-refresh reloads the day currently being viewed, not today.
        swipeRefreshLayout!!.setOnRefreshListener {
            val str_day = Tool_Utlis.getDate(currentDay)
            getHistory(str_day)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)

        img_up!!.setOnClickListener(this)
        img_down!!.setOnClickListener(this)
        historyAdapter = SafeHistoryPublicAdapter(this, baseBean)
        historyAdapter!!.listener = (object : SafeHistoryPublicAdapter.OnLongItemListener {
            override fun callBack(view: View, low: HistoryLowBean) {
                // Kept in a field so the confirm callback deletes the record that was
                // long-pressed.
                hisrotyLowBean = low
                val dialogWithTip = DialogWithTip(this@SafeHistoryPublicActivity)
                dialogWithTip.show()
                dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_record))
                dialogWithTip
                    .setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            // Only this button type triggers deletion; any other type just closes
                            // the dialog.
                            if (type == 1) {
                                if (hisrotyLowBean != null) {
                                    safeHistoryModel.deleteHistory(hisrotyLowBean!!)
                                }
                            }
                        }
                    })
            }
        })
        recyclerView.adapter = historyAdapter
    }

    private fun initData() {
        safeHistoryModel.register()
        safeHistoryModel.setCurrentHistoryListener(baseBean, this)
        // Spinner is shown before the first load and is cleared by onRefresh or noHistory.
        swipeRefreshLayout.isRefreshing = true
        // With currentDay still 0 this sets the today label, so month and day need no parsing yet.
        setCurrentDateTime()
        val str_date = Tool_Utlis.getDate(currentDay)
        getHistory(str_date)
    }

    override fun onPause() {
        super.onPause()
        // Clears the spinner so it is not left running when the screen pauses before a reply
        // arrives.
        if (null != swipeRefreshLayout) swipeRefreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        safeHistoryModel.unregister()
    }

    override fun onClick(view: View, i: Int) {
        when (i) {
            // Stepping forward is allowed only from a past day; for example, from -1 it moves to 0
            // and the label switches to today.
            R.id.img_up -> if (currentDay < 0) {
                currentDay++
                val str_date = Tool_Utlis.getDate(currentDay)
                val date = str_date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                currentMonth = Integer.valueOf(date[1])
                currentWeekOfDay = Integer.valueOf(date[2])
                swipeRefreshLayout.isRefreshing = true
                getHistory(str_date)
                // Runs after the fields are parsed, because the past-day label is built from them.
                setCurrentDateTime()
            }
            R.id.img_down -> {
                // Stepping back has no lower bound.
                currentDay--
                val str_date = Tool_Utlis.getDate(currentDay)
                val date = str_date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                currentMonth = Integer.valueOf(date[1])
                currentWeekOfDay = Integer.valueOf(date[2])
                swipeRefreshLayout.isRefreshing = true
                getHistory(str_date)
                setCurrentDateTime()
            }
        }
    }

    private fun setCurrentDateTime() {
        // A positive offset never reaches here, so no label is set for it.
        if (currentDay == 0) {
            txt_current_day.text = getResString(R.string.o_today)
        } else if (currentDay < 0) {
            txt_current_day.text = currentMonth.toString() + getResString(R.string.o_month) + currentWeekOfDay.toString() + getResString(R.string.o_day)
        }
    }


    private fun getHistory(str_date: String) {
        // Start is the bare date string and end is that same date with 23:59:59 appended, covering
        // one full day.
        safeHistoryModel.getHistory(str_date, "$str_date 23:59:59")
    }

    override fun onRefresh(hisrotyBean: HistoryBean) {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.isRefreshing = false
        }
        if (historyAdapter != null) {
            historyAdapter!!.datas = hisrotyBean.hisrotyList
        }
        // Brings the list back after an earlier noHistory had hidden it.
        if (recyclerView.visibility == View.GONE) {
            recyclerView.visibility = View.VISIBLE
            layout_no_record.visibility = View.GONE
        }
        if (layout_no_record.visibility == View.VISIBLE) {
            layout_no_record.visibility = View.GONE
        }
    }

    override fun noHistory() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.isRefreshing = false
        }
        recyclerView.visibility = View.GONE
        layout_no_record.visibility = View.VISIBLE
    }

    override fun onFCcallback() {
        // Re-requests the day being viewed so the list follows whatever change the model reported.
        val str_date = Tool_Utlis.getDate(currentDay)
        getHistory(str_date)
    }
}
