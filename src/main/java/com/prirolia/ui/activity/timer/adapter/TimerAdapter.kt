/*
 * Shows a list of timers, one row per TimerBean in datas. Replacing datas redraws every row. Each
 * bind picks a background from the hour, writes the device state text, a repeat/weekday summary
 * from week and a zero-padded time. It then forwards row taps and switch toggles to the listener
 * given to setOnItemListener, passing the bean and position of that bind.
 */
package com.prirolia.ui.activity.timer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.utils.StateTimerDeviceUtil

class TimerAdapter(ctx: Context) : RecyclerView.Adapter<TimerAdapter.Holder>() {
    private var context: Context = ctx
    private var listener: OnItemListener? = null
    /**
     * Assigning a new list is the only thing that refreshes the rows, because the setter calls
     * notifyDataSetChanged.
     */
    var datas: List<TimerBean> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface OnItemListener {
        fun onCallBack(view: View, timerBean: TimerBean, position: Int)

        fun onSwitch(view: View, timerBean: TimerBean, position: Int, isChecked: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_timer, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]

        // Hours 6–11 get the morning background and 12–18 the midday one. Every other hour (0–5
        // and 19–23) falls to the last branch, so hour 5 gets ic_timer_pm.
        if (data.hour in 6..11) {
            holder.layout_bg.setBackgroundResource(R.drawable.ic_timer_am)
        } else if (data.hour in 12..18) {
            holder.layout_bg.setBackgroundResource(R.drawable.ic_timer_mid)
        } else {
            holder.layout_bg.setBackgroundResource(R.drawable.ic_timer_pm)
        }

        holder.txt_content.text = StateTimerDeviceUtil.stateRefresh(data.baseBean)
        holder.txt_cycle.text = week(data.isRepeated, context, data.isMon, data.isTue, data.isWed, data.isThu, data.isFri, data.isSat, data.isSum)
        // Setting the state without firing events stops a recycled row's previous listener from
        // reporting a toggle for the old bean while the new bean is bound.
        holder.switchButton.setCheckedNoEvent(data.isEnabled)
        // Both parts are padded to two digits, so hour 7 and minute 5 read "07:05".
        holder.txt_time.text = String.format("%02d", data.hour) + ":" +String.format("%02d",data.minute)

        // The lambda captures this bind's data and position, so a tap reports the bean the row was
        // last bound to.
        holder.layout.setOnClickListener {
            listener?.onCallBack(it, data, position)
        }

        holder.switchButton.setOnCheckedChangeListener { v, isChecked ->
            listener?.onSwitch(v, data, position, isChecked)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Builds the cycle text. A repeating timer starts with the repeat label, ": " and the week
     * label. A one-off timer with some days starts with just the week label, and with no days it
     * shows only the once label. Each selected day is then appended in Monday-to-Sunday order,
     * each followed by a space. For example, repeated with Mon and Fri gives "<repeat>: <week>
     * <one> <five> ".
     */
    private fun week(type: Boolean, ctx: Context, mon: Boolean, tue: Boolean, wed: Boolean, thu: Boolean, fri: Boolean, sat: Boolean, sum: Boolean): String {
        val str = StringBuffer("")
        if (type) {
            str.append(ctx.resources.getString(R.string.o_repeat))
            str.append(": ")
            str.append(ctx.resources.getString(R.string.o_week))
            str.append(" ")
        } else {
            if (mon or tue or wed or thu or fri or sat or sum) {
                str.append(ctx.resources.getString(R.string.o_week))
                str.append(" ")
            } else {
                str.append(ctx.resources.getString(R.string.o_only_once))
            }
        }

        if (mon) {
            str.append(ctx.resources.getString(R.string.o_one))
            str.append(" ")
        }
        if (tue) {
            str.append(ctx.resources.getString(R.string.o_two))
            str.append(" ")
        }
        if (wed) {
            str.append(ctx.resources.getString(R.string.o_three))
            str.append(" ")
        }
        if (thu) {
            str.append(ctx.resources.getString(R.string.o_four))
            str.append(" ")
        }
        if (fri) {
            str.append(ctx.resources.getString(R.string.o_five))
            str.append(" ")
        }
        if (sat) {
            str.append(ctx.resources.getString(R.string.o_six))
            str.append(" ")
        }
        if (sum) {
            str.append(ctx.resources.getString(R.string.o_day))
            str.append(" ")
        }
        return str.toString()
    }

    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    /**
     * Looks up all row views once when the holder is created, so binding only sets their content.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout = itemView.findViewById(R.id.layout)
        var layout_bg: LinearLayout = itemView.findViewById(R.id.layout_bg)
        var txt_time: TextView = itemView.findViewById(R.id.txt_time)
        var txt_content: TextView = itemView.findViewById(R.id.txt_content)
        var txt_cycle: TextView = itemView.findViewById(R.id.txt_cycle)
        var switchButton: SwitchButton = itemView.findViewById(R.id.switchButton)
    }
}
