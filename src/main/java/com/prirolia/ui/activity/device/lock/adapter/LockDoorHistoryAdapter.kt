/*
 * Binds a list of door-lock history records to RecyclerView rows, each showing a time, timeline
 * connector lines, a coloured alert icon and a localized description. The owner assigns datas,
 * whose setter triggers a full refresh. RecyclerView then calls onCreateViewHolder to inflate
 * item_lock_history and onBindViewHolder to fill each row. Binding casts each entry to
 * HistoryLowLockDoorBean and picks icon, text colour and string through a two-level switch on
 * operationType and then operation, where a result of 0x05 selects the success string. A long
 * press on a row passes the view and its record to the optional listener.
 */
package com.prirolia.ui.activity.device.lock.adapter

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
 * Takes the Context whose resources supply every string and colour set in onBindViewHolder; the
 * adapter keeps it for as long as the adapter itself lives.
 */
class LockDoorHistoryAdapter(private var context: Context) : RecyclerView.Adapter<LockDoorHistoryAdapter.Holder>() {

    /**
     * Records shown in the list, in display order, and getItemCount treats null as empty. Every
     * element must be a HistoryLowLockDoorBean, because binding casts to that type and throws
     * ClassCastException for any other HistoryLowBean subtype.
     */
    var datas: List<HistoryLowBean>? = null
        set(value) {
            field = value
            // Each assignment redraws all rows without computing a diff, so assigning the same
            // list again still refreshes. Changing a list's contents without reassigning the
            // property does not notify the view.
            notifyDataSetChanged()
        }

    /**
     * Optional receiver for long presses. It is read at the moment of the press, so setting it
     * after rows are bound still takes effect. While it is null, long presses are still consumed
     * but nothing is called.
     */
    var listener: OnLongItemListener? = null

    interface OnLongItemListener {
        /**
         * Receives the pressed row's view and the record that was bound to that row when the press
         * happened.
         */
        fun callBack(view: View, hisrotyLowBean: HistoryLowBean)
    }


