/*
 * Activity that searches the current user's devices by name. initData loads the full device list
 * from the database for the stored user name. Each text change filters that list by name substring
 * and replaces the adapter data. Tapping a result either shows a toast for an offline device of
 * type 254, or records the device sn as the current control device and jumps to its screen.
 * getDeviceListInfo separately pairs devices with the names of their rooms.
 */
package com.prirolia.ui.main2.activity.publics

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.main2.adapter.SearchDeviceAdapter
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

public class SearchDeviceActivity : BaseActivity() {

    private val adapter = SearchDeviceAdapter()
    /**
     * The unfiltered source list, null until initData runs. Filtering always starts from it, so
     * deleting characters widens the results again.
     */
    private var datas: List<BaseBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_device)
        ImmersionBar.with(this@SearchDeviceActivity)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
        initView()
        // Runs before initListener, so datas is normally set before any text change arrives.
        initData()
        initListener()
    }

    /**
     * 功能描述:初始化View
     **/
    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    /**
     * 功能描述:初始化数据源
     **/
    private fun initData() {
        datas = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
        adapter.datas = datas

    }

    /**
     * 功能描述:初始化Listener
     **/
    private fun initListener() {
        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 数据源未加载时不刷新列表
                val source = datas ?: return
                val list= ArrayList<BaseBean>()
                source.forEach {
                    // The match is a case-sensitive substring test. Clearing the input matches
                    // every name, because contains("") is true, which restores the full list.
                    if(it.name.contains(s.toString())){
                        list.add(it)
                    }
                }
                adapter.datas = list

            }

            public override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

        adapter.listener = (object : SearchDeviceAdapter.OnitemClickListener {
            public override fun item(base: BaseBean) {
                // An offline device with type 254 gets a toast and nothing else; every other
                // device is opened.
                if (base.type == 254 &&  !base.isOnline){
                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_device_identical_wifi_can_be_controlled))
                    return
                }

                val deviceSn = base.sn

                // The sn is recorded before the jump, so it is already set when
                // DeviceIntentUtil.jump is called.
                MemoryUtil.setCurrentControlDev(deviceSn)
                DeviceIntentUtil.jump(this@SearchDeviceActivity, base)
            }

            public override fun longClickItem(base: BaseBean) {

            }
        })
    }

    public override fun onClick(view: View, id: Int) {
        if (id == R.id.tv_cancel) {
            finish()
        }
    }


    /**
     * For each device, finds the room whose id equals the device's groupid and wraps the device
     * with that room's name and an empty int array. For example, a device with groupid "r2" and
     * rooms r1 and r2 yields one SnInfo carrying r2's roomName.
     */
    fun getDeviceListInfo(rTemporary: List<RoomBean>, list: List<BaseBean>): List<SnInfo<BaseBean, String>> {
        val deviceListInfo = ArrayList<SnInfo<BaseBean, String>>()
        list.forEach {
            try {
                // A null groupid becomes an empty string, so the lookup below still runs.
                val devid = it.groupid ?:""
                // Here it is the room inside first. When no room matches, first throws
                // NoSuchElementException, the catch below swallows it, and that device is left out
                // of the result.
                val rName = rTemporary.first {it.id == devid }.roomName
                val bean = SnInfo<BaseBean, String>(it, rName, intArrayOf())
                deviceListInfo.add(bean)
            } catch (e: java.lang.Exception) {
            }
        }
        return deviceListInfo
    }
}
