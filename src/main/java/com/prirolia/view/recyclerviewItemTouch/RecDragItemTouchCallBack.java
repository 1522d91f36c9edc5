/*
 * An ItemTouchHelper callback that turns on long-press dragging only while support is true and
 * never allows swiping. Each move step, each pick-up and each drop goes to the listener, which
 * must reorder its own adapter because this class changes no data.
 */
package com.prirolia.view.recyclerviewItemTouch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag to reorder a list or grid, only while support is on. Each step of a drag is
 * passed to the listener, which moves the item in its adapter.
 */
public class RecDragItemTouchCallBack extends ItemTouchHelper.Callback {
    private boolean support;
    private final OnItemViewListener listener;

    public RecDragItemTouchCallBack(boolean support, OnItemViewListener listener) {
        this.support = support;
        this.listener = listener;
    }

    /**
     * Returns the same value as getSupport.
     */
    public boolean isSupport() {
        return support;
    }

    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids can drag in all four directions, while every other layout can only drag up and
        // down.
        int drag = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // The second argument, swipe directions, is 0, which matches swiping being off.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // This is read when a long press happens, so turning support off stops new drags.
        return support;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (listener != null) listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place even if no listener is set, so
        // the listener has to move the item in its adapter to keep the list in step.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state, which comes with a null holder at the end of a drag, is filtered out, so
        // the listener only hears about a pick-up.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE && listener != null) {
            listener.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The base class resets the dragged view first, then the listener can clear its own
        // highlight on drop or cancel.
        if (listener != null) listener.clearView(recyclerView, viewHolder);
    }
}
