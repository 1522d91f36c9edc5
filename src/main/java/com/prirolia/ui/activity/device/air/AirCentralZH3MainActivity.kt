/*
 * Shows one central air device's outdoor units and the indoor units grouped under each, taken from
 * the BaseBean passed in the "BaseBean" extra. The activity acts as the model's MoreAirListener.
 * It registers the model, asks for saved data, and gets results back through onLoadData,
 * onSaveData and the query-progress callbacks. Every list that reaches setListShow sets the empty
 * state and the add button, is saved through the model and becomes the adapter's data. The rename,
 * add and control flows all read that adapter list. A device search is shown in a dialog driven by
 * onQueryProgress, whose retry, complete and cancel calls go back to the model.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ExpandableListAdapter
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZH3Bean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice2A_s10001_DeviceInfo
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.adapter.AirCentralZH3OutInAdapter
import com.prirolia.ui.activity.device.air.model.AirCenterZH3Model
import com.prirolia.ui.dialog.DialogWithAirCentralZH3SearchDevice
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithNewOperation
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_air_central_zh3_main.*

class AirCentralZH3MainActivity : BaseActivity(), AirCenterZH3Model.MoreAirListener {

    // Holds the device reading and saving; its results come back to this activity through the
    // listener methods below.
    val model = AirCenterZH3Model()
    val adapter = AirCentralZH3OutInAdapter()
    // Created on the first zero-progress report and reused while still showing, so a second search
    // restarts the same dialog.
    private var dailog: DialogWithAirCentralZH3SearchDevice? = null
    // Set in onCreate before initView, which reads its name for the title, so every later method
    // can use it.
    lateinit var baseBean: BaseBean
    // Used only to hide the loading indicator after a fixed delay.
    private val handler = Handler()
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_central_zh3_main)
        // The cast throws if the extra is missing or of another type, so callers must always pass
        // a BaseBean under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        //标题栏
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        //主view
        elv_list.setAdapter(adapter as ExpandableListAdapter?)
        elv_list.setGroupIndicator(null)
    }

    private fun initData() {
        // Paired with unregister in onDestroy.
        model.register()
        model.setMoreAirListener(baseBean, this)
        // The saved list comes back through onLoadData, which may then start a live read from the
        // device.
        model.readSaveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {
        //添加
        tv_add_device.setOnClickListener(this)

        adapter.listener = (object : AirCentralZH3OutInAdapter.OnItemClickListener {
            override fun onClickOut(bean: AirCentralZH3Bean?) {
                // An outdoor unit opens the control screen with its own bean as "airInfo".
                startActivity(Intent(this@AirCentralZH3MainActivity, AirCentralZH3ControlActivity::class.java)
                        .putExtra("BaseBean", baseBean).putExtra("airInfo", bean))
            }

            override fun onClickIn(outBean: AirCentralZH3Bean?, inBean: AirCentralZH3Bean?) {
                // Only the indoor bean is forwarded; the outdoor bean is not passed to the control
                // screen.
                startActivity(Intent(this@AirCentralZH3MainActivity, AirCentralZH3ControlActivity::class.java)
                        .putExtra("BaseBean", baseBean).putExtra("airInfo", inBean))
            }

            override fun close(groupPosition: Int) {
                elv_list.collapseGroup(groupPosition)
            }

            // The dialog offers a single entry, rename, so only position 0 is handled.
            override fun onItemLongClick(bean: AirCentralZH3Bean, fatherBean: AirCentralZH3Bean?) {
                DialogWithNewOperation(this@AirCentralZH3MainActivity)
                        .setDatas_2(mutableListOf(getResString(R.string.o_modify_name)))
                        .setDialogListener(object : DialogWithNewOperation.OnItemListener {
                            override fun onItem(position: Int) {
                                if (position == 0) {
                                    val edit = DialogWithEdit(this@AirCentralZH3MainActivity)
                                    edit.show()
                                    edit.setTitle(getResString(R.string.o_modify_name))
                                    edit.setMessage(bean.name)
                                    // New names are limited to 8 characters.
                                    edit.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                                    edit.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), R.color.text_default_1, R.color.blue,object:SimpleOnCallBackListener(){
                                                override fun callBack(text: String, button: Int) {
                                                    // Only button 1 goes on; any other button just
                                                    // closes without changes.
                                                    if (button == 1) {
                                                        if (TextUtils.isEmpty(text)) {
                                                            Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                                            return@callBack
                                                        }
                                                        if (bean.name == text) return
                                                        val isHasRoom = bean.roomName
                                                        // Collects outdoor units, or outdoor units owning an
                                                        // indoor unit, whose name equals the new text. For
                                                        // example, renaming to "A" while some indoor unit is
                                                        // already "A" gives a non-empty list, and the
                                                        // repeat-name toast is shown.
                                                        val list = adapter.list?.filter {
                                                            it.name == text || it.list?.any { it.name == text } ?: false
                                                        }
                                                        // The rename goes ahead only when no adapter entry
                                                        // has the name and the model's own check also
                                                        // passes.
                                                        if ((list?.isEmpty() ?: true) && model.cheackNameIsEmpty(text)) {
                                                            // A unit with a room also sends the rename to the
                                                            // device. An outdoor unit is addressed as its code
                                                            // with 255, and an indoor unit as its parent's code
                                                            // plus its own. A unit without a room only changes
                                                            // the local name and saved data.
                                                            if (!TextUtils.isEmpty(isHasRoom)) {
                                                                if (fatherBean == null) {
                                                                    model.modiftyDeviceName(bean.code, 255, text)
                                                                } else {
                                                                    model.modiftyDeviceName(fatherBean.code, bean.code, text)
                                                                }
                                                                bean.name = text
                                                                // Saves the whole adapter list so the new name
                                                                // persists with its siblings.
                                                                model.saveDataConvert(adapter.list)
                                                            } else {
                                                                bean.name = text
                                                                model.saveDataConvert(adapter.list)
                                                            }
                                                        } else {
                                                            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_device_name_is_repeat))
                                                        }
                                                    }
                                                }
                                            })
                                }
                            }
                        })
                        .show()
            }
        })
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> {
                //更多操作：获取设备、设备信息
                PopWindowMoreOperation(this@AirCentralZH3MainActivity)
                        .setData(mutableListOf(
                                Pair(R.drawable.ic_aircentral_zh_obtain_devcice, getString(R.string.o_aircentral_zh_obtain_device)),
                                Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))
                        ))
                        .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                            override fun onOperation(position: Int) {
                                when (position) {
                                    0 -> {
                                        // The loading indicator appears only when the base data
                                        // reports online, but the read is requested either way.
                                        if (model.getBaseData()?.isOnline() ?: false) loading()
                                        model.readDeviceInfo()
                                    }
                                    // Prefers the model's current base data and falls back to the
                                    // bean from the intent.
                                    1 -> startActivity(Intent(this@AirCentralZH3MainActivity, DeviceInfoActivity::class.java)
                                            .putExtra("BaseBean", model.getBaseData() ?: baseBean))
                                }
                            }
                        }).show(btn)
            }
            R.id.tv_add_device -> {
                val data = adapter.list

                if (data != null) {
                    // Gathers every outdoor and indoor unit whose roomName is empty. For example,
                    // an outdoor unit with a room plus two roomless indoor units yields two
                    // entries.
                    val noRoomList = ArrayList<AirCentralZH3Bean>()
                    data.forEach { parent ->
                        run {
                            if (TextUtils.isEmpty(parent.roomName)) {
                                noRoomList.add(parent)
                            }
                            parent.list?.let {
                                it.forEach {
                                    if (TextUtils.isEmpty(it.roomName)) {
                                        noRoomList.add(it)
                                    }
                                }
                            }
                        }
                    }//获取无房间的数据，方便添加
                    // Navigation happens only when the model has a current room; otherwise the
                    // click does nothing.
                    val room = model.getCurrentRoom()
                    if (null != room) {
                        startActivity(Intent(this@AirCentralZH3MainActivity, AirCentralZH3AddActivity::class.java)
                                .putExtra("BaseBean", baseBean)
                                .putExtra("data", noRoomList)
                                .putExtra("roomBean", room))
                    }
                }


            }
        }
    }

    // Attached to the search dialog when it is created in onQueryProgress.
    private val listener = object : DialogWithAirCentralZH3SearchDevice.CallBackListener {
        override fun retry() {
            // Cancels the running read before starting a new one.
            model.cancelRead()
            model.readDeviceInfo()
        }

        override fun complete() {
            // Rebuilds the shown list from the model's list once the search finishes.
            setListShow(model.getHandlerData(model.list))
        }

        override fun cancel() {
            model.cancelRead()
        }
    }

    // Only redraws; the adapter's list is not replaced here.
    override fun onSaveData(lists: List<ExtraDevice2A_s10001_DeviceInfo>?) {
        adapter.notifyDataSetChanged()
    }

    override fun onQueryProgress(currentProgress: Int, totalCount: Int) {
        // Any progress report hides the loading indicator, so it usually closes before its 5
        // second timeout.
        Tool_Utlis.hideLoading(this)
        // Progress 0 starts a search. A showing dialog is re-initialised, otherwise a new one is
        // built. A new dialog with a total of 0 is marked successful at once, since nothing will
        // follow.
        if (currentProgress == 0) {
            if (dailog != null && dailog!!.isShowing) {
                dailog!!.init()
                dailog!!.setProgress(currentProgress, totalCount)
            } else {
                dailog = DialogWithAirCentralZH3SearchDevice(this@AirCentralZH3MainActivity)
                dailog!!.show()
                dailog!!.setProgress(currentProgress, totalCount)
                dailog!!.listener = listener
                if (totalCount == 0) {
                    dailog!!.setSuccess(true)
                }
            }
        } else if (dailog != null) {
            dailog!!.setProgress(currentProgress, totalCount)
            if (currentProgress == totalCount) {
                dailog!!.setSuccess()
            }
        }
    }

    // A failure is shown only if a search dialog exists.
    override fun onQueryFail() {
        if (dailog != null) {
            dailog!!.setFail()
        }
    }

    override fun onLoadData(list: List<ExtraDevice2A_s10001_DeviceInfo>?) {
        // A null or empty saved list triggers a live read; the empty case also shows loading when
        // online. Either way the saved data is shown right away below.
        if (list == null) model.readDeviceInfo()
        else if (list.size == 0) {
            if (model.getBaseData()?.isOnline() ?: false) loading()
            model.readDeviceInfo()
        } else Log.e("zl", "得到的数据：${list.toString()}")
        setListShow(model.getHandlerData(list))
    }

    private fun loading() {
        Tool_Utlis.showLoading(this@AirCentralZH3MainActivity, getResString(R.string.o_loading))

        // Hides the loading indicator after 5000 ms even if no progress report ever arrives.
        handler.postDelayed(object : Runnable {
            override fun run() {
                Tool_Utlis.hideLoading(this@AirCentralZH3MainActivity)
            }
        }, 5000)
    }

    private fun setListShow(list: List<AirCentralZH3Bean>?) {
        if (null == list || list.isEmpty()) {
            layout_no_device.visibility = View.VISIBLE
            elv_list.visibility = View.GONE
            tv_add_device.isEnabled = false
        } else {
            layout_no_device.visibility = View.GONE
            elv_list.visibility = View.VISIBLE
            //可在此次判断是否还有设备能添加
            tv_add_device.isEnabled = list.indexOfFirst {
                if (TextUtils.isEmpty(it.roomName)
                        || (it.list?.map { TextUtils.isEmpty(it.roomName) }?.contains(true) ?: false)) true else false
            } != -1
        }
        // Saved even when null or empty, then set on the adapter, whose list the rename and add
        // flows read.
        model.saveDataConvert(list)
        adapter.list = list
    }


    override fun onSuccess() {

    }

    override fun onfail() {

    }

}
