/*
 * Shows shared devices as icon-and-name rows and lets the caller rename them. A tap on a row
 * reports its current name and position to editListener. The caller then passes the new name to
 * edit, which writes it into the bean in datas and redraws that single row. Assigning datas
 * replaces the list and redraws all rows.
 */
package com.prirolia.ui.activity.set.add.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.ShareDeviceBean
import com.prirolia.other.R
import com.prirolia.utils.DeviceIconUtil

class ShareReceiceDeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnEditNameListener {
        fun edit(name: String, position: Int)
    }

    var editListener: OnEditNameListener? = null

    var datas: List<ShareDeviceBean> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_receice_device, parent, false)

        // A plain holder is enough because the views are looked up on itemView at every bind.
        return object :RecyclerView.ViewHolder(view){}
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(DeviceIconUtil.icon(data.sn, data.type, data.subtype, data.factorycode, data.factorytype, data.factorysubtype))
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = data.name
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                editListener?.edit(data.name, position)
            }
        })
    }

    /**
     * position must be a valid index in datas. The bean is changed in place, so anything else
     * holding the same list sees the new name.
     */
    fun edit(name: String, position: Int) {
        datas[position].name = name
        notifyItemChanged(position)
    }
}
