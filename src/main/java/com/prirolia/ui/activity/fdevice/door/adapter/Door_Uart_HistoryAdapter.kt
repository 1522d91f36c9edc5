/*
 * Shows lock-door history records in a RecyclerView as a vertical timeline, with one row per
 * record holding a time, an icon, a coloured message and connector lines above and below. The
 * caller assigns datas, and its setter redraws the whole list. For each row, onBindViewHolder
 * casts the entry to HistoryLowLockDoorBean, picks which connector segments to show from the row's
 * position, and formats hour and minute as the time. It then picks the message text, icon and
 * colour from operationType, operation and result. A long press on a row passes the bound record
 * to the caller's listener, if one is set.
 */
package com.prirolia.ui.activity.fdevice.door.adapter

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
import com.prirolia.sdk.bean.HistoryLowLockDoorBean

/**
 * The context is used only to look up strings and colours while binding; inflation uses the
 * parent's context instead.
 */
class Door_Uart_HistoryAdapter(private val context: Context) :
    RecyclerView.Adapter<Door_Uart_HistoryAdapter.Holder>() {
    /**
     * Assigning a list calls notifyDataSetChanged, so every visible row is rebound; changing the
     * current list in place without reassigning it does not refresh the rows. A null value is
     * shown as an empty list.
     */
    var datas: List<HistoryLowBean>? = null
        set(datas) {
            field = datas
            notifyDataSetChanged()
        }

    /**
     * Optional; while it is null, long presses are still consumed but nothing is reported.
     */
    var listener: OnLongItemListener? = null

    /**
     * Looks up the row's views once per inflated item_lock_history layout, so rebinding a recycled
     * row reuses these references; each id must exist in that layout or findViewById fails here.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout = itemView.findViewById(R.id.layout)
        var img_alert_icon: ImageView = itemView.findViewById(R.id.img_alert_icon)
        var txt_line_up: View = itemView.findViewById(R.id.txt_line_up)
        var txt_line_down: View = itemView.findViewById(R.id.txt_line_down)
        var txt_content: TextView = itemView.findViewById(R.id.txt_content)
        var txt_time: TextView = itemView.findViewById(R.id.txt_time)
    }

    override fun getItemCount(): Int {
        // A null list reports zero items, so onBindViewHolder is never reached in that case.
        return if (datas != null) datas!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        return Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lock_history, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every entry in datas must be a HistoryLowLockDoorBean for this cast to succeed; datas is
        // non-null here because binding only happens when getItemCount is above zero.
        val hisrotyLowBean = datas?.get(position) as HistoryLowLockDoorBean
        // The connector lines join the rows into one timeline: the first row hides its upper
        // segment and the last hides its lower one. With three records, position 0 hides up,
        // position 1 shows both and position 2 hides down. With a single record, only the position
        // 0 branch runs, so its lower segment stays visible.
        if (position == 0) {
            holder.txt_line_up.visibility = View.INVISIBLE
            holder.txt_line_down.visibility = View.VISIBLE
        } else {
            if (datas != null && position + 1 == datas!!.size) {
                holder.txt_line_up.visibility = View.VISIBLE
                holder.txt_line_down.visibility = View.INVISIBLE
            } else {
                holder.txt_line_up.visibility = View.VISIBLE
                holder.txt_line_down.visibility = View.VISIBLE
            }
        }
        // Each field is zero-padded to two digits, so key_hour 9 and key_minute 5 give "09:05".
        holder.txt_time.text = String.format(
            "%02d",
            hisrotyLowBean.key_hour
        ) + ":" + String.format("%02d", hisrotyLowBean.key_minute)
        // A new buffer on each bind keeps message text from piling up across recycled rows.
        val buffer = StringBuffer("")
        // Icon, colour and text are reset to the blue, empty state first because holders are
        // recycled. Codes that match no branch below leave this state, and without the reset they
        // would keep a previous row's red icon or message.
        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
        holder.txt_content.text = ""
        // operationType: 0 unlock, 1 closed, 2 alert, 3 registration, 4 cancellation / factory reset
        when (hisrotyLowBean.operationType) {
            // Within operationType 0, operation 7, 8, 9 and 11 select the fingerprint, password,
            // IC and range unlock strings; any other operation leaves the row blank.
            0 -> when (hisrotyLowBean.operation) {
                7 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    // Only result 5 counts as success; every other value, including 0, shows the
                    // fail string.
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_fingerprint_unlock_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_fingerprint_unlock_fail))
                    }
                    holder.txt_content.text = buffer
                }
                8 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_password_unlock_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_password_unlock_fail))
                    }
                    holder.txt_content.text = buffer
                }
                9 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_ic_unlock_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_ic_unlock_fail))
                    }
                    holder.txt_content.text = buffer
                }
                11 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_range_unlock_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_range_unlock_fail))
                    }
                    holder.txt_content.text = buffer
                }
                else -> {
                }
            }
            // For type 1, operation and result are ignored and the same closed message is always
            // shown.
            1 -> {
                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                holder.txt_content.text =
                    context.resources.getString(R.string.o_lockdoor_alert_close)
            }
            // Alert rows use the red icon and red text. Operations 23, 35, 17, 18 and 19 each map
            // to one fixed message with no result check; other operations keep the blank default.
            2 -> when (hisrotyLowBean.operation) {
                23 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.txt_content.text =
                        context.resources.getString(R.string.o_lockdoor_alert_doorbell)
                }
                35 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.txt_content.text =
                        context.resources.getString(R.string.o_lockdoor_alert_trial_error)
                }
                17 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.txt_content.text =
                        context.resources.getString(R.string.o_lockdoor_alert_hijack)
                }
                18 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.txt_content.text =
                        context.resources.getString(R.string.o_lockdoor_alert_undervoltage)
                }
                19 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                    holder.txt_content.text =
                        context.resources.getString(R.string.o_lockdoor_alert_lock)
                }
                else -> {
                }
            }
            // Registration handles the same 7, 8 and 9 operations as unlocking, with the same rule
            // that result 5 is success; range (11) has no branch here.
            3 -> when (hisrotyLowBean.operation) {
                7 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_registration_fingerprint_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_registration_fingerprint_fail))
                    }
                    holder.txt_content.text = buffer
                }
                8 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_registration_password_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_registration_password_fail))
                    }
                    holder.txt_content.text = buffer
                }
                9 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_registration_ic_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_registration_ic_fail))
                    }
                    holder.txt_content.text = buffer
                }
                else -> {
                }
            }
            // Type 4 handles fingerprint, password and IC cancellation, plus operation 16, which
            // selects the factory recovery strings. All four use the result 5 success rule.
            4 -> when (hisrotyLowBean.operation) {
                7 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_fingerprint_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_fingerprint_fail))
                    }
                    holder.txt_content.text = buffer
                }
                8 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_password_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_password_fail))
                    }
                    holder.txt_content.text = buffer
                }
                9 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_ic_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_ic_fail))
                    }
                    holder.txt_content.text = buffer
                }
                16 -> {
                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                    holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    if (hisrotyLowBean.result == 5) {
                        buffer.append(context.resources.getString(R.string.o_tip_recovery_factory_success))
                    } else {
                        buffer.append(context.resources.getString(R.string.o_tip_recovery_factory_fail))
                    }
                    holder.txt_content.text = buffer
                }
                else -> {
                }
            }
            else -> {
            }
        }
        // The listener is read when the press happens, not at bind time, so a listener assigned
        // after binding still gets the event. The lambda captures this bind's record, and each
        // rebind replaces the handler, so a recycled row reports its current record. Returning
        // true consumes the press, so no click follows it.
        holder.layout.setOnLongClickListener { v ->
            if (listener != null) {
                listener!!.callBack(v, hisrotyLowBean)
            }
            true
        }
    }

    /**
     * The caller implements this to receive long presses. callBack gets the pressed row layout and
     * the record bound to that row.
     */
    interface OnLongItemListener {
        fun callBack(view: View, hisrotyLowBean: HistoryLowBean?)
    }
}
