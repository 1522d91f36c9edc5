/*
 * Lists device beans as tappable rows, each with an icon that DeviceIconUtil chooses from the
 * whole bean and the bean's name as its title. The whole list is replaced through datas. A tap on
 * a row's layout forwards the view, bean and bound position to the listener given to
 * setOnItemListener; if no listener is set, taps do nothing.
 */
package com.prirolia.ui.activity.home.move.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil

class LinkageConditionAdapter : RecyclerView.Adapter<LinkageConditionAdapter.Holder>() {

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        var txt_title: TextView = itemView.findViewById(R.id.txt_title)
    }

    /**
     * Setting this copies the given items into the adapter's list and redraws all rows rather than
     * diffing them.
     */
    var datas: MutableList<BaseBean> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    private var listener: CallBackListener_basebean_position? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_linkage_condition, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.img_icon.setImageResource(DeviceIconUtil.icon(data))
        // A null name shows as empty text.
        holder.txt_title.text = data.name?:""

        holder.layout.setOnClickListener {
            // position is the value from when the row was bound.
            listener?.callBack(it, data, position)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setOnItemListener(li: CallBackListener_basebean_position) {
        this.listener = li
    }
}
