/*
 * Shows each child circuit of an electric box as a row with a display name, an on/off switch and a
 * status line, and passes row taps to an OnItemListener. Assigning data or names redraws every
 * row, so the two lists can arrive in either order. Each bind finds the row's name by matching the
 * child's id against names. Callbacks carry the child's id rather than the row position, along
 * with the name text the row currently shows.
 */
package com.prirolia.ui.activity.device.electricbox.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.bean.RoadNameBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_ChildBean
import com.prirolia.utils.Tool_Utlis

class ElectricBox2Adapter : RecyclerView.Adapter<ElectricBox2Adapter.ViewHolder>() {
    /**
     * Assigning replaces the list and redraws all rows; null gives an empty list, because
     * getItemCount then returns 0.
     */
    var data: List<ExtraDevice2Es10001_ChildBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Used only for name lookups; its size and order need not match data, since entries are paired
     * with children by id.
     */
    var names: List<RoadNameBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * May stay null; every click handler calls it with a safe call, so taps are ignored until it
     * is set.
     */
    var listener: OnItemListener? = null

    /**
     * Every callback gets the clicked view and the child's id field, never the adapter position.
     */
    interface OnItemListener {
        fun editName(view: View, childId: Int, name: String)

        fun setChildArgs(view: View, childId: Int, name: String)

        fun clear(view: View, childId: Int, bean: ExtraDevice2Es10001_ChildBean)

        fun onSwitch(view: View, childId: Int, isChecked: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_electric_box2, parent, false)
        return ViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Finds the row's views once per inflated layout, so binding a recycled row does not search
     * the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val iv_edit_name: ImageView = itemView.findViewById(R.id.iv_edit_name)
        val tv_state: TextView = itemView.findViewById(R.id.tv_state)
        val iv_clear_error: ImageView = itemView.findViewById(R.id.iv_clear_error)
        val sb_switch: SwitchButton = itemView.findViewById(R.id.sb_switch)
        val tv_device_args: TextView = itemView.findViewById(R.id.tv_device_args)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (data == null) {
            return
        }
        // data is non-null here because of the early return above, and position is below
        // getItemCount, which uses the same list.
        val state = data!![position]
        if (state != null) {
            val id = state.id
            // Find the custom road name whose "way" matches this child's id
            var roadPosition = -1
            if (names != null && names!!.isNotEmpty()) {
                val iterator = names!!.iterator()
                var index = -1
                while (iterator.hasNext()) {
                    index++
                    val roadNameBean = iterator.next()
                    // way is converted to Int before the comparison. The loop stops at the first
                    // match, so if two entries share a way, the earlier one wins.
                    if (roadNameBean.way.toInt() == id) {
                        roadPosition = index
                        break
                    }
                }
                if (roadPosition != -1) {
                    // A matching entry with an empty name still falls back to the numbered default
                    // label.
                    if (!TextUtils.isEmpty(names!![roadPosition].name)) {
                        holder.tv_name.setText(names!![roadPosition].name)
                    } else {
                        // The default label is followed by the 1-based row position, not the child
                        // id; for example, the third row ends in 3 whatever its id is.
                        holder.tv_name.setText("${Tool_Utlis.getResString(R.string.o_electric_box_l_p2)}${position + 1}")
                    }
                } else {
                    holder.tv_name.setText("${Tool_Utlis.getResString(R.string.o_electric_box_l_p2)}${position + 1}")
                }
            } else {
                holder.tv_name.setText("${Tool_Utlis.getResString(R.string.o_electric_box_l_p2)}${position + 1}")
            }

            // Sets the state without firing a listener. A recycled row still holds the previous
            // child's switch listener at this point, and a normal set would report a change for
            // that child.
            holder.sb_switch.setCheckedNoEvent(state.switchState)
            // This prefix starts every status text; the branches below append a value after the
            // colon.
            val status = "${Tool_Utlis.getResString(R.string.o_status)}:"
            // Only 4 means normal, and 5 to 12 are shown in red. Any other value shows the bare
            // status label in the default color.
            when (state.malfunctionState) {
                4 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_normal)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.text_default_B))
                }
                5 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction1)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                6 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction2)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                7 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction3)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                8 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction4)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                9 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction5)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                10 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction6)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                11 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction7)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                12 -> {
                    holder.tv_state.setText("${status}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction8)}")
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                }
                else -> {
                    // Unrecognised codes leave nothing after the colon.
                    holder.tv_state.setText(status)
                    holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.text_default_B))
                }
            }
            // Listeners are replaced on every bind, so a recycled row reports the id and bean of
            // the child it now shows.
            holder.iv_edit_name.setOnClickListener {
                // The name sent is the trimmed text on screen, which may be the numbered default
                // label rather than a stored name.
                listener?.editName(it, id, holder.tv_name.getText().toString().trim())
            }
            holder.tv_device_args.setOnClickListener {
                listener?.setChildArgs(it, id, holder.tv_name.getText().toString().trim())
            }
            holder.iv_clear_error.setOnClickListener {
                // Passes the whole bean, so the receiver can read all of the child's fields, not
                // only its id.
                listener?.clear(it, id, state)
            }
            // This fires only on later toggles; the checked state set above does not trigger it.
            holder.sb_switch.setOnCheckedChangeListener { buttonView, isChecked ->
                listener?.onSwitch(buttonView, id, isChecked)
            }
        }


    }
}
