/*
 * Shows the sweeper fault-help list. onCreate sets the layout, then initView sets the title, then
 * initData attaches a vertical RecyclerView backed by SweepFloorFaultHelpAdapter, which reads its
 * rows from string resources.
 */
package com.prirolia.ui.activity.device.sweepfloor

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.device.sweepfloor.adapter.SweepFloorFaultHelpAdapter

class SweepFloorFaultHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sweepfloor_fault_help)
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_sf_fault_help))
    }

    private fun initData() {
        // A LinearLayoutManager gives the help rows a single vertical list.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        val adapter = SweepFloorFaultHelpAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * The click handler that BaseActivity requires is empty, so taps on this screen do nothing
     * here.
     */
    override fun onClick(view: View, resId: Int) {

    }

}
