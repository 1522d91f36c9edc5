/*
 * Shows the current user's gateways, each with its child devices, plus a final "other device"
 * entry, together with counts of gateways and devices. The adapter is attached to the list once in
 * onCreate, but ManageModel is queried again on every onStart, so the list and both counts refresh
 * when the user returns from the detail screen. Tapping an entry that has a device list opens
 * WanDetailsActivity. This activity is registered as the back icon's click listener, and the
 * id-based onClick handles that tap.
 */
package com.prirolia.ui.main2.activity.set.manage

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.main2.activity.set.manage.model.ManageModel
import com.prirolia.ui.main2.adapter.WanListAdapter

import kotlinx.android.synthetic.main.activity_manage_main.*

class ManageMainActivity : BaseActivity(){

    var adapter= WanListAdapter()
    val model= ManageModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_main)
        ImmersionBar.with(this).init()
        initView()
        initListener()
    }

    private fun initView() {
        // The spacer view takes the status bar height reported by ImmersionBar.
        v_view.layoutParams.height= ImmersionBar.getStatusBarHeight(this)
        rv_wan_list.layoutManager= LinearLayoutManager(this)
        rv_wan_list.adapter=adapter
    }

    override fun onStart() {
        super.onStart()
        initData()
    }

    private fun initData() {
        // The last entry is the synthetic type-0 "other device" group, so it is not counted as a
        // gateway below.
        val wanInfo = model.getWanInfo()
        adapter.datas = wanInfo
        // Each gateway with a type other than 0 counts once, and every child in every entry counts
        // too, including the children of the type-0 group. Example: gateways with 3 and 1 children
        // plus an other group of 2 gives 2+3+1+2 = 8 devices and 2 gateways.
        var deviceNum=0
        wanInfo.forEach { info->
            val wan = info.first
            val device = info.second
            if(wan.type!=0)deviceNum++
            if(device!=null)deviceNum+=device.size
        }
        tv_device_num.text=deviceNum.toString()
        tv_wan_num.text=wanInfo.filter { it.first.type!=0 }.size.toString()
    }

    private fun initListener() {
        adapter.listener=object : WanListAdapter.OnitemClickListener{
            override fun item(info: SnInfo<BaseBean, List<BaseBean>>) {
                // Entries with a null device list open nothing. The whole pair goes as the "info"
                // extra, so SnInfo must be usable by one of Intent's putExtra overloads.
                if(info.second!=null){
                    startActivity(Intent(this@ManageMainActivity,WanDetailsActivity::class.java).putExtra("info",info))
                }
            }

        }
        iv_back.setOnClickListener(this)
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.iv_back->{
                onBackPressed()
            }
        }
    }

}
