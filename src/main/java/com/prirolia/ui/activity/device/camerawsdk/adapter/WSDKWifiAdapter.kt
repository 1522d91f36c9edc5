/*
 * Renders a list of camera Wi-Fi entries in a RecyclerView, one row per entry showing its SSID.
 * Replacing the list rebinds every row, and a tap on a row's layout goes to the optional listener
 * with the row position and its entry.
 */
package com.prirolia.ui.activity.device.camerawsdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.WSDKCameraWifiBean
import com.prirolia.other.R

import java.util.ArrayList

class WSDKWifiAdapter : RecyclerView.Adapter<WSDKWifiAdapter.Holder>() {

    var listener: OnItemListener? = null
    /**
     * Assigning a new list rebinds all rows; the adapter keeps the given list reference rather
     * than copying it.
     */
    var datas: List<WSDKCameraWifiBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_camera_wsdk_wifi, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.txt.text = data.ssid
        // Taps are dropped while no listener is set, and the position passed is the one captured
        // at bind time.
        holder.layout.setOnClickListener { v ->
            listener?.onClikItem(v, position, data)
        }
    }

    override fun getItemCount(): Int = datas.size

    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    interface OnItemListener {
        fun onClikItem(view: View, position: Int, value: WSDKCameraWifiBean)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: RelativeLayout = view.findViewById(R.id.layout)
        val txt: TextView = view.findViewById(R.id.txt)
    }
}
