/*
 * Lists BaseBean devices in rows of item_wan_device_list, showing each device's icon, name and
 * place. A tap or a long press on a row is reported to an OnitemClickListener with the bound bean.
 * Assigning datas redraws every row.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil

class WanDeviceListAdapter : RecyclerView.Adapter<WanDeviceListAdapter.ViewHolder>() {

    var datas: MutableList<BaseBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnitemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_wan_device_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (datas != null) datas!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        datas?.let { data ->
            var baseBean: BaseBean? = data[position]
            baseBean?.let { bean ->
                holder.let {
                    it.iv_icon.setImageResource(DeviceIconUtil.icon(bean))
                    it.tv_name.text = bean.name
                    // In this adapter tv_count holds the device's place text.
                    it.tv_count.text = bean.place

                    it.cl.setOnClickListener {
                        listener?.item(bean)
                    }

                    it.cl.setOnLongClickListener {
                        listener?.longClickItem(bean)

                        // Returning true consumes the long press, so the row's click listener is
                        // not also called for it.
                        true
                    }

                }
            }
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cl: ConstraintLayout = view.findViewById(R.id.cl)
        val iv_icon: ImageView = view.findViewById(R.id.iv_icon)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_count: TextView = view.findViewById(R.id.tv_count)
    }

    /**
     * Callbacks receive only the bound bean, with no view or position.
     */
    interface OnitemClickListener {
        fun item(base: BaseBean)
        fun longClickItem(base: BaseBean)
    }
}
