/*
 * Shows device beans in a RecyclerView through a SelectDeviceAdapter, and swaps to a "no device"
 * layout when the list is empty. Callers push the device list, selected items, filter code and
 * listener into the adapter through setters. The adapter exists from construction, so these
 * setters can run before the view is created. The isShow flag is set in onResume and cleared in
 * onPause, so selection and filter changes redraw only while the fragment is resumed. onResume
 * redraws everything, which picks up changes made while paused.
 */
package com.prirolia.ui.main2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.main2.adapter.SelectDeviceAdapter
import com.prirolia.ui.main2.listener.OnSelectDeviceListener

import kotlinx.android.synthetic.main.fragment_device2.*

class SeletDeviceFragment : AutoFragment() {

  val adapter = SelectDeviceAdapter()
  private var listener: OnSelectDeviceListener? = null
  private var isShow = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_device2, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initView()
    initData()
    initListener()

  }

  private fun initView() {
    rv_list.layoutManager = LinearLayoutManager(activity)
    rv_list.adapter = adapter

    // Applies the placeholder state for any data set before the view existed.
    setListUI()
  }

  private fun initListener() {
    listener?.let { adapter.listener = it }
  }

  private fun initData() {

  }

  fun setDeviceList(deviceList: MutableList<BaseBean>) {
    adapter.datas = deviceList
    // Before onViewCreated the synthetic views are null, so the ?. calls skip the visibility
    // change and initView applies it later.
    setListUI()
  }

  fun setRoomBean(it: RoomBean) {

  }

  // Shows the "no device" placeholder when the adapter has no data.
  private fun setListUI() {
    val deviceList = adapter.datas

    if (deviceList != null && deviceList.isNotEmpty()) {
      layout_no_device?.visibility = View.GONE
      rv_list?.visibility = View.VISIBLE
    } else {
      layout_no_device?.visibility = View.VISIBLE
      rv_list?.visibility = View.GONE
    }
  }

  fun setSelectDeviceListener(listener: OnSelectDeviceListener) {
    this.listener = listener
    adapter.listener = listener
  }

  fun setSelectList(list: List<BaseBean>) {
    adapter.selectList = list
    // While paused the change is only stored, and the refresh in onResume shows it.
    if (isShow) {
      adapter.notifyDataSetChanged()
    }
  }

  fun setFillterCode(code: String) {
    adapter._code = code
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

  companion object {
    @JvmStatic
    fun newInstance() = SeletDeviceFragment()
  }
}
