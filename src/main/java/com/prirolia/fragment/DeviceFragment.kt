/*
 * Shows one room's devices in a grid and turns taps, long presses and power toggles into
 * navigation, dialogs or OnOperationListener calls. setDeviceList hands over the room's list and
 * setRoomBean sets the room; upData then swaps single beans in that list and schedules a redraw
 * through initData. A click or long press first stores the chosen bean in baseBean, and the dialog
 * callbacks read it from there. The Handler debounces redraws, and its queue is cleared when the
 * view or fragment is destroyed, so no queued redraw runs against a missing view.
 */
package com.prirolia.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.adapter.HomeDeviceAdapter
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.interfaces.OnOperationListener
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.main.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.DevicePowerUtil
import com.prirolia.utils.Tool_Utlis
import java.io.Serializable

/**
 * 所有设备Fragment
 * 用于显示传过来的房间对应的设备列表
 */
class DeviceFragment : AutoFragment() {

    /**
     * Set at the start of each click and long-press callback, before anything reads it; reading it
     * before the first tap throws because it is lateinit.
     */
    internal lateinit var baseBean: BaseBean
    internal var listener: OnOperationListener? = null
    private var roomBean: RoomBean? = null
    // 显示列数
    private var column = 2
    // 设备列表适配器
    private var adapter = HomeDeviceAdapter()
    /**
     * setDeviceList stores the caller's list itself, not a copy, so the in-place swaps in upData
     * also change the caller's list.
     */
    private var deviceLists: MutableList<BaseBean> = ArrayList()
    // 长按时显示的操作集合
    internal val arrays = mutableListOf(Tool_Utlis.getResString(R.string.o_move), Tool_Utlis.getResString(R.string.o_add_common_list), Tool_Utlis.getResString(R.string.o_modify_name), Tool_Utlis.getResString(R.string.o_device_delete))
    // 延迟刷新页面
    private val hander = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device,container,false)
    }

    /**
     * 在Fragment所在的Activity创建时调用
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initView attaches the adapter before initData fills it. Both call requireView, which
        // works here because onCreateView has already returned the layout.
        initView()
        initData()
    }

    /**
     * 初始化UI方法
     */
    private fun initView() {
        // 根据方向赋值过滤列数
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            column = 2
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            column = 4
        }

        // 列表设置
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity,column)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // 点击事件
        adapter.setOnItemListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                this@DeviceFragment.baseBean = baseBean

                // 不在线设备的点击提示
                if (baseBean.type == 254 && !baseBean.isOnline) {
                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_device_identical_wifi_can_be_controlled))
                    return
                }

                // 跳转具体的设备操作页面
                DeviceIntentUtil.jump(activity ?: (Tool_Utlis.context as Activity),baseBean)
            }
        })
        // 长按事件
        adapter.setOnItemLongListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                this@DeviceFragment.baseBean = baseBean

                // The dialog shows the tapped device's name as its title and arrays as its
                // options; the chosen index picks the branch below.
                val dialog = DialogWithSelectOperation(activity ?: (Tool_Utlis.context as Activity),this@DeviceFragment.baseBean.name, arrays,object : SimpleOnCallBackListener(){
                    override fun callBack(s: String, position: Int) {
                        when (position) {
                            0 -> {
                                // The bean goes to DeviceMoveToRoomActivity as a Serializable
                                // extra under the key "BaseBean".
                                startActivity(Intent(activity,DeviceMoveToRoomActivity::class.java).putExtra("BaseBean", this@DeviceFragment.baseBean as Serializable))
                            }
                            1 -> {
                                listener?.addCommon(this@DeviceFragment.baseBean.sn)
                            }
                            2 -> {
                                val dialogEdit = DialogWithEdit(activity!!)
                                dialogEdit.show()
                                dialogEdit.setTitle(Tool_Utlis.context.resources.getString(R.string.o_device_name_change))
                                dialogEdit.setMessage(this@DeviceFragment.baseBean.name)
                                // Limits the new name to at most 10 characters.
                                dialogEdit.setFilters(arrayOf(InputFilter.LengthFilter(10)))
                                dialogEdit.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel)
                                        , Tool_Utlis.context.resources.getString(R.string.o_confirm), R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                                    override fun callBack(s: String, position: Int) {
                                        // Position 1 is the second button, the confirm label. An
                                        // empty name only shows a toast, and cancel does nothing.
                                        if (position == 1) {
                                            if (TextUtils.isEmpty(s))
                                                Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                            else
                                                listener?.modityDeviceName(baseBean, s)
                                        }
                                    }
                                })
                            }
                            3 -> {
                                val dialog = DialogWithTip(activity!!)
                                dialog.show()
                                dialog.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_device))
                                dialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),
                                        Tool_Utlis.context.resources.getString(R.string.o_confirm),
                                        object: SimpleOnCallBackListener(){
                                            override fun callBack(position: Int) {
                                                // Only the confirm button deletes; cancel just
                                                // closes.
                                                if (position == 1) {
                                                    listener?.deleteDevice(this@DeviceFragment.baseBean)
                                                }
                                            }
                                        })
                            }
                        }
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
        })
        // 控制开关事件
        adapter.setOnItemPowerListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                // The view's selected flag holds the power state. It is flipped first and the new
                // value is sent, so a selected view sends true.
                view.isSelected = !view.isSelected
                DevicePowerUtil.control(baseBean, view.isSelected)
            }
        })
    }

    /**
     * 刷新页面方法
     */
    fun initData() {
        // Redraws from deviceLists and switches between the grid and the empty layout; an empty
        // list hides the grid and shows layout_no_device.
        adapter.setDatas(deviceLists)

        if(deviceLists.size == 0){
            requireView().findViewById<LinearLayout>(R.id.layout_no_device)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.layout_no_device)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // The view is gone, so a queued refresh from upData must not run initData now.
        hander.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears any redraw still queued, as onDestroyView does.
        hander.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 赋值当前房间
     */
    fun setRoomBean(roomBean: RoomBean) {
        this.roomBean = roomBean
    }

    /**
     * 把传过来的列表赋值给当前类里的列表的方法
     */
    fun setDeviceList(datas: MutableList<BaseBean>) {
        // requireView throws if this is called when the fragment has no view.
        deviceLists = datas

        if(datas.isEmpty()){
            // An empty input gives the adapter a new empty list, while deviceLists still refers to
            // the caller's list.
            adapter.setDatas(ArrayList())
            // Visibility is only written when it has to change; the result matches the branch in
            // initData.
            if(requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility == View.VISIBLE){
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            }
            if(requireView().findViewById<LinearLayout>(R.id.layout_no_device)?.visibility == View.GONE){
                requireView().findViewById<LinearLayout>(R.id.layout_no_device)?.visibility = View.VISIBLE
            }
        }else{
            adapter.setDatas(deviceLists)
            if(requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility == View.GONE){
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            }
            if(requireView().findViewById<LinearLayout>(R.id.layout_no_device)?.visibility == View.VISIBLE){
                requireView().findViewById<LinearLayout>(R.id.layout_no_device)?.visibility = View.GONE
            }
        }
    }

    /**
     * 赋值回调的方法
     */
    fun setOperationListener(listener: OnOperationListener) {
        this.listener = listener
    }

    /**
     * 刷新设备信息的方法
     */
    fun upData(baseBean: BaseBean) {
        // Updates are dropped until a room is set and whenever the bean's groupid differs from
        // that room's id.
        if(roomBean == null){
            return
        }
        if(baseBean.groupid != roomBean?.id){
            return
        }

        var ind = -1
        // The loop scans the whole list, so if several beans share the sn, the last one wins.
        deviceLists.forEachIndexed { index, bean ->
            if(bean.sn == baseBean.sn){
                ind = index
            }
        }
        // An unknown sn is ignored, so upData never adds devices and only replaces ones already
        // listed.
        if(ind == -1){
            return
        }

        // Removing and re-inserting at the same index keeps the device's place in the grid.
        deviceLists.removeAt(ind)
        deviceLists.add(ind,baseBean)

        // This debounces redraws: each update cancels the pending one. If updates arrive at 0 ms,
        // 400 ms and 900 ms, initData runs once, at 1900 ms.
        hander.removeCallbacksAndMessages(null)
        hander.postDelayed(object : Runnable {
            override fun run() {
                initData()
            }
        },1000)
    }
}
