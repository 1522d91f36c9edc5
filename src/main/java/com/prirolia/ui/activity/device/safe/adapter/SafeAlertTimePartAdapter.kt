/*
 * Shows a list of alarm time windows, where each row gives a start-to-end time and an enable
 * switch. Setting datas replaces the list and redraws every row. Taps on a row and changes to its
 * switch go to the one listener, which may be null, together with that row's bean and position.
 */
package com.prirolia.ui.activity.device.safe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.AlarmConfigBean

class SafeAlertTimePartAdapter(val context: Context) : RecyclerView.Adapter<SafeAlertTimePartAdapter.Holder>() {

    var datas: List<AlarmConfigBean>? = null
                set(value) {
                    field = value
                    // Every row is redrawn at once, with no per-item diff.
                    this.notifyDataSetChanged()
                }

    var listener: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_safe_alert_time_part, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val alarmConfigBean = datas?.get(position) as AlarmConfigBean
        // Each field is padded to two digits. For example, a start of 7:5 and an end of 22:0 show
        // as "07:05", then the o_to string, then "22:00".
        holder.txt_way.text = String.format("%02d", alarmConfigBean.start_hour) + ":" + String.format("%02d", alarmConfigBean.start_minute) + " " +
                context.resources.getString(R.string.o_to) + " " + String.format("%02d", alarmConfigBean.end_hour) + ":" + String.format("%02d", alarmConfigBean.end_minute)
        // A recycled holder may still hold the listener from an earlier row. Clearing it first
        // means setting isChecked below does not report a change for that earlier bean.
        holder.switchButton.setOnCheckedChangeListener(null)
        holder.switchButton.isChecked = (alarmConfigBean.isEnabled)

        // This listener is attached only after the state is set, so the initial state is not sent
        // to onSwitch as a change.
        holder.switchButton.setOnCheckedChangeListener { buttonView, isChecked -> listener?.onSwitch(buttonView, alarmConfigBean, position, isChecked) }
        holder.layout.setOnClickListener { listener?.CallBack(it, alarmConfigBean, position) }

    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = if (datas != null) datas!!.size else 0

    /**
     * Finds the three row views once when the row is created, so each later bind reuses them.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout
        var txt_way: TextView
        var switchButton: SwitchButton

        init {
            this.layout = itemView.findViewById(R.id.layout)
            this.txt_way = itemView.findViewById(R.id.txt_way)
            this.switchButton = itemView.findViewById(R.id.switchButton)
        }
    }

    interface OnItemListener {
        fun onSwitch(button: View, info: AlarmConfigBean?, position: Int, isCheck: Boolean)

        fun CallBack(button: View, info: AlarmConfigBean?, position: Int)
    }
}
