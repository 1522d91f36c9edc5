/*
 * Adds a batch of scanned devices to the server under one chosen room and gateway, after letting
 * the user rename or remove entries. The device list arrives in the intent and is shared by the
 * adapter, the add loop and the result lists. The Add button starts a pool thread that sends one
 * add request per device while holding `lock`, then waits on it. Each AddModel result callback, or
 * a 40-second handler timeout, bumps successCount or failCount, updates the progress dialog and
 * notifies `lock` so the next device starts. failList begins as a copy of every device and
 * successful results move entries out of it, so whatever remains is reported as failed.
 */
package com.prirolia.ui.activity.set.add

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.protocol.`object`.Detail
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.interf.ConnectedListener
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.ui.activity.publics.SelectGateWayActivity
import com.prirolia.ui.activity.publics.SelectRoomActivity
import com.prirolia.ui.activity.set.add.adapter.AddMoreDeviceAdapter
import com.prirolia.ui.activity.set.add.model.AddModel
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.dialog.DialogWithWan1616SearchResult
import com.prirolia.utils.Tool_Utlis
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 添加其他设备
 * */
class AddMoreDeviceActivity : BaseActivity(), AddModel.AddDeviceListener {
    /**
     * Created lazily by getAddModel; register in initData and unregister in onDestroy both go
     * through that getter.
     */
    private var addModel: AddModel? = null
    /**
     * Returns the lazily created ConfigInfoModel, so every caller shares one instance, which owns
     * the room and gateway lookup.
     */
    private fun getInfoModel(): ConfigInfoModel {
        if (infoModel == null)
            infoModel = ConfigInfoModel()
        return infoModel!!
    }

    private var infoModel: ConfigInfoModel? = null
    fun getAddModel(): AddModel {
        if (addModel == null)
            addModel = AddModel()
        return addModel!!
    }

    /**
     * Gateway bean from the "BaseBean" extra; its sn and name seed gateWayId and gateWayName until
     * ConfigInfoModel or the gateway picker replaces them.
     */
    private lateinit var baseBean: BaseBean
    private lateinit var roomBean: RoomBean
    /**
     * Each entry's first field holds two parts joined by "-", second is the editable display name,
     * and third is an optional list that selects the longer add overload.
     */
    lateinit var devices: ArrayList<SnInfo<String, String>>
    var dialog: DialogWithWan1616SearchResult? = null
    /**
     * Both counters are reset per run and only grow; the dialog shows them against devices.size as
     * its maximum.
     */
    var successCount = 0
    var failCount = 0
    /**
     * A copy-on-write list, so the forEach in complete() and details() iterates a snapshot and
     * does not throw if resultAdd removes an entry at the same moment.
     */
    private lateinit var failList: MutableList<SnInfo<String, String>>
    /**
     * Monitor the add thread waits on after each request; the result callbacks and the timeout
     * runnable notify it to move on.
     */
    val lock = Object()
    /**
     * Built with no Looper argument while the activity is constructed, so it is bound to that
     * thread's looper and the timeout runnables run there rather than on the pool thread.
     */
    val handler = Handler()
    /**
     * Both come from the first device only; sn is passed to the gateway picker.
     */
    private var sn = ""
    private var pwd = ""
    var roomId = ""
    var roomName = ""
    var gateWayId = ""
    var gateWayName = ""
    /**
     * Filled by resultAdd with entries taken out of failList, and returned to the caller or to
     * AddResultActivity.
     */
    private val successList = ArrayList<SnInfo<String, String>>()

