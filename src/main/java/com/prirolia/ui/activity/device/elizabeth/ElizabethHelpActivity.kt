/*
 * Shows an operation-description list for the device in the passed BaseBean. It picks one of three
 * adapters from the first eight characters of the bean's serial number and its subtype. The bean
 * arrives as the "BaseBean" extra, is kept in baseBean, and is passed on unchanged when the header
 * text opens DeviceInfoActivity.
 */
package com.prirolia.ui.activity.device.elizabeth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.elizabeth.adapter.ElizabethOneAdapter
import com.prirolia.ui.activity.device.elizabeth.adapter.ElizabethThreeAdapter
import com.prirolia.ui.activity.device.elizabeth.adapter.ElizabethTwoAdapter

class ElizabethHelpActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elizabeth)
        // Must be set before initView, which reads sn and subtype; setContentView must also come
        // first so findViewById finds the list. A missing extra makes the cast fail here.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_operation_description))
        initTxt(getResString(R.string.o_device_info))
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val sn = baseBean.sn
        // The serial number needs at least eight characters, or substring throws.
        val head = sn.substring(0, 8)
        // With a prefix that matches neither branch, no adapter is set and the list stays empty.
        if (head == "085553F0") {
            recyclerView.adapter = ElizabethOneAdapter(this)
        } else if (baseBean.sn.substring(0, 8) == "085553F1") {
            // Under the second prefix, subtype 3 selects the three-block adapter and any other
            // subtype selects ElizabethTwoAdapter.
            if (baseBean.subtype == 3) {
                recyclerView.adapter = ElizabethThreeAdapter(this)
            } else {
                recyclerView.adapter = ElizabethTwoAdapter(this)
            }
        }
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
            startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", baseBean))
        }
    }
}
