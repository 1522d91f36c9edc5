/*
 * Shows a device's list of timer entries as rows with an on/off switch, a time and a description,
 * and reports row taps and switch flips to one registered listener. Assigning data redraws the
 * whole list. Each bind picks one of two layouts: an enabled row with blue text for entries whose
 * isTimer() is true, or a disabled grey placeholder row otherwise. The listener can be set at any
 * time, because the callbacks read it when they fire, not when the row is bound.
 */
package com.prirolia.ui.activity.device.socket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.ExtraDevice23_TimeBean
import com.prirolia.utils.Tool_Utlis

class TimerPlug2TimerAdapter(context: Context) : RecyclerView.Adapter<TimerPlug2TimerAdapter.Holder>() {

    /**
     * Kept for the colour and string lookups in onBindViewHolder.
     */
    val context: Context = context
    private var listener: OnItemListener? = null
    /**
     * Assigning a new list, or null, calls notifyDataSetChanged, so callers replace the list
     * rather than change it in place; null shows zero rows.
     */
    var data: List<ExtraDevice23_TimeBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_timerplug2_timer, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        // The cast never meets null here, because getItemCount returns 0 when data is null, so no
        // row is bound.
        val bean = data?.get(position) as ExtraDevice23_TimeBean

        if (bean.isTimer()) {

            holder.switchButton.isEnabled = true

            // The listener is attached before setCheckedNoEvent, so restoring a recycled row's
            // state does not fire a switch callback; only the user's flips are reported, with
            // bean.id in the position slot.
            holder.switchButton.setOnCheckedChangeListener { button, b -> listener?.CallBackSwitch(button, bean, b, bean.id) }
            holder.switchButton.setCheckedNoEvent(bean.isON())

            holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
            // Zero-pads both parts, so hour 7 and minute 5 show as 07:05.
            holder.txt_time.text = ("${String.format("%02d", bean.hour)}:${String.format("%02d", bean.minute)}")

            when (bean.mode) {
                3 -> {
                    holder.txt_content.text = (Tool_Utlis.getResString(R.string.o_device_shut_down))
                }
                4 -> {
                    holder.txt_content.text = (Tool_Utlis.getResString(R.string.o_device_start_open))
                }
                5 -> {
                    // Modes 5 and 6 add the start time and duration to the text; for hour 8,
                    // minute 0 and time 30 it reads the start label, 08:00, the duration label,
                    // 30, then the minutes label.
                    holder.txt_content.text = (Tool_Utlis.getResString(R.string.o_device_shut_down) + " " + Tool_Utlis.getResString(R.string.o_socket_start_time) + "${String.format("%02d", bean.hour)}:${String.format("%02d", bean.minute)} " +Tool_Utlis.getResString(R.string.o_socket_duration_time)+bean.time+Tool_Utlis.getResString(R.string.o_minutes))
                }
                6 -> {
                    holder.txt_content.text = (Tool_Utlis.getResString(R.string.o_device_start_open) + " " + Tool_Utlis.getResString(R.string.o_socket_start_time) + "${String.format("%02d", bean.hour)}:${String.format("%02d", bean.minute)} " +Tool_Utlis.getResString(R.string.o_socket_duration_time)+bean.time+Tool_Utlis.getResString(R.string.o_minutes))
                }

            }

        } else {
            // Rows without a timer get a disabled switch forced off without an event, so they
            // never reach CallBackSwitch.
            holder.switchButton.isEnabled = false
            holder.switchButton.setCheckedNoEvent(false)
            holder.txt_content.text = (context.resources.getString(R.string.o_socket_nor_timer))
            holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.text_default_dark))
        }

        // Set for both kinds of row, so tapping an entry without a timer is still reported.
        holder.layout.setOnClickListener { v -> listener?.CallBack(v, bean, bean.id) }

    }

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    interface OnItemListener {
        /**
         * position receives the bean's id, not the adapter position.
         */
        fun CallBack(v: View, bean: ExtraDevice23_TimeBean, position: Int)
        fun CallBackSwitch(v: View, bean: ExtraDevice23_TimeBean, isPower: Boolean, position: Int)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var layout: LinearLayout = itemView.findViewById(R.id.layout)
        var switchButton: SwitchButton = itemView.findViewById(R.id.switchButton)
        var txt_time: TextView = itemView.findViewById(R.id.txt_time)
        var txt_content: TextView = itemView.findViewById(R.id.txt_content)
    }
}
