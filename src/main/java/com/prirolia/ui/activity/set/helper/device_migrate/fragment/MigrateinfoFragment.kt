/*
 * Shows one gateway's name, its device count and its device list. MigrateActivity calls setData
 * before this fragment is added, so setData keeps the gateway in wanData and passes the devices to
 * the adapter. Once the view is created, initView attaches the list and draws the header from
 * wanData.
 */
package com.prirolia.ui.activity.set.helper.device_migrate.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.adapter.MigrateInfoAdapter

class MigrateinfoFragment : Fragment() {
    companion object {

        @JvmStatic
        fun newInstance() =
            MigrateinfoFragment().apply {

            }
    }

    /**
     * Null until setData runs; while it is null, setWanUI leaves the header untouched.
     */
    private var wanData:SnInfo<BaseBean,List<BaseBean>>?=null
    val adapter=MigrateInfoAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_migrate_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        // The adapter may already hold data from an earlier setData, so the list fills as soon as
        // it is attached.
        requireView().findViewById<RecyclerView>(R.id.list).let {
            it.layoutManager=LinearLayoutManager(it.context)
            it.adapter=adapter
        }
        setWanUI()
    }

    fun setData(data:SnInfo<BaseBean,List<BaseBean>>){
        wanData=data
        setWanUI()
        adapter.data = data.second
    }

    private fun setWanUI(){
        wanData?.let {
            view?.findViewById<TextView?>(R.id.tv_wan_name)?.let { name->
                name.text=it.first.name
            }
            view?.findViewById<TextView?>(R.id.tv_wan_device_num)?.let {dev->
                dev.text=it.second.size.toString()+"个设备"
            }
        }
    }

}
