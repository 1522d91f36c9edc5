/*
 * Binds device beans into rows that show an icon, name, online mark, state text and an optional
 * quick switch. Taps, long presses and switch taps go to listener with the bean and its position.
 * Each bind takes the row's look from StateDeviceUtil.stateRefresh. Callers can refresh at once by
 * assigning datas, or call notifyData during rapid updates, which merges calls into one refresh
 * through handler.
 */
package com.prirolia.ui.main2.adapter

import android.os.Handler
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

class RoomDeviceAdapter : RecyclerView.Adapter<RoomDeviceAdapter.ViewHolder>() {
    /**
     * Bound to the Looper of the thread that creates the adapter; notifyData posts its refresh
     * here.
     */
    var handler: Handler = Handler()
    var listener: OnitemListener? = null
    var datas: MutableList<BaseBean>? = null
        set(value) {
            field = value
            // RecyclerView is told about the new list as soon as it is assigned.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_love_device, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = datas ?: return
        val obj = list[position] ?: return
        holder.tv_icon.setBackgroundResource(DeviceIconUtil.icon(obj))
        var name = obj.name
        // Keeps a recycled row from showing the previous bean's name when this bean has none.
        if (name == null) name = ""
        holder.tv_device_name.text = name
        val state = StateDeviceUtil.stateRefresh(obj)
        if (state.hasFast) {
            holder.iv_switch.visibility = View.VISIBLE
            holder.iv_switch.isSelected = state.fastOn
        } else {
            // Selection is reset while the switch is hidden, so a recycled row does not carry the
            // previous bean's switch state.
            holder.iv_switch.visibility = View.GONE
            holder.iv_switch.isSelected = false
        }
        if (state.isShowOnOff) {
            holder.tv_online.visibility = View.VISIBLE
            holder.tv_online.isSelected = state.online
        } else {
            holder.tv_online.visibility = View.GONE
        }
        holder.tv_state.text = state.state
        // Each listener callback receives the tapped view, the bean and the position captured at
        // bind time.
        holder.cl.setOnClickListener { v -> if (listener != null) listener!!.clickItem(v, obj, position) }
        holder.iv_switch.setOnClickListener { v -> if (listener != null) listener!!.switch_(v, obj, position) }
        holder.cl.setOnLongClickListener { v ->
            if (listener != null) listener!!.longClickItem(v, obj, position)
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            true
        }
    }

    interface OnitemListener {
        fun clickItem(view: View, base: BaseBean, position: Int)
        fun longClickItem(view: View, base: BaseBean, position: Int)
        fun switch_(view: View, base: BaseBean, position: Int)
    }

    /**
     * Each call cancels any pending refresh and schedules a new one 50 ms later. Calls less than
     * 50 ms apart therefore yield a single notifyDataSetChanged after the last one. It also drops
     * anything else queued on handler.
     */
    fun notifyData() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ notifyDataSetChanged() }, 50)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_icon: TextView
        val tv_device_name: TextView
        val tv_online: TextView
        val tv_state: TextView
        val iv_switch: ImageView
        val cl: ConstraintLayout

        init {
            tv_icon = itemView.findViewById(R.id.tv_icon)
            tv_device_name = itemView.findViewById(R.id.tv_device_name)
            tv_online = itemView.findViewById(R.id.tv_online)
            tv_state = itemView.findViewById(R.id.tv_state)
            iv_switch = itemView.findViewById(R.id.iv_switch)
            cl = itemView.findViewById(R.id.cl)
        }
    }
}
