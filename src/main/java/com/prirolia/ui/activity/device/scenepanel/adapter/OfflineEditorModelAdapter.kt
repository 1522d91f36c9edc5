/*
 * Shows a list of strings as rows with one selected position. Binding sets each row's text,
 * margins and selected state, then attaches a click handler. A click moves the selection through
 * setCurrentIndex and then passes the view, string and position to the listener set by
 * setOnItemLisenter.
 */
package com.prirolia.ui.activity.device.scenepanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class OfflineEditorModelAdapter(val datas: List<String>) : RecyclerView.Adapter<OfflineEditorModelAdapter.Holder>() {
    /**
     * Selected position; starting at 0 means the first row shows as selected before any click.
     */
    var index = 0
    var listener: OnItemListener? = null;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offline_editor_for_infrared_model, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tv_model.text = datas[position];
        val layoutParams = holder.tv_model.getLayoutParams() as ConstraintLayout.LayoutParams;
        // Every row gets a 10 dp left margin and only the last also gets 10 dp on the right; a
        // one-item list matches position 0 first, so its single row gets no right margin.
        if (position == 0) {
            layoutParams.setMargins(Tool_Utlis.dp2px(10).toFloat().toInt(), 0, 0, 0);
        } else if (position == datas.size - 1) {
            layoutParams.setMargins(Tool_Utlis.dp2px(10).toFloat().toInt(), 0, Tool_Utlis.dp2px(10).toFloat().toInt(), 0);
        } else {
            layoutParams.setMargins(Tool_Utlis.dp2px(10).toFloat().toInt(), 0, 0, 0);
        }
        // Reassigning the params makes the changed margins apply to a recycled view.
        holder.tv_model.setLayoutParams(layoutParams);
        holder.tv_model.isSelected = position == index;

        // Selection is updated before CallBack, so index already holds the clicked position when
        // the listener runs.
        holder.tv_model.setOnClickListener {
            setCurrentIndex(position)
            listener?.CallBack(holder.tv_model,datas[position],position);
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Redraws the old and new rows so only the new one shows as selected.
     */
    private fun setCurrentIndex(index: Int) {
        val previousIndex = this.index
        this.index = index
        notifyItemChanged(previousIndex)
        notifyItemChanged(index)
    }

    fun setOnItemLisenter(listener: OnItemListener){
        this.listener = listener;
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_model:TextView = itemView.findViewById(R.id.tv_model);
    }

    interface OnItemListener {
        fun CallBack(view: View, value:String, position: Int);
    }
}
