/*
 * Shows the user's common devices in a grid where they can be opened, renamed, removed,
 * power-toggled and reordered by drag. MainCommonModel delivers lists through onDatas, which posts
 * the visible update on the fragment's handler. Device state changes reported by DeviceStateManage
 * post a new getDatas() request through that same handler. The isSort flag gates every item
 * callback and every incoming list while the user drags. OK saves the adapter's current order, and
 * cancel or hiding the fragment puts normalList back. onActivityCreated must run initView first,
 * because upDataUISort depends on the drag callback created there.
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
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.prirolia.adapter.CommonAdapter
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.main.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.NormalBean
import com.prirolia.ui.activity.home.main.model.MainCommonModel
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.DevicePowerUtil
import com.prirolia.utils.DeviceStateManage
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.recyclerviewItemTouch.OnItemViewListener
import com.prirolia.view.recyclerviewItemTouch.RecDragItemTouchCallBack

import kotlinx.android.synthetic.main.fragment_common.*

/**
 * @Description 常用
 */
class CommonFragment : AutoFragment(), MainCommonModel.OnCommonListener, View.OnClickListener {

    // The item most recently tapped or long-pressed; the rename and delete dialogs and the
    // request-105 result all act on it.
    private lateinit var baseBean: BaseBean
    private lateinit var itemtouchhlper: ItemTouchHelper
    private lateinit var recDragItemTouchCallBack: RecDragItemTouchCallBack

    // Last list accepted from the model; sort mode keeps it untouched so it can be restored on
    // cancel.
    private var normalList: MutableList<NormalBean> = ArrayList()
    private var adapter: CommonAdapter? = null

    // Built with no looper argument, so it posts to the looper of the thread that constructs the
    // fragment; it serialises getDatas() requests and list updates.
    private val hander = Handler()
    // Adapter position of the long-pressed item; the delete confirmation passes it to the model
    // with !!.
    private var position: Int? = null
    // The list-update runnable most recently posted by onDatas, kept so the next onDatas can
    // cancel it if it has not run yet.
    private var dataRunnable: Runnable? = null


    // Labels for the long-press menu; their order must match the when in the menu callback (0
    // renames, 1 removes).
    private val arrays = mutableListOf(Tool_Utlis.getResString(R.string.o_modify_name), Tool_Utlis.getResString(R.string.o_remove_common_list))
    // Grid span count: 2 in portrait and 4 in landscape, and it stays 2 for any other orientation
    // value.
    private var column = 2
    private var isSort = false

    // Created lazily on first access
    private var model: MainCommonModel? = null
        get() {
            if (field == null)
                field = MainCommonModel()
            return field
        }

