/*
 * Lets the user pick a remote type from a two-column grid and returns it to the calling activity.
 * Picking type -1 returns isTrue as false with no rType. Picking any other type returns isTrue as
 * true together with rType. The result is always RESULT_OK, and the activity then finishes.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.device.gateway.adapter.GateWayRemoteSelectTypeAdapter
import kotlinx.android.synthetic.main.activity_gateway_remote_select_type.*

class GateWayRemoteSelectTypeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_select_type)
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_select_remote_type))
        val adapter = GateWayRemoteSelectTypeAdapter()
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        adapter.setListener(object : GateWayRemoteSelectTypeAdapter.OnItemClickListener {
            override fun onItem(v: View, type: Int) {
                // The returned intent carries extras only and is not used to start anything.
                val intent = when (type) {
                    -1 -> {//不是真实遥控器
                        Intent().putExtra("isTrue", false)
                    }
                    else -> {
                        Intent().putExtra("isTrue", true).putExtra("rType", type)
                    }
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    // Item taps go through the adapter listener, so this override has nothing to handle.
    override fun onClick(v: View, id: Int) {
    }
}
