/*
 * Shows devices in a RecyclerView, one row each with an icon and a name. A row with a child list
 * also gets a count, an info link and an arrow. In edit mode the user can check up to ten rows.
 * Assigning data redraws the whole list. A row click toggles that row in selectList, passes the
 * new selection to listener.chageSelect and rebinds every row so the check marks match; the info
 * link passes its row to listener.info.
 */
package com.prirolia.ui.activity.set.helper.device_migrate.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.Tool_Utlis

class MigrateAdapter : RecyclerView.Adapter<MigrateAdapter.ViewHolder>() {

    /**
     * The setter notifies, so the list must be replaced by assignment for changes to show.
     */
    var data: List<SnInfo<BaseBean, List<BaseBean>>>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnItemClickListener? = null
    /**
     * Checked rows; contains and remove rely on SnInfo's equality to find a row.
     */
    var selectList = mutableListOf<SnInfo<BaseBean, List<BaseBean>>>()
    /**
     * A plain var that does not notify, so a change shows only after the next rebind, for example
     * after assigning data.
     */
    var isEdit = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_migrate, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data?.get(position)?.let { data ->
            val (device, devices) = data
            holder.iv_icon.setImageResource(DeviceIconUtil.icon(device))
            holder.iv_check.isSelected = selectList.contains(data)
            holder.tv_wan_name.text = device.name

            // A null child list hides the count, info link and arrow, while an empty list still
            // shows them with a count of 0.
            if (devices != null) {
                holder.tv_wan_device_num.visibility = View.VISIBLE
                holder.tv_info.visibility = View.VISIBLE
                holder.img_arrow.visibility = View.VISIBLE
                holder.tv_wan_device_num.text = "${devices.size}个设备"
            } else {
                holder.tv_wan_device_num.visibility = View.GONE
                holder.tv_info.visibility = View.GONE
                holder.img_arrow.visibility = View.GONE
            }
            // The listener is set again on every bind because holders are reused for other rows.
            holder.tv_info.setOnClickListener { listener?.info(data) }

            if (isEdit) {
                holder.iv_check.visibility = View.VISIBLE
                holder.mView.setOnClickListener {
                    if (selectList.contains(data)) {
                        selectList.remove(data)
                    } else {
                        // Ten is the cap. An eleventh pick shows a toast and returns before the
                        // listener call and the redraw, so nothing changes.
                        if (selectList.size < 10) {
                            selectList.add(data)
                        } else {
                            Tool_Utlis.showToast(
                                Tool_Utlis.getResString(R.string.o_tip_migrate)
                            )
                            return@setOnClickListener
                        }
                    }
                    listener?.chageSelect(selectList)
                    // Rebinds every row so each check icon reflects selectList again.
                    notifyDataSetChanged()
                }
            } else {
                // When not in edit mode, the check mark is hidden and any row click handler is
                // cleared.
                holder.iv_check.visibility = View.GONE
                holder.mView.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int {
        // Null data gives an empty list.
        return data?.size ?: 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val iv_check: ImageView = mView.findViewById(R.id.iv_check)
        val tv_wan_name: TextView = mView.findViewById(R.id.tv_wan_name)
        val tv_wan_device_num: TextView = mView.findViewById(R.id.tv_wan_device_num)
        val tv_info: TextView = mView.findViewById(R.id.tv_info)
        val iv_icon: ImageView = mView.findViewById(R.id.iv_icon)
        val img_arrow: ImageView = mView.findViewById(R.id.img_arrow)
    }

    /**
     * Callbacks from rows: info for the info link, and chageSelect with the selection after each
     * toggle.
     */
    interface OnItemClickListener {
        fun info(device: SnInfo<BaseBean, List<BaseBean>>)
        fun chageSelect(selectList: List<SnInfo<BaseBean, List<BaseBean>>>)
    }
}