    /**
     * The "BaseBean", "Roombean" and "devices" extras are required, since the casts throw if any
     * is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_more_device)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        roomBean = intent.getSerializableExtra("Roombean") as RoomBean
        devices = intent.getSerializableExtra("devices") as ArrayList<SnInfo<String, String>>
        // Until a run starts, every device counts as not yet added.
        failList = CopyOnWriteArrayList(devices)
        // Needs at least one device, and its first field must contain "-" or split(...)[1] throws;
        // for "A-B", sn is "A" and pwd is "B".
        val snInfo = devices[0]
        sn = snInfo.first.split("-")[0]
        pwd = snInfo.first.split("-")[1]
        // Null id or name in the room bean falls back to an empty string.
        roomBean?.run {
            this@AddMoreDeviceActivity.roomId = id?:""
            this@AddMoreDeviceActivity.roomName = roomName?:""
        }
        gateWayId = baseBean.sn
        gateWayName = baseBean.name
        initView()
        initData()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initView() {
        initTitle(resources.getString(R.string.o_add_device))
        findViewById<TextView>(R.id.tv_des).text = "已加入${devices.size}个设备"
        findViewById<TextView>(R.id.txt_room_name).text = roomName
        // Turns on the adapter's rename entry point, which calls editListener below.
        adapter.isEditName = true
        findViewById<RecyclerView>(R.id.rv_device_list).layoutManager =
            LinearLayoutManager(this@AddMoreDeviceActivity)
        findViewById<RecyclerView>(R.id.rv_device_list).adapter = adapter
        adapter.list = devices
        adapter.listener = (object : AddMoreDeviceAdapter.OnItemListener {
            // Removal rewrites the activity result each time, so the caller always gets back the
            // remaining devices; removing the last one closes the screen, since there is nothing
            // left to add.
            override fun remove(data: SnInfo<String, String>) {
                devices.remove(data)
                adapter.list = devices
                findViewById<TextView>(R.id.tv_des).text =
                    "已加入${devices.size}个设备"
                setResult(RESULT_OK,Intent().putExtra("devices",devices))
                if(devices.size == 0){
                    finish()
                }
            }
        })
        adapter.editListener = (object : AddMoreDeviceAdapter.OnEditNameListener {
            // Opens a rename dialog limited to 10 characters, prefilled with the current name.
            override fun edit(data: SnInfo<String, String>) {
                val dialog = DialogWithEdit(this@AddMoreDeviceActivity)
                dialog.show()
                val name = data.second
                dialog.setTitle(getResString(R.string.o_modify_name))
                dialog.setMessage(name)
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
                dialog.setTypeTwo(
                    Tool_Utlis.context.resources.getString(R.string.o_cancel),
                    Tool_Utlis.context.resources.getString(R.string.o_confirm),
                    R.color.text_default_1,
                    R.color.blue,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(value: String, type: Int) {
                            // Type 1 is handled as confirm; every other type just closes the
                            // dialog.
                            if (type == 1) {
                                // An empty name is rejected with a toast and the dialog stays
                                // open.
                                if (TextUtils.isEmpty(value)) {
                                    Tool_Utlis.showToast(
                                        "${Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name)}"
                                    )
                                    return
                                }
                                // Mutates the shared entry in place, so the adapter and the
                                // devices list sent back both hold the new name.
                                data.second = value
                                adapter.notifyDataSetChanged()
                                setResult(RESULT_OK,Intent().putExtra("devices",devices))
                                dialog.dismiss()
                            } else {
                                dialog.dismiss()
                            }
                        }
                    },
                    false)
            }
        })
    }

    /**
     * Created when the activity is constructed, so it exists before initView sets it up.
     */
    val adapter = AddMoreDeviceAdapter()
    /**
     * Registers AddModel so its results reach this activity, then starts the room lookup whose
     * callbacks fill in room and gateway.
     */
    fun initData() {
        getAddModel()?.register()
        getAddModel()?.setAddMoreDDeviceListener(this)
        getInfoModel()?.setConfigInfoListener(this, object : SimpleOnConfigInfoListener() {
            // The lookup may answer off the main thread, so the label is updated through
            // runOnUIThread.
            override fun roomInfo(roomId: String, roomName: String) {
                super.roomInfo(roomId, roomName)
                this@AddMoreDeviceActivity.roomId = roomId
                this@AddMoreDeviceActivity.roomName = roomName
                Tool_Utlis.runOnUIThread {
                    findViewById<TextView>(R.id.txt_room_name).text = roomName
                }
            }

            override fun gateWayInfo(sn: String, name: String) {
                super.gateWayInfo(sn, name)
                gateWayId = sn
                gateWayName = name
                Tool_Utlis.runOnUIThread {
                    findViewById<TextView>(R.id.txt_center_name).text = name
                }
            }

            // Without a gateway, adding cannot proceed; the dialog's one button leaves the screen.
            override fun resultNoGateWay() {
                super.resultNoGateWay()
                Tool_Utlis.runOnUIThread {
                    val dialog = DialogWithTip(this@AddMoreDeviceActivity)
                    dialog.show()
                    dialog.setMessage(getResString(R.string.o_tip_is_make_sure_the_gateway_is_added_online))
                    dialog.setMessagePadding(
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 25f).toInt(),
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 15f).toInt(),
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 25f).toInt(),
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 15f).toInt()
                    )
                    dialog.setTypeOne(getResString(R.string.o_sf_fault_cancel_btn),
                        listener = object : SimpleOnCallBackListener() {
                            override fun callBack() {
                                super.callBack()
                                onBackPressed()
                            }
                        })
                }
            }

            // Same exit path as the missing-gateway case, but for a missing room.
            override fun resultNoRoom() {
                super.resultNoRoom()
                Tool_Utlis.runOnUIThread {
                    val dialog = DialogWithTip(this@AddMoreDeviceActivity)
                    dialog.show()
                    dialog.setMessage(getResString(R.string.o_tip_is_make_sure_the_room_is_added_online))
                    dialog.setMessagePadding(
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 25f).toInt(),
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 15f).toInt(),
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 25f).toInt(),
                        RudenessScreenHelper.dp2px(this@AddMoreDeviceActivity, 15f).toInt()
                    )
                    dialog.setTypeOne(getResString(R.string.o_sf_fault_cancel_btn),
                        listener = object : SimpleOnCallBackListener() {
                            override fun callBack() {
                                super.callBack()
                                onBackPressed()
                            }
                        })
                }
            }
        })
        // Starts the lookup; results come back through the listener registered just above.
        getInfoModel()?.searchRoom(roomBean)
    }

    /**
     * Dismisses the progress dialog so its window does not outlive the activity, and clears
     * listeners on the shared PublicConnectServer singleton, where the add loop registers one.
     */
    override fun onDestroy() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        getAddModel()?.unregister()
        super.onDestroy()
        PublicConnectServer.getInstance().clearConnectedListener()
    }

    /**
     * Request code 0 is the room picker and 1 the gateway picker, matching the codes used in
     * onClick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            0 -> {
                // The !! throws if the result has no data or no "id" extra; an empty id or name is
                // ignored and keeps the current room.
                val roomId = data?.getStringExtra("id")!!
                val roomName = data.getStringExtra("roomName")!!
                if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(roomName)) return
                this@AddMoreDeviceActivity.roomId = roomId
                this@AddMoreDeviceActivity.roomName = roomName
                Tool_Utlis.runOnUIThread {
                    findViewById<TextView>(R.id.txt_room_name).text = roomName
                }
            }
            1 -> {
                val sn = data?.getStringExtra("sn")!!
                val name = data.getStringExtra("name")!!
                // An empty sn or name keeps the current gateway.
                if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(name)) return
                gateWayId = sn
                gateWayName = name
                Tool_Utlis.runOnUIThread {
                    findViewById<TextView>(R.id.txt_center_name).text = name
                }
            }

        }
    }

    /**
     * Dispatches the room picker, gateway picker, batch add and rescan actions.
     */
    override fun onClick(view: View, i: Int) {
        when (view.id) {
            R.id.cl_room -> {
                // The current roomId is passed so the picker can show the present choice.
                startActivityForResult(
                    Intent(
                        this@AddMoreDeviceActivity,
                        SelectRoomActivity::class.java
                    ).putExtra("type", 1).putExtra("roomId", roomId), 0
                )
            }
            R.id.cl_center -> {
                startActivityForResult(
                    Intent(
                        this@AddMoreDeviceActivity,
                        SelectGateWayActivity::class.java
                    ).putExtra("type", 1).putExtra("sn", sn).putExtra("gateWayId", gateWayId), 1
                )
            }
            // Resets counters and lists so each press starts a fresh run over the current devices.
            R.id.tv_add -> {
                successCount = 0
                failCount = 0
                failList = CopyOnWriteArrayList(devices)
                successList.clear()
                dialog = DialogWithWan1616SearchResult(
                    this@AddMoreDeviceActivity,
                    object :
                        DialogWithWan1616SearchResult.OnDialogListener {
                        // Hands both lists back with result code 404 and closes the screen.
                        override fun complete() {
                            val list = ArrayList<SnInfo<String, String>>()
                            failList.forEach {
                                list.add(it)
                            }
                            val intent = Intent().putExtra("failList", list)
                                .putExtra("successList", successList)
                            setResult(404, intent)
                            finish()
                        }

                        // Shows per-device results in AddResultActivity without closing this
                        // screen.
                        override fun details() {
                            val list = ArrayList<SnInfo<String, String>>()
                            failList.forEach {
                                list.add(it)
                            }
                            startActivity(
                                Intent(
                                    this@AddMoreDeviceActivity,
                                    AddResultActivity::class.java
                                ).putExtra("failList", list)
                                    .putExtra("successList", successList)
                            )
                        }
                    })
                dialog?.show()
                dialog?.setMax(devices.size)
                dialog?.setCount(failCount, successCount)
                // Not cancelable, so back cannot close the dialog while the add loop is still
                // running.
                dialog?.setCancelable(false)
                // Add the devices one at a time; each waits for a result or a 40 s timeout
                Tool_ThreadPool.executors.execute {
                    devices.forEach {
                        // Holding the lock from sending until wait() means a result that arrives
                        // early blocks on synchronized(lock) until wait() releases it, so its
                        // notify is not lost.
                        synchronized(lock) {
                            // Drops the previous device's timeout before arming a new one.
                            handler.removeCallbacksAndMessages(null)
                            // If no result comes in 40 s, the device counts as failed and the loop
                            // is released; with three devices and a silent second one, failCount
                            // becomes 1 and the third starts 40 s later.
                            handler.postDelayed({
                                failCount++
                                dialog?.setCount(failCount, successCount)
                                synchronized(lock) {
                                    lock.notify()
                                }
                            }, 40 * 1000L)
                            val addDevice = {
                                val split = it.first.split("-")
                                if (it.third == null || it.third.size != 3) {
                                    getAddModel()?.addDeviceCustomName(
                                        split[0],
                                        split[1],
                                        it.second,
                                        gateWayId,
                                        roomId,
                                        roomName
                                    )
                                } else {
                                    getAddModel()?.addDeviceCustomName(
                                        split[0],
                                        split[1],
                                        it.third[0],
                                        it.third[1],
                                        it.third[2],
                                        it.second,
                                        gateWayId,
                                        roomId,
                                        roomName
                                    )
                                }
                            }
                            // When already connected the request goes out at once; otherwise it is
                            // sent only after login succeeds.
                            if (PublicServer.getInstance().isConnected) {
                                addDevice.invoke()
                            } else {
                                // The timeout above also covers connecting and logging in;
                                // connectedAndLoginSucced replaces it with a new one, so the 40 s
                                // then covers the request itself.
                                PublicConnectServer.getInstance().srarConnect(
                                    Tool_SharePreference.getHost(),
                                    Tool_SharePreference.getPort().toInt(),
                                    "",
                                    object : ConnectedListener {
                                        override fun connectedAndLoginSucced() {
                                            handler.removeCallbacksAndMessages(null)
                                            handler.postDelayed({
                                                failCount++
                                                dialog?.setCount(failCount, successCount)
                                                synchronized(lock) {
                                                    lock.notify()
                                                }
                                            }, 40 * 1000L)
                                            addDevice.invoke()
                                        }
                                    })
                            }
                            // wait() releases the lock until a callback or the timeout notifies,
                            // which is what makes the devices go out strictly one at a time.
                            lock.wait()
                        }
                    }
                }

            }
            // Opens the scan screen for the same room and closes this one.
            R.id.txt -> {
                startActivity(
                    Intent(
                        this,
                        ScanCodeNewActivity::class.java
                    ).putExtra("OPType", "none").putExtra("Roombean", roomBean)
                )
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_original)
                onBackPressed()
            }
        }
    }

    /**
     * Required by AddModel.AddDeviceListener; nothing to do here.
     */
    override fun deviceSN(sn: String) {
    }

    /**
     * Also required by the interface and left empty here.
     */
    override fun deviceType(type: Int, sn: String, subtype: Int) {
    }

    /**
     * Finds the first pending entry whose first field contains the returned sn, ignoring case;
     * when none matches, first() throws and the catch skips the move, but the success is still
     * counted.
     */
    override fun resultAdd(device: BaseBean) {
        try {
            val snInfo = failList.first {
                it.first.contains(device.sn, true)
            }
            successList.add(snInfo)
            failList.remove(snInfo)
        } catch (e: Exception) {
        }
        successCount++
        dialog?.setCount(failCount, successCount)
        // Cancels the timeout so this device is not also counted as failed.
        handler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * Only shows a toast; it neither counts a result nor releases the loop.
     */
    override fun resultSave() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_success))
    }

    /**
     * A device that is already added counts as a failure and stays in failList.
     */
    override fun resultAdded(detail: Detail) {
        failCount++
        dialog?.setCount(failCount, successCount)
        handler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * A password error ends this device's attempt as a failure in the same way.
     */
    override fun resultPwdError(detail: Detail) {
        failCount++
        dialog?.setCount(failCount, successCount)
        handler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * A missing record is also counted as a failure, and the timeout is cancelled so the device is
     * not counted twice.
     */
    override fun resultNoRecord(detail: Detail) {
        failCount++
        dialog?.setCount(failCount, successCount)
        handler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * A generic failure releases the waiting loop like the other failure results.
     */
    override fun resultFail(detail: Detail) {
        failCount++
        dialog?.setCount(failCount, successCount)
        handler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * The online result is also counted as a failure, and the device stays in failList.
     */
    override fun resultOnline(detail: Detail) {
        failCount++
        dialog?.setCount(failCount, successCount)
        handler.removeCallbacksAndMessages(null)
        synchronized(lock) {
            lock.notify()
        }
    }
}
