/*
 * Shows and edits one linkage: its trigger condition (a device plus a trigger type) and its list
 * of action devices, all read from the launching intent. Rename, condition change, whole-linkage
 * deletion and action-device deletion are sent through one lazily created LinkageModel, and each
 * request shows a loading indicator that the OnLinkageEditListener callbacks below hide again.
 * onData receives refreshed linkage lists, picks the entry with the same keycode and redraws
 * through setState. The model is registered and given this listener in initData after the views
 * are built, and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.safecenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.LinkageTriggerActionBean
import com.prirolia.sdk.bean.LinkageTriggerBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.safecenter.adapter.LinkageDeviceAdapter
import com.prirolia.ui.activity.device.safecenter.model.LinkageModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowWithLinkageEdit
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_safecenter_linkage_edit.*

class LinkageEditActiviy : BaseActivity(), LinkageModel.OnLinkageEditListener {

    private var linkageModel: LinkageModel? = null
    // Creates the model on first call and returns that same instance afterwards, so register,
    // every request and unregister all reach one object.
    fun getLinkageModel(): LinkageModel? {
        if (linkageModel == null) {
            linkageModel = LinkageModel()
        }
        return linkageModel
    }

    private var linkageDeviceAdapter: LinkageDeviceAdapter? = null
    private var popWindowWithLinkageEdit: PopWindowWithLinkageEdit? = null

    private lateinit var linkageTriggerBean: LinkageTriggerBean
    // Holds the action row last tapped for deletion; the confirm callback reads it later, so
    // tapping another row before confirming changes which device gets deleted.
    var linkageTriggerActionBean: LinkageTriggerActionBean? = null
    private lateinit var baseBean: BaseBean

    // Passed through unchanged to LinkageConditionActiviy when the condition is edited.
    private var devicelist: ArrayList<BaseBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safecenter_linkage_edit)
        // All three extras are required: these non-null casts throw if an extra is missing or of
        // another type.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        linkageTriggerBean = intent.getSerializableExtra("LinkageTriggerBean") as LinkageTriggerBean
        devicelist = intent.getSerializableExtra("Devicelist") as ArrayList<BaseBean>
        // initView must run after the extras are read, because its setState call reads
        // linkageTriggerBean.
        initView()
        initData()
    }

    private fun initView() {

        initImg(R.drawable.selector_ic_more_white)

        //设备
        linkageDeviceAdapter = LinkageDeviceAdapter(this)
        // Tapping an action row asks for confirmation; only callback type 1 (confirm) sends the
        // delete, using the row's keycode (the !! throws if it is null) and its device sn, or an
        // empty sn when there is none.
        linkageDeviceAdapter?.setOnItemListener(object :LinkageDeviceAdapter.CallBackListener_LinkageTriggerAction_position{
            override fun callBack(linkage: LinkageTriggerActionBean, index: Int) {
                linkageTriggerActionBean = linkage
                val dialogWithTip = DialogWithTip(this@LinkageEditActiviy)
                dialogWithTip.show()
                dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_device))
                dialogWithTip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        when (type) {
                            1 -> {
                                val keycode = linkageTriggerActionBean?.keycode
                                val linkageModel = getLinkageModel()
                                linkageModel?.deleteLinkageDevice(keycode!!, linkageTriggerActionBean?.baseBean?.sn ?: "")
                                Tool_Utlis.showLoading(this@LinkageEditActiviy, getResString(R.string.o_deleteing))
                            }
                        }
                    }
                })
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = linkageDeviceAdapter

        // Fills the title, condition text and action list from the intent's linkage before the
        // model delivers anything.
        setState()
    }

    private fun initData() {
        val linkageModel = getLinkageModel()
        linkageModel?.register()
        // Result and refresh callbacks for baseBean arrive through the listener overrides further
        // down.
        getLinkageModel()?.setLinkageEditListener(baseBean, this)
    }

    override fun onDestroy() {
        val linkageModel = getLinkageModel()
        // Pairs with register in initData; it runs before super.onDestroy.
        linkageModel?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        Tool_Utlis.hideInputWindow(this)
        when (id) {
            //编辑联动
            R.id.btn -> {
                // The popup is built once and reused on later clicks; its callback type 0 renames
                // and type 1 deletes the whole linkage.
                if (popWindowWithLinkageEdit == null) {
                    popWindowWithLinkageEdit = PopWindowWithLinkageEdit(this, object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            when (type) {
                                // Opens EditActivity in mode 104 with the current name; the new
                                // name comes back in onActivityResult under request code 104.
                                0 -> {
                                    //修改联动名称
                                    startActivityForResult(Intent(this@LinkageEditActiviy, EditActivity::class.java).putExtra("type", 104).putExtra("linkageName", linkageTriggerBean.name), 104)
                                }
                                1 -> {
                                    //删除联动
                                    val dialogWithTip = DialogWithTip(this@LinkageEditActiviy)
                                    dialogWithTip.show()
                                    dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_linkage))
                                    dialogWithTip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),object : SimpleOnCallBackListener() {
                                        override fun callBack(type: Int) {
                                            when (type) {
                                                1 -> {
                                                    val keycode = linkageTriggerBean.keycode
                                                    val linkageTriggerConditionBean = linkageTriggerBean.condition
                                                    val baseBean = linkageTriggerConditionBean?.baseBean
                                                    val linkageModel = getLinkageModel()
                                                    // Sends the linkage keycode, its name or "" and the
                                                    // condition device's sn or ""; success ends in
                                                    // onDeleteSuccess, which closes this screen.
                                                    linkageModel?.deleteLinkage(1, keycode, linkageTriggerBean.name ?: "", baseBean?.sn ?: "")
                                                    Tool_Utlis.showLoading(this@LinkageEditActiviy, getResString(R.string.o_deleteing))
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    })
                }
                // Shown on every click, anchored directly under btn with no offset.
                popWindowWithLinkageEdit?.showAsDropDown(btn, 0, 0)
            }

            //编辑条件
            R.id.layout_condition -> {
                // Request code 1; the chosen condition comes back as the "tType" and "id" extras
                // handled in onActivityResult.
                startActivityForResult(Intent(this, LinkageConditionActiviy::class.java).putExtra("Devicelist", devicelist), 1)
            }
            //新增设备
            R.id.img_add -> {
                // Started without a result, passing the model's baseData and the current linkage.
                startActivity(Intent(this, LinkageAddDeviceActivity::class.java).putExtra("BaseBean", getLinkageModel()?.baseData).putExtra("LinkageTriggerBean", linkageTriggerBean))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled child screens send no request, so no loading indicator is shown.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            1 -> {
                if (data != null) {
                    // tType falls back to -1 when absent. For example, a result with tType 1 and
                    // id X calls editLinkage(1, keycode, current name, X, 1): the name is kept and
                    // X goes into the slot the rename path fills with the condition device's sn.
                    val state = data.getIntExtra("tType", -1)
                    val id = data.getStringExtra("id")
                    val linkageModel = getLinkageModel()
                    linkageModel?.editLinkage(1, linkageTriggerBean.keycode, linkageTriggerBean.name, id, state)
                    Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
                }
            }
            //重命名
            104 -> {
                if (data != null) {
                    val name = data.getStringExtra("linkageName")
                    val linkageTriggerConditionBean = linkageTriggerBean.condition
                    val baseBean = linkageTriggerConditionBean?.baseBean
                    val linkageModel = getLinkageModel()

                    // A rename resends the current condition device sn and triggerType (0 when the
                    // condition is null), so only the name changes.
                    linkageModel?.editLinkage(1, linkageTriggerBean.keycode, name ?: "", baseBean?.sn ?: "", linkageTriggerConditionBean?.triggerType ?: 0)
                    Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
                }
            }
        }
    }

    override fun onEditSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_modify_success))
        Tool_Utlis.hideLoading(this)
    }

    override fun onEditFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_modify_fail))
        Tool_Utlis.hideLoading(this)
    }

    override fun onDeleteSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
        Tool_Utlis.hideLoading(this)
        // Deleting the whole linkage leaves nothing to show, so the screen closes.
        onBackPressed()
    }

    override fun onDeleteFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_fail))
        Tool_Utlis.hideLoading(this)
    }

    // The screen stays open; the action list is redrawn only when onData delivers a list
    // containing this linkage.
    override fun onDeleteDeviceSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
        Tool_Utlis.hideLoading(this)
    }

    override fun onData(datas: ArrayList<LinkageTriggerBean>) {
        // Searches on a pool thread, then runs setState on the UI thread because it touches views.
        // If no entry matches the keycode, nothing changes.
        Tool_ThreadPool.getCachedThreadPool().execute {
            // pick up the refreshed copy of this linkage and redraw it
            for (data in datas) {
                if (data.keycode == linkageTriggerBean.keycode) {
                    linkageTriggerBean = data
                    runOnUiThread { setState() }
                    break
                }
            }
        }
    }

    fun setState() {
        val linkageTriggerConditionBean = linkageTriggerBean.condition
        // The condition text is the device name, three spaces, then a trigger label. For example,
        // a device named Door with triggerType 1 shows "Door" followed by three spaces and the
        // o_trigger string; any type other than 0, 1 or 2 adds no label.
        val baseBean = linkageTriggerConditionBean.baseBean
        val linkageName = linkageTriggerBean.name
        //联动名称
        initTitle(linkageName)

        img_icon.setImageResource(DeviceIconUtil.icon(baseBean))
        val sb = StringBuffer(baseBean.name)
        sb.append("   ")

        when (linkageTriggerConditionBean.triggerType) {
            0 -> sb.append(getResString(R.string.o_power_low))
            1 -> sb.append(getResString(R.string.o_trigger))
            2 -> sb.append(getResString(R.string.o_burstn))
        }

        txt_condition.text = sb.toString()

        linkageDeviceAdapter?.setDatas(linkageTriggerBean.actionlist)

        // The empty-state layout is visible only while the action list is empty; the visibility
        // checks skip setting a value that is already in place.
        if (linkageTriggerBean.actionlist.size > 0) {
            if (layout_no_record.visibility == View.VISIBLE)
                layout_no_record.visibility = View.GONE
        } else {
            if (layout_no_record.visibility == View.GONE)
                layout_no_record.visibility = View.VISIBLE
        }
    }

}
