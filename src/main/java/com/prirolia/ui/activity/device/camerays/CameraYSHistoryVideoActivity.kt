/*
 * Shows a device's recorded video clips for one chosen day and lets the user move to another day.
 * onCreate reads the device serial and sets up the list. It then stores today's date as both the
 * selected day and a fixed reference, and loads that day's clips. Every later date change calls
 * setYearMonthDay to update the labels, then refresh to ask CameraYSModel for the whole day. The
 * result fills CameraYSHistoryVideoAdapter and decides whether the list or the empty layout is
 * visible. Tapping a clip opens CameraYSVideoPlayActivity with that clip and the serial.
 */
package com.prirolia.ui.activity.device.camerays

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.adapter.CameraYSHistoryVideoAdapter
import com.prirolia.ui.activity.device.camerays.model.CameraYSModel
import com.prirolia.ui.dialog.DialogWithSelectYearMonthDay
import com.prirolia.utils.Tool_Utlis
import com.videogo.openapi.bean.EZDeviceRecordFile
import kotlinx.android.synthetic.main.activity_camera_ys_history_video.*
import java.util.Calendar

class CameraYSHistoryVideoActivity : BaseActivity() {
    /**
     * year, month and day hold the date being shown and queried, with month counted from 1 as read
     * from the date string.
     */
    private var day: Int = 0
    private lateinit var deviceSerial: String
    private var month: Int = 0
    /**
     * toYear, toMonth and toDay are today's date, set once in initData. They are compared against
     * to show the today label, to stop the right arrow and to pass today's year to the date
     * dialog.
     */
    private var toDay: Int = 0
    private var toMonth: Int = 0
    private var toYear: Int = 0
    private var year: Int = 0
    val model = CameraYSModel()
    val adapter = CameraYSHistoryVideoAdapter()
    /**
     * A successful query only shows its list while this is true; checkSD sets it to true before
     * the first load.
     */
    private var isHasTF = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ys_history_video)
        // The serial is needed by every refresh query and is forwarded to the play screen.
        deviceSerial = intent.getStringExtra("deviceSerial")
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_historiy_video))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        val result = Tool_Utlis.getDate(0)
        // The date string is read as year-month-day separated by '-'. Pieces 0 to 2 are parsed as
        // numbers, so a shorter or non-numeric string throws here.
        val splite = result.split(Regex("-")).dropLastWhile { it.isEmpty() }
        year = splite[0].toInt()
        month = splite[1].toInt()
        day = splite[2].toInt()
        toYear = year
        toMonth = month
        toDay = day
        // The selected date starts equal to today, so the day label starts with the today text.
        setYearMonthDay(year, month, day)
        checkSD()
    }

    private fun checkSD() {
        isHasTF = true
        refresh()
    }

    private fun initListener() {
        txt_current_date.setOnClickListener(this)
        adapter.listener = (object : CameraYSHistoryVideoAdapter.OnItemOnClickListener {
            override fun onitem(it: View, file: EZDeviceRecordFile) {
                startActivity(Intent(this@CameraYSHistoryVideoActivity, CameraYSVideoPlayActivity::class.java)
                        .putExtra("File", file)
                        .putExtra("deviceSerial", deviceSerial))
            }
        })
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })
    }

    private fun setYearMonthDay(y: Int, m: Int, d: Int) {
        year = y
        month = m
        day = d
        txt_current_date.text = year.toString() + Tool_Utlis.getResString(R.string.o_year) + month.toString() + Tool_Utlis.getResString(R.string.o_month)
        // The today text appears only when year, month and day all match today. For example, the
        // 5th of a month other than today's month shows "5" plus the day suffix.
        if (toDay == d) {
            if (toYear == y && toMonth == m) {
                txt_current_day.text = Tool_Utlis.getResString(R.string.o_today)
            } else {
                txt_current_day.text = d.toString() + Tool_Utlis.getResString(R.string.o_day)
            }
        } else {
            txt_current_day.text = d.toString() + Tool_Utlis.getResString(R.string.o_day)
        }
    }

    fun refresh() {
        val startTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()
        // Calendar months start at 0, so month 3 becomes index 2. The two calendars span 00:00:00
        // to 23:59:59 of the selected day in the default time zone.
        startTime.set(year, month - 1, day, 0, 0, 0)
        endTime.set(year, month - 1, day, 23, 59, 59)
        startTime.set(Calendar.HOUR_OF_DAY, 0)
        startTime.set(Calendar.MINUTE, 0)
        startTime.set(Calendar.SECOND, 0)
        endTime.set(Calendar.HOUR_OF_DAY, 23)
        endTime.set(Calendar.MINUTE, 59)
        endTime.set(Calendar.SECOND, 59)
        // Prints the start time's fields to standard output.
        println("年:" + startTime.get(Calendar.YEAR))
        println("月:" + (startTime.get(Calendar.MONTH) + 1))
        println("日:" + startTime.get(Calendar.DAY_OF_MONTH))
        println("时:" + startTime.get(Calendar.HOUR_OF_DAY))
        println("分:" + startTime.get(Calendar.MINUTE))
        println("秒:" + startTime.get(Calendar.SECOND))
        // The results come back through the listener, and both of its callbacks stop the swipe
        // spinner.
        model.recordSDFileFromCloud(deviceSerial, 1, startTime, endTime, object : CameraYSModel.RecordSDFileFromCloudListener {
            override fun success(list: List<EZDeviceRecordFile>) {
                swipeRefreshLayout.isRefreshing = false
                if (isHasTF) {
                    adapter.data = list
                } else {
                    adapter.data = null
                }
                // A null or empty list shows the no-record layout and hides the list; otherwise
                // the list is shown.
                if (adapter.data != null && (adapter.data?.size as Int) > 0) {
                    layout_no_record.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    layout_no_record.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            // On failure, old clips are cleared so another day's results do not stay on screen.
            override fun fail(code: Int, msg: String) {
                swipeRefreshLayout.isRefreshing = false
                adapter.data = null
                layout_no_record.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        })
    }

    override fun onClick(view: View, i: Int) {
        when (i) {
            R.id.txt_current_date -> {
                // The dialog receives 2000, today's year and the current selection. Its callback
                // updates the labels and reloads, just like the arrows.
                val sel_dialog = DialogWithSelectYearMonthDay(this, 2000, toYear, year, month, day, object : SimpleOnTimeListener() {
                    override fun callBack(year: Int, month: Int, day: Int) {
                        setYearMonthDay(year, month, day)
                        refresh()
                    }
                })
                sel_dialog.show()
                sel_dialog.setTitle(Tool_Utlis.getResString(R.string.o_seletor_date))
                sel_dialog.setCancelable(true)
            }
            R.id.img_left -> {
                // Day is only decremented from 2 or more, so it never goes below 1. On day 1 the
                // left arrow is disabled and greyed.
                if (day >= 2) {
                    day--
                    setYearMonthDay(year, month, day)
                    refresh()
                }
                if (day == 1) {
                    img_left.isEnabled = false
                    img_right.isEnabled = true
                    img_left.setImageResource(R.drawable.ic_arrow_left_gray)
                    img_right.setImageResource(R.drawable.ic_arrow_right_blue)
                } else {
                    img_left.isEnabled = true
                    img_right.isEnabled = true
                    img_left.setImageResource(R.drawable.ic_arrow_left_blue)
                    img_right.setImageResource(R.drawable.ic_arrow_right_blue)
                }
            }
            R.id.img_right -> {
                // Day moves forward only while it is below today's day number. For example, with
                // toDay 10, day 9 becomes 10 and the right arrow is then disabled and greyed.
                if (day < toDay) {
                    day++
                    setYearMonthDay(year, month, day)
                    refresh()
                }
                if (day == toDay) {
                    img_left.isEnabled = true
                    img_right.isEnabled = false
                    img_left.setImageResource(R.drawable.ic_arrow_left_blue)
                    img_right.setImageResource(R.drawable.ic_arrow_right_gray)
                } else {
                    img_left.isEnabled = true
                    img_right.isEnabled = true
                    img_left.setImageResource(R.drawable.ic_arrow_left_blue)
                    img_right.setImageResource(R.drawable.ic_arrow_right_blue)
                }
            }
        }
    }
}
