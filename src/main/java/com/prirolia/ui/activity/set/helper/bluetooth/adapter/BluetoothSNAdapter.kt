/*
 * Lists serial strings as numbered RecyclerView rows, each with an operating button and a position
 * label whose visibility depends on the string's content. addData appends one string at a time and
 * scrolls to it. Taps on either button go to the single listener along with that row's string.
 * setRightBtnText switches the operating label of rows bound afterwards to a custom text.
 */
package com.prirolia.ui.activity.set.helper.bluetooth.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R

class BluetoothSNAdapter : RecyclerView.Adapter<BluetoothSNAdapter.ViewHolder>() {
    var list: MutableList<String> = ArrayList<String>()
    var listener: OnClickListener? = null
    var isModifyRightBtn: Boolean = false

    /**
     * Refreshes the whole list and scrolls the given view to the new last item; for example, after
     * the third add it scrolls to position 2.
     */
    fun addData(data: String, rv_list: RecyclerView) {
        list.add(data)
        notifyDataSetChanged()
        if (list.size != 0) {
            rv_list.smoothScrollToPosition(list.size - 1)
        }
    }

    var modifyText: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_sn_list, parent, false)
        val holder = ViewHolder(view)
        return holder
    }

    public override fun getItemCount(): Int {
        return list.size
    }

    public override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val sn: String = list.get(position)
        // Shows a 1-based index, so position 0 holding "ABC" reads "1.ABC".
        viewHolder.tv_sn.setText((position + 1).toString() + "." + sn)

        // Compares characters 2 to 5 (end exclusive) with a literal, so each string must have at
        // least six characters; on a match the label shows whatever the first two characters are.
        when (sn.substring(2, 6)) {
            "5359" -> {
                viewHolder.tv_position.setVisibility(View.VISIBLE)
            }

            else -> {
                // Otherwise the first two characters are read as hex: "0F" gives 15 and "0B" gives
                // 11, both of which show the label. Non-hex characters make parseInt throw.
                val type = Integer.parseInt(sn.substring(0, 2), 16)

                when (type) {
                    1, 2, 3, 4, 15 -> {
                        viewHolder.tv_position.setVisibility(View.VISIBLE)
                    }

                    11, 12, 13 -> {
                        viewHolder.tv_position.setVisibility(View.VISIBLE)
                    }

                    else -> {
                        // Visibility is set in every branch because holders are recycled and would
                        // otherwise keep an earlier row's state.
                        viewHolder.tv_position.setVisibility(View.GONE)
                    }
                }
            }
        }

        // Until setRightBtnText is called, the layout's own button text stays.
        if (isModifyRightBtn) {
            viewHolder.tv_operating.setText(modifyText)
        }

        // Listeners are rebound on every bind so a recycled holder reports the current row's
        // string.
        viewHolder.tv_operating.setOnClickListener(
            View.OnClickListener { view ->
                if (listener != null) {
                    listener!!.onClick(view, sn)
                }
            })
        viewHolder.tv_position.setOnClickListener(
            View.OnClickListener { view ->
                if (listener != null) {
                    listener!!.onClick(view, sn)
                }
            })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_sn: TextView
        var tv_operating: TextView
        var tv_position: TextView

        init {
            tv_sn = view.findViewById(R.id.tv_sn)
            tv_operating = view.findViewById(R.id.tv_operating)
            tv_position = view.findViewById(R.id.tv_position)
        }
    }

    /**
     * This does not notify the adapter, so rows already on screen keep their old text until they
     * are bound again.
     */
    fun setRightBtnText(modifyText: String) {
        this.isModifyRightBtn = true
        this.modifyText = modifyText
    }

    interface OnClickListener {
        fun onClick(v: View, sn: String)
    }
}
