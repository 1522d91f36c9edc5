/*
 * Lets the user choose devices to pair with the remote identified by modeId on channel channelid.
 * onCreate reads the intent extras, builds the bottom bar, then initData loads the user's devices
 * on a background thread, filters them and hands them, grouped by room, to the base list on the UI
 * thread. Each join adds a device to selectList. The add button, or the selection dialog, runs
 * addSelectDevices, which pairs the selected devices one by one on a worker thread. When the model
 * calls onDeviceList, the paired devices are removed from the adapters and the selection is
 * emptied. The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.gateway

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevEdit
import com.prirolia.ui.dialog.DialogWithRemoteAddDevice
import com.prirolia.ui.dialog.DialogWithRemoteAllDevice
import com.prirolia.ui.main2.activity.publics.BaseSeletDeviceActivity
import com.prirolia.utils.RoomDeviceManageUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.util.Locale

class GateWayRemoteAddDevice2Activity : BaseSeletDeviceActivity(), GateWayRemoteDevEdit.OnDeviceListListener {

    private lateinit var baseBean: BaseBean
    /**
     * Devices already on this remote. They are left out of the candidate list, and the first one
     * sets the filter code.
     */
    lateinit var deviceList: List<BaseBean>
    lateinit var modeId: String
    private var tv_device_count: TextView? = null
    /**
     * 8 and 14 choose the factory-key filter in initData; every other value uses the serial-prefix
     * filter.
     */
    var type = 0
    var channelid = "1" // 通道id
    /**
     * Filled in join order and read by the worker thread in addSelectDevices and by the selection
     * dialog.
     */
    val selectList = ArrayList<BaseBean>() // 选中的设备列表
    var model = GateWayRemoteDevEdit() // 网关遥控器数据模型

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All extras are read before initView and initData, because initData reads deviceList and
        // type.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        deviceList = intent.getSerializableExtra("DeviceList") as MutableList<BaseBean>
        modeId = intent.getStringExtra("ModeId") // 遥控器id
        type = intent.getIntExtra("Type", 0)
        channelid = intent.getStringExtra("ChannelId") // 通道id

        initView()
        initData()
    }

    private fun initData() {
        // Registration comes before the listener is set; onDestroy undoes it with unregister.
        model.register()
        model.setDeviceListener(baseBean, this)

        Tool_ThreadPool.getCachedThreadPool().execute {
            var userName = Tool_SharePreference.getUserName()
            var rooms = PriroliaDBOperation.getInstance().queryRoomList(userName) // 房间列表
            var list = PriroliaDBOperation.getInstance().queryBaseList(userName)
            // Drops every database device whose sn matches a device already on the remote, so
            // bound devices are not offered again.
            for (baseBean in deviceList) {
                val find = list.filter { baseBean.sn == it.sn }
                if (find.size > 0) {
                    list.removeAll(find)
                }
            }
            // 按遥控器类型过滤设备
            if (type == 8 || type == 14) {
                var filtered = java.util.ArrayList<BaseBean>()
                list.forEach { baseBean ->
                    val code = String.format("%04X", baseBean.factorycode).uppercase(Locale.getDefault())
                    val key1 = String.format("%04X", baseBean.factorytype)
                    val key2 = String.format("%04X", baseBean.factorysubtype)
                    val keyA = baseBean.sn.substring(0, 6)
                    val keyId = "${code}-${key1}-${key2}"
                    // && binds tighter than ||, so each type == 38 check applies only to the keyId
                    // beside it.
                    val a = ("1E5359".equals(keyA, true) ||
                            "105359".equals(keyA, true) ||
                            keyId == "0101-0004-0001" && baseBean.type == 38 ||
                            keyId == "0100-0004-0005" && baseBean.type == 38 ||
                            keyId == "0100-0004-0006" && baseBean.type == 38 ||
                            keyId == "0100-0004-0007" && baseBean.type == 38 ||
                            keyId == "0100-0004-0008" && baseBean.type == 38 ||
                            keyId == "0107-0004-0001" && baseBean.type == 38 ||
                            keyId == "0108-0004-0001" && baseBean.type == 38 ||
                            keyId == "0104-0004-0001" && baseBean.type == 38 ||
                            keyId == "0110-0004-0001" && baseBean.type == 38)
                    if (a) filtered.add(baseBean)
                }
                list = filtered
            } else {
                var filtered = java.util.ArrayList<BaseBean>()
                list.forEach { baseBean ->
                    val keyA = baseBean.sn.substring(0, 6)
                    // Two prefixes use exact == and are case-sensitive; the other three ignore
                    // case.
                    val a = ("045359" == keyA ||
                            "0D5359".equals(keyA, true) ||
                            "0F5359".equals(keyA, true) ||
                            "0B5359".equals(keyA, true) ||
                            "035359" == keyA)
                    if (a) filtered.add(baseBean)
                }
                list = filtered
            }

            var util = RoomDeviceManageUtil() // 设备房间管理工具
            var roomList = util.classify(rooms, list)

            // The list and the filter code are set on the UI thread because they change views.
            runOnUiThread {
                setData(roomList ?: ArrayList())
                // 设置过滤code，方便过滤设备
                if (deviceList.size > 0) {
                    var bean = deviceList[0]
                    val key0 = String.format("%04X", bean.factorycode)
                    val key1 = String.format("%04X", bean.factorytype)
                    val key2 = String.format("%04X", bean.factorysubtype)
                    setFillterCode("${key0}-${key1}-${key2}")
                }
            }
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_device))
        showLocation()
        showJoin()

        // Tapping a row does nothing. Only the join and location actions act on it.
        setItemClickable(false)
        // The bottom bar is inflated without a parent. Its add text and list area send clicks to
        // onClick.
        var rootView = layoutInflater.inflate(R.layout.view_remote_add_device_bottom, null)
        tv_device_count = rootView.findViewById(R.id.tv_device_count)
        rootView.findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        rootView.findViewById<ConstraintLayout>(R.id.cl).setOnClickListener(this)
        addBottomView(rootView)
    }

    override fun onDestroy() {
        model.unregister()
        super.onDestroy()
    }

    /**
     * 选中状态改变接口
     */
    override fun join(view: View, baseBean: BaseBean, position: Int) {
        // Each join appends, and the count text shows the new size.
        selectList.add(baseBean)
        setSelectList(selectList)
        tv_device_count?.let { it.setText("已加入 ${selectList.size} 个设备") }
    }

    /**
     * 定位接口
     */
    override fun location(view: View, baseBean: BaseBean, position: Int) {
        // Sends the location command through the model, then shows a toast.
        model.location(baseBean) // 发送定位命令
        Tool_Utlis.showToast(getResString(R.string.o_bluetooth_positioning))
    }

    override fun item(view: View, baseBean: BaseBean, position: Int) {
    }

    override fun onClick(view: View, id: Int) {

        if (id == R.id.tv_add) // 添加
        {
            addSelectDevices()
        } else if (id == R.id.cl) // 列表
        {
            // The dialog opens only when something is selected. Its data callback re-reads
            // selectList, not the list argument, to refresh the count and the base list.
            if (selectList.size > 0) {
                DialogWithRemoteAllDevice(this)
                    .setData(selectList)
                    .setListener(object : DialogWithRemoteAllDevice.OnDataChangeListener {
                        override fun data(list: MutableList<BaseBean>) {
                            tv_device_count?.let { it.setText("已加入 ${selectList.size} 个设备") }
                            setSelectList(selectList)
                        }

                        override fun add(list: MutableList<BaseBean>) {
                            addSelectDevices()
                        }

                    })
                    .show()
            }
        }
    }

    /**
     * 加入所有选中设备
     */
    private fun addSelectDevices() {
        // With an empty selection, no dialog opens and no pairing starts.
        if (selectList.size > 0) {
            var device = DialogWithRemoteAddDevice(this)
            device.show()
            device.setCancelable(false)
            device.setMax(selectList.size)

            // For each device, the loop pairs it, advances the progress, sleeps 300 ms, then calls
            // check. With 3 devices, progress goes 1, 2, 3 over at least 900 ms before
            // addAllModeDevice runs.
            Tool_ThreadPool.executors.execute(object : Runnable {
                // The counter lives in this Runnable, so every run starts again from 0.
                var num = 0;
                override fun run() {
                    for (selectedBean in selectList) {
                        model.devicePair(modeId, selectedBean, channelid)

                        num++
                        runOnUiThread {
                            device.setCurrentProgress(num)
                        }

                        Thread.sleep(300) // 休眠300毫秒
                        runOnUiThread {
                            device.check()
                        }
                    }
                    // After all the single pair calls, the whole selection is sent in one call.
                    model.addAllModeDevice(modeId, channelid, selectList)
                }

            })
        }
    }

    override fun onDeviceList(list: List<BaseBean>) {
        Tool_Utlis.hideLoading(this) // 隐藏加载动画
        var allListAdapter = getAllListAdapter()
        // 删除选中的设备
        for (baseBean in selectList) {
            for (adapter in allListAdapter) {
                var datas = adapter.datas
                datas?.let {
                    var index = -1
                    for ((index_, baseBean_) in datas.withIndex()) {
                        if (baseBean_.sn == baseBean.sn) {
                            index = index_
                            break
                        }
                    }
                    if (index != -1) {
                        datas.removeAt(index)
                    }
                }
            }
            for (adapter in allListAdapter) {
                adapter.notifyDataSetChanged()
            }
        }
        // Empties the selection and sets the count text back to zero.
        selectList.clear()
        tv_device_count?.let { it.setText("已加入 ${selectList.size} 个设备") }
    }
}
