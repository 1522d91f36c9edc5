/*
 * Lists devices passed in as a JSON extra and adds each of them through AddModel under a chosen
 * online gateway and room. At startup, gateways and rooms are loaded on a worker thread. The
 * screen then either preselects the first of each or shows a tip dialog that closes it. Tapping
 * the receive button sends one add request per listed device on a worker thread, 300 ms apart,
 * while a progress dialog counts the results. AddModel reports back through this activity's
 * listener callbacks, which move devices into the success or fail list. deviceMap, keyed by SN,
 * holds the devices not yet added and sets both the dialog's maximum and what the list shows after
 * completion.
 */
package com.prirolia.ui.activity.set.add

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirolia.BaseActivity
import com.prirolia.bean.ShareDeviceBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.protocol.`object`.Detail
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.set.add.adapter.ShareReceiceDeviceAdapter
import com.prirolia.ui.activity.set.add.model.AddModel
import com.prirolia.ui.dialog.DialogWithDeviceOperation
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectRoom
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.dialog.DialogWithWan1616SearchResult
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.prirolia.utils.Tool_VerPwd
import kotlinx.android.synthetic.main.activity_share_receice_device.*

class ShareReceiceDeviceActivity : BaseActivity(), AddModel.AddDeviceListener{
    // JSON array of ShareDeviceBean read from the "devs" extra; initData skips parsing when it is
    // empty.
    private var devs = ""
    private var gson: Gson? = null
    // Creates the Gson on first use and caches it in gson for later calls.
    private fun getGson(): Gson {
        var g = gson
        if (g == null) {
            g = Gson()
        }
        gson = g
        return g
    }
    private var addModel: AddModel? = null
    // Same lazy caching for AddModel, so the instance onDestroy unregisters is the one initData
    // registered.
    private fun getAddModel(): AddModel {
        var m = addModel
        if (m == null) {
            m = AddModel()
        }
        addModel = m
        return m
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_receice_device)

        devs = intent.getStringExtra("devs")

