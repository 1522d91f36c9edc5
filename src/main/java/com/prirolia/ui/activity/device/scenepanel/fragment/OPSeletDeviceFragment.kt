/*
 * Shows a selectable device list in a RecyclerView and swaps to an empty placeholder when there
 * are no devices. Data, listener and selection can be pushed in before the view exists; they are
 * stored on the adapter, and onViewCreated binds it and applies the visible state. The isShow
 * flag, true only between onResume and onPause, decides whether a new selection redraws at once or
 * waits for the next resume.
 */
package com.prirolia.ui.activity.device.scenepanel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.scenepanel.adapter.OPSelectDeviceAdapter

class OPSeletDeviceFragment : AutoFragment() {

    private var isShow = false

    /**
     * Kept so that initListener can attach it again once the view is built.
     */
    private var listener: OPSelectDeviceAdapter.OnItemListener? = null

    /**
     * Created with the fragment rather than the view, so data and a selection set before
     * onViewCreated are kept until the list is bound.
     */
    val adapter = OPSelectDeviceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain rv_list and layout_no_device, which the other methods look up by
        // id.
        return inflater.inflate(R.layout.fragment_device2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        setListUI()
    }

    private fun initListener() {
        listener?.let {
            adapter.listener = it
        }
    }

    /**
     * May be called before the view exists (the pager adapter fills its pages first); initView
     * then applies the empty or filled state.
     */
    fun setDeviceList(deviceList: MutableList<BaseBean>) {
        adapter.datas = deviceList
        setListUI()
    }

    // Shows the list when there are devices, otherwise the empty placeholder
    private fun setListUI() {
        // Null datas counts as zero and shows the placeholder; a one-item list hides
        // layout_no_device and shows rv_list.
        if (adapter.datas?.size ?: 0 > 0) {
            view?.findViewById<LinearLayout>(R.id.layout_no_device)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.layout_no_device)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.GONE
        }
    }

    fun setSelectDeviceListener(listener: OPSelectDeviceAdapter.OnItemListener) {
        this.listener = listener
        adapter.listener = listener
    }

    fun setSelectDev(base: BaseBean) {
        // The selection is stored even while paused; onResume then redraws it.
        adapter.select = base
        if (isShow) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        isShow = true
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    private fun initData() {}

    companion object {
        @JvmStatic
        fun newInstance(): OPSeletDeviceFragment = OPSeletDeviceFragment()
    }

}
