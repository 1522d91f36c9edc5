/*
 * Shows the child devices stored under one parent device in a grid and lets the user open, add or
 * delete them. initData registers the model and sets this activity as its listener with the parent
 * bean. The model then pushes the child list into the adapter through onResult, and the next free
 * slot through onLastPosition. Deleting an item goes through an operation dialog, then a confirm
 * dialog, and then delChildDevice. The model reports progress and the outcome through the loading
 * and onDelete* callbacks. register is paired with unregister in onDestroy.
 */
package com.prirolia.ui.activity.device.omnipotent

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.omnipotent.adapter.OmnipotentListAdapter
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentMianModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

/**
 * Implements the model's listener so that the model can report the child list, the slot position,
 * online state and delete progress back to this screen.
 */
class OmnipotentListActivity : BaseActivity(), OmnipotentMianModel.OnCurrentChildTypeListener {

    /**
     * Parent device taken from the "BaseBean" extra and passed on to every screen this activity
     * opens and to the model.
     */
    private lateinit var baseBean : BaseBean
    private var model : OmnipotentMianModel? = null
    private var omnipotentListAdapter: OmnipotentListAdapter? = null
    /**
     * Last position reported by the model, sent as "Position" to the add screen; it stays 0 until
     * onLastPosition is called.
     */
    private var lastPosition = 0
    /**
     * Creates the model on first use and caches it, so register, setCurrentChildTypeListener,
     * delChildDevice and unregister all reach the same instance.
     */
    private fun getModel() = model ?: OmnipotentMianModel().apply { model = this }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omnipotent_list)

        // The cast throws if the extra is missing or of another type, and it must run before
        // initView, which reads baseBean.name.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }
    private fun initView(){
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
        // Portrait gives 3 columns and landscape gives 6; any other orientation value keeps the
        // starting 3.
        var column = 3
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            column = 3
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            column = 6
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, column)
        omnipotentListAdapter = OmnipotentListAdapter(this)
        omnipotentListAdapter?.setOnItemLisenter(object : OmnipotentListAdapter.OnItemListener{
            override fun callBackOperation(view: View, id: Int, type: Int, position: Int) {
                // The tapped item's id and type are kept in fields because the nested dialog
                // callbacks read them later; for example, id 4 with type 7 ends in
                // delChildDevice(4, 7).
                this@OmnipotentListActivity.type = type
                number = id
                // The options come from arrays, which holds only the delete entry, so any choice
                // opens the delete confirmation.
                val operationDialog = DialogWithSelectOperation(this@OmnipotentListActivity, "", arrays,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(value: String, position: Int) {

                            val dialogWithTip = DialogWithTip(this@OmnipotentListActivity)
                            dialogWithTip.show()
                            dialogWithTip.setMessage(
                                Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_device))
                            dialogWithTip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),
                                Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                                    override fun callBack(result: Int) {
                                        // Only result 1 deletes the device; any other result
                                        // closes the tip and does nothing.
                                        when (result) {
                                            1 -> {
                                                getModel()?.delChildDevice(number,type)
                                            }
                                        }
                                    }
                                })
                        }
                    })
                operationDialog.show()
                operationDialog.hiddenTitle()
                operationDialog.setCancelable(true)
            }
            override fun callBackOnClick(view: View, extraDevice20ChildBean: ExtraDevice20_ChildBean) {
                // Opens the control screen for the tapped child and passes both the parent bean
                // and the child bean.
                startActivity(Intent(this@OmnipotentListActivity,OmnipotentMainActivity::class.java)
                    .putExtra("BaseBean",baseBean)
                    .putExtra("ExtraDevice20_ChildBean",extraDevice20ChildBean))
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = omnipotentListAdapter
    }

    private fun initData(){

        // Registers the model before wiring the listener; onDestroy undoes this with unregister.
        getModel()?.register()
        getModel()?.setCurrentChildTypeListener(baseBean,this)

    }

    /**
     * Holds the options list for the operation dialog, with a single delete label.
     */
    val arrays = mutableListOf(getResString(R.string.o_delete))
    /**
     * These defaults of 1 are replaced with the tapped item's id and type before any delete is
     * sent.
     */
    var number = 1
    var type = 1
    override fun onClick(view: View, id: Int) {

        when(id){
            R.id.txt ->{
                //设备信息
                startActivity(Intent(this, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", baseBean))
            }
            // Opens the add screen with the current last position, isAdd set to true and isChange
            // set to false.
            R.id.tv_add->{
                startActivity(Intent(this, OmnipotentAddActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .putExtra("Position", lastPosition)
                    .putExtra("isChange", false)
                    .putExtra("isAdd", true))
            }

        }
    }

    override fun onDestroy() {
        // Unregisters the model before the activity is torn down.
        getModel()?.unregister()
        super.onDestroy()
    }

    override fun onResult(list: List<ExtraDevice20_ChildBean>) {
        // Replaces the adapter's whole list with the model's latest result.
        omnipotentListAdapter?.data = list
    }
    override fun onLastPosition(lastPosition: Int) {
        this.lastPosition = lastPosition
    }

    override fun onNoOnline() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_no_online))
    }

    override fun onShowLoading() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_deleteing))
    }

    override fun onHideLoading() {
        Tool_Utlis.hideLoading(this)
    }

    /**
     * Success, failure and timeout each run the same steps: hide the loading view, clear pending
     * handler messages, then show the matching toast.
     */
    override fun onDeleteSuccess() {
        onHideLoading()
        Tool_Utlis.clearHanderMessage()
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_success))

    }

    override fun onDeleteFail() {
        onHideLoading()
        Tool_Utlis.clearHanderMessage()
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_fail))

    }

    override fun onDeleteTimeout() {
        onHideLoading()
        Tool_Utlis.clearHanderMessage()
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_timeout))

    }
}
