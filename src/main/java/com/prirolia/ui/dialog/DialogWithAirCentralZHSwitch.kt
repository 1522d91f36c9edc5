/*
 * A full-screen dialog that lists saved outdoor/indoor address groups for one central
 * air-conditioning device and lets the user pick an indoor unit. AirCenterZHModel is registered
 * when the dialog is created and unregistered on dismiss. Its listener forwards saved lists, query
 * progress, results and timeouts to the public onXxx methods. Those methods fill the SwitchAdapter
 * or drive the DialogWithAirCentralZH search dialog opened from tv_device_switch. Tapping a group
 * opens an indoor picker, and a choice is reported through listener before this dialog closes.
 */
package com.prirolia.ui.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.adapter.SwitchAdapter
import com.prirolia.ui.activity.device.air.model.AirCenterZHModel
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.MarqueeTextView

/**
 * baseBean supplies the title and is the fallback device passed to DeviceInfoActivity when the
 * model has no base data.
 */
class DialogWithAirCentralZHSwitch
(context: Activity, val baseBean: BaseBean)
    : AutoDialog(context, R.style.CustomDialog2), View.OnClickListener {

    // Kept as Activity because child dialogs, ImmersionBar and startActivity all need it.
    val context_2: Activity = context
    private var model = AirCenterZHModel()
    private var adapter = SwitchAdapter()
    // Created on the first search tap and reused afterwards, so progress and result callbacks
    // reach the same instance.
    private var dialogWithAirCentralZH: DialogWithAirCentralZH? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_aircentral_switch)
        // Views must be looked up after setContentView, and initData can fill the adapter, so
        // initView runs first to attach it.
        initView()
        initData()
        initListener()
        val window = window
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
    }

    private fun initData() {
        // Paired with model.unregister() in the dismiss listener set in initListener.
        model.register()
        model.setCurrentStateListener(baseBean, object : AirCenterZHModel.OnCurrentStateListener {
            override fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
                this@DialogWithAirCentralZHSwitch.onSaveData(lists)
            }

            override fun onIsClose() {
                this@DialogWithAirCentralZHSwitch.onIsClose()
            }

            override fun onCurrentProgress(current: Int, max: Int) {
                this@DialogWithAirCentralZHSwitch.onCurrentProgress(current, max)
            }

            override fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
                this@DialogWithAirCentralZHSwitch.onQueryEndComplete(lists)
            }

            override fun onQueryTimeout() {
                this@DialogWithAirCentralZHSwitch.onQueryTimeout()
            }

            // The state callbacks from here down are not used by this dialog and are left empty.
            override fun onAirZHState(_out: Int, _in: Int, _wan: Int, airFlag: Int) {

            }

            override fun onDataNull() {

            }

            override fun onOutAndInIsNull(_wan: Int) {

            }

            override fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int) {

            }

            override fun onType(minTemp: Int, maxTemp: Int) {

            }

        })
        // Runs only after the listener is set, so any callback it triggers reaches this dialog.
        model.readSaveData()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_device_switch).setOnClickListener(this)
        adapter.listenr = (object : SwitchAdapter.OnClickItemListener {
            override fun onLongItem(bean: List<AirCentralZHAddressBean>, position: Int) {
                val string: String = Tool_Utlis.getResString(R.string.o_smartcontroller_edit_name)
                val list = mutableListOf(string)
                DialogWithSelectOperation(context_2, "", list, object : SimpleOnCallBackListener() {
                    override fun callBack(`object`: String, pos: Int) {
                        // pos indexes the one-entry option list, so 0 is the rename entry.
                        when (pos) {
                            // the only option: rename
                            0 -> {
                                DialogWithAirCentralZHModifyName(context_2, baseBean, bean, position).show()
                            }
                        }
                    }
                }).apply {
                    show()
                    this.hiddenTitle()
                    this.setCancelable(true)
                }
            }

            override fun onItem(bean: AirCentralZHAddressBean) {
                // Builds one label per indoor unit, using the code when the name is empty, e.g.
                // names "" and "Living" with codes "01" and "02" give ["01", "Living"]; labels
                // keep indoorList order so selectItem maps straight back to a unit.
                val list: MutableList<String> = ArrayList()
                val outdoor = bean.outdoor
                val indoorList = bean.indoorList
                for (bean in indoorList) {
                    val name = bean.name
                    if (TextUtils.isEmpty(name)) {
                        val code = bean.code
                        list.add(code)
                    } else {
                        list.add(name)
                    }
                }
                val address = DialogWithAirCentralZHAddress(context_2)
                address.listener = (object : DialogWithAirCentralZHAddress.CallBackListener {
                    override fun callBack(selectItem: Int?, selectString: String?) {
                        // A null selection does nothing and leaves this dialog open.
                        if (selectItem != null) {
                            val bean = indoorList[selectItem]
                            this@DialogWithAirCentralZHSwitch.listener?.onOutIn(outdoor, bean)
                            this@DialogWithAirCentralZHSwitch.dismiss()
                        }
                    }
                })
                address.show()
                address.setData(list)
            }

        })
        setOnDismissListener { model.unregister() }
        findViewById<ImageView>(R.id.img_return).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.txt).setOnClickListener {
            // Prefers the model's current base data over the bean this dialog was built with.
            this.context_2.startActivity(Intent(this.context_2, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", model.getBaseData() ?: baseBean))
        }
    }

    private fun initView() {
        ImmersionBar.with(context_2, this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init()
        findViewById<MarqueeTextView>(R.id.txt_title).text = baseBean.name
        findViewById<TextView>(R.id.txt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt).text = Tool_Utlis.getResString(R.string.o_device_info)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context_2)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_device_switch -> {
                // Both branches clear the previous results and re-init; they differ only in
                // creating the dialog on first use. The listener below is reassigned on every tap.
                if (dialogWithAirCentralZH == null) {
                    dialogWithAirCentralZH = DialogWithAirCentralZH(context_2)
                    dialogWithAirCentralZH!!.lists = null
                    dialogWithAirCentralZH!!.init()
                } else {
                    dialogWithAirCentralZH!!.lists = null
                    dialogWithAirCentralZH!!.init()
                }
                dialogWithAirCentralZH!!.isSearch = true
                dialogWithAirCentralZH!!.listener = (object : DialogWithAirCentralZH.StateListener {
                    override fun onConfirm(lists: List<AirCentralZHAddressBean>) {
                        // Shows the confirmed list in this dialog's adapter; persisting happens
                        // earlier in onQueryEndComplete.
                        this@DialogWithAirCentralZHSwitch.onSaveData(lists.toMutableList())
                        dialogWithAirCentralZH?.dismiss()
                    }

                    override fun onConfirm(outdoor: String?, indoor: String?, _out: String?, _in: String?) {

                    }

                    override fun onStartObtain(): Boolean {
                        // Missing base data counts as offline. The return value tells the search
                        // dialog whether a query was started.
                        if (model.getBaseData()?.isOnline ?: false) {
                            model.queryOutAndIn()
                            return true
                        }
                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_device_offline))
                        return false
                    }

                    override fun onEndObtain() {

                    }

                })
                dialogWithAirCentralZH?.show()
            }
        }
    }

    // Set by the caller to receive the outdoor unit and the chosen indoor unit.
    var listener: CallBackListener? = null

    interface CallBackListener {
        fun onOutIn(outdoor: AirCentralZHInfoBean, indoor: AirCentralZHInfoBean)
    }

    fun onIsClose() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_please_turn_on_the_air))
    }

    fun onCurrentProgress(current: Int, max: Int) {
        // Does nothing until the search dialog has been created by a tap on tv_device_switch.
        dialogWithAirCentralZH?.max = max
        dialogWithAirCentralZH?.currentProgress = current
    }

    // Hands results to the search dialog, switches it to the success state and saves them through
    // the model.
    fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
        dialogWithAirCentralZH?.lists = lists
        dialogWithAirCentralZH?.setSuccessState()
        model.setSavaData(lists.toMutableList())
    }

    fun onQueryTimeout() {
        dialogWithAirCentralZH?.setFailureState()
    }

    // Replaces the adapter's data. Both saved data and confirmed search results arrive here.
    fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
        adapter.datas = lists
    }
}
