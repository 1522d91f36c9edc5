/*
 * Lists the outcome of a batch add: failed entries first, then succeeded ones, both read from
 * intent extras. Each non-empty group is preceded by a header entry labelled with its count, and
 * an empty group is left out entirely.
 */
package com.prirolia.ui.activity.set.add

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.ui.activity.set.add.adapter.AddResultAdapter

import kotlinx.android.synthetic.main.activity_add_result.*

class AddResultActivity : BaseActivity() {
    private lateinit var successList: List<SnInfo<String, String>>
    private lateinit var failList: List<SnInfo<String, String>>
    private val adapter = AddResultAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_result)
        failList = intent.getSerializableExtra("failList") as ArrayList<SnInfo<String, String>>
        successList = intent.getStringArrayListExtra("successList") as ArrayList<SnInfo<String, String>>
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_result));
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        var list = ArrayList<SnInfo<String, String>>()
        if (failList.size > 0) {
            // The header reuses SnInfo with an empty second field and an empty array; for example,
            // two failures give "<fail text> (2)" followed by both entries.
            list.add(SnInfo(getResString(R.string.o_tip_add_fail) + " (" + failList.size + ")", "", intArrayOf()))
            list.addAll(failList)
        }

        if (successList.size > 0) {
            list.add(SnInfo(getResString(R.string.o_tip_add_success) + " (" + successList.size + ")", "", intArrayOf()))
            list.addAll(successList)
        }

        // The combined list is handed to the adapter once; nothing updates it afterwards.
        adapter.list = list
    }

    override fun onClick(view: View, tag: Int) {
    }
}
