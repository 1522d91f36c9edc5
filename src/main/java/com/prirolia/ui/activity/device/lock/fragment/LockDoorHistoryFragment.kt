/*
 * Shows a lock's door-history records one day at a time in a swipe-to-refresh list, and lets the
 * user delete a record by long-pressing it. The "BaseBean" argument is handed to a lazily created
 * LockDoorHistoryModel. That model is registered in initData and unregistered in onDestroy. Each
 * fetch turns on the refresh spinner and calls getHistory with the date string for currentDay. The
 * model answers through onRefresh with records, or through noHistory with none, and these two
 * callbacks toggle between the list and the empty layout. The up and down arrows move currentDay
 * and fetch again.
 */
package com.prirolia.ui.activity.device.lock.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.ui.activity.device.lock.adapter.LockDoorHistoryAdapter
import com.prirolia.ui.activity.device.lock.model.LockDoorHistoryModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HSwipeRefreshLayout

class LockDoorHistoryFragment : Fragment(), View.OnClickListener, LockDoorHistoryModel.OnCurrentHistoryListener {
    /**
     * Read from the "BaseBean" argument in onViewCreated; initData only starts the model when this
     * is non-null.
     */
    private var baseBean: BaseBean? = null
    private var model: LockDoorHistoryModel? = null

    // Created lazily on first access
    private val lockDoorHistoryModel: LockDoorHistoryModel?
        get() {
            if (model == null) {
                model = LockDoorHistoryModel()
            }
            return model
        }
    /**
     * Day offset handed to Tool_Utlis.getDate. 0 is labelled as today, and the arrows only ever
     * leave it at 0 or below.
     */
    private var currentDay = 0
    /**
     * Month and day numbers parsed from the date string, used only for the label when currentDay
     * is negative; currentWeekOfDay holds the third dash-separated part.
     */
    private var currentMonth = 0
    private var currentWeekOfDay = 0
    private var historyAdapter: LockDoorHistoryAdapter? = null
    /**
     * Record picked by the last long press; the delete confirmation reads it when the dialog
     * answers.
     */
    internal var hisrotyLowBean: HistoryLowBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lockdoor_history, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initData, which needs baseBean to set the listener and start the first
        // fetch.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener { lockDoorHistoryModel?.getHistory(Tool_Utlis.getDate(currentDay)) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<ImageView>(R.id.img_up).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_down).setOnClickListener(this)

        // Falls back to the app-wide context from Tool_Utlis when the fragment has no activity.
        val context: Context = activity ?: Tool_Utlis.context
        historyAdapter = LockDoorHistoryAdapter(context)
        historyAdapter?.listener = (object : LockDoorHistoryAdapter.OnLongItemListener {
            override fun callBack(view: View, low: HistoryLowBean) {
                hisrotyLowBean = low
                val tip = DialogWithTip(context)
                tip.show()
                tip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_record))
                tip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // Only callback type 1 from the two-button dialog deletes the stored
                        // record; any other type leaves it.
                        if (type == 1) hisrotyLowBean?.let { lockDoorHistoryModel?.deleteHistory(it) }
                    }
                })
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = historyAdapter
    }

    private fun initData() {
        // Paired with unregister in onDestroy.
        lockDoorHistoryModel?.register()
        baseBean?.let {
            lockDoorHistoryModel?.setCurrentHistoryListener(it, this)
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            // currentDay is still 0 at this point, so the label shows the today text.
            setCurrentDateTime()
            lockDoorHistoryModel?.getHistory(Tool_Utlis.getDate(currentDay))
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the spinner whenever the fragment pauses, whether or not a fetch is still
        // pending.
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.isRefreshing = false
        }
    }

    override fun onDestroy() {
        lockDoorHistoryModel?.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Moving forward is allowed only while currentDay is negative, so the offset never
            // passes 0.
            R.id.img_up -> if (currentDay < 0) {
                currentDay += 1
                val date = Tool_Utlis.getDate(currentDay)
                // dropLastWhile removes trailing empty parts; index 1 becomes the month and index
                // 2 the day. For example, parts ending in "05" and "07" give currentMonth 5 and
                // currentWeekOfDay 7.
                val dateParts = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                currentMonth = Integer.parseInt(dateParts[1])
                currentWeekOfDay = Integer.parseInt(dateParts[2])
                requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                lockDoorHistoryModel?.getHistory(date)
                // The label updates right after the request is sent; the records arrive later
                // through onRefresh or noHistory.
                setCurrentDateTime()
            }

            R.id.img_down -> {
                // Each press steps one more day back.
                currentDay -= 1
                val date = Tool_Utlis.getDate(currentDay)
                val dateParts: Array<String> = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                currentMonth = Integer.parseInt(dateParts[1])
                currentWeekOfDay = Integer.parseInt(dateParts[2])
                requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                lockDoorHistoryModel?.getHistory(date)
                setCurrentDateTime()
            }

            else -> {
            }
        }
    }

    private fun setCurrentDateTime() {
        // Example: at offset -3 with month 5 and day 7, the label reads 5, the month text, 7, then
        // the day text. A positive offset leaves the label unchanged.
        if (currentDay == 0) {
            requireView().findViewById<TextView>(R.id.txt_current_day).text = resources.getText(R.string.o_today)
        } else if (currentDay < 0) {
            val buffer = StringBuffer().append(currentMonth).append(resources.getText(R.string.o_month)).append(currentWeekOfDay).append(resources.getText(R.string.o_day))
            requireView().findViewById<TextView>(R.id.txt_current_day).text = buffer.toString()
        }
    }

    /**
     * Called by the model with a day's records. It stops the spinner and hands the list to the
     * adapter. It then shows the list and hides the empty layout if an earlier noHistory had
     * swapped them.
     */
    override fun onRefresh(hisrotyList: List<HistoryLowBean>) {
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.isRefreshing = false
        }
        historyAdapter?.datas = hisrotyList
        // Stops here when the current layout has no list view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                ?: return
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility == View.GONE) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_no_record).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.layout_no_record).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.layout_no_record).visibility = View.GONE
        }
    }

    /**
     * Called by the model when the day has no records; it replaces the list with the empty layout.
     */
    override fun noHistory() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                ?: return
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.isRefreshing = false
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_no_record).visibility = View.VISIBLE
    }
}
