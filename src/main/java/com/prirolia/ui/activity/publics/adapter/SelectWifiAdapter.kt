/*
 * Lists Wi-Fi scan results, showing each network's SSID and BSSID, and passes taps to an
 * OnItemListener with the row position and the ScanResult. The listener can be set through the
 * public listener property or through setOnItemListener. datas is replaced as a whole, and each
 * assignment binds all rows again.
 */
package com.prirolia.ui.activity.publics.adapter

import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R

class SelectWifiAdapter : RecyclerView.Adapter<SelectWifiAdapter.Holder>() {

    var datas: List<ScanResult> = mutableListOf()
        set(value) {
            // The adapter keeps the given list object itself, so results from a new scan need a
            // new assignment before they show.
            field = value
            notifyDataSetChanged()
        }

    var listener: OnItemListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_select_wifi, viewGroup, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]
        holder.txt.text = bean.SSID
        holder.tv_mac.text = bean.BSSID
        // When no listener is set, a tap does nothing.
        holder.layout.setOnClickListener { listener?.onClikItem(it, position, bean) }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layout)
        val txt: TextView = itemView.findViewById<TextView>(R.id.txt)
        val tv_mac: TextView = itemView.findViewById<TextView>(R.id.tv_mac)
    }

    fun setOnItemListener(li: OnItemListener) {
        this.listener = li
    }

    interface OnItemListener {
        fun onClikItem(view: View?, position: Int, value: ScanResult)
    }

    override fun getItemCount(): Int = datas.size
}
