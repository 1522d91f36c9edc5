/*
 * Shows a list of air conditioner entries, each row labelled with a localized type string followed
 * by a one-based number and the entry's name. Assigning datas redraws the whole list. Clicks and
 * long clicks on a row are passed, with that row's bean, to the optional listener.
 */
package com.prirolia.ui.activity.device.air.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class AirCenterZH2SwitchAirAdapter : RecyclerView.Adapter<AirCenterZH2SwitchAirAdapter.ViewHodler>() {


    /**
     * Null is allowed and shows no rows. The setter redraws every row, since it reports no finer
     * change.
     */
    var datas: List<AirCentralZHInfoBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHodler {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_air_cental_zh2_more_air, parent, false)
        return ViewHodler(view)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    interface OnItemListener {
        fun onItemClick(bean: AirCentralZHInfoBean)
        fun onItemLongClick(bean: AirCentralZHInfoBean)
    }

    var listener: OnItemListener? = null

    override fun onBindViewHolder(holder: ViewHodler, position: Int) {
        val bean = datas?.get(position)
        bean?.run {
            // The number is code converted with toInt plus one, so a code of 0 shows as the type
            // text followed by 1.
            holder.tv_title.text = Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + (code.toInt() + 1)
            holder.tv_name.text = name
            holder.itemView.setOnClickListener { listener?.onItemClick(bean) }
            holder.itemView.setOnLongClickListener {
                listener?.onItemLongClick(bean)
                true
            }
        }
    }


    class ViewHodler : RecyclerView.ViewHolder {
        val tv_title: TextView
        val tv_name: TextView

        constructor(view: View) : super(view) {
            tv_title = view.findViewById(R.id.tv_title)
            tv_name = view.findViewById(R.id.tv_name)
        }
    }
}
