/*
 * Lists gateways and their devices through MigrateAdapter and passes the adapter's events back to
 * the host MigrateActivity. Tapping a gateway opens a new MigrateActivity with that gateway in the
 * "info" extra. A selection change enables or disables the activity's submit text. setData and
 * setEdit write straight into the adapter, so they work even before the view is created.
 */
package com.prirolia.ui.activity.set.helper.device_migrate.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.set.helper.device_migrate.MigrateActivity
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.adapter.MigrateAdapter
import java.io.Serializable

class MigrateFragment : Fragment()  {


    companion object {
        @JvmStatic
        fun newInstance() =
            MigrateFragment().apply {
            }
    }

    val adapter=MigrateAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.fragment_migrate, container, false)
        (view as? RecyclerView)?.let {
            it.layoutManager=LinearLayoutManager(it.context)
            it.adapter=adapter
            adapter.listener = (object : MigrateAdapter.OnItemClickListener{
                override fun info(info: SnInfo<BaseBean, List<BaseBean>>) {
                    (activity as? MigrateActivity)?.let { activity ->
                        if (info.second==null)return
                        // Passed as Serializable; MigrateActivity reads it back and shows it in
                        // its gateway detail page.
                        activity.startActivity(Intent(activity,MigrateActivity::class.java).putExtra("info",info as Serializable))
                    }
                }

                override fun chageSelect(selectList: List<SnInfo<BaseBean, List<BaseBean>>>) {
                    (activity as? MigrateActivity)?.let { activity ->
                        activity.setTxtenable(selectList.size!=0)
                    }
                }
            })
        }
        return view
    }

    fun setData(data:List<SnInfo<BaseBean,List<BaseBean>>>){
        adapter.data = data
    }

    fun setEdit(isEdit:Boolean){
        adapter.isEdit = isEdit
    }
}
