/*
 * Shows the child circuits of one electric box device in a list and sends the user's edits and
 * commands to ElectricBox2Model. The model reports back through OnPageStateListener, and the
 * activity passes the child list and road names on to the adapter. onCreate reads the device bean
 * first, because initView and initData both use it, and only then wires up the adapter callbacks.
 * The model is registered in initData and unregistered in onDestroy, and it is asked to re-read
 * its arguments on every onStart.
 */
package com.prirolia.ui.activity.device.electricbox

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.bean.RoadNameBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_ChildBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.electricbox.adapter.ElectricBox2Adapter
import com.prirolia.ui.activity.device.electricbox.model.ElectricBox2Model
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_electric_box.*

class ElectricBox2Activity : BaseActivity(), ElectricBox2Model.OnPageStateListener {


    private val adapter = ElectricBox2Adapter()
    val model = ElectricBox2Model()
    private lateinit var baseBean: BaseBean


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electric_box)

        // The launching intent must carry a BaseBean under this key, because the non-null cast
        // throws on a missing extra.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }


    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getString(R.string.o_device_info))
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

    }


    private fun initData() {
        model.register()
        // Hands the model both the device bean and this activity, so that later callbacks such as
        // onHomeData and onNameData arrive here.
        model.setPageStateListener(baseBean, this)
        model.getRoadName()
    }


    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible again, including after returning from the info
        // screens started below, so shown values are requested afresh.
        model.readArgs()
    }


    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initListener() {

        adapter.listener = (object : ElectricBox2Adapter.OnItemListener {
            override fun editName(view: View, childId: Int, name: String) {

                var edit = DialogWithEdit(this@ElectricBox2Activity)
                edit.show()
                edit.setTitle(getResString(R.string.o_modify_name))
                edit.setMessage(name)
                // Limits a new name to 8 characters as it is typed.
                val filterLengthFilter = InputFilter.LengthFilter(8)
                edit.setFilters(arrayOf<InputFilter>(filterLengthFilter))
                edit.setTypeTwo(
                    getResString(R.string.o_cancel),
                    getResString(R.string.o_confirm),
                    R.color.text_default_1,
                    R.color.blue,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(message: String, type: Int) {
                            // Only type 1 is acted on; any other type closes without a change.
                            when (type) {

                                1 -> {

                                    // An empty name shows a toast and returns early, so changeName
                                    // is never called with an empty string.
                                    if (TextUtils.isEmpty(message)) {
                                        Tool_Utlis.showToast(Tool_Utlis.context.getResources().getString(R.string.o_tip_can_not_be_empty_name));
                                        return
                                    }

                                    model.changeName(childId, message)
                                }
                            }
                        }

                    }

                )

            }

            override fun setChildArgs(view: View, childId: Int, name: String) {
                startActivity(
                    Intent(
                        this@ElectricBox2Activity,
                        ElectricBoxInfo2Activity::class.java
                    )
                        .putExtra("BaseBean", model.getBaseData() ?: baseBean)
                        .putExtra("childId", childId)
                        .putExtra("titleName", name)
                )
            }

            override fun clear(view: View, childId: Int, bean: ExtraDevice2Es10001_ChildBean) {
                model.clearError(childId)
                // Marks the row locally and redraws the whole list at once, without waiting for
                // the model to report back after clearError.
                bean.malfunctionState = 4
                adapter.notifyDataSetChanged()
            }

            override fun onSwitch(view: View, childId: Int, b: Boolean) {
                model.setPower(childId, b)
            }
        })
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                startActivity(
                    Intent(this, DeviceInfoActivity::class.java)
                        .putExtra("BaseBean", model.getBaseData() ?: baseBean)
                )
            }
        }
    }

    override fun onHomeData(list: List<ExtraDevice2Es10001_ChildBean>) {
        // Each call replaces the adapter's whole list rather than merging into it.
        adapter.data = list
    }

    override fun onChildData(
        electricData1: Int,
        electricData: ExtraDevice2E_EelectricBean,
        alertData: ExtraDevice2Es10001_AlertBean
    ) {

    }

    override fun onNameData(list: List<RoadNameBean>) {
        adapter.names = list
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


}
