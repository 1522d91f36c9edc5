/*
 * Shows a numbered list of serial-number entries, each row with a device icon, name, serial, a
 * join button and an optional position button. The list is filled through setData. list_join marks
 * which entries already joined, and setRightBtnText relabels the join button. Taps on the join
 * button, the position button or the name all go to one OnClickListener, along with that row's
 * entry.
 */
package com.prirolia.ui.activity.set.wan1616.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.utils.DeviceIconUtil

class WanSNAdapter : RecyclerView.Adapter<WanSNAdapter.ViewHolder>() {

    /**
     * Entries that already joined; assigning it redraws every row. On the next bind, each row
     * whose entry is in this list, by equals, gets a disabled join button.
     */
    var list_join: MutableList<SnInfo<String, String>>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isModifyRightBtn = false
    var modifyText = ""

    var listener: OnClickListener? = null
    /**
     * Rows actually displayed, owned by the adapter; setData replaces its contents rather than the
     * list reference.
     */
    var list = mutableListOf<SnInfo<String, String>>()

    /**
     * Copies data into list, redraws, then smooth-scrolls rv_list to the last row. An empty result
     * skips the scroll, since the target index would be -1.
     */
    fun setData(data: MutableList<SnInfo<String, String>>, rv_list: RecyclerView) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()

        if(list.size != 0) {
            rv_list.smoothScrollToPosition(list.size-1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wan_sn_list, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = list[position]

        val sn = device.first
        val name = device.second

        // One-based row number, so position 0 shows "1.".
        holder.tv_sn.text = "${position + 1}."

        // device type is the hex value of the first two characters of the serial number
        val btn_device_type = Integer.parseInt(sn.substring(0, 2), 16)

        // A third value of exactly three elements selects the richer icon lookup, which also takes
        // those three values; anything else falls back to serial and type only.
        if (device.third != null && device.third.size == 3) {
            holder.img_icon.setImageResource(DeviceIconUtil.icon(device.first, btn_device_type, 0, device.third.get(0), device.third.get(1), device.third.get(2)))
        } else {
            holder.img_icon.setImageResource(DeviceIconUtil.icon(sn, btn_device_type))
        }

        holder.tv_device_name.text = name
        holder.tv_device_sn.text = sn

        // The serial must have at least six characters and start with two hex digits, or the
        // substring and parse calls throw. When characters 2 to 5 equal this literal, the position
        // button shows whatever the type is.
        if (sn.substring(2, 6) == "5359") {
            holder.tv_position.visibility = View.VISIBLE
        } else {
            // Otherwise, the hex type decides: 1 to 4, 11 to 13 and 15 show the position button,
            // and all others hide it. For example, "0B" parses to 11 and shows it, while "05"
            // parses to 5 and hides it.
            when (Integer.parseInt(sn.substring(0, 2), 16)) {
                1 -> {
                    holder.tv_position.visibility = View.VISIBLE
                }
                2 -> {
                    holder.tv_position.visibility = View.VISIBLE
                }
                3 -> {
                    holder.tv_position.visibility = View.VISIBLE
                }
                4 -> {
                    holder.tv_position.visibility = View.VISIBLE
                }
                15 -> {
                    holder.tv_position.visibility = View.VISIBLE
                }
                11,
                12,
                13 -> {
                    holder.tv_position.visibility = View.VISIBLE
                }
                else -> {
                    holder.tv_position.visibility = View.GONE
                }
            }
        }

        // Copied to a local so the null check and contains use one snapshot of the mutable
        // property.
        val list = list_join
        if(list != null) {
            holder.tv_join.isEnabled = !list.contains(device)
        }

        // Once setRightBtnText has run, every bound row shows the custom label; nothing resets it.
        if(isModifyRightBtn) {
            holder.tv_join.text = modifyText
        }

        // All three handlers pass the same entry, so the listener tells the actions apart by the
        // view it receives.
        holder.tv_join.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClick(v, device)
            }
        })

        holder.tv_position.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClick(v, device)
            }
        })

        holder.tv_device_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClick(v, device)
            }
        })
    }

    public class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tv_sn: TextView
        var tv_join: TextView
        var tv_position: TextView

        var img_icon: ImageView

        var tv_device_name: TextView
        var tv_device_sn: TextView

        init {
            tv_sn = view.findViewById(R.id.tv_sn)
            tv_join = view.findViewById(R.id.tv_join)
            tv_position = view.findViewById(R.id.tv_position)

            img_icon = view.findViewById(R.id.img_icon)
            tv_device_name = view.findViewById(R.id.tv_device_name)
            tv_device_sn = view.findViewById(R.id.tv_device_sn)
        }

    }

    interface OnClickListener {

        fun onClick(v: View, pair: SnInfo<String, String>)
    }

    /**
     * Only takes effect on rows bound afterwards, because nothing here triggers a redraw.
     */
    fun setRightBtnText(modifyText: String) {
        isModifyRightBtn = true
        this.modifyText = modifyText
    }
}
