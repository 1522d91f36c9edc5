/*
 * Shows the controls of a smart controller as a list and opens a rename screen for a tapped row.
 * The list arrives as JSON in the "list" extra; without it sixteen blank controls with four
 * sub-controls each are built. The whole list goes to the rename screen, and when that screen
 * returns result 200 for request 100, the JSON it sends back replaces the list and the adapter's
 * data.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirolia.BaseActivity
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.bean.SmartControllerSubControlBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.smartcontroller.adapter.SmartControllerControlListAdapter

class SmartControllerControlListActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    var list: List<SmartControllerControlBean>? = null
    val adapter = SmartControllerControlListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller_control_list)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Gson returns null for a missing extra, which initData then replaces with the default
        // list.
        list = Gson().fromJson(intent.getStringExtra("list"), object : TypeToken<List<SmartControllerControlBean>>(){}.type)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_smartcontroller_control_list))
        findViewById<RecyclerView>(R.id.rv_control).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_control).adapter = adapter
    }

    private fun initData() {
        if (list == null) {
            val list = ArrayList<SmartControllerControlBean>()
            // Defaults use control indices 0 to 15 and sub-control indices 1 to 4, all with empty
            // names.
            for (i in 0..15) {
                val subList = ArrayList<SmartControllerSubControlBean>()
                for (j in 1..4) {
                    subList.add(SmartControllerSubControlBean("", j))
                }
                list.add(SmartControllerControlBean("", i, subList))
            }
            this.list = list
        }

        adapter.data = this.list
    }

    private fun initListener() {
        adapter.setListener(object : SmartControllerControlListAdapter.OnClickListener {
            override fun onclick(bean: SmartControllerControlBean?, position: Int) {
                // Rows reporting position -1 are ignored; the full list is serialized so the
                // rename screen can edit the entry at index and return every control.
                if (bean != null && position != -1) {
                    startActivityForResult(Intent(this@SmartControllerControlListActivity, SmartControllerNameModifyActivity::class.java)
                            .putExtra("index", position).putExtra("list", Gson().toJson(this@SmartControllerControlListActivity.list)).putExtra("BaseBean", baseBean), 100)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request or result codes are ignored, and a missing or null "data" extra leaves the
        // current list unchanged.
        if (requestCode == 100 && resultCode == 200) {
            val string = data?.getStringExtra("data")
            val list = Gson().fromJson<List<SmartControllerControlBean>>(string, object : TypeToken<List<SmartControllerControlBean>>(){}.type)
            if (list != null) {
                this.list = list
                adapter.data = this.list
            }
        }
    }

    override fun onClick(view: View, resId: Int) {

    }
}
