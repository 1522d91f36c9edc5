/*
 * Shows the smart controller's control entries in a RecyclerView. Each row gets a label, made of a
 * fixed resource string plus a two-digit number taken from the bean's index, and the bean's
 * control name. Assigning data rebinds every row, and a row tap passes the bound bean and its
 * index to the registered OnClickListener.
 */
package com.prirolia.ui.activity.device.smartcontroller.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class SmartControllerControlListAdapter : RecyclerView.Adapter<SmartControllerControlListAdapter.ViewHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so any new list redraws in full. A null list shows
     * zero rows.
     */
    var data: List<SmartControllerControlBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @JvmField var listener: OnClickListener? = null

    fun setListener(listener: OnClickListener?) { this.listener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_smartcontroller_control, parent, false))
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean: SmartControllerControlBean? = data?.get(position)

        // The number is the bean's index plus one, zero-padded to two digits. Index 0 gives 01 and
        // index 11 gives 12. A null bean falls back to index 0 and shows 01.
        holder.tv_label.text = Tool_Utlis.getResString(R.string.o_smartcontroller_control) + String.format("%02d", (bean?.index ?: 0) + 1)
        holder.tv_name.text = bean?.control_name ?: ""
        // The click reports the bean's own index, not the adapter position, and -1 when the bean
        // is null.
        holder.itemView.setOnClickListener { listener?.onclick(bean, bean?.index ?: -1) }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_label: TextView = view.findViewById(R.id.tv_label)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
    }

    interface OnClickListener {
        fun onclick(bean: SmartControllerControlBean?, index: Int)
    }

}
