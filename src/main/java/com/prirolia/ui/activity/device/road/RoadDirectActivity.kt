/*
 * Shows one device's list of PowerBean entries, kept up to date by a RoadDirectModel that is
 * registered in initData and unregistered in onDestroy. onCreate reads the BaseBean extra, then
 * builds the header and list, checks Bluetooth support, and wires the transport switch, in that
 * order. Row actions in RoadAdapter are handed to the inherited control call as a pair of lambdas,
 * one Bluetooth and one network. The model reports states back through onState, which replaces the
 * list data and ends any pending device check. The header button opens a timer, device-info or
 * device-test menu chosen by serial number.
 */
package com.prirolia.ui.activity.device.road

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.adapter.RoadAdapter
import com.prirolia.ui.activity.device.road.model.RoadDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

/**
 * Implements OnStateListener so the model can push device state lists back into this screen.
 */
class RoadDirectActivity : BaseActivity(), RoadDirectModel.OnStateListener {


    private var model: RoadDirectModel? = null

    private lateinit var baseBean: BaseBean

    private var roadAdapter: RoadAdapter? = null

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null


    /**
     * Creates the model on first use so every caller shares one instance.
     */
    fun getModel(): RoadDirectModel? {
        if (model == null) model = RoadDirectModel()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_main)
        // The launching intent must carry a BaseBean under "BaseBean"; the cast throws if the
        // extra is missing or of another type.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // initBle must run before initListener, which relies on the support flags it sets.
        initBle()
        initListener()

    }

    fun initView() {
        initTitle(baseBean.name)

        // Type 251 gets a text header action for device info instead of the more icon.
        if (baseBean.type != 251) {
            initImg(R.drawable.selector_ic_more_black)
        } else {
            initTxt(resources.getString(R.string.o_device_info))
        }
        initListView()

    }

    fun initData() {
        getModel()?.register()
        getModel()?.setStateListener(baseBean, this)
    }

    private fun initBle() {
        // These calls set the flags that isDeviceSupportBle and isPhoneSupportBle read below, so
        // they must come first.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the transport last saved for this serial number; the switch is shown only
            // when both device and phone support Bluetooth.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListView() {
        if (roadAdapter == null) {
            roadAdapter = RoadAdapter(baseBean)
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@RoadDirectActivity)

        }
        // Open and close both forward the check flag to the same model calls, so the flag alone
        // decides the switching direction.
        roadAdapter?.setOnItemListener(object : RoadAdapter.OnItemListener {

            override fun onOpen(dataMode: PowerBean, check: Boolean) {
                control({ getModel()?.control_ble(check) }, {
                    getModel()?.control(check)
                })
            }

            override fun onClose(dataMode: PowerBean, check: Boolean) {
                control({ getModel()?.control_ble(check) }, {
                    getModel()?.control(check)
                })
            }

            override fun onPair(dataMode: PowerBean) {
                control({
                    getModel()?.pair_ble()
                }, {
                    getModel()?.pair()
                })
            }

            override fun onOperation(view: View, textType: String, dataMode: PowerBean) {
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = roadAdapter
    }

    fun initListener() {
        // Listeners are attached only when initBle made the switch visible.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this@RoadDirectActivity)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this@RoadDirectActivity)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call made in initData.
        getModel()?.unregister()
    }

    override fun onClick(view: View, which: Int) {
        when (which) {
            // Prefers the model's latest base data, falling back to the copy from the intent when
            // the model returns null.
            R.id.txt -> startActivity(Intent(this@RoadDirectActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))
            R.id.btn -> {


                // Serials starting with "035359" get a three-entry menu with a device test; others
                // get the two-entry popup. The positions handled below follow the order the
                // entries are added.
                if(baseBean.sn.startsWith("035359")) {

                    PopWindowMoreOperation(this@RoadDirectActivity)
                            .setData(mutableListOf<Pair<Int, String>>().apply {
                                add(Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)))
                                add(Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)))
                                add(Pair(R.drawable.ic_device_info, getString(R.string.o_device_info)))
                            })
                            .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {

                                override fun onOperation(position: Int) {
                                    when (position) {
                                        0 -> startActivity(Intent(this@RoadDirectActivity, TimerActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))

                                        1 -> {
                                            // Device test: show loading, set the check flag, ask
                                            // the model for state, and post the error runnable
                                            // after 5000 ms; if onState arrives first it removes
                                            // that runnable and shows the normal toast.
                                            Tool_Utlis.showLoading(this@RoadDirectActivity, getResString(R.string.o_detecting))
                                            this@RoadDirectActivity.setCheckDevice(true)
                                            getModel()?.readState()
                                            getBtn()?.postDelayed(getDeviceErrorRun(), 5000L)
                                        }
                                        2 -> startActivity(Intent(this@RoadDirectActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))
                                    }
                                }

                            }).show(getBtn())
                } else{
                    // The popup is built once and reused on later taps.
                    if (popWindowWithDeviceInfo == null) {
                        popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this@RoadDirectActivity, object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                when (position) {
                                    0 -> startActivity(Intent(this@RoadDirectActivity, TimerActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))

                                    1 -> startActivity(Intent(this@RoadDirectActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.getBaseData() ?: baseBean))
                                }
                            }
                        })
                    }
                    popWindowWithDeviceInfo?.show(getBtn())
                }
            }
            R.id.tv_wlan -> {
                // 0 selects Wi-Fi and 1 Bluetooth; controlType is read back from the base class
                // after setControltype stores it, then saved per serial.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }

            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn,controlType)
            }

        }
    }

    /**
     * Clears the loading dialog, the pending error runnable and the check flag so a test started
     * here cannot report after the screen stops.
     */
    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this@RoadDirectActivity)
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        setCheckDevice(false)
    }

    override fun onState(dataMode: MutableList<PowerBean>) {
        Tool_Utlis.hideLoading(this@RoadDirectActivity)
        getBtn()?.removeCallbacks(getDeviceErrorRun())

        // Only a state arriving during a pending check produces the toast; ordinary updates just
        // refresh the list.
        if (isCheckDevice()) {
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        // Replaces the whole list with the model's latest entries.
        roadAdapter?.datas = dataMode
    }

    /**
     * 传输类型选择
     */
    private fun setControltype(controlType: Int) {
        // Stores the value in the base class, then highlights the chosen tab in blue with white
        // text and greys the other; 1 highlights Bluetooth, any other value highlights Wi-Fi.
        setControlType(controlType)
        if (controlType == 1) {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }

}