        // initData writes to views and to the adapter that initView has attached to the
        // RecyclerView.
        initView()
        initListener()
        initData()
    }

    fun initView() {
        val title = resources.getString(R.string.o_receice_share_dev)
        initTitle(title)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private var dialog: DialogWithWan1616SearchResult? = null

    private fun initListener() {
        // Renames a row; only a callback of type 1 with non-empty text reaches the adapter, and
        // empty text shows a toast instead.
        adapter.editListener = (object : ShareReceiceDeviceAdapter.OnEditNameListener {
            override fun edit(name: String, position: Int) {
                val dialog = DialogWithEdit(this@ShareReceiceDeviceActivity)
                dialog.show()
                val title = Tool_Utlis.context!!.resources.getString(R.string.o_device_name_change)
                dialog.setTitle(title)
                dialog.setMessage(name)
                val cancel = Tool_Utlis.context!!.resources.getString(R.string.o_cancel)
                val confirm = Tool_Utlis.context!!.resources.getString(R.string.o_confirm)
                dialog.setTypeTwo(cancel, confirm, R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(text: String, type: Int) {
                        if (type == 1) {
                            if (TextUtils.isEmpty(text)) {
                                val tip = Tool_Utlis.context!!.resources.getString(R.string.o_tip_can_not_be_empty_device_name)
                                Tool_Utlis.showToast(tip)
                                return
                            }

                            adapter.edit(text, position)
                        }
                    }
                })
            }
        })
    }

    private fun initData() {
        // Registers AddModel and makes this activity its listener, so add results arrive in the
        // result methods below.
        getAddModel()?.register()
        getAddModel()?.setAddMoreDDeviceListener(this)

        // Database reads run off the UI thread; gatewayList and roomList are reassigned here and
        // only read on the UI thread afterwards.
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Online gateways only: type 50, or type 14 with subtype 2
            gatewayList = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName()).filter { it != null && (it.type == 50 || (it.type == 14 && it.subtype == 2)) && it.isOnline }.toMutableList()
            roomList = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
            // Sorting by sortidx makes the room preselected below the one with the lowest index.
            if (roomList!!.size > 1) {
                roomList!!.sortBy { it.sortidx }
            }

            runOnUiThread {
                // Without an online gateway or a room nothing can be added, so a one-button tip
                // whose button finishes the activity is shown; the gateway message wins when both
                // lists are empty.
                if (gatewayList.size == 0) {
                    val dialog = DialogWithTip(this@ShareReceiceDeviceActivity)
                    dialog.show()
                    dialog.setMessage(getResString(R.string.o_tip_is_make_sure_the_gateway_is_added_online))
                    dialog.setMessagePadding(RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 15f).toInt(), RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 15f).toInt())
                    dialog.setTypeOne(getResString(R.string.o_sf_fault_cancel_btn), listener = object : SimpleOnCallBackListener() {
                        override fun callBack() {
                            super.callBack()
                            finish()
                        }
                    })
                } else if (roomList!!.size == 0) {
                    val dialog = DialogWithTip(this@ShareReceiceDeviceActivity)
                    dialog.show()
                    dialog.setMessage(getResString(R.string.o_tip_is_make_sure_the_room_is_added_online))
                    dialog.setMessagePadding(RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 15f).toInt(), RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@ShareReceiceDeviceActivity, 15f).toInt())
                    dialog.setTypeOne(getResString(R.string.o_sf_fault_cancel_btn), listener = object : SimpleOnCallBackListener() {
                        override fun callBack() {
                            super.callBack()
                            finish()
                        }
                    })
                } else {
                    // Defaults to the first online gateway and first sorted room; tv_receice does
                    // nothing until both are set.
                    gateway = gatewayList[0]
                    room = roomList!![0]

                    tv_gateway_name.text = gateway?.name
                    tv_room_name.text = room?.roomName
                }
            }
        }

        if (!TextUtils.isEmpty(devs)) {
            try {
                // A null parse result becomes an empty list; malformed JSON throws, is only
                // logged, and leaves the adapter empty.
                var datas : MutableList<ShareDeviceBean>? = getGson().fromJson(devs, object : TypeToken<MutableList<ShareDeviceBean>>() {}.type)
                if (datas == null) {
                    datas = ArrayList()
                }

                // Gateways (types 50 and 14) are not received as shared devices
                datas = datas.filter { it != null && it.type != 50 && it.type != 14 }.toMutableList()

                // Keyed by SN, so duplicate SNs keep only the last bean in the map while the
                // adapter still lists both; the progress maximum counts map entries.
                for (shareDeviceBean in datas) {
                    deviceMap[shareDeviceBean.sn] = shareDeviceBean
                }

                adapter.datas = datas

                // The receive button is made visible only when at least one device survives the
                // gateway filter.
                if (datas.size > 0) {
                    tv_receice.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var adapter = ShareReceiceDeviceAdapter()

    // Devices not yet added: resultAdd removes entries, the failure callbacks leave them in place.
    private var deviceMap = HashMap<String, ShareDeviceBean>()

    // Per-run results handed to the details screen; both are cleared each time receive is tapped.
    private var successList = mutableListOf<ShareDeviceBean>()
    private var failList = mutableListOf<ShareDeviceBean>()

    private var successCount = 0
    private var failCount = 0

    // Dismisses the progress dialog if still showing, then undoes the register call made in
    // initData.
    override fun onDestroy() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }

        getAddModel()?.unregister()
        super.onDestroy()
    }

    var gateway : BaseBean? = null
    var room : RoomBean? = null

    internal var roomList = ArrayList<RoomBean>()
    internal var gatewayList : MutableList<BaseBean> = ArrayList<BaseBean>()

    override fun onClick(v: View, p: Int) {
        when(v.id) {
            R.id.cl_room -> {
                val list = DialogWithSelectRoom(this, this.roomList, object : DialogWithSelectRoom.OnitemClickListener {
                    override fun item(r : RoomBean) {
                        this@ShareReceiceDeviceActivity.room = r
                        tv_room_name.text = room!!.roomName
                    }
                })
                list.show()
            }
            R.id.cl_gateway -> {
                DialogWithDeviceOperation(this)
                        .setDatas_2(gatewayList)
                        .setDialogListener(object : DialogWithDeviceOperation.OnItemListener {
                            override fun onItem(position: Int, bean: BaseBean) {
                                gateway = bean
                                tv_gateway_name.text = gateway!!.name
                            }
                        })
                        .show()
            }
            R.id.tv_receice -> {
                // A tap before initData has preselected a gateway and room does nothing.
                if (gateway == null) return
                if (room == null) return

                successList.clear()
                failList.clear()

                successCount = 0
                failCount = 0

                // complete() rebuilds the list from deviceMap, so a later tap resends only devices
                // not yet added. Example: with 2 devices, one succeeds and one fails, the dialog
                // shows 1 failed and 1 succeeded, and the list shrinks to the failed one.
                dialog = DialogWithWan1616SearchResult(this@ShareReceiceDeviceActivity, object : DialogWithWan1616SearchResult.OnDialogListener {
                    override fun complete() {
                        // Every device was added, so the screen closes.
                        if (deviceMap.size == 0) {
                            finish()
                        }

                        val arr = ArrayList<ShareDeviceBean>()
                        for ((_, v) in deviceMap) {
                            arr.add(v)
                        }

                        adapter.datas = arr

                        dialog?.dismiss()
                    }

                    override fun details() {
                        // The lists are cast to java.util.ArrayList for the Intent extras;
                        // Kotlin's mutableListOf creates that type.
                        startActivity(Intent(this@ShareReceiceDeviceActivity, ShareReceiceResultActivity::class.java).putExtra("failList", failList as java.util.ArrayList<ShareDeviceBean>).putExtra("successList", successList as java.util.ArrayList<ShareDeviceBean>))
                    }
                })
                dialog?.show()
                // The maximum is the number of distinct SNs still pending; setCount takes failures
                // first, then successes.
                dialog?.setMax(deviceMap.size)
                dialog?.setCount(failCount, successCount)
                dialog?.setCancelable(false)

                // Requests are sent from the current adapter list, which after a completed run
                // holds only the remaining devices.
                Tool_ThreadPool.executors.execute {

                    for (bean in adapter.datas) {
                        // Type 38 devices with a 14-character SN and factory info are added with that info
                        if (bean.sn.length == 14 && bean.type == 38 && bean.factorycode != 0 && bean.factorytype != 0 && bean.factorysubtype != 0) {
                            // The password passed with the request is derived from the SN by
                            // Tool_VerPwd.
                            val pwd = Tool_VerPwd.verificationPwd(bean.sn)
                            getAddModel()?.addDeviceCustomName(
                                    bean.sn, pwd, bean.factorycode, bean.factorytype, bean.factorysubtype, bean.name,
                                    gateway?.sn
                                            ?: "", room?.id ?: "", room?.roomName ?: ""
                            )
                        } else {
                            val pwd = Tool_VerPwd.verificationPwd(bean.sn)

                            getAddModel()?.addDeviceCustomName(
                                    bean.sn, pwd, bean.name, gateway?.sn
                                    ?: "", room?.id ?: "", room?.roomName ?: ""
                            )
                        }

                        // A 300 ms pause between requests, so sending 10 devices takes about 3
                        // seconds before the last result can arrive.
                        Thread.sleep(300)
                    }
                }
            }
        }
    }

    // No action is taken for this AddModel callback.
    override fun deviceSN(sn: String) {

    }

    // No action is taken for this AddModel callback.
    override fun deviceType(type: Int, sn: String, subtype: Int) {

    }

    // Success moves the bean to successList and drops it from deviceMap, so complete() no longer
    // lists it; an SN missing from the map still raises the count.
    override fun resultAdd(device: BaseBean) {
        val bean = deviceMap[device.sn]

        if (bean != null) {
            successList.add(bean)
        }

        deviceMap.remove(device.sn)

        successCount++
        dialog?.setCount(failCount, successCount)
    }

    // Counted as a failure: the bean stays in deviceMap and is listed again after complete().
    override fun resultAdded(detail: Detail) {
        val bean = deviceMap[detail.devid]

        if (bean != null) {
            failList.add(bean)
        }

        failCount++
        dialog?.setCount(failCount, successCount)
    }

    // Same failure handling as resultAdded: the bean is kept for a retry and failCount rises.
    override fun resultFail(detail: Detail) {
        val bean = deviceMap[detail.devid]

        if (bean != null) {
            failList.add(bean)
        }

        failCount++
        dialog?.setCount(failCount, successCount)
    }

    // Handled as a failure like the others, leaving the device in deviceMap.
    override fun resultPwdError(detail: Detail) {
        val bean = deviceMap[detail.devid]

        if (bean != null) {
            failList.add(bean)
        }

        failCount++
        dialog?.setCount(failCount, successCount)
    }

    // Handled as a failure like the others, leaving the device in deviceMap.
    override fun resultNoRecord(detail: Detail) {
        val bean = deviceMap[detail.devid]

        if (bean != null) {
            failList.add(bean)
        }

        failCount++
        dialog?.setCount(failCount, successCount)
    }

    // Handled as a failure like the others, leaving the device in deviceMap.
    override fun resultOnline(detail: Detail) {
        val bean = deviceMap[detail.devid]

        if (bean != null) {
            failList.add(bean)
        }

        failCount++
        dialog?.setCount(failCount, successCount)
    }

    // No action is taken for this AddModel callback.
    override fun resultSave() {

    }
}
