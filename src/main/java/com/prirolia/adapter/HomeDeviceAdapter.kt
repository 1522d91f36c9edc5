/*
 * Binds a room's devices to item_common cards. Each card shows an icon chosen from the serial,
 * type and subtype, the name and place, and the state that StateDeviceUtil derives from the
 * device. A power button appears only when the derived state has a fast switch, and it is selected
 * when that switch is on. Taps, long taps and power taps go to three optional listeners together
 * with the device and its position; while a listener is unset, that tap does nothing. setDatas
 * replaces the whole list and redraws every card.
 */
package com.prirolia.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.main.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.StateDeviceUtil

/**
 * Device cards of one room in the legacy home, with click, long-click and power-button callbacks;
 * the same card as CommonAdapter.
 */
class HomeDeviceAdapter : RecyclerView.Adapter<HomeDeviceAdapter.Holder>() {

    private val datas = mutableListOf<BaseBean>()

    fun setDatas(value: List<BaseBean>) {
        // The copy is taken before clear, so passing this adapter's own list, or a view of it,
        // does not empty the input.
        val copy = ArrayList(value)
        datas.clear()
        datas.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_common, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val basebean = datas[position]

        holder.iv_icon.setImageResource(DeviceIconUtil.icon(basebean.sn, basebean.type, basebean.subtype))
        // A missing name or place shows as three spaces instead of being left blank.
        holder.tv_title.text = basebean.name ?: "   "
        holder.tv_room.text = basebean.place ?: "   "

        val bean = StateDeviceUtil.stateRefresh(basebean)
        // Both branches set isSelected; otherwise a recycled holder would keep the previous
        // device's power state.
        if (bean.hasFast) {
            holder.iv_power.visibility = View.VISIBLE
            holder.iv_power.isSelected = bean.fastOn
        } else {
            holder.iv_power.visibility = View.GONE
            holder.iv_power.isSelected = false
        }
        // A null or empty state hides the state text.
        if (TextUtils.isEmpty(bean.state)) {
            holder.tv_state.visibility = View.GONE
        } else {
            holder.tv_state.text = bean.state
            holder.tv_state.visibility = View.VISIBLE
        }

        // The position is captured at bind time; it stays correct because setDatas rebinds every
        // card.
        holder.cl.setOnClickListener { v -> listener?.callBack(v, basebean, position) }
        holder.iv_power.setOnClickListener { powerListener?.callBack(holder.iv_power, basebean, position) }
        // Returning true consumes the long press, so no ordinary click follows it.
        holder.cl.setOnLongClickListener { v ->
            longListener?.callBack(v, basebean, position)
            true
        }
    }

    override fun getItemCount(): Int = datas.size

    private var listener: CallBackListener_basebean_position? = null
    private var longListener: CallBackListener_basebean_position? = null
    private var powerListener: CallBackListener_basebean_position? = null

    fun setOnItemListener(li: CallBackListener_basebean_position) {
        listener = li
    }

    fun setOnItemLongListener(li: CallBackListener_basebean_position) {
        longListener = li
    }

    fun setOnItemPowerListener(li: CallBackListener_basebean_position) {
        powerListener = li
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var iv_power: ImageView = itemView.findViewById(R.id.iv_power)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var tv_room: TextView = itemView.findViewById(R.id.tv_room)
    }
}
