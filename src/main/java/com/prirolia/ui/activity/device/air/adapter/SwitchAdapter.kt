/*
 * Lists address beans, showing each one's outdoor unit as a label with its code plus the unit's
 * name. Taps and long presses are passed to the optional listener. With no listener set, both are
 * ignored.
 */
package com.prirolia.ui.activity.device.air.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class SwitchAdapter : RecyclerView.Adapter<SwitchAdapter.ViewHolder>() {

    /**
     * Every assignment, null included, redraws the whole list. With null the count is 0.
     */
    var datas: List<AirCentralZHAddressBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listenr: OnClickItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_lockdoor_id, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        datas?.let { list ->
            val bean = list[position]

            // Each bean must have a non-null outdoor unit, because !! throws otherwise. A null or
            // empty name shows as blank text.
            val outdoor = bean.outdoor!!
            holder.tv_out.text = Tool_Utlis.getResString(R.string.o_aircentral_zh_outdoor_unit) +outdoor.code
            val name = outdoor.name
            if (!TextUtils.isEmpty(name)) {
                holder.tv_name.text = name
            } else {
                holder.tv_name.text = ""
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listenr?.let {
                        // A tap hands over only the bound bean.
                        it.onItem(bean)
                    }
                }

            })
            // A long press hands over the whole list and the position captured at bind time.
            // Returning true consumes the event, so the plain click listener does not also fire.
            holder.itemView.setOnLongClickListener(object :View.OnLongClickListener{
                override fun onLongClick(view: View):Boolean {
                    listenr?.onLongItem(list,position)
                    return true
                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_out: TextView = view.findViewById(R.id.tv_id)
        var tv_name: TextView = view.findViewById(R.id.tv_sceneNmae)
    }

    interface OnClickItemListener {
        fun onItem(bean: AirCentralZHAddressBean)
        fun onLongItem(datas: List<AirCentralZHAddressBean>, position: Int)
    }
}
