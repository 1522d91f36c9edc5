/*
 * Lists the user's stored devices that count as centers and, when one is tapped, opens
 * Wan1616PairActivity with that device and leaves this screen. The database query and filtering
 * run on a cached thread pool. The result is then applied to the views and adapter on the UI
 * thread. onCreate sets the layout before it wires the RecyclerView, loads data and attaches the
 * click listener.
 */
package com.prirolia.ui.activity.set.wan1616

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.set.wan1616.adapter.WanSelectAdapter
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.utils.Tool_SharePreference

import kotlinx.android.synthetic.main.activity_select_gateway.*

class WanSelectActivity:BaseActivity(){

    val adapter= WanSelectAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_gateway)
        initView()
        initData()
        initListener()
    }

    private fun initView(){
        initTitle(getResString(R.string.o_selection_center))

        recyclerView.layoutManager= LinearLayoutManager(this)
        recyclerView.adapter=adapter
    }

    private fun initData(){
        // The database query runs off the main thread; only the view updates go back through
        // runOnUiThread.
        Tool_ThreadPool.getCachedThreadPool().execute{
            val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            // An empty query result returns without touching the UI, so neither view's visibility
            // changes and the adapter is not given a list.
            if (list.size==0){
                return@execute
            }
            // type 50, or type 14 with subtype 2
            val centerList=list.filter {
                // Null entries are dropped before their fields are read.
                it!=null&&(it.type==50||(it.type==14&&it.subtype==2))
            } as MutableList<BaseBean>

            runOnUiThread{
                // Exactly one of the empty-state layout and the list is shown, chosen by whether
                // any device passed the filter.
                if (centerList.size==0){
                    layout_no_select_wan.visibility= View.VISIBLE
                    recyclerView.visibility=View.GONE
                }else{
                    layout_no_select_wan.visibility= View.GONE
                    recyclerView.visibility=View.VISIBLE
                }
                adapter.datas = centerList
            }
        }
    }

    private fun initListener(){
        adapter.listener = (object:CallBackListener_basebean_position{
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                // The tapped BaseBean goes in the "BaseBean" extra, so it has to be Serializable
                // or Parcelable for putExtra to accept it.
                startActivity(Intent(this@WanSelectActivity,Wan1616PairActivity::class.java)
                    .putExtra("BaseBean",baseBean))
                // Invokes back handling right after starting the pairing screen to leave this
                // selection screen.
                onBackPressed()
            }
        })
    }

    override fun onClick(v: View, id: Int) {
    }
}
