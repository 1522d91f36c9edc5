/*
 * Shows the devices attached to one gateway remote-control mode and lets the user refresh, remove,
 * add or edit them. onCreate reads the gateway bean, mode id, mode name, type and channel id from
 * the intent, builds the list, registers the GateWayRemoteDevEdit model and asks it for the mode's
 * device list behind a loading indicator. The model answers through onDeviceList, which hides the
 * loading, stops the refresh spinner, switches between the empty layout and the list, and hands
 * the devices to the adapter. Pull-to-refresh, the long-press remove flow and the header menu all
 * reuse the same modeId and channelid, and the model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.gateway.adapter.GateWayRemoteDevicesAdapter
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_gateway_remote_device_list2.*

import java.io.Serializable
import java.util.ArrayList

/**
 *   function: 网关遥控模式设备列表2
 */

class GateWayRemoteModeDeviceList2Activity :BaseActivity(),GateWayRemoteDevEdit.OnDeviceListListener{
    lateinit var baseBean: BaseBean
    lateinit var modeId: String
    private lateinit var modeName :String
    private  var type  = 0
    private var adapter : GateWayRemoteDevicesAdapter  = GateWayRemoteDevicesAdapter()

    private val hander : Handler = Handler()
    /**
     * Starts as "1" but onCreate always overwrites it with the ChannelId extra before any request
     * is sent.
     */
    var channelid : String = "1"

