/*
 * Abstract single-choice device picker. onCreate builds the list, calls the subclass hook
 * onCreate(), then registers with EventBus and calls getData. ResultEvents arrive on the main
 * thread and are passed to onCMDCallBack. The subclass then supplies devices through setDatas. The
 * confirm button sends the current selection to onConfirm, and the EventBus registration is
 * removed in onDestroy.
 */
package com.prirolia.ui.activity.publics

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.ui.activity.publics.adapter.SelectDevAdapter
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_select_dev.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SelectDevActivity : BaseActivity() {

    private var adapter: SelectDevAdapter? = null

    /**
     * Set by a row tap, by setSelectDev, or to the first row in setDatas; confirm does nothing
     * while it is null.
     */
    private var selectDev: BaseBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_dev)
        // initView runs before the subclass hook, so the hook can use the adapter; registration
        // comes before getData, so events posted in reply to it can reach this subscriber.
        initView()
        onCreate()
        initData()
    }

    private fun initView() {
        resources.getString(R.string.o_select_device).let {
            initTitle(it)
        }
        resources.getString(R.string.o_confirm).let {
            initTxt(it)
        }
        adapter = SelectDevAdapter()
        adapter!!.setOnItemLisenter(object : SelectDevAdapter.OnItemListener {
            override fun onCallBack(view: View, baseBean: BaseBean, position: Int) {
                selectDev = baseBean
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this@SelectDevActivity)
        recyclerView.adapter = adapter
    }

    abstract fun onCreate()

    private fun initData() {
        EventBus.getDefault().register(this)
        getData()
    }

    abstract fun getData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        onCMDCallBack(event)
    }

    abstract fun onCMDCallBack(event: ResultEvent)

    override fun onClick(view: View, tag: Int) {
        when (tag) {
            R.id.txt -> {
                if (selectDev != null) {
                    onConfirm(selectDev!!)
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    abstract fun onConfirm(baseBean: BaseBean)

    protected fun setDatas(datas: List<BaseBean>) {
        Tool_Utlis.runOnUIThread(Runnable {
            // An empty list leaves the rows as they were and chooses no default.
            if (datas.isEmpty()) return@Runnable
            // If a subclass called setSelectDev(b) first, b stays the default; otherwise datas[0]
            // is chosen.
            if (selectDev == null) {
                setSelectDev(datas[0])
            }
            selectDev?.let { adapter?.setDatasAndDefaultDevId(datas.toMutableList(), it) }
        })
    }

    protected fun setSelectDev(dev: BaseBean) {
        selectDev = dev
    }

}
