/*
 * Shows a list of BaseBean items as rows with a single title TextView and passes row taps to the
 * listener together with the tapped bean. Assigning list redraws every row, and a null list shows
 * no rows.
 */
package com.prirolia.ui.activity.set.helper.management.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean

class ManagementListAdapter : RecyclerView.Adapter<ManagementListAdapter.ViewHolder>() {

    var listener : OnClickListener ?= null
    /**
     * The setter calls notifyDataSetChanged on every assignment, so the whole list is rebound even
     * when only one item changed.
     */
    var list: List<BaseBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface OnClickListener {
        fun onClick(v: View, bean: BaseBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_management_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list?.let {
            val baseBean = it[position]
            holder.txt_title?.text = baseBean.name
            // The lambda captures the bean bound at this position, so a tap reports that bean;
            // with no listener set the tap does nothing.
            holder.itemView.setOnClickListener {
                listener?.onClick(it, baseBean)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder in init, so binding does not repeat findViewById.
         */
        var txt_title: TextView ?= null

        init {
            txt_title = view.findViewById(R.id.txt_title)
        }
    }
}
