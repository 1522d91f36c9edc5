package com.prirolia.view.recyclerviewItemTouch;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a dragged list item moves, is picked up and is let go. */
public abstract class OnItemViewListener {
    public void onItemMove(int fromPosition, int toPosition) {
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    }
}
