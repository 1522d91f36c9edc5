/*
 * Shows the outcome of adding shared devices as one list: failed devices first, then successful
 * ones, each group led by a header row. Both lists come from the launching intent and are merged
 * once in initView into the adapter's list.
 */
package com.prirolia.ui.activity.set.add

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.bean.ShareDeviceBean
import com.prirolia.other.R
import com.prirolia.ui.activity.set.add.adapter.ShareReceiceResultAdapter

class ShareReceiceResultActivity : BaseActivity() {

    private val adapter = ShareReceiceResultAdapter()
    private lateinit var failList: MutableList<ShareDeviceBean>
    private lateinit var successList: MutableList<ShareDeviceBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_result)

        // A missing extra makes the non-null cast throw during onCreate.
        failList = intent.getSerializableExtra("failList") as ArrayList<ShareDeviceBean>
        successList = intent.getStringArrayListExtra("successList") as ArrayList<ShareDeviceBean>

        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_result))

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        val list = ArrayList<ShareDeviceBean>()
        // Example: two failures and three successes give seven rows: fail header ending "(2)", two
        // devices, success header ending "(3)", three devices.
        if (failList.isNotEmpty()) {
            val bean = ShareDeviceBean()
            // Header rows are plain ShareDeviceBean objects told apart by sn "fail" or "success",
            // with the group count in name.
            bean.sn = "fail"
            bean.name = getResString(R.string.o_tip_add_fail) + " (${failList.size})"
            list.add(bean)
            list.addAll(failList)
        }
        if (successList.isNotEmpty()) {
            val bean = ShareDeviceBean()
            bean.sn = "success"
            bean.name = getResString(R.string.o_tip_add_success) + " (${successList.size})"
            list.add(bean)
            list.addAll(successList)
        }
        // An empty group adds no header; if both groups are empty the list is empty.
        adapter.list = list
    }

    override fun onClick(view: View, i: Int) {
    }

}
