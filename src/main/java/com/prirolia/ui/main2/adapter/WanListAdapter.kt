/*
 * Shows one row per SnInfo entry: its first bean gives the icon and name, and the size of its
 * second list gives the count. Setting datas redraws the whole list. A tap hands the bound entry
 * to listener, which may be null, in which case the tap does nothing.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil

/**
 * Gateways (and the other-device group, type 0) with the number of devices under each; a tap
 * reports the entry through OnitemClickListener.
 */
class WanListAdapter : RecyclerView.Adapter<WanListAdapter.ViewHolder>() {

    var datas: List<SnInfo<BaseBean, List<BaseBean>>>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnitemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wan_device_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = datas?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = datas?.get(position) ?: return
        val wan = info.first
        // Type 0 entries get the layout's own drawable back. This matters because a recycled
        // holder may still show another gateway's icon.
        if (wan.type != 0) holder.iv_icon.setImageResource(DeviceIconUtil.icon(wan))
        else holder.iv_icon.setImageDrawable(holder.defaultIcon)
        holder.tv_name.text = wan.name
        // An entry with a null device list shows a count of 0.
        holder.tv_count.text = (info.second?.size ?: 0).toString()
        holder.cl.setOnClickListener { listener?.item(info) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cl: ConstraintLayout = view.findViewById(R.id.cl)
        val iv_icon: ImageView = view.findViewById(R.id.iv_icon)
        /**
         * Captured once, when the holder is created and before any bind has changed the icon, so
         * it stays the layout's default icon.
         */
        val defaultIcon = iv_icon.drawable
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_count: TextView = view.findViewById(R.id.tv_count)
    }

    interface OnitemClickListener {
        fun item(info: SnInfo<BaseBean, List<BaseBean>>)
    }
}
