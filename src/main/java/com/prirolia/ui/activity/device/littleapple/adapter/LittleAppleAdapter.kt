/*
 * RecyclerView adapter that lists devices as BaseBean rows, each showing the name and an icon
 * chosen by subtype. Assigning datas redraws the whole list. A tap on a row goes to the listener's
 * onJump, and a long press goes to onOperate; the listener is read when the event fires, so it can
 * be set or replaced after binding.
 */
package com.prirolia.ui.activity.device.littleapple.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean

class LittleAppleAdapter constructor(val context: Context) : RecyclerView.Adapter<LittleAppleAdapter.Holder>() {

    var datas: List<BaseBean> = ArrayList()
        set(value) {
            field = value
            // Any assignment refreshes every row, because the adapter has no finer change
            // tracking.
            notifyDataSetChanged()
        }

    var listener: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(inflater.inflate(R.layout.item_little_apple, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val taskBean = datas[position]
        holder.tv_title.text = taskBean.name

        // Only the subtypes listed here set an image; any other value, such as 4 or 8, leaves the
        // icon view as it already is.
        when(taskBean.subtype){
            0->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_telecontrollern)
            1->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_box)
            2->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_tv)
            3->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_dvd)
            5->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_projector)
            6->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_fan)
            7->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_air)
            10->holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_network)
        }

        // The listeners are set again on each bind so they capture this row's bean; a recycled
        // holder drops the bean of its previous row.
        holder.cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onJump(v, taskBean)
            }
        })

        holder.cl.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                listener?.onOperate(v, taskBean)
                // Returning true consumes the long press, so the release does not fire the click
                // listener and onJump does not follow onOperate.
                return true
            }
        })
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Has the same effect as assigning the listener property directly.
     */
    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    inner class Holder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl = itemView.findViewById(R.id.cl) as ConstraintLayout
        var tv_title = itemView.findViewById(R.id.tv_title) as TextView
        var iv_icon = itemView.findViewById(R.id.iv_icon) as ImageView
    }

    interface OnItemListener {
        fun onJump(view: View, data: BaseBean)
        fun onOperate(view: View, data: BaseBean)
    }

}
