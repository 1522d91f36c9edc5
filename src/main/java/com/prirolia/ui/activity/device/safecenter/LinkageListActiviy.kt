/*
 * Shows the linkage triggers of one device in a pull-to-refresh list and lets the user create,
 * open, rename or delete them. The activity sets itself as listener on a lazily created
 * LinkageModel and asks it for the list. Results come back through the OnCurrentStateListener
 * callbacks. A long press saves the chosen trigger in linkageTriggerBean. The rename path then
 * goes through EditActivity and onActivityResult, and the delete path goes through a confirm
 * dialog. Each edit or delete shows a loading view, and the matching success or fail callback
 * hides it.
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
import com.prirolia.sdk.bean.LinkageTriggerBean
import com.prirolia.ui.activity.device.safecenter.adapter.LinkageAdapter
import com.prirolia.ui.activity.device.safecenter.model.LinkageModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_safecenter_linkage_list.*

class LinkageListActiviy : BaseActivity(), LinkageModel.OnCurrentStateListener {

    private var linkageAdapter:LinkageAdapter?=null
    private lateinit var baseBean: BaseBean
    private var linkageModel:LinkageModel?=null

    // The trigger last long-pressed; the dialog callbacks and onActivityResult read it after the
    // dialog has closed.
    var linkageTriggerBean: LinkageTriggerBean?=null
    // Menu order matters: index 0 is rename and index 1 is delete, matching the positions handled
    // in the long-press callback.
    val arrays = mutableListOf(getResString(R.string.o_modify_name),getResString(R.string.o_delete))

    // Creates the model on first call and stores it, so register, unregister, the listener and
    // every request share one instance.
    fun getLinkageModel() = linkageModel ?: {linkageModel = LinkageModel();linkageModel }()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safecenter_linkage_list)
        // The launching intent must carry a serializable BaseBean under the key "BaseBean".
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_linkage_list))
        initImg(R.drawable.selector_ic_add_black)

        swipeRefreshLayout.setOnRefreshListener { refresh() }

        linkageAdapter = LinkageAdapter(this)
        linkageAdapter?.setOnItemListener(object : LinkageAdapter.OnItemListener {
            override fun onCallBack(view: View, data: LinkageTriggerBean, position: Int) {
                // Prefers the model's baseData and falls back to the bean from the intent, then
                // passes the tapped trigger and the model's safe list.
                startActivity(Intent(this@LinkageListActiviy, LinkageEditActiviy::class.java).putExtra("BaseBean", getLinkageModel()?.baseData ?: baseBean).putExtra("LinkageTriggerBean", data).putExtra("Devicelist", getLinkageModel()?.getSafeList()))
            }
        })
        linkageAdapter?.setOnLongItemListener(object :LinkageAdapter.OnItemListener{
            override fun onCallBack(view: View, data: LinkageTriggerBean, position: Int) {
                linkageTriggerBean=data
                DialogWithSelectOperation(this@LinkageListActiviy,getResources().getString(R.string.o_selection_operation), arrays,object :SimpleOnCallBackListener(){
                    override fun callBack(text: String, position: Int) {
                        when(position){
                            0->{
                                // 104 is sent both as the "type" extra and as the request code;
                                // onActivityResult matches 104 and reads "linkageName" back.
                                startActivityForResult(Intent(this@LinkageListActiviy, EditActivity::class.java).putExtra("type", 104).putExtra("linkageName", linkageTriggerBean?.name), 104)
                            }
                            1->{
                                DialogWithTip(this@LinkageListActiviy).apply {
                                    show()
                                    setMessage(getResString(R.string.o_tip_is_delete_this_linkage))
                                    setTypeTwo(getResString(R.string.o_cancel),getResString(R.string.o_confirm),object : SimpleOnCallBackListener() {
                                        override fun callBack(num: Int) {
                                            // Proceeds only on callback value 1 with a trigger
                                            // selected; a missing keycode becomes 0, and a missing
                                            // name or sn becomes an empty string.
                                            if (num==1&&linkageTriggerBean!=null){
                                                getLinkageModel()?.deleteLinkage(0,linkageTriggerBean?.keycode?:0,linkageTriggerBean?.name?:"",linkageTriggerBean?.condition?.baseBean?.sn?:"")
                                                // The loading view stays until onDeleteSuccess or
                                                // onDeleteFail hides it.
                                                Tool_Utlis.showLoading(this@LinkageListActiviy,getResString(R.string.o_deleteing))
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    }
                }).apply {
                    show()
                    setCancelable(true)
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = linkageAdapter
    }


    private fun initData(){
        // Registers first and sets the listener before refresh, so the list reply has a receiver
        // when it reaches onData.
        getLinkageModel()?.register()
        getLinkageModel()?.setCurrentStateListener(baseBean,this)
        refresh()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the model stops calling back into a finished
        // activity.
        getLinkageModel()?.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            // The create screen also gets the model's key code alongside the bean and safe list.
            R.id.btn -> startActivity(Intent(this, LinkageCreateActiviy::class.java).putExtra("BaseBean", getLinkageModel()?.baseData?:baseBean).putExtra("keyCode", getLinkageModel()?.getKeyCode()).putExtra("Devicelist", getLinkageModel()?.getSafeList()))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed edits return without changing anything.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            104->{
                val linkageName=data?.getStringExtra("linkageName")
                linkageTriggerBean?.apply {
                    // Sends the new name with the saved trigger's keycode, sn and trigger type
                    // unchanged; a null name is sent as an empty string.
                    getLinkageModel()?.editLinkage(0,keycode,linkageName?:"",condition?.baseBean?.sn?:"",condition?.triggerType?:0)
                    Tool_Utlis.showLoading(this@LinkageListActiviy,getResString(R.string.o_modifying))
                }
            }
        }
    }

    private fun refresh(){
        // Only starts the request; the list arrives later in onData, which also stops the refresh
        // spinner.
        getLinkageModel()?.getTimerListGet()
    }
    override fun onData(datas: ArrayList<LinkageTriggerBean>) {
        // Replaces the whole list instead of merging. The add button is shown once data first
        // arrives. An empty list, for example size 0, shows layout_no_record.
        linkageAdapter?.datas = datas
        swipeRefreshLayout.isRefreshing = false
        if (btn?.visibility == View.GONE) btn?.visibility = View.VISIBLE
        if (datas.size == 0) layout_no_record.visibility = View.VISIBLE else layout_no_record.visibility = View.GONE
    }

    // The edit and delete callbacks each show a toast and hide the loading view started in the
    // menu actions.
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
    }

    override fun onDeleteFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_fail))
        Tool_Utlis.hideLoading(this)
    }
}
