/*
 * Lists the air conditioners under a central air controller, lets the user rename them, and opens
 * one for control. On startup the model's saved list is read first, and then the device is asked
 * which indoor units exist. The two lists are merged in onAirNum, saved back when they differ, and
 * shown in the adapter. A tap sends the chosen code to the model and closes the screen, and a long
 * press renames the entry and saves the whole list again.
 */
package com.prirolia.ui.activity.device.air

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.air.adapter.AirCenterZH2SwitchAirAdapter
import com.prirolia.ui.activity.device.air.model.AirCenterZH2Model
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_air_central_zh2_switch_device.*

class AirCentralZH2SwitchDeviceActivity :BaseActivity(){
    // Shared by the listeners below: it loads and saves the list and talks to the device, so
    // register and unregister must bracket its use.
    internal var model: AirCenterZH2Model = AirCenterZH2Model()
    internal var adapter: AirCenterZH2SwitchAirAdapter = AirCenterZH2SwitchAirAdapter()
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_central_zh2_switch_device)
        // The BaseBean extra identifies the controller whose units are listed, and the model
        // listener and the BLE checks both use it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // The view is set up before initData so the adapter is already attached to rv_list when
        // the first data callback assigns its list.
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initListener() {
        cl_all.setOnClickListener(this)
        adapter.listener = (object : AirCenterZH2SwitchAirAdapter.OnItemListener {
            override fun onItemClick(bean: AirCentralZHInfoBean) {
                // Codes are stored as strings, so each one must hold a decimal number for toInt to
                // succeed.
                model.obtainAirState(bean.getCode().toInt())
                finish()
            }

            override fun onItemLongClick(bean: AirCentralZHInfoBean) {
                // The option list has one entry, so index 0 is the only choice handled.
                DialogWithSelectOperation(this@AirCentralZH2SwitchDeviceActivity, "", mutableListOf( getResString(R.string.o_modify_name)), object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        when (index) {
                            0 -> {
                                val edit: DialogWithEdit = DialogWithEdit(this@AirCentralZH2SwitchDeviceActivity)
                                edit.show()
                                edit.setTitle(Tool_Utlis.context.getResources().getString(R.string.o_modify_name))
                                edit.setMessage(bean.getName())
                                // New names are limited to 10 characters.
                                edit.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
                                edit.setTypeTwo(Tool_Utlis.context.getResources().getString(R.string.o_cancel), Tool_Utlis.context.getResources().getString(R.string.o_confirm), R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                                    override fun callBack(text: String, which: Int) {
                                        // which 1 is the confirm button, because the buttons are
                                        // given in the order cancel, confirm.
                                        if (which == 1) {
                                            if (TextUtils.isEmpty(text)) {
                                                Tool_Utlis.showToast(Tool_Utlis.context.getResources().getString(R.string.o_tip_can_not_be_empty_name))
                                                return
                                            }
                                            if (adapter.datas != null) {
                                                // a name already used by another air conditioner is rejected
                                                val collect = adapter.datas?.filter { it.name.equals(text) }
                                                if (collect != null   && collect.isNotEmpty()) {
                                                    Tool_Utlis.showToast(Tool_Utlis.context.getResources().getString(R.string.o_tip_name_is_repeat));
                                                    return
                                                }

                                            }
                                            bean.setName(text)
                                            adapter.datas?.let {
                                                // The whole list is saved, not only the renamed
                                                // item, so the saved copy stays in step with what
                                                // the adapter shows.
                                                model.setSavaData(it)
                                            }
                                            adapter.notifyDataSetChanged()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }).apply {
                    show()
                    hiddenTitle()
                    setCancelable(true)
                }
            }
        })
    }

    private fun initView() {
        initTitle(getResString(R.string.o_aircentral_zh_switch_device))
        initTxt(getResString(R.string.o_aircentral_zh_obtain_device))
        rv_list.setLayoutManager(LinearLayoutManager(this))
        rv_list.setAdapter(adapter)
    }

    private fun initData() {
        model.register()
        // Holds the last known list between callbacks, so a later onAirNum, such as one started by
        // the txt button, compares against the newest merge.
        var airList: List<AirCentralZHInfoBean>? = null
        model.setMoreAirListener(baseBean, object : AirCenterZH2Model.MoreAirListener {
            override fun onLoadData(list: List<AirCentralZHInfoBean>?) {
                airList = list
                // The saved list is only a cache of names; the device's unit numbers decide which
                // entries are shown.
                model.obtainAirNum()
            }

            override fun onAirNum(numList: List<Int>?) {
                numList ?: return
                var isChange: Boolean = false
                val temporary: MutableList<AirCentralZHInfoBean> = ArrayList()
                // Output follows the order of numList. Saved beans whose code matches a number are
                // kept with their names, and unknown numbers get a default name. For example, with
                // saved codes 0 and 2 and numList 0 and 1, the result is saved bean 0 plus a new
                // bean 1 named with the prefix and "2", and bean 2 is dropped.
                if (null != airList && airList!!.size > 0) {
                    for (i in numList) {
                        val item = i
                        val d: MutableList<AirCentralZHInfoBean> = ArrayList()
                        if (airList != null) for (bean in airList!!) {
                            if (bean.getCode().toInt() == item) {
                                d.add(bean)
                            }
                        }
                        if (d.size > 0) {
                            temporary.addAll(d)
                        } else {
                            // The default name counts from one, so code 0 becomes the prefix
                            // followed by 1.
                            temporary.add(AirCentralZHInfoBean(item.toString(), getResString(R.string.o_omnipotent_type_air) + (item + 1)))
                            isChange = true
                        }
                    }
                    if (!isChange) {
                        // Even when every number matched, saved entries with no reported number
                        // are dropped. For example, saved codes 0, 1 and 2 with numList 0 and 1
                        // give size 2 against 3, so the shorter list is saved.
                        if (temporary.size != airList!!.size) {
                            isChange = true
                        }
                    }
                    if (isChange) {
                        model.setSavaData(temporary)
                    }
                } else {
                    // With no saved list, every reported number gets a default-named bean, and the
                    // result is always saved.
                    for (path in numList) {
                        temporary.add(AirCentralZHInfoBean(path.toString(), getResString(R.string.o_omnipotent_type_air) + (path + 1)))
                    }
                    model.setSavaData(temporary)
                }
                adapter.datas = temporary
                airList = temporary
            }

            override fun onSuccess() {}
            override fun onfail() {}
            override fun onSaveData(lists: List<AirCentralZHInfoBean>?) {}
        })
        // Called last, after the listener is set, because its result starts the chain of
        // onLoadData, then obtainAirNum, then onAirNum.
        model.readSaveData()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with model.register() in initData.
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                // Asks the device for its unit numbers again, and the answer is merged through
                // onAirNum as on startup.
                model.obtainAirNum()
            }
        }
    }
}
