/*
 * Binds a nullable list of BaseBean items into RecyclerView rows inflated from item_migrate_info,
 * each showing an icon picked by DeviceIconUtil, the item's name and its sn. Assigning data
 * replaces the whole list and redraws every row, and a null list shows no rows.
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

class MigrateInfoAdapter : RecyclerView.Adapter<MigrateInfoAdapter.ViewHolder>() {

    var listener: OnItemClickListener? = null
    /**
     * Every assignment, null included, calls notifyDataSetChanged, so all visible rows rebind from
     * the new list.
     */
    var data: List<BaseBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data?.get(position)
        // Rows only exist while data is non-null, since getItemCount reports zero otherwise.
        if (bean != null) {
            holder.iv_icon.setImageResource(DeviceIconUtil.icon(bean))
            holder.tv_wan_name.text = bean.name
            holder.tv_wan_device_num.text = bean.sn
        }
    }

    override fun getItemCount() = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed only for layout params; RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_migrate_info, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val iv_icon: ImageView = mView.findViewById(R.id.iv_icon)
        val tv_wan_name: TextView = mView.findViewById(R.id.tv_wan_name)
        val tv_wan_device_num: TextView = mView.findViewById(R.id.tv_wan_device_num)
    }

    interface OnItemClickListener {
        fun info(info: SnInfo<BaseBean, List<BaseBean>>)
    }
}