    // Moves the adapter's data along with each drag step, so adapter.datas holds the new order
    // when OK is pressed; pick-up and release play the zoom animations.
    private val itemViewListener = object : OnItemViewListener() {
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            super.onItemMove(fromPosition, toPosition)
            adapter?.onItemMove(fromPosition, toPosition)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            viewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_big))
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_small))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common, container, false)
    }

    // The model is registered before it gets this fragment as listener, and initRefresh then
    // starts listening for device state changes.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        model?.register()
        model?.setCommonListener(this)
        initRefresh()
    }

    override fun onDestroy() {
        // This unregisters the listeners registered in onActivityCreated.
        model?.unregister()
        // Swaps in an empty state listener so later device state changes no longer post work for
        // this fragment; the next line drops anything already queued.
        DeviceStateManage.setNormalStateListener(object : DeviceStateManage.StateRefreshListener {
            override fun CallBack(baseBean: BaseBean) {}
        })
        hander.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initView() {
        ll_bar?.setPadding(0, Tool_Utlis.stateBarHeght, 0, 0)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            column = 2
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            column = 4
        }
        adapter = CommonAdapter(column)
        // The adapter and the layout manager both get the same span count.
        recyclerView.layoutManager = GridLayoutManager(activity, column)
        recyclerView.adapter = adapter
        // Drag support starts from this constructor argument and is later switched through
        // isSupport in upDataUISort.
        recDragItemTouchCallBack = RecDragItemTouchCallBack(false, itemViewListener)
        itemtouchhlper = ItemTouchHelper(recDragItemTouchCallBack)
        itemtouchhlper.attachToRecyclerView(recyclerView)
        adapter?.setOnItemListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                // In sort mode a tap only belongs to the drag, so it must not open the device.
                if (isSort) return
                this@CommonFragment.baseBean = baseBean
                // An item of type 254 that is offline shows a toast and is not opened.
                if (baseBean.type == 254 && !baseBean.isOnline) {
                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_device_identical_wifi_can_be_controlled))
                    return
                }
                DeviceIntentUtil.jump(activity!!, baseBean)
            }
        })
        adapter?.setOnItemLongListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, bean: BaseBean, pos: Int) {
                if (isSort) return

                baseBean = bean
                position = pos
                // Long-press menu; the callback's own position parameter shadows the field, so
                // inside it position is the chosen menu index.
                DialogWithSelectOperation(activity!!, baseBean.name, arrays, object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, position: Int) {
                        when (position) {
                            0 -> {
                                val editDialog = DialogWithEdit(activity!!)
                                editDialog.show()
                                editDialog.setTitle(Tool_Utlis.context.resources.getString(R.string.o_device_name_change))
                                editDialog.setMessage(baseBean.name)
                                // Names are capped at 10 characters.
                                editDialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
                                editDialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),
                                        Tool_Utlis.context.resources.getString(R.string.o_confirm),
                                        R.color.text_default_1,
                                        R.color.blue,
                                        object : SimpleOnCallBackListener() {
                                            override fun callBack(content: String, which: Int) {
                                                // which 1 is the second (confirm) button; an empty
                                                // name shows a toast and never reaches the model.
                                                if (which == 1) {
                                                    if (TextUtils.isEmpty(content)) {
                                                        Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                                        return
                                                    }
                                                    model?.modityDeviceName(this@CommonFragment.baseBean, content)
                                                }
                                            }
                                        }
                                )
                            }

                            1 -> {
                                val dialogTip = DialogWithTip(activity!!)
                                dialogTip.show()
                                dialogTip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_common))
                                dialogTip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_remove), R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                                    override fun callBack(which: Int) {
                                        if (which == 1) {
                                            // The loading dialog shown next is hidden by
                                            // onDeleteResult or onDeleteLeChangeFail.
                                            model?.delete(this@CommonFragment.baseBean, this@CommonFragment.position!!)
                                            Tool_Utlis.showLoading(context, Tool_Utlis.context.resources.getString(R.string.o_deleteing))

                                        }
                                    }
                                })
                            }
                        }
                    }
                }).apply {
                    show()
                    setCancelable(true)
                }
            }
        })

        adapter?.setOnItemPowerListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                if (isSort) return
                // The view's selected state doubles as the power state: an unselected button
                // becomes selected and control(bean, true) is sent.
                view.isSelected = !view.isSelected
                DevicePowerUtil.control(baseBean, view.isSelected)
            }
        })
    }

    private fun initListener() {
        iv_sort.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        // Pull-to-refresh; the spinner is turned off by the next onDatas update or by one of the
        // result callbacks.
        swipeRefreshLayout.setOnRefreshListener { model?.refresh() }
    }

    private fun initRefresh() {
        DeviceStateManage.setNormalStateListener(object : DeviceStateManage.StateRefreshListener {
            override fun CallBack(baseBean: BaseBean) {
                if (isSort) return
                // A burst of state changes is collapsed: any getDatas() call or list update still
                // queued is cancelled, and one new getDatas() is posted.
                hander.removeCallbacksAndMessages(null)
                hander.post(Runnable {
                    model?.getDatas()
                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Request 105 renames the remembered baseBean to the returned "deviceName" extra,
                // using an empty string when it is missing.
                105 -> {
                    val deviceName = data?.getStringExtra("deviceName") ?: ""
                    model?.modityDeviceName(baseBean, deviceName)
                    Tool_Utlis.showLoading(context, resources.getString(R.string.o_modifying))
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Leaving the screen mid-sort exits sort mode and drops the unsaved drag order.
        if (hidden) {
            upDataUISort(false, true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sort -> upDataUISort(true)

            R.id.tv_cancel -> upDataUISort(false, true)

            R.id.tv_ok -> {
                // With no list loaded nothing is saved and sort mode stays on.
                if (normalList.isEmpty()) return
                // The adapter's data already holds the dragged order, so it becomes the new
                // normalList before being saved.
                normalList = adapter?.datas as MutableList<NormalBean>
                model?.save(normalList)
                // No restore here, since the adapter already shows the saved order.
                upDataUISort(false)
            }
        }

    }

    /**
     * 刷新UI状态
     *
     * @param isS       是否排序状态
     * @param isRestore 是否还原正常列表展示
     */
    private fun upDataUISort(isS: Boolean, isRestore: Boolean = false) {
        // isSort also makes onDatas and the item callbacks return early until sorting ends.
        isSort = isS
        recDragItemTouchCallBack.isSupport = isSort

        //是否可以排序
        if (isSort) {
            rl_sort.visibility = View.VISIBLE
            swipeRefreshLayout.isEnabled = false
            // Sort mode uses a white status bar with dark text, and normal mode goes back to a
            // transparent one.
            ImmersionBar.with(activity!!).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        } else {
            rl_sort.visibility = View.GONE
            swipeRefreshLayout.isEnabled = true
            ImmersionBar.with(activity!!).statusBarDarkFont(true).transparentStatusBar().init()
        }

        //排序还原中间排序过程中得列表数据
        if (isRestore)
            // Because onDatas ignores lists during sorting, normalList is still the order from
            // before the drag began; putting it back discards any dragged changes.
            adapter?.setDatas(normalList as ArrayList<NormalBean>)
    }

    override fun onDatas(datas: MutableList<NormalBean>) {
        // Lists arriving during a drag are dropped so they cannot overwrite the order being
        // edited.
        if (isSort) return

        normalList = datas
        val runnable = Runnable {
            swipeRefreshLayout?.isRefreshing = false
            // An empty list clears the adapter and shows the empty-state layout in place of the
            // grid.
            if (datas.size == 0) {
                adapter?.setDatas(ArrayList())
                layout_no_common?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                adapter?.setDatas(datas)
                layout_no_common?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }
        // This clears only the previous pending list update, so a queued data request still runs
        // and only this latest list is applied.
        dataRunnable?.let { hander.removeCallbacks(it) }
        dataRunnable = runnable
        hander.post(runnable)
    }

    // Like the other result callbacks below, this stops the refresh spinner, hides the loading
    // dialog and shows a toast.
    override fun onDeleteResult() {
        swipeRefreshLayout?.isRefreshing = false
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_success))
    }

    override fun onModityResult() {
        swipeRefreshLayout?.isRefreshing = false
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_save_success))
    }

    // Shown when the model reports that removal failed; the list is left as it was.
    override fun onDeleteLeChangeFail() {
        swipeRefreshLayout?.isRefreshing = false
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_fail))
    }

    // Reported by the model when the new name is already in use; only a toast is shown and the
    // dialog result is not retried.
    override fun onDeviceNameRepeat() {
        swipeRefreshLayout?.isRefreshing = false
        Tool_Utlis.hideLoading(activity)
        Tool_Utlis.showToast(activity!!.resources.getString(R.string.o_tip_device_name_is_repeat))
    }

}
