/*
 * Shows safe alarm history as a vertical timeline, where each row has a time, a status text, a
 * coloured icon, and connector lines above and below. Setting datas replaces the list and redraws
 * all rows. A long press hands the row's bean to the listener. The list is declared as
 * HistoryLowBean, but binding casts every element to HistoryLowSafeBean, so only that subtype can
 * be shown.
 */
package com.prirolia.ui.activity.device.safe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.sdk.bean.HistoryLowSafeBean

class SafeHistoryAdapter(private var context: Context) : RecyclerView.Adapter<SafeHistoryAdapter.Holder>() {

    var datas: List<HistoryLowBean>? = null
        set(value) {
            field = value
            // Every row is redrawn at once, with no per-item diff.
            this.notifyDataSetChanged()
        }

    var listener: OnLongItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_safe_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The cast throws for any element that is not a HistoryLowSafeBean.
        val hisrotyLowBean = datas?.get(position) as HistoryLowSafeBean
        // Connector lines join neighbouring entries. The first row hides the line above it, and
        // the last row hides the line below it, so the timeline starts and ends at an icon.
        // INVISIBLE keeps the space the line takes up, so icons stay lined up across rows.
        if (position == 0) {
            holder.txt_line_up.visibility = (View.INVISIBLE)
            holder.txt_line_down.visibility = (View.VISIBLE)
        } else {
            if (datas != null && position + 1 == datas!!.size) {
                holder.txt_line_up.visibility = (View.VISIBLE)
                holder.txt_line_down.visibility = (View.INVISIBLE)
            } else {
                holder.txt_line_up.visibility = (View.VISIBLE)
                holder.txt_line_down.visibility = (View.VISIBLE)
            }
        }
        // Uses the same two-digit padding as the rest of the row, so hour 9 and minute 3 give
        // "09:03".
        holder.txt_time!!.text = (String.format("%02d", hisrotyLowBean.key_hour) + ":" + String.format("%02d", hisrotyLowBean.key_minute))
        // alarmOperation chooses the message, the icon and the text colour. Codes 4 and 2 use
        // blue. Codes 3 and 1, the no-electricity and emergency-call messages, use red.
        when (hisrotyLowBean.alarmOperation) {
            4 -> {
                holder.txt_content!!.text = (context.resources.getString(R.string.o_safe_yes_electricity))
                holder.img_alert_icon!!.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                holder.txt_content!!.setTextColor(ContextCompat.getColor(context, R.color.blue))
            }
            3 -> {
                holder.txt_content!!.text = (context.resources.getString(R.string.o_safe_no_electricity))
                holder.img_alert_icon!!.setImageResource(R.drawable.ic_alert_circle_red_nor)
                holder.txt_content!!.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
            2 -> {
                holder.txt_content!!.text = (context.resources.getString(R.string.o_normal))
                holder.img_alert_icon!!.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                holder.txt_content!!.setTextColor(ContextCompat.getColor(context, R.color.blue))
            }
            1 -> {
                holder.txt_content!!.text = (context.resources.getString(R.string.o_safe_emergency_call_alert))
                holder.img_alert_icon!!.setImageResource(R.drawable.ic_alert_circle_red_nor)
                holder.txt_content!!.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
        }
        // Returning true consumes the long press, so no plain click is delivered after it.
        holder.layout.setOnLongClickListener { listener?.callBack(it, hisrotyLowBean); true }


    }

    /**
     * A null list gives zero rows, so onBindViewHolder is never called while datas is null.
     */
    override fun getItemCount(): Int = datas?.size ?: 0

    /**
     * Finds the row views once when the row is created, so each later bind reuses them.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout
        var img_alert_icon: ImageView
        var txt_line_up: View
        var txt_line_down: View
        var txt_content: TextView
        var txt_time: TextView

        init {
            this.layout = itemView.findViewById(R.id.layout)
            this.img_alert_icon = itemView.findViewById(R.id.img_alert_icon)
            this.txt_line_up = itemView.findViewById(R.id.txt_line_up)
            this.txt_line_down = itemView.findViewById(R.id.txt_line_down)
            this.txt_content = itemView.findViewById(R.id.txt_content)
            this.txt_time = itemView.findViewById(R.id.txt_time)
        }
    }

    /**
     * Receives the long-pressed row view and the bean bound to that row.
     */
    interface OnLongItemListener {
        fun callBack(button: View, info: HistoryLowBean?)
    }
}
