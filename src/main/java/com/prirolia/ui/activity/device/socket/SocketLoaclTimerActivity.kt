/*
 * Shows a socket's timer list and opens the editor to add or change entries. The BaseBean from the
 * Intent goes with every timer passed to SocketSetTimerActivity. SocketTimerModel is registered
 * and given this activity as its listener in initData, and unregistered in onDestroy. The model
 * reports the list back through onTimerList, which also ends a pull-to-refresh. Row switches go
 * straight to the model's changeTimer, while the add button first asks the model for a free id.
 */
package com.prirolia.ui.activity.device.socket

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice23_TimeBean
import com.prirolia.ui.activity.device.socket.adapter.TimerPlug2TimerAdapter
import com.prirolia.ui.activity.device.socket.model.SocketTimerModel
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer.*

class SocketLoaclTimerActivity : BaseActivity(), SocketTimerModel.OnTimerPlugTimerListener {

    private lateinit var baseBean: BaseBean
    private var timerModel = SocketTimerModel()
    private var timerPlug2TimerAdapter: TimerPlug2TimerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)
        // The "BaseBean" extra is required: the non-null cast throws if the Intent lacks it, so
        // each launcher must put it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initControlType()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The stored control type for this serial number is applied only when both the device and
        // the phone pass the BLE checks just above; otherwise the control type is left untouched.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            val bean = baseBean
            val sn = bean.sn
            setControlType(MemoryUtil.getControlType(sn))
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_timer))
        initImg(R.drawable.ic_add_black2)
        recyclerView.layoutManager = LinearLayoutManager(this)
        timerPlug2TimerAdapter = TimerPlug2TimerAdapter(this)
        timerPlug2TimerAdapter?.setOnItemListener(object : TimerPlug2TimerAdapter.OnItemListener {
            override fun CallBackSwitch(view: View, extraDevice23TimeBean: ExtraDevice23_TimeBean, isPower: Boolean, position: Int) {
                // A toggle sends the row's whole timer (id, hour, minute, mode, time) with the new
                // power state, not just the flag.
                timerModel.changeTimer(isPower, extraDevice23TimeBean.id, extraDevice23TimeBean.hour, extraDevice23TimeBean.minute, extraDevice23TimeBean.mode, extraDevice23TimeBean.time)
            }

            override fun CallBack(view: View, extraDevice23TimeBean: ExtraDevice23_TimeBean, position: Int) {
                // An existing row's bean is passed as it is, unlike onClick, which builds a new
                // bean.
                startActivity(Intent(this@SocketLoaclTimerActivity, SocketSetTimerActivity::class.java).putExtra("BaseBean", baseBean).putExtra("ExtraDevice23_TimeBean", extraDevice23TimeBean))
            }
        })
        recyclerView.adapter = timerPlug2TimerAdapter
    }

    private fun initData() {
        // Registered here and unregistered in onDestroy, so the model is active only while this
        // screen exists.
        timerModel.register()
        timerModel.setTimerPlugTimerListener(baseBean, this)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner started by the pull is cleared in onTimerList, not here.
                timerModel.refresh()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        timerModel.unregister()
    }

    override fun onClick(view: View, id: Int) {
        // Both the toolbar button and the add text open the editor with a new timer.
        if (id == R.id.btn || id == R.id.tv_add) {
            val bean = ExtraDevice23_TimeBean()
            // Before the first onTimerList arrives, an empty list stands in for the adapter's
            // data.
            val data = timerPlug2TimerAdapter?.data ?: ArrayList()
            val newNumber = timerModel.getNewNumber(data)
            // A result of -1 from getNewNumber is treated as the timer limit: a toast is shown and
            // no editor opens.
            if (newNumber == -1) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_timer_limit))
                return
            }
            bean.id = newNumber
            // The new bean carries only the chosen id and isTimer = false; its other fields keep
            // their defaults.
            bean.isTimer = false
            startActivity(Intent(this@SocketLoaclTimerActivity, SocketSetTimerActivity::class.java).putExtra("BaseBean", baseBean).putExtra("ExtraDevice23_TimeBean", bean))
        }
    }

    override fun onTimerList(list: List<ExtraDevice23_TimeBean>) {
        // The spinner is cleared on every delivery, whether it came from a pull or from the first
        // load.
        swipeRefreshLayout.isRefreshing = false
        timerPlug2TimerAdapter?.data = list
        // For example, zero timers hides the RecyclerView and shows only layout_no_record, while
        // one or more timers does the reverse.
        if (list.size > 0) {
            recyclerView.visibility = View.VISIBLE
            layout_no_record.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            layout_no_record.visibility = View.VISIBLE
        }
    }
}
