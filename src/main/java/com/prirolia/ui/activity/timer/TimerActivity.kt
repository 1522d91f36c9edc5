/*
 * Shows the timers of the device passed in the "BaseBean" intent extra, and lets the user switch a
 * timer on or off, open one for editing, or add a new one. onCreate reads the bean before the init
 * steps run, because the list callbacks and the model listener both need it. initData registers
 * the TimerModel, gives it the bean and this screen as listener, then asks for the list. Results
 * come back through onData, which fills the adapter, stops the refresh spinner and shows or hides
 * the empty view. onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.timer

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.ui.activity.timer.adapter.TimerAdapter
import com.prirolia.ui.activity.timer.model.TimerModel
import com.prirolia.utils.DeviceTimerSetIntentUtil
import kotlinx.android.synthetic.main.activity_timer.*

/**
 * <p>
 *     定时器页面
 */
class TimerActivity : BaseActivity() , TimerModel.OnTimerListener {
    // The getter creates the model on first read and keeps it, so every timerModel?. call below
    // reaches a real instance. deviceTimerSetIntentUtil uses the same pattern.
    private var timerModel: TimerModel ?= null
        get() {
            field = field ?: TimerModel()
            return field
        }
    private var timerAdapter: TimerAdapter ?= null
    private var deviceTimerSetIntentUtil: DeviceTimerSetIntentUtil ?= null
        get() {
            field = field ?: DeviceTimerSetIntentUtil()
            return field
        }
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)

        // The launching intent must carry a BaseBean under this key; if the extra is missing, the
        // non-null cast throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(resources.getString(R.string.o_timer))
        initImg(R.drawable.selector_ic_add_black)
        // The button from getBtn() stays hidden until onData first runs. onClick treats R.id.btn
        // the same as tv_add.
        getBtn()?.visibility = View.GONE

        timerAdapter = TimerAdapter(this)
        timerAdapter?.setOnItemListener(object : TimerAdapter.OnItemListener {
            override fun onSwitch(view: View, timerBean: TimerBean, position: Int, isChecked: Boolean) {
                // A switch toggle goes straight to the model with the new checked state; the list
                // is not reloaded here.
                timerModel?.modifyTimerSwitch(timerBean, isChecked)
            }

            override fun onCallBack(view: View, timerBean: TimerBean, position: Int) {
                // An existing timer opens the set screen with its bean and false. Compare onClick,
                // which passes null and true to add a new one.
                deviceTimerSetIntentUtil?.jump(this@TimerActivity, baseBean, timerBean, false)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = timerAdapter
    }

    private fun initListener() {
        // Pull-to-refresh asks for the list again; the spinner is cleared only when onData
        // arrives.
        swipeRefreshLayout.setOnRefreshListener { refresh() }

        tv_add.setOnClickListener(this)
    }

    private fun initData() {
        // The model is registered before its listener is set and before the first refresh, and it
        // is unregistered in onDestroy.
        timerModel?.register()
        timerModel?.setTimerListener(baseBean,this)

        refresh()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.tv_add, R.id.btn -> {
                // A null timer and true open the set screen to create a new timer for this device.
                deviceTimerSetIntentUtil?.jump(this, baseBean, null, true)
            }
        }
    }

    override fun onDestroy() {
        timerModel?.unregister()

        super.onDestroy()
    }

    //=================================================== Timer Model ================================================\\
    override fun onData(data: MutableList<TimerBean>) {
        // The whole list replaces the adapter data on every callback.
        timerAdapter?.datas = data
        swipeRefreshLayout.isRefreshing = false
        if(getBtn()?.visibility==View.GONE){
            getBtn()?.visibility=View.VISIBLE
        }

        // An empty list shows layout_no_record in place of the rows.
        if (data.size==0)
            layout_no_record.visibility= View.VISIBLE
        else
            layout_no_record.visibility= View.GONE
    }
    //=================================================== Timer Model ================================================\\

    private fun refresh() {
        timerModel?.getTimerListGet()
    }
}
