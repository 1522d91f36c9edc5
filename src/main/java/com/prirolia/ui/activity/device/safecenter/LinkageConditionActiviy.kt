/*
 * Trigger-condition selection screen. It shows the device list passed in the intent, or a
 * no-record layout when the list is empty. Tapping a device opens a condition dialog whose mode
 * comes from the first six characters of the device SN. Picking a condition returns the device's
 * type, SN, name and subtype plus the chosen condition as "tType" with RESULT_OK, then closes.
 * LinkageCreateActiviy starts this screen with request code 0x01 and reads those extras back.
 */
package com.prirolia.ui.activity.device.safecenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.home.move.adapter.LinkageConditionAdapter
import com.prirolia.ui.dialog.DialogWithLinkageCondition
import kotlinx.android.synthetic.main.activity_safecenter_linkage_condition.*

/**
 * [触发条件选择界面]
 */
class LinkageConditionActiviy : BaseActivity() {

    private var linkageConditionAdapter: LinkageConditionAdapter? = null

    // Replaced in onCreate by the list the caller passes.
    private var devicelist = ArrayList<BaseBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safecenter_linkage_condition)
        // Unchecked cast, so the caller must pass an ArrayList of BaseBean under "Devicelist".
        devicelist = intent.getSerializableExtra("Devicelist") as ArrayList<BaseBean>
        initView()
    }

    private fun initView() {
        // Title
        val title = resources.getString(R.string.o_linkage_trigger_condition)
        initTitle(title)

        linkageConditionAdapter = LinkageConditionAdapter()

        linkageConditionAdapter?.setOnItemListener(object : CallBackListener_basebean_position {
            // The SN must have at least six characters for substring(0, 6). Its prefix selects the
            // dialog mode (0, 1 or 2), and every branch passes 1 as defaultConditionType. "1A5259"
            // and any unmatched prefix open nothing, so the tap has no effect.
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                // 按SN前缀决定可选的条件类型
                when (baseBean.sn.substring(0, 6)) {
                    "1A5257" -> {
                        intoConditionDialog(baseBean.sn, baseBean.name, baseBean.type, baseBean.subtype, 0, 1)
                    }

                    "1A5255" -> {
                        intoConditionDialog(baseBean.sn, baseBean.name, baseBean.type, baseBean.subtype, 1, 1)
                    }

                    "1A5258" -> {
                        // This prefix and "1A5254" share mode 2, just as "1A5255" and "1A5256"
                        // share mode 1.
                        intoConditionDialog(baseBean.sn, baseBean.name, baseBean.type, baseBean.subtype, 2, 1)
                    }

                    "1A5254" -> {
                        intoConditionDialog(baseBean.sn, baseBean.name, baseBean.type, baseBean.subtype, 2, 1)
                    }

                    "1A5256" -> {
                        intoConditionDialog(baseBean.sn, baseBean.name, baseBean.type, baseBean.subtype, 1, 1)
                    }

                    "1A5259" -> {

                    }
                }

            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = linkageConditionAdapter

        // With an empty list the adapter gets no data; only the no-record layout shows.
        if (devicelist.size > 0) {
            linkageConditionAdapter?.datas = devicelist
            layout_no_record.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            layout_no_record.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }

    }

    override fun onClick(view: View, id: Int) {

    }

    // deviceType, subtype, sn and title are the tapped device's own fields and are returned
    // unchanged. type and defaultConditionType go only to the dialog.
    private fun intoConditionDialog(sn: String, title: String, deviceType: Int, subtype: Int, type: Int, defaultConditionType: Int) {
        // 条件选择弹窗
        DialogWithLinkageCondition(this, title, type, defaultConditionType,
                object : DialogWithLinkageCondition.CallBackListener {
                    // i is the condition chosen in the dialog. The caller stores it as triggerType
                    // and labels it in setTriggerState (0, 1 or 2).
                    override fun CallBack(i: Int) {
                        val intent = Intent()
                        intent.putExtra("type", deviceType)
                        intent.putExtra("id", sn)
                        intent.putExtra("name", title)
                        intent.putExtra("subtype", subtype)
                        intent.putExtra("tType", i)
                        // The result is set before onBackPressed, so it is in place when the
                        // activity finishes.
                        setResult(RESULT_OK, intent)
                        onBackPressed()
                    }
                }).show()
    }

}
