/*
 * Renders one row per child bean in a RecyclerView and forwards each row's taps and switch changes
 * to a listener. The data field alone sets the row count. The list field only supplies optional
 * names, matched to a row by comparing its way value with the bean id. Either setter rebinds every
 * row, so the two can be assigned in any order. Binding fills the texts, shows the fault state and
 * installs fresh click handlers that capture the row's id.
 */
package com.prirolia.ui.activity.device.electricbox.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.bean.RoadNameBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.utils.Tool_Utlis

class ElectricBoxAdapter : RecyclerView.Adapter<ElectricBoxAdapter.ViewHolder>() {
    /**
     * Rows to show; null yields zero rows.
     */
    var data: List<ExtraDevice2E_ChildBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Optional name overrides; a null or empty list keeps the default numbered names.
     */
    var list: List<RoadNameBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Target of all row actions; while null, taps and switch changes do nothing.
     */
    var listener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_electric_box, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row count at bind time, passed unchanged to onSwitch and onLeakageProtectionTest.
        val total = data?.size
        // Returns without touching the holder when data is null, so recycled views keep their old
        // content.
        val bean = data?.get(position) ?: return
        // Type 0 shows the protection block and a mA reading; type 1 hides it and shows W.H. Any
        // other type leaves these views as the recycled holder had them. Example: a type-0 bean at
        // position 2 is named with the label plus "3".
        when (bean.type) {
            0 -> {
                holder.lyout_protection.visibility = View.VISIBLE
                holder.tv_name.text = "${Tool_Utlis.getResString(R.string.o_electric_box_l_p2)}${position + 1}"
                holder.tv_des.text = Tool_Utlis.getResString(R.string.o_electric_box_l_c)
                holder.tv_electricity.text = "${bean.electricity}mA"
            }
            1 -> {
                holder.lyout_protection.visibility = View.GONE
                holder.tv_name.text = "${Tool_Utlis.getResString(R.string.o_electric_box_way)}${position + 1}"
                holder.tv_des.text = Tool_Utlis.getResString(R.string.o_electric_box_t_p)
                holder.tv_electricity.text = "${bean.electricity}W.H"
            }
        }
        // Captured by every handler below, so callbacks report the bean id, never the adapter
        // position.
        val childId = bean.id
        list?.apply {
            if (!(size > 0)) return@apply
            // Only the first matching entry counts: if its name is empty the default stays, even
            // when a later match has a name.
            filter { it.way.toInt() == childId }.apply {
                if (!isNullOrEmpty() && !TextUtils.isEmpty(this[0].name)) {
                    holder.tv_name.text = this[0].name
                }
            }
        }

        // Status label plus colon; the state text is appended after it.
        val str = "${Tool_Utlis.getResString(R.string.o_status)}:"
        // States 4 to 12 are handled here. Any other value shows the bare status label in the
        // default colour, without the clear button.
        when (bean.malfunctionState) {
            4 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_normal)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.text_default_B))
                holder.iv_clear_exception.visibility = View.GONE
            }
            5 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction1)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            6 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction2)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            7 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction3)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            8 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction4)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            9 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction5)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            10 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction6)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            11 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction7)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            12 -> {
                holder.tv_state.text = "${str}${Tool_Utlis.getResString(R.string.o_electric_box_malfunction8)}"
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.red1))
                holder.iv_clear_exception.visibility = View.VISIBLE
            }
            else -> {
                holder.tv_state.text = str
                holder.tv_state.setTextColor(Tool_Utlis.getResColor(R.color.text_default_B))
                holder.iv_clear_exception.visibility = View.GONE
            }
        }
        // The kw value is shown with a W suffix, independent of type.
        holder.tv_power.text = "${bean.kw}W"
        // State 3 means on. Setting without an event keeps the listener left from the holder's
        // previous binding from firing with that row's id.
        holder.sb_switch.setCheckedNoEvent(bean.switchState == 3)
        // Replaces any earlier listener, so only the current bean's id is reported.
        holder.sb_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onSwitch(buttonView, childId, isChecked, total)
        }
        holder.iv_edit_name.setOnClickListener {
            // Sends the shown name, which is the override name when one matched.
            listener?.onModifyName(it, childId, holder.tv_name.text.toString().trim())
        }
        holder.iv_protection.setOnClickListener {
            listener?.onLeakageProtectionTest(it, childId, total)
        }
        holder.iv_parameter.setOnClickListener {
            // Same trimmed display name as for renaming.
            listener?.setChildArgs(it, childId, holder.tv_name.text.toString().trim())
        }
        holder.iv_clear_exception.setOnClickListener {
            // Reachable only while the button is visible, which the status switch above allows for
            // states 5 to 12.
            listener?.onClearException(it, childId)
        }
    }

    /**
     * Looks each view up once per holder; every id must exist in item_electric_box, or binding
     * fails on the first missing view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var iv_edit_name: ImageView = itemView.findViewById(R.id.iv_edit_name)
        var tv_des: TextView = itemView.findViewById(R.id.tv_des)
        var sb_switch: SwitchButton = itemView.findViewById(R.id.sb_switch)
        var tv_power: TextView = itemView.findViewById(R.id.tv_power)
        var tv_electricity: TextView = itemView.findViewById(R.id.tv_electricity)
        var iv_protection: ImageView = itemView.findViewById(R.id.iv_protection)
        var iv_parameter: ImageView = itemView.findViewById<ImageView>(R.id.iv_parameter)
        var lyout_protection: LinearLayout = itemView.findViewById(R.id.lyout_protection)
        var iv_clear_exception: ImageView = itemView.findViewById<ImageView>(R.id.iv_clear_exception)
    }

    /**
     * Each callback gets the tapped view and the bean id. total is nullable in type, though it is
     * never null once a row is bound.
     */
    interface OnItemClickListener {
        fun onSwitch(view: View, childId: Int, isChecked: Boolean, total: Int?)

        fun onModifyName(view: View, childId: Int, name: String)

        fun onLeakageProtectionTest(view: View, childId: Int, total: Int?)

        fun setChildArgs(view: View, childId: Int, name: String)

        fun onClearException(view: View, childId: Int)
    }
}
