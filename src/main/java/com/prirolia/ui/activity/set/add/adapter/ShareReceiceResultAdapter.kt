/*
 * Lists the outcome of receiving shared devices in the item_add_more_device layout, with the
 * remove button hidden. Beans whose sn is "fail" or "success" are section titles, and all others
 * are device rows. Each bind toggles the title and device layouts to match the bean's kind. A
 * title's divider depends on whether a title appears earlier in the list. Assigning list redraws
 * everything.
 */
package com.prirolia.ui.activity.set.add.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.ShareDeviceBean
import com.prirolia.other.R
import com.prirolia.utils.DeviceIconUtil

class ShareReceiceResultAdapter : RecyclerView.Adapter<ShareReceiceResultAdapter.ViewHolder>() {

    var list: List<ShareDeviceBean>? = null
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
        val bean = list?.get(position)

        viewHolder.tv_remove.visibility = View.GONE

        if (bean == null) {
            return
        }

        // Title beans carry their heading text in name, not sn.
        if (bean.sn == "fail" || bean.sn == "success") {
            viewHolder.tv_title.text = bean.name
            viewHolder.layout_title.visibility = View.VISIBLE
            viewHolder.layout_device.visibility = View.GONE

            // Only the first title has no divider. For [success, device, fail], take(0) is empty
            // at position 0, so the line is hidden there, while take(2) holds "success" at
            // position 2, so the line shows.
            if (list.orEmpty().take(position).none { it.sn == "fail" || it.sn == "success" }) {
                viewHolder.v_line.visibility = View.GONE
            } else {
                viewHolder.v_line.visibility = View.VISIBLE
            }
        } else {
            viewHolder.layout_title.visibility = View.GONE
            viewHolder.layout_device.visibility = View.VISIBLE

            // The subtype argument is fixed to 0 here rather than taken from bean.subtype.
            viewHolder.img_icon.setImageResource(DeviceIconUtil.icon(bean.sn, bean.type, 0, bean.factorycode, bean.factorytype, bean.factorysubtype))

            viewHolder.tv_device_name.text = bean.name
            viewHolder.tv_device_sn.text = bean.sn
        }
    }
}
