/*
 * Shows the devices that a linkage acts on, each with its icon, its name and an open or closed
 * label. The rows come from the adapter's own list. setDatas copies the given entries into that
 * list, and getDatas hands out the same live list. Only a long press is forwarded, with the item
 * and its position, to an optional listener.
 */
package com.prirolia.ui.activity.device.safecenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.LinkageTriggerActionBean
import com.prirolia.utils.DeviceIconUtil

import java.util.ArrayList

class LinkageDeviceAdapter(val context: Context) :
    RecyclerView.Adapter<LinkageDeviceAdapter.Holder>() {
    /**
     * The list itself is never replaced; setDatas clears and refills it, and getDatas returns it
     * directly, so edits made through getDatas change what is shown after the next notify.
     */
    private var datas: MutableList<LinkageTriggerActionBean> = ArrayList()
    private var listener: CallBackListener_LinkageTriggerAction_position? = null
    fun getDatas() = datas

    fun setDatas(value: List<LinkageTriggerActionBean>) {
        datas.clear()
        datas.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkageDeviceAdapter.Holder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_linkage_device, parent, false)
        return Holder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: LinkageDeviceAdapter.Holder, position: Int) {
        val data = datas[position]

        holder.img_icon.setImageResource(DeviceIconUtil.icon(data.baseBean!!))
        // A null device name is shown as an empty title.
        holder.txt_title.text = data.baseBean!!.name ?: ""

        // Only controlType 100 shows the open label; any other value, for example 0, shows the
        // close label.
        if (data.controlType == 100) {
            holder.txt_state.text = context.resources.getString(R.string.o_open)
        } else {
            holder.txt_state.text = context.resources.getString(R.string.o_close)
        }

        // No tap listener is set on rows; the long-press callback is the only one, and returning
        // true marks it as handled.
        holder.layout.setOnLongClickListener {
            listener?.callBack(data, position)
            true
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setOnItemListener(li: CallBackListener_LinkageTriggerAction_position) {
        listener = li
    }


    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout = itemView.findViewById(R.id.layout)
        var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        var txt_title: TextView = itemView.findViewById(R.id.txt_title)
        var txt_state: TextView = itemView.findViewById(R.id.txt_state)
    }


    interface CallBackListener_LinkageTriggerAction_position {
        fun callBack(linkage: LinkageTriggerActionBean, index: Int)
    }
}