    //获取设备数据外壳类
    private val model by lazy { GateWayRemoteDevEdit() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_list2)
        // The launching intent must carry BaseBean, ModeId, ModeName and ChannelId, because they
        // are cast or assigned straight into non-null fields here.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        modeId = intent.getStringExtra("ModeId")
        modeName = intent.getStringExtra("ModeName")
        type = intent.getIntExtra("Type",0)
        channelid = intent.getStringExtra("ChannelId")
        initView()
        initData()
        initListener()
    }
    /**
     *  控件初始化
     */
    private fun  initView() {
        // The screen title is the mode name, not the gateway name.
        initTitle(modeName)

        initImg(R.drawable.selector_ic_more_black)
        /**列表*/
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     *   数据初始化
     */
    private fun initData() {
        // The model is registered and given this listener before the request, so the reply can
        // reach onDeviceList.
        model.register()
        model.setDeviceListener(baseBean,this)
        model.getModeDeviceList(modeId,channelid)
        // This loading indicator stays up until onDeviceList hides it.
        Tool_Utlis.showLoading(this, Tool_Utlis.context.resources.getString(R.string.o_loading))
    }

    /**
     *  监听
     */
    private fun initListener() {
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A pull re-requests the same mode and channel, and onDeviceList turns the spinner
                // off again.
                model.getModeDeviceList(modeId,channelid)
            }
        })
        adapter.setListener(object :GateWayRemoteDevicesAdapter.OnitemClickListener{
            override fun longClickItem(base: BaseBean) {
                // The dialog is titled with the gateway's name from baseBean, while the removal
                // below acts on the pressed device's base.
                DialogWithSelectOperation(this@GateWayRemoteModeDeviceList2Activity,baseBean.name, arrayListOf<String>(getResString(R.string.o_remove_common_list))
                        , object : SimpleOnCallBackListener(){
                    override fun callBack(content: String, position: Int) {
                        // Position 0 is the only entry, the remove option.
                        if(position == 0){
                            val dialogTip = DialogWithTip(this@GateWayRemoteModeDeviceList2Activity)
                            dialogTip.show()
                            dialogTip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_remove_this_device))
                            dialogTip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),
                                    Tool_Utlis.context.resources.getString(R.string.o_remove),
                                    R.color.text_default_1,
                                    R.color.red,
                                    object : SimpleOnCallBackListener(){
                                        override fun callBack(which: Int) {
                                            // which 1 is treated as the second button, Remove, and
                                            // Cancel does nothing.
                                            if(which == 1){
                                                Tool_Utlis.showLoading(this@GateWayRemoteModeDeviceList2Activity, Tool_Utlis.context.resources.getString(R.string.o_deleteing))
                                                // Both calls use the same mode, the pressed device's
                                                // sn and the channel, so the device is taken out of
                                                // the mode and its pairing is cleared.
                                                model.deleteModeDevice(modeId, base.sn,channelid)
                                                model.clearDevicePair(modeId, base.sn,channelid)
                                            }
                                        }
                                    })
                        }
                    }
                })?.apply {
                    // The title is hidden after show(), and tapping outside can dismiss the
                    // dialog.
                    show()
                    hiddenTitle()
                    setCancelable(true)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears anything still queued on hander so nothing runs after the activity is gone.
        hander.removeCallbacksAndMessages(null)
        // Pairs with register() in initData.
        model.unregister()
    }

    override fun onClick(view: View, Id: Int) {
        when(Id){
            R.id.btn ->{
                // The order of these pairs fixes the positions in onOperation: 0 is add, 1 is
                // edit.
                val popupList: MutableList<Pair<Int, String>> = mutableListOf(
                         Pair(R.drawable.ic_add_black2, getString(R.string.o_add_device)),
                         Pair(R.drawable.ic_gateway_remote_edit, getString(R.string.o_edit_device))
                )
                PopWindowMoreOperation(this).setData(popupList)
                        .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                            override fun onOperation(position: Int) {
                                when(position){
                                    //  添加设备
                                    0 -> {
                                        var list: MutableList<BaseBean>
                                        // A null adapter list becomes an empty list, so the add
                                        // screen always receives a DeviceList extra, and otherwise
                                        // it gets a copy of the current devices.
                                        if (adapter.datas==null){
                                            /** 如果没有设备，记录的是空*/
                                            list = ArrayList()
                                        }else{
                                            /** 如果有设备，记录的是列表*/
                                            list = adapter.datas!!.toMutableList()
                                        }
                                        startActivity(Intent(this@GateWayRemoteModeDeviceList2Activity, GateWayRemoteAddDevice2Activity::class.java)
                                                .putExtra("BaseBean", model.baseData as Serializable?)
                                                .putExtra("ModeId",modeId)
                                                .putExtra("DeviceList",list as Serializable)
                                                .putExtra("Type",type)
                                                .putExtra("ChannelId",channelid))

                                    }
                                    //  编辑设备
                                    1 -> {
                                        // With no list yet nothing happens, and with an empty list
                                        // the user only sees a toast.
                                        adapter.datas?.run {
                                            if (isNotEmpty()){
                                                startActivity(Intent(this@GateWayRemoteModeDeviceList2Activity, GateWayRemoteDeviceListEditActivity::class.java)
                                                        .putExtra("BaseBean",baseBean)
                                                        .putExtra("ModeId",modeId)
                                                        .putExtra("ModeName",modeName)
                                                        .putExtra("Type",type)
                                                        .putExtra("ChannelId",channelid)
                                                        .putExtra("DeviceList",this as java.util.ArrayList<BaseBean>))
                                            }else{
                                                Tool_Utlis.showToast(getString(R.string.o_tip_no_edit_device))
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .show(btn)
            }
        }
    }

    /**
     * The model calls this with the mode's devices after the initial request and each refresh.
     */
    override fun onDeviceList(list: List<BaseBean>) {
        Tool_Utlis.hideLoading(this)
        swipeRefreshLayout.isRefreshing = false
        // For example, an empty reply shows layout_no_device and hides the list, while a reply of
        // three devices hides the empty layout and shows three rows.
        if (list.size == 0){
            /** 如果没有设备，显示无设备布局*/
            layout_no_device.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }else{
            // The adapter gets the list in both cases, so an empty reply also clears the old rows.
            layout_no_device.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        /** 填充值 */
        adapter.datas = list
    }
}
