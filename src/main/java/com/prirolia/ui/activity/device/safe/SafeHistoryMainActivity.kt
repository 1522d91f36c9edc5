/*
 * Shows one device's safe history records for a single day, picked as an offset from today, and
 * lets the user step between days and delete records. The BaseBean from the intent names the
 * device and is handed to SafeHistoryModel along with this activity as listener. currentDay is the
 * shared state: the first load, pull-to-refresh, the arrow buttons and onFCcallback all fetch
 * Tool_Utlis.getDate(currentDay). Results come back through onRefresh or noHistory. initData
 * registers the model before its first request, and onDestroy unregisters it.
 */
package com.prirolia.ui.activity.device.safe

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.safe.adapter.SafeHistoryAdapter
import com.prirolia.ui.activity.device.safe.model.SafeHistoryModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_safe_history_main.*

import java.io.Serializable

class SafeHistoryMainActivity : BaseActivity(), SafeHistoryModel.OnCurrentHistoryListener {

    lateinit var model: SafeHistoryModel
    /**
     * Offset in days from today: 0 is today and negative values are past days. It never goes above
     * 0 because img_up only increments while it is below 0.
     */
    private var currentDay= 0 //当前记录日
    /**
     * Hold the second and third dash-separated fields of the chosen date, and are used only to
     * build the day label.
     */
    private var currentMonth= 0
    private var currentWeekOfDay= 0

    private lateinit var baseBean: BaseBean
    private var historyAdapter: SafeHistoryAdapter? = null

    var hisrotyLowBean: HistoryLowBean? = null

    init {
        this.model = SafeHistoryModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_history_main)

        // A missing or wrongly typed extra makes this cast throw, so callers must pass BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()

        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))

        swipeRefreshLayout.setOnRefreshListener {
            val s = Tool_Utlis.getDate(currentDay)
            getHistory(s)
        }

        // Long-pressing the day label deletes every record the adapter currently holds, calling
        // deleteHistory once per bean and asking for no confirmation.
        txt_current_day.setOnLongClickListener {
            if (historyAdapter != null) {
                val datas = historyAdapter!!.datas
                if (datas != null) {
                    for (bean in datas) {
                        model.deleteHistory(bean)
                    }
                }
            }
            // Returning true consumes the long click.
            true
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        historyAdapter = SafeHistoryAdapter(this)
        if (historyAdapter != null) {
            historyAdapter!!.listener = (object : SafeHistoryAdapter.OnLongItemListener{
                override fun callBack(view: View, low: HistoryLowBean?) {
                    // Kept in a field so that the dialog callback, which runs later, can delete
                    // the record that was pressed.
                    hisrotyLowBean = low
                    val tip = DialogWithTip(this@SafeHistoryMainActivity)
                    tip.show()
                    tip.setMessage(getResString(R.string.o_tip_is_delete_this_record))
                    tip.setTypeTwo(getResString(R.string.o_cancel),getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                            override fun callBack(type: Int) {
                                // Only callback type 1 deletes the record. Any other type leaves
                                // it in place.
                                if (type == 1){
                                    if (hisrotyLowBean != null){
                                        model.deleteHistory(hisrotyLowBean!!)
                                    }
                                }
                            }
                        })
                }

            })
        }
        recyclerView.adapter = historyAdapter
    }

    private fun initData() {
        model.register()
        model.setCurrentHistoryListener(baseBean, this)

        // The spinner shows until onRefresh or noHistory clears it.
        swipeRefreshLayout.isRefreshing = true
        setCurrentDateTime()
        val s = Tool_Utlis.getDate(currentDay)
        getHistory(s)
    }

    override fun onDestroy() {
        model.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when(id) {
            R.id.txt -> {
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", model.baseData as Serializable?))
            }
            //未来
            R.id.img_up -> {
                // The guard stops the user from stepping past today into future days.
                if (currentDay < 0) {
                    currentDay++
                    val s = Tool_Utlis.getDate(currentDay)
                    // The date string is split on dashes. For a year-month-day string, split[1] is
                    // the month and split[2] is the day.
                    val split = s.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    currentMonth = split[1].toInt()
                    currentWeekOfDay = split[2].toInt()
                    swipeRefreshLayout.isRefreshing = true
                    getHistory(s)

                    // This runs after the fields are parsed, so the label shows the new month and
                    // day.
                    setCurrentDateTime()
                }
            }
            //过去
            R.id.img_down -> {
                // Past days have no lower bound.
                currentDay--
                val s = Tool_Utlis.getDate(currentDay)
                val split = s.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                currentMonth = split[1].toInt()
                currentWeekOfDay = split[2].toInt()
                swipeRefreshLayout.isRefreshing = true
                getHistory(s)

                setCurrentDateTime()
            }
            R.id.layout_alarm_set -> {
                startActivity(Intent(this, SafeAlertSetActivity::class.java).putExtra("BaseBean", model.baseData as Serializable?))
            }
        }
    }

    private fun setCurrentDateTime() {
        // A positive offset never happens, so these two branches cover every case.
        if (currentDay == 0) {
            txt_current_day.text = resources.getText(R.string.o_today)
        } else if (currentDay < 0) {
            // For an offset below 0, the label is built as month, month word, day, day word.
            txt_current_day.text = "" + currentMonth + resources.getText(R.string.o_month) + currentWeekOfDay + resources.getText(R.string.o_day)
        }
    }

    override fun onRefresh(hisrotyBean: HistoryBean) {
        swipeRefreshLayout?.isRefreshing = false
        if (historyAdapter != null) {
            // The list is replaced entirely with the new day's records.
            historyAdapter?.datas = hisrotyBean.hisrotyList
        }
        // These steps undo noHistory's layout when records arrive again.
        if (recyclerView.visibility == View.GONE) {
            recyclerView.visibility = View.VISIBLE
            layout_no_record.visibility = View.GONE
        }
        if (layout_no_record.visibility == View.VISIBLE) {
            layout_no_record.visibility = View.GONE
        }
    }

    override fun noHistory() {
        swipeRefreshLayout?.isRefreshing = false
        recyclerView.visibility = View.GONE
        layout_no_record.visibility = View.VISIBLE
    }

    private fun getHistory(str_date: String) {
        // The end bound is the same date with 23:59:59 appended, so the query covers that whole
        // day.
        model.getHistory(str_date, "$str_date 23:59:59")
    }

    override fun onFCcallback() {
        // Re-fetches the day already on screen, keeping the current offset.
        val s = Tool_Utlis.getDate(currentDay)
        getHistory(s)
    }
}
