/*
 * Shows the user's scenes as a grid of cards with pull-to-refresh, buttons to create a scene, and
 * a sort mode where cards are dragged to reorder and the new order is saved. MainSceneModel is
 * created lazily, registered once the activity exists and unregistered in onDestroy. It sends
 * lists back through onDatas and reports results through onSaveResult, onModifyResult and onError,
 * and each of these ends the refresh spinner. The isSort flag is shared state: while it is set,
 * card taps and incoming lists are ignored and only dragging is enabled. sceneList holds the last
 * list taken from the model, so a cancelled sort can put it back.
 */
package com.prirolia.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gyf.immersionbar.ImmersionBar
import com.prirolia.adapter.SceneAdapter
import com.prirolia.interfaces.CallBackListener_scenebean_position
import com.prirolia.main.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.ui.activity.scene.SceneCreateOrEditActivity
import com.prirolia.ui.activity.scene.SceneListActivity
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HSwipeRefreshLayout
import com.prirolia.view.recyclerviewItemTouch.OnItemViewListener
import com.prirolia.view.recyclerviewItemTouch.RecDragItemTouchCallBack

class SceneFragment : AutoFragment(), MainSceneModel.OnSceneListener, View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_scene, container, false)

    /**
     * Stays null until getModel first creates it; every use goes through getModel.
     */
    private var model: MainSceneModel? = null
    /**
     * Last list accepted in onDatas, or the adapter's reordered list after OK. updateUISort puts
     * it back into the adapter when isRecover is true.
     */
    private var sceneList: MutableList<SceneBean> = ArrayList()
    /**
     * Binds to the looper of the thread that builds the fragment; onDatas uses it to post view
     * updates.
     */
    private var hander = Handler()
    /**
     * Assigned in initView, and updateUISort reads it, so updateUISort must not run before
     * initView.
     */
    private lateinit var recDragItemTouchCallBack: RecDragItemTouchCallBack

    private fun getModel(): MainSceneModel? {
        if (model == null) {
            model = MainSceneModel()
        }
        return model
    }


    /**
     * initView must run first, because initListener and the sort toggling use the views and touch
     * callback it sets up. The listener is set after register, so callbacks only reach this
     * fragment once both calls are made.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        getModel()?.register()
        getModel()?.setSceneListener(this)
    }

    override fun onDestroy() {
        getModel()?.unregister()
        super.onDestroy()
    }

    /**
     * Adds top padding the height of the status bar, so the bar layout sits below it.
     */
    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_bar)?.setPadding(0, Tool_Utlis.stateBarHeght, 0, 0)

        // Portrait gives 2 columns and landscape 4. Any other orientation keeps the current value,
        // which starts at 2. The adapter and the grid manager both get the same count.
        column = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            2
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            4
        } else column

        adapter = SceneAdapter(column)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, column)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Dragging stays off until updateUISort sets support to true.
        recDragItemTouchCallBack = RecDragItemTouchCallBack(false, itemViewListener)

        itemtouchhlper = ItemTouchHelper(recDragItemTouchCallBack)
        itemtouchhlper?.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))

        // A tap opens the scene detail screen with the bean under the "SceneBean" extra. In sort
        // mode taps do nothing, so a drag does not also open a screen.
        adapter?.setOnItemListener(object : CallBackListener_scenebean_position {
            override fun callBack(view: View, scenebean: SceneBean, position: Int) {
                if (isSort)
                    return
                startActivity(Intent(activity, SceneListActivity::class.java).putExtra("SceneBean", scenebean))
            }
        })
        // The card's switch asks the model to act on that scene's id, but only when not sorting.
        adapter?.setOnSwithlistener(object : CallBackListener_scenebean_position {
            override fun callBack(view: View, scenebean: SceneBean, position: Int) {
                if (isSort)
                    return
                getModel()?.getListDevice(scenebean.id)
            }
        })
    }

    /**
     * Hiding the fragment ends sort mode and restores sceneList, so any unsaved reorder is lost.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            updateUISort(false, true)
        }

    }


    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_sort).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getModel()?.refresh()
            }
        })
    }

    /**
     * Sort enters sort mode. Cancel leaves it and restores the old list. OK saves the adapter's
     * current order and leaves without restoring. The add icon and the add text both open the
     * editor in create mode.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.letterpigeon.smart.R.id.iv_sort -> {
                updateUISort(true)
            }
            com.letterpigeon.smart.R.id.tv_cancel -> {
                updateUISort(false, true)
            }
            com.letterpigeon.smart.R.id.tv_ok -> {
                // With no scenes, OK does nothing and the screen stays in sort mode.
                if (sceneList.size == 0)
                    return
                (adapter?.datas as MutableList).apply {
                    sceneList = this
                }
                getModel()?.save(sceneList)
                updateUISort(false)
            }
            com.letterpigeon.smart.R.id.tv_add,
            com.letterpigeon.smart.R.id.iv_add ->
                startActivity(Intent(activity, SceneCreateOrEditActivity::class.java).putExtra("isCreate", true))
        }
    }


    private var adapter: SceneAdapter? = null
    private var isSort = false
    private var itemtouchhlper: ItemTouchHelper? = null

    /**
     * Switches the sort overlay, the drag support and the refresh gesture together.
     * Pull-to-refresh is off during sorting so a new list cannot replace the one being reordered.
     * The status bar turns white in sort mode and transparent otherwise. Throws if the fragment
     * has no activity.
     */
    private fun updateUISort(isSort: Boolean, isRecover: Boolean = false) {
        this.isSort = isSort
        recDragItemTouchCallBack.support = isSort
        if (isSort) {
            requireView().findViewById<FrameLayout>(R.id.rl_sort).visibility = View.VISIBLE
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
            ImmersionBar.with(activity
                    ?: throw NullPointerException()).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        } else {
            requireView().findViewById<FrameLayout>(R.id.rl_sort).visibility = View.GONE
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = true
            ImmersionBar.with(activity
                    ?: throw NullPointerException()).statusBarDarkFont(true).transparentStatusBar().init()
        }
        if (isRecover) {
            adapter?.datas = sceneList
        }
    }

    /**
     * Skipped during sorting so the user's drag order is not overwritten. Any posted update that
     * has not run yet is removed first, so only the newest list reaches the views.
     */
    override fun onDatas(datas: MutableList<SceneBean>) {
        if (isSort)
            return
        sceneList = datas
        hander.removeCallbacksAndMessages(null)
        hander.post {
            // The posted update may run after the view is destroyed; it then stops here, before
            // requireView would throw.
            if (view == null) return@post
            if (requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
            // An empty list clears the adapter and shows the no-scene placeholder in place of the
            // grid.
            if (datas.size == 0) {
                adapter?.datas = ArrayList()
                requireView().findViewById<LinearLayout>(R.id.layout_no_scene)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            } else {
                adapter?.datas = datas
                requireView().findViewById<LinearLayout>(R.id.layout_no_scene)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Stops the spinner and shows a save-success toast.
     */
    override fun onSaveResult() {
        if (requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_save_success))
    }

    /**
     * Stops the spinner and shows a modify-success toast.
     */
    override fun onModifyResult() {
        if (requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_modify_success))
    }

    private var column = 2
    /**
     * Passes each drag step on to the adapter so its list follows the move. The card zooms in when
     * picked up and zooms back when released.
     */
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

    /**
     * Only stops the spinner; the grid keeps whatever it last showed.
     */
    override fun onError() {
        if (requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }
}
