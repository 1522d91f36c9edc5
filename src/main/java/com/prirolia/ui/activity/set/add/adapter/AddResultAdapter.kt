/*
 * Lists an add result as a mix of section titles and device rows in the item_add_more_device
 * layout, with the remove button hidden on every row. Each bind decides the row kind from the SN
 * text. An SN containing "-" is shown as a device with icon, name and SN. Any other SN is shown as
 * a title using that text. Assigning list redraws everything, and a title's divider depends on the
 * titles before it in the same list.
 */
package com.prirolia.ui.activity.set.add.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.utils.DeviceIconUtil

class AddResultAdapter : RecyclerView.Adapter<AddResultAdapter.ViewHolder>() {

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
        val layout_title: LinearLayout = view.findViewById(R.id.layout_title) // 标题布局
        val layout_device: LinearLayout = view.findViewById(R.id.layout_device) // 设备布局
        val tv_title: TextView = view.findViewById(R.id.tv_title) // Title
        val v_line: View = view.findViewById(R.id.v_line) // 线
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_more_device, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val sn = list?.get(position)?.first
        val name = list?.get(position)?.second

        // The button is hidden before the null check, so a recycled view loses it even when the
        // entry is skipped.
        viewHolder.tv_remove.visibility = View.GONE

        if (sn == null || name == null) {
            return
        }

        // SN text with a "-" marks a device row; both layouts are set on each bind so a recycled
        // view shows only the one for its kind.
        if (sn.contains("-")) {
            viewHolder.layout_title.visibility = View.GONE
            viewHolder.layout_device.visibility = View.VISIBLE

            val type = sn.substring(0, 2).toInt(16)
            val factoryInfo = list?.get(position)?.third
            if (factoryInfo != null && factoryInfo.size == 3) {
                viewHolder.img_icon.setImageResource(DeviceIconUtil.icon(sn, type, 0, factoryInfo[0], factoryInfo[1], factoryInfo[2]))
            } else {
                viewHolder.img_icon.setImageResource(DeviceIconUtil.icon(sn, type))
            }

            viewHolder.tv_device_name.text = name
            viewHolder.tv_device_sn.text = sn
        } else {
            viewHolder.tv_title.text = sn
            viewHolder.layout_title.visibility = View.VISIBLE
            viewHolder.layout_device.visibility = View.GONE

            // The divider is hidden when the list is null or no earlier entry is a named title, so
            // only the first title lacks it. For example, with titles at 0 and 2 around one
            // device, take(0) is empty and hides the line, while take(2) holds the first title and
            // shows it.
            if (list?.take(position)?.none { it.first?.contains("-") == false && it.second != null } != false) {
                viewHolder.v_line.visibility = View.GONE
            } else {
                viewHolder.v_line.visibility = View.VISIBLE
            }
        }
    }
}