    /**
     * A null list and an empty list both give zero rows, so no bind is attempted until a non-empty
     * list is assigned.
     */
    override fun getItemCount(): Int = datas?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_lock_history, parent, false)
        return Holder(inflate)
    }

    /**
     * Fills one row in order: connector lines by position, the HH:mm time, then icon, colour and
     * text chosen from the record's codes, and finally the long-press handler. Holders are
     * recycled, so the icon, text and line visibility are set again on every pass rather than
     * relying on defaults from inflation.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Holds the user-ID prefix and, in branches that report success or failure, the message
        // appended after it. A fresh buffer per bind keeps one row's text out of another.
        val stringBuffer = StringBuffer("")
        // Relies on datas being non-null here, since RecyclerView only binds positions below
        // getItemCount. The cast throws for any element that is not a HistoryLowLockDoorBean.
        val hisrotyLowBean = datas?.get(position) as HistoryLowLockDoorBean

        // Connector rule traced for three rows: position 0 hides the upper line, position 1 shows
        // both, position 2 hides the lower line. The first test wins, so a single-row list hides
        // only the upper line and keeps the lower one visible.
        if (position == 0) {//列表第一个item，隐藏布局上部的竖线
            holder.txt_line_up.visibility = View.INVISIBLE
            holder.txt_line_down.visibility = View.VISIBLE
        } else if (datas?.size != null && (position + 1) == datas?.size) { //最后一个item，隐藏布局下部的竖线
            holder.txt_line_up.visibility = View.VISIBLE
            holder.txt_line_down.visibility = View.INVISIBLE
        } else {
            // Middle rows set both lines explicitly because a recycled holder may still carry the
            // hidden state from an earlier first or last row.
            holder.txt_line_up.visibility = View.VISIBLE
            holder.txt_line_down.visibility = View.VISIBLE
        }

        // Pads hour and minute to two digits each, so key_hour 9 and key_minute 5 render as 09:05.
        holder.txt_time.text = "${String.format("%02d", hisrotyLowBean.key_hour)}:" + "${String.format("%02d", hisrotyLowBean.key_minute)}"

        /***********************设置操作用户名字-------**************************/

        stringBuffer.append(hisrotyLowBean.userID).append(" ")

        /***********************设置操作方式-------**************************/

        holder.img_alert_icon.setImageDrawable(null)
        // Together with the icon cleared just above, this blanks the row body before the switch. A
        // record whose codes match no branch therefore shows an empty icon and text instead of
        // what the recycled holder last displayed. The user-ID prefix appended above appears only
        // in branches that assign stringBuffer to the text.
        holder.txt_content.text = ""
        // Two-level dispatch, in which operationType picks the group and operation picks the entry
        // within it. Going by the string resources used, 0 holds unlock entries, 2 alerts, 3
        // registrations, 4 cancellations, and 29 is a single function-operation entry.
        when (hisrotyLowBean.operationType) {
            // Every entry in this group uses the red icon and red text except operation 14, which
            // uses the blue pair.
            0 -> {
                when (hisrotyLowBean.operation) {
                    7//指纹开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        // A result of 0x05 is the only value that selects the success string; any
                        // other value falls through to the failure string. The same test repeats
                        // in every branch that has a success and failure pair.
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_fingerprint_unlock_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_fingerprint_unlock_fail))
                        }
                        // StringBuffer is a CharSequence, so the text becomes the user ID, a space
                        // and the message. For example, a userID of 3 with a successful
                        // fingerprint unlock shows 3, a space, then the fingerprint success
                        // string.
                        holder.txt_content.text = stringBuffer
                    }
                    8//密码开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_password_unlock_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_password_unlock_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    9//IC卡开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_ic_unlock_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_ic_unlock_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    10//机、钥匙开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_key_unlock_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_key_unlock_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    30//人脸开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_face_unlock_success))
                        } else {
                            holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_face_unlock_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    11//范围开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_range_unlock_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_range_unlock_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    12//远程开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_remote_unlock_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_remote_unlock_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    13 // 动态密码开锁
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        // Unlike the other unlock branches, this one sets the text directly from
                        // the resource, so the user-ID prefix collected in stringBuffer is not
                        // shown for this operation.
                        if (hisrotyLowBean.result == 0x05) {
                            holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_dynamic_unlock_success)
                        } else {
                            holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_dynamic_unlock_fail)
                        }
                    }
                    14 // 设置动态密码
                    -> {
                        // There is no result test here: the set-success string is shown whatever
                        // result holds, together with the blue icon and colour.
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_dynamic_set_success)
                    }
                }
            }
            // Alert entries ignore both result and userID and show a fixed message. Operations 32
            // and 33 use the blue style, and the other seven use the red style.
            2 -> {
                when (hisrotyLowBean.operation) {
                    17 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_hijack)
                    }

                    27 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_undervoltage)
                    }

                    19 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_lock)
                    }

                    32 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_close_no_lock)
                    }

                    33 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_close)
                    }

                    20 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_illegal_key)
                    }
                    21 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_trial_error)
                    }
                    22 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_not_closed)
                    }
                    23 -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_doorbell)
                    }
                }
            }
            // Registration entries all use the blue style whether or not result is 0x05; only the
            // message switches between success and failure.
            3 -> {//注册
                when (hisrotyLowBean.operation) {
                    7//指纹 注册
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_fingerprint_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_fingerprint_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    8//密码 注册
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_password_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_password_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    9//IC卡 注册
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_ic_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_ic_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    30//人脸 注册
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_face_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_face_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    12//远程 注册
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_remote_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_remote_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    15//中控 注册
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_centerfollow_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_registration_centerfollow_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                }
            }
            // Cancellation entries all use the red style. Operation 16 sits in this group and
            // reports its outcome through the o_tip_recovery_factory success and failure strings.
            4 -> {//注销
                when (hisrotyLowBean.operation) {
                    7//指纹
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_fingerprint_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_fingerprint_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    8//密码
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_password_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_password_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    9//IC卡
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_ic_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_ic_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    30//人脸
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_face_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_face_faill))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    12//远程
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_remote_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_remote_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    15//中控
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_centerfollow_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_lockdoor_cancellation_centerfollow_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                    16 // 恢复出厂设置
                    -> {
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
                        holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.red))
                        if (hisrotyLowBean.result == 0x05) {
                            stringBuffer.append(context.resources.getString(R.string.o_tip_recovery_factory_success))
                        } else {
                            stringBuffer.append(context.resources.getString(R.string.o_tip_recovery_factory_fail))
                        }
                        holder.txt_content.text = stringBuffer
                    }
                }
            }
            // Matches on operationType alone, so every operation value and result in this group
            // produce the same blue entry, without the user-ID prefix.
            29 -> { // 功能操作
                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                holder.txt_content.setTextColor(ContextCompat.getColor(context, R.color.blue))
                holder.txt_content.text = context.resources.getString(R.string.o_lockdoor_alert_unctional_operation)
            }
        }


        // The listener created here captures hisrotyLowBean. It is therefore replaced on each
        // bind, so that it always refers to the record currently shown in this holder.
        holder.layout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                listener?.callBack(view!!, hisrotyLowBean)
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it, even when listener is null.
                return true
            }
        })

    }


    /**
     * Being an inner class, each holder also keeps a reference to the adapter. Views are looked up
     * once, when the row is inflated, and reused on every later bind. Each cast throws if the view
     * found at that id has a different type.
     */
    inner class Holder(inflate: View) : RecyclerView.ViewHolder(inflate) {

        /**
         * The container that receives the long-press listener in onBindViewHolder, so a press
         * anywhere inside it reports the row's record.
         */
        var layout = inflate.findViewById(R.id.layout) as LinearLayout
        var img_alert_icon = inflate.findViewById(R.id.img_alert_icon) as ImageView  //标记图片，用来区分操作权限
        /**
         * Typed as plain View, so the layout can use any view type for the connector lines;
         * onBindViewHolder changes only their visibility.
         */
        var txt_line_up = inflate.findViewById(R.id.txt_line_up) as View  //竖线，写在布局上部
        var txt_line_down = inflate.findViewById(R.id.txt_line_down) as View  //竖线，写在布局下部
        var txt_content = inflate.findViewById(R.id.txt_content) as TextView  //内容
        var txt_time = inflate.findViewById(R.id.txt_time) as TextView  //时间


    }

}
