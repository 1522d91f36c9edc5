/*
 * Shows a gateway mode's remote devices in edit mode, lets the user select some or all of them,
 * and removes the selected ones. onCreate reads the intent extras, then builds the views,
 * registers the model, sets the control type and wires the listeners, in that order. Removal
 * clears each device's pairing on a pool thread while a progress dialog advances on the UI thread.
 * The model then reports the new list through onDeviceList, and the screen closes once that list
 * is empty. onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.gateway

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.gateway.adapter.GateWayRemoteDevicesAdapter
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevEdit
import com.prirolia.ui.dialog.DialogWithRemoteAddDevice
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HSwipeRefreshLayout

class GateWayRemoteDeviceListEditActivity : BaseActivity(), GateWayRemoteDevEdit.OnDeviceListListener {

    /**
     * Created on first read and kept afterwards, so the null-safe calls below always reach the
     * same instance; outside code can read it but not replace it.
     */
    var model: GateWayRemoteDevEdit? = null
        private set
        get() {
            if (field == null) {
                field = GateWayRemoteDevEdit()
            }
            return field
        }

    private lateinit var baseBean: BaseBean
    lateinit var modeId: String
    private lateinit var modeName: String
    private var type = 0
    var adapter = GateWayRemoteDevicesAdapter()
    private val hander = Handler()
    /**
     * Holds "1" only until onCreate overwrites it with the ChannelId extra, which then goes with
     * every pairing and delete call.
     */
    var channelid = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_list2)

        // The launching intent has to carry BaseBean, ModeId, ModeName and ChannelId; if BaseBean
        // is missing, this cast fails.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        modeId = intent.getStringExtra("ModeId")
        modeName = intent.getStringExtra("ModeName")
        type = intent.getIntExtra("Type", 0)
        channelid = intent.getStringExtra("ChannelId")
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(modeName)
        initTxt(getString(R.string.o_all_select), R.color.tv_select_blue_to_blue1)
        findViewById<TextView>(R.id.tv_remove).isEnabled = false
        findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        findViewById<TextView>(R.id.tv_remove).visibility = View.VISIBLE
        adapter.isEdit = true
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initData() {
        // The model is registered before its listener is set and is unregistered in onDestroy, so
        // callbacks only arrive while this screen exists.
        model?.register()
        model?.setDeviceListener(baseBean, this)
        // The first rows come from the intent; onDeviceList replaces them with the model's list
        // after a removal.
        val list = intent.getSerializableExtra("DeviceList") as MutableList<BaseBean>

        adapter.datas = list
    }

    private fun initControlType() {
        // The stored control type for this serial number is applied only when both the device and
        // the phone support BLE.
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            setControlType(MemoryUtil.getControlType(baseBean.sn))
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_remove).setOnClickListener(this)

        adapter.setEditListener(object : GateWayRemoteDevicesAdapter.OnEditItemListener {
            override fun item(selectList: List<BaseBean>) {
                // The remove button is enabled only while at least one row is selected.
                if (selectList.size == 0) {
                    findViewById<TextView>(R.id.tv_remove).isEnabled = false
                    initTxt(getString(R.string.o_all_select), R.color.tv_select_blue_to_blue1)
                } else {
                    findViewById<TextView>(R.id.tv_remove).isEnabled = true
                }
                // The header label offers the opposite of the current state: with 3 rows, 3
                // selected shows the deselect-all text, while 2 selected shows select-all.
                var list = adapter.datas
                if (list == null) return
                if (list!!.size == 0) {
                    initTxt(getString(R.string.o_all_select), R.color.tv_select_blue_to_blue1)
                } else if (selectList.size == list.size) {
                    initTxt(getString(R.string.o_all_no_select), R.color.tv_select_blue_to_blue1)
                } else if (selectList.size < list.size) {
                    initTxt(getString(R.string.o_all_select), R.color.tv_select_blue_to_blue1)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        hander.removeCallbacksAndMessages(null)
        model?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        // The header action is picked by the label's current text, which the edit listener keeps
        // in sync with the selection.
        if (id == R.id.txt) {
            if (v is TextView) {
                val txt = v.text
                if (txt == getString(R.string.o_all_select)) {
                    adapter.allSelect()
                } else if (txt == getString(R.string.o_all_no_select)) {
                    adapter.allNoSelect()
                }
            }
        } else if (id == R.id.tv_remove) {
            // The dialog's maximum is the number of selected devices, and setCancelable(false)
            // keeps it on screen until the loop ends.
            val removeDevList = adapter.selectList
            val device = DialogWithRemoteAddDevice(this)
            device!!.show()
            device!!.setCancelable(false)
            device!!.setMax(removeDevList!!.size)

            // Clears the pairing of each selected device in the background, updating the progress dialog
            Tool_ThreadPool.executors.execute(object : Runnable {
                // Counts the devices handled so far; each UI post reads it to show progress.
                internal var num = 0

                override fun run() {
                    for (baseBean in removeDevList!!) {
                        model?.clearDevicePair(modeId, baseBean, channelid)
                        num++
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                device.setCurrentProgress(num)
                            }
                        })
                        // Spaces the pairing clears about 300 ms apart, so removing 5 devices
                        // takes at least 1.5 s.
                        Thread.sleep(300)

                        runOnUiThread(object : Runnable {
                            override fun run() {
                                device.check()
                            }
                        })
                    }
                    // Once every pairing is cleared, the selected devices are deleted from the
                    // mode on the same channel.
                    model?.deleteAllModeDevice(modeId, channelid, adapter.selectList)
                }
            })
        }
    }

    /**
     * The model calls this with the refreshed list; it hides the loading indicator and replaces
     * the rows.
     */
    override fun onDeviceList(list: List<BaseBean>) {
        Tool_Utlis.hideLoading(this)
        adapter.datas = list

        // When no devices remain, there is nothing left to edit, so the screen closes.
        if (list.size == 0) {
            findViewById<TextView>(R.id.tv_remove).isEnabled = false

            finish()
        } else {
            initTxt(getString(R.string.o_all_select), R.color.tv_select_blue_to_blue1)
        }
    }
}
