/*
 * Generic activity that shows a vertical list in a BaseSortAdapter and lets the user reorder its
 * rows by dragging. An ItemTouchHelper built on RecDragItemTouchCallBack reports drag events to
 * itemViewListener. That listener forwards each move to adapter.onItemMove, plays zoom_big when a
 * row's selection changes and plays zoom_small when the row is released. Subclasses configure the
 * adapter directly, since it is protected, or through setShowExtend and setExtendListener.
 */
package com.prirolia.ui.main2.activity.publics

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.main2.adapter.BaseSortAdapter
import com.prirolia.view.recyclerviewItemTouch.OnItemViewListener
import com.prirolia.view.recyclerviewItemTouch.RecDragItemTouchCallBack

public open class BaseSortActivity<T> : BaseActivity() {
    /**
     * Created when the activity is constructed, so subclasses can set data and options on it at
     * any point.
     */
    protected val adapter = BaseSortAdapter<T>()


    public override fun onClick(view: View, id: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_sort)
        _initView()
    }


    /**
     * 功能描述:初始化Viw
     **/
    private fun _initView() {
        findViewById<RecyclerView>(R.id.rv_sort_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_sort_list).adapter = adapter
        // itemViewListener is declared further down, but it is a property set at construction, so
        // it is already non-null when onCreate reaches this line.
        var recDragItemTouchCallBack = RecDragItemTouchCallBack(true, itemViewListener)
        var itemTouchHelper = ItemTouchHelper(recDragItemTouchCallBack)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_sort_list))

    }


    /**
     * 功能描述:设置是否显示扩展文字
     *
     * @param isShow
     **/
    protected fun setShowExtend(isShow: Boolean) {
        adapter.isShowExtend = isShow
    }

    /**
     * 功能描述:监听用于修改扩展功能
     *
     * @param listener
     **/
    protected fun setExtendListener(listener: BaseSortAdapter.ExtendListener<T>) {
        adapter.listener = listener
    }

    //拖拽监听
    private val itemViewListener = object :OnItemViewListener(){
                    public override fun onItemMove(fromPosition: Int, toPosition: Int) {
                        super.onItemMove(fromPosition, toPosition)
                        // Hands the source and target indexes to the adapter. For example,
                        // dragging row 0 down to row 2 arrives here as separate move events.
                        adapter.onItemMove(fromPosition, toPosition)

                    }

                    public override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
                        super.onSelectedChanged(viewHolder, actionState)
                        // Scales the row up with zoom_big whenever its selection state changes.
                        viewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(this@BaseSortActivity,R.anim.zoom_big))
                    }

                    public override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                        super.clearView(recyclerView, viewHolder)
                        // Plays zoom_small once the interaction ends, the counterpart to zoom_big
                        // above.
                        viewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(this@BaseSortActivity,R.anim.zoom_small))
                    }
                }
}
