/*
 * Lists the current user's devices from the local database that support a management password, and
 * opens `ManagementSetActivity` for the tapped one. The device is passed as a `Serializable` under
 * the "baseBean" extra, which the set screen reads back. Type 16 devices open directly; type 46
 * devices open only when online.
 */
package com.prirolia.ui.activity.set.helper.management

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.set.helper.management.adapter.ManagementListAdapter
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_management_list.*

import java.io.Serializable

/**
 * 操作列表
 */
class ManagementListActivity : BaseActivity() {
    /**
     * Created during construction so `initView` can attach it before `initData` fills the list.
     */
    var adapter = ManagementListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_management_list)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_management_set_password))
        rv_list.setLayoutManager(LinearLayoutManager(this))
        rv_list.setAdapter(adapter)
    }


    private fun initListener() {
        adapter.listener = (object : ManagementListAdapter.OnClickListener {
            override fun onClick(v: View, baseBean: BaseBean) {
                // Beans of any other type are ignored, though the filter in `initData` admits only
                // 16 and 46.
                when (baseBean.type) {
                    16 -> {
                        startActivity(Intent(this@ManagementListActivity, ManagementSetActivity::class.java).putExtra("baseBean", baseBean as Serializable))
                    }
                    46 -> {
                        if (baseBean.isOnline) {
                            startActivity(Intent(this@ManagementListActivity, ManagementSetActivity::class.java).putExtra("baseBean", baseBean as Serializable))
                        } else {
                            Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_online))
                        }
                    }
                }
            }
        })
    }

    private fun initData() {
        var list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
        var newList = ArrayList<BaseBean>()
        // `&&` binds tighter than `||`, so this keeps type 16 with subtype 2 plus every type 46.
        // For example, type 16 with subtype 1 is dropped, while type 46 is kept whatever its
        // subtype.
        list.filterTo(newList) { it.type == 16 && it.subtype == 2 || it.type == 46 }
        adapter.list = newList
    }

    /**
     * Row taps are handled through the adapter listener instead.
     */
    override fun onClick(view: View, id: Int) {}
}
