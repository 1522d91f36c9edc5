/*
 * Shows a list of key buttons, one per Boolean in datas, where the index picks which key icon is
 * drawn and the value picks its active or inactivated variant and text color. Each row is labelled
 * with the o_key string plus its 1-based number. A tap on any icon reports the view, its flag and
 * position to listener, while a long press is wired only on rows whose flag is true and goes to
 * listener_long. Assigning datas copies the values into items and redraws every row; both
 * listeners are read at event time, so they can be set before or after binding.
 */
package com.prirolia.ui.activity.device.omnipotent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R

class OmnipotentCustomAdapter(val context: Context) : RecyclerView.Adapter<OmnipotentCustomAdapter.Holder>() {

    /**
     * One flag per key slot: the index chooses which key icon the row shows, true selects the
     * active drawable with text_default_1, and false selects the inactivated drawable with
     * text_default_8.
     */
    private val items = mutableListOf<Boolean>()
    var listener: OnItemListener? = null
    var listener_long: OnItemListener? = null

    /**
     * The setter copies the elements into items and redraws all rows; the getter returns items
     * itself, so a caller holding that reference sees later assignments.
     */
    var datas: List<Boolean>
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }
        get() {
            return items
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_omnipotent_custom, parent, false
            )
        )
    }

    /**
     * Read once here and captured by both listeners below, so a tap reports the flag as it was
     * when the row was bound, until the next redraw.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val isStudySuccess = datas[position]
        // Positions map to key icons in this order: 0 on, 1 off, 2 add, 3 reduce, 4 up, 5 down, 6
        // left, 7 right, 8 model, 9 back, 10 menu, 11 timer, 12 ok, 13 home, 14 fan, 15 pause. A
        // position past 15 matches no branch and leaves the icon and text color as the holder had
        // them from its last bind.
        when (position) {
            0 -> {
                // Both branches set the icon and the color, so for these positions a recycled
                // holder never keeps the other state's look.
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_on)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_on)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            1 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_off)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_off)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            2 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_add)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_add)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            3 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_reduce)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_reduce)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            4 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_up)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_up)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            5 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_down)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_down)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            6 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_left)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_left)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            7 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_right)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_right)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            8 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_model)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_model)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            9 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_back)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_back)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            10 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_menu)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_menu)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            11 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_timer)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_timer)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            12 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_ok)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_ok)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            13 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_home)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_home)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            14 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_fan)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_fan)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
            15 -> {
                if (isStudySuccess) {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_pause)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
                } else {
                    holder.img_icon.setImageResource(R.drawable.selector_ic_omnipotent_custom_inactivated_pause)
                    holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
                }
            }
        }
        // Labels are 1-based: position 0 shows the o_key string followed by 1, and position 15
        // shows it followed by 16.
        val namePosition = position + 1
        // Set after the when block so every row gets a label, including positions past 15 that get
        // no icon from it.
        holder.txt_name.text = "${context.resources.getString(R.string.o_key)}${namePosition}"
        // A tap is reported for both active and inactivated keys, with the flag passed along so
        // the receiver can tell them apart; each bind replaces the previous click listener.
        holder.img_icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                listener?.callBack(p0, isStudySuccess, position)
            }
        })
        // Long press is offered only for active keys. The else branch clears the listener because
        // holders are reused: a holder bound first to an active key and then to an inactivated one
        // would otherwise keep the old long-press handler and its captured position.
        if (isStudySuccess) {
            holder.img_icon.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(p0: View): Boolean {
                    if (listener_long != null) {
                        listener_long?.callBack(p0, isStudySuccess, position)
                    }
                    // Returns true even when listener_long is null, so the long press is consumed
                    // and the view does not also deliver a click when the finger lifts.
                    return true
                }
            })
        } else {
            holder.img_icon.setOnLongClickListener(null)
        }
    }

    /**
     * One row per flag, so an empty list shows nothing and sixteen flags reach every icon branch.
     */
    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Uses the same callback type as taps; only rows bound with a true flag ever call it.
     */
    fun setOnLongItemLisenter(listener: OnItemListener) {
        listener_long = listener
    }

    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    /**
     * Views are looked up once per holder and reused across binds, which is why onBindViewHolder
     * sets the label and both listeners on every bind.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
    }

    /**
     * Shared by the tap and long-press listeners; isStudySuccess and position are the values
     * captured when the row was bound.
     */
    interface OnItemListener {
        fun callBack(view: View, isStudySuccess: Boolean, position: Int)
    }
}
