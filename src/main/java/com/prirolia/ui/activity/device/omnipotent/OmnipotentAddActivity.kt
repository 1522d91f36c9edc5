/*
 * Lets the user choose a child device type under a parent device and save it, either as a new
 * child or as a change to an existing one. onCreate reads the parent bean, position, type and mode
 * flags from the intent, builds the list and then registers the model, which delivers the
 * available entries through onResult. Tapping the save text shows a loading dialog and sends an
 * add or change request. The model answers through onAddResult or onChangeResult, or through
 * onNoOnline when the device is offline.
 */
package com.prirolia.ui.activity.device.omnipotent

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.adapter.OmnipotentAddAdapter
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentAddModel
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_omnipotent_add.*

class OmnipotentAddActivity : BaseActivity(),
    OmnipotentAddModel.OnCurrentAddListener {
    // Parent device from the "BaseBean" extra; it is set in onCreate before initData hands it to
    // the model.
    private lateinit var baseBean: BaseBean

    // 是否修改子设备
    private var isChange: Boolean = false

    // 是否添加新的子设备
    private var isAdd = true

    // 子设备位置
    private var position: Int = 0

    // 子设备种类
    private var type: Int = 2

    private var omnipotentAddAdapter: OmnipotentAddAdapter? = null

    private var model: OmnipotentAddModel? = null
    // Creates the model on first access and keeps it, so register, setListener, the requests and
    // unregister all act on the same instance.
    private val mModel:OmnipotentAddModel
    get() {
        if (model == null){
            model = OmnipotentAddModel()
        }
        return model as OmnipotentAddModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omnipotent_add)

        // The caller must supply a "BaseBean" extra; without it this cast to a non-null type
        // throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        this.position = intent.getIntExtra("Position", 0)
        type = intent.getIntExtra("type", 2)
        isChange = intent.getBooleanExtra("isChange", false)
        isAdd = intent.getBooleanExtra("isAdd", true)
        initView()
        initData()
    }


    private fun initView() {
        // The screen is in change mode when isChange is true or isAdd is false. It adds only when
        // isChange is false and isAdd is true. onClick uses the same test to pick the request.
        if (isChange || !isAdd) {
            initTitle(getResString(R.string.o_aircentral_zh_switch_device))
        } else {
            initTitle(getResString(R.string.o_add_device))
        }

        initTxt(getResString(R.string.o_save))

        recyclerView.layoutManager = LinearLayoutManager(this)
        omnipotentAddAdapter = OmnipotentAddAdapter(this)
        omnipotentAddAdapter?.setOnItemLisenter(object : OmnipotentAddAdapter.OnItemListener {
            // Tapping a row makes its type the one that will be saved and highlights it; the row
            // position is not used.
            override fun CallBack(view: View, t: Int, position: Int) {
                this@OmnipotentAddActivity.type = t
                omnipotentAddAdapter?.setCurrenyType(t)
            }

        })

        recyclerView.adapter = omnipotentAddAdapter
    }

    private fun initData() {
        // register runs before the listener is attached; onDestroy undoes it with unregister.
        mModel.register()
        mModel.setListener(baseBean,this)
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                if (isChange || !isAdd) {
                    // 修改子设备
                    Tool_Utlis.showLoading(this,getResString(R.string.o_changing))
                    // A change request sends only the chosen type, while an add request also sends
                    // the stored position.
                    mModel.changeChildDevice(type)
                } else {
                    // 添加子设备
                    Tool_Utlis.showLoading(this,getResString(R.string.o_adding))
                    mModel.addChildDevice(position, type)
                }
            }
        }
    }

    override fun onDestroy() {
        mModel.unregister()
        super.onDestroy()
    }

    override fun onResult(list: List<ExtraDevice20_ChildBean>) {
        // Reapplies the selected type before the new list goes in, so the highlight matches type.
        // type starts from the intent value, or 2 if none was given.
        omnipotentAddAdapter?.setCurrenyType(type)
        omnipotentAddAdapter?.data = list
    }

    override fun onNoOnline() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_online))
    }

    // Code 0 means success and closes the screen, and 1 shows a failure toast and keeps it open.
    // Any other code only hides the loading dialog.
    override fun onAddResult(type: Int) {
        Tool_Utlis.hideLoading(this)
        when(type){
            0 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
                onBackPressed()
            }

            1 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_add_fail))
            }
        }
    }

    override fun onChangeResult(type: Int) {
        Tool_Utlis.hideLoading(this)
        when(type){
            0 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_change_success))
                // Only a successful change reports RESULT_OK to the caller; a successful add
                // closes the screen without setting a result.
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
            1 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_change_fail))
            }
        }
    }


}
