/*
 * Shows a list of SnInfo entries as rows of icon, name and SN, and hands taps back to the caller
 * through two listener interfaces. Assigning list replaces the data and redraws every row.
 * onBindViewHolder reads the entry at the row's position and wires the remove button to listener.
 * When isEditName is set, it also wires the name text to editListener. isEditName is only read
 * while binding, so it should be set before list is assigned or be followed by a refresh.
 */
package com.prirolia.ui.activity.set.add.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.ImageTextViewUtils

class AddMoreDeviceAdapter : RecyclerView.Adapter<AddMoreDeviceAdapter.ViewHolder>() {
    interface OnItemListener {
        fun remove(data: SnInfo<String, String>)
    }

    interface OnEditNameListener {
        fun edit(data: SnInfo<String, String>)
    }

    /**
     * Both listeners are optional; because of the safe calls, a tap with no listener set does
     * nothing.
     */
    var listener: OnItemListener? = null
    var editListener: OnEditNameListener? = null

    /**
     * When true, rows bound afterwards get an edit icon beside the name and a click handler on it.
     */
    var isEditName = false

    var list: List<SnInfo<String, String>>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_device_name: TextView = view.findViewById(R.id.tv_device_name) // 设备名称
        val tv_device_sn: TextView = view.findViewById(R.id.tv_device_sn) // 设备SN
        val img_icon: ImageView = view.findViewById(R.id.img_icon) // 设备图标
        val tv_remove: TextView = view.findViewById(R.id.tv_remove) // 删除按钮
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_more_device, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        Log.e("zl", "${list?.toString() ?: 0}")

        return list?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data = list?.get(position)

        if (data == null) {
            return
        }

        Log.e("zl", "${position}")

        // The first two characters of the SN are read as hexadecimal to give the icon type, e.g.
        // an SN starting with "1A" gives 26.
        val type = data.first.substring(0, 2).toInt(16)
        // The third part is passed as the extra icon arguments only when it holds exactly three
        // values; otherwise the two-argument lookup is used.
        if (data.third != null && data.third?.size == 3) {
            viewHolder.img_icon.setImageResource(DeviceIconUtil.icon(data.first, type, 0, data.third!![0], data.third!![1], data.third!![2]))
        } else {
            viewHolder.img_icon.setImageResource(DeviceIconUtil.icon(data.first, type))
        }

        viewHolder.tv_device_name.text = data.second
        viewHolder.tv_device_sn.text = data.first

        if (isEditName) {
            ImageTextViewUtils.setImage(viewHolder.itemView.context, viewHolder.tv_device_name, R.drawable.ic_wan1616_device_edit, 2)
            viewHolder.tv_device_name.compoundDrawablePadding = RudenessScreenHelper._dp2px(12.0f).toInt()

            viewHolder.tv_device_name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    editListener?.edit(data)
                }
            })
        }
        // 点击删除按钮的回调
        viewHolder.tv_remove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.remove(data)
            }
        })
    }
}
