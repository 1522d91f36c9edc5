/*
 * Shows device beans as rows with an icon, a name, an optional online label, a state text and an
 * optional quick switch. The owner sets datas and listener. Each bind asks
 * StateDeviceUtil.stateRefresh for the row's display state. Row clicks, long presses and switch
 * taps go to OnitemListener with the bean and its position.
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
import com.prirolia.utils.StateDeviceUtil

class LoveDeviceAdapter : RecyclerView.Adapter<LoveDeviceAdapter.ViewHolder>() {
    /**
     * Rows to show; null counts as zero rows. Assigning it does not notify the adapter, so the
     * caller must trigger a refresh itself.
     */
    var datas: MutableList<BaseBean>? = null
    var listener: OnitemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_love_device, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = datas?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas
        if (null == data) return
        val bean = data[position] ?: return

        //图标
        holder.tv_icon.setBackgroundResource(DeviceIconUtil.icon(bean))
        //名称
        holder.tv_device_name.text = bean.name ?: ""

        //刷新设备状态
        StateDeviceUtil.stateRefresh(bean).run {
            // The switch is reset to unselected when hidden because holders are recycled and could
            // otherwise keep an earlier row's selection.
            if (hasFast) {
                holder.iv_switch.visibility = View.VISIBLE
                holder.iv_switch.isSelected = fastOn
            } else {
                holder.iv_switch.visibility = View.GONE
                holder.iv_switch.isSelected = false
            }

            // When shown, the label's selected state mirrors online.
            if (isShowOnOff) {
                holder.tv_online.visibility = View.VISIBLE
                holder.tv_online.isSelected = online
            } else {
                holder.tv_online.visibility = View.GONE
            }

            //状态
            holder.tv_state.text = state
        }

        // Listeners are set anew on every bind so they capture this row's bean and position rather
        // than those of a recycled row.
        holder.cl.setOnClickListener { listener?.clickItem(it, bean, position) }
        holder.iv_switch.setOnClickListener { listener?.switch_(it, bean, position) }
        holder.cl.setOnLongClickListener {
            listener?.longClickItem(it, bean, position)
            // Returning true consumes the long press so the plain click listener does not fire as
            // well.
            true
        }

    }

    interface OnitemListener {
        fun longClickItem(view: View, base: BaseBean, position: Int)
        fun clickItem(view: View, base: BaseBean, position: Int)
        fun switch_(view: View, base: BaseBean, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cl: ConstraintLayout = view.findViewById(R.id.cl)
        val tv_icon: TextView = view.findViewById(R.id.tv_icon)
        val tv_device_name: TextView = view.findViewById(R.id.tv_device_name)
        val tv_online: TextView = view.findViewById(R.id.tv_online)
        val tv_state: TextView = view.findViewById(R.id.tv_state)
        val iv_switch: ImageView = view.findViewById(R.id.iv_switch)
    }
}
