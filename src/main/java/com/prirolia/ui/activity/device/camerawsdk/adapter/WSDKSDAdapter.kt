/*
 * Lists playback recordings, labelling each by a timestamp read from the start of its path and
 * passing taps with position and bean to one listener.
 */
package com.prirolia.ui.activity.device.camerawsdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.WSDKCameraPlayBackBean
import com.prirolia.other.R

class WSDKSDAdapter : RecyclerView.Adapter<WSDKSDAdapter.Holder>() {
    var listener: OnItemListener? = null
    /**
     * Assigning a new list refreshes all rows through notifyDataSetChanged.
     */
    var datas: List<WSDKCameraPlayBackBean> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt: TextView = itemView.findViewById(R.id.txt)
        val layout: RelativeLayout = itemView.findViewById(R.id.layout)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_camera_wsdk_remote_sd, parent, false))
    }


    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    fun getTime(time: String): String {
        // Only the first 14 characters are used. A path shorter than that makes substring throw
        // StringIndexOutOfBoundsException.
        var time = time!!.substring(0, 14)
        // Characters 0–3, 4–5 and 6–7 are joined by dashes, then a space, then 8–9, 10–11 and
        // 12–13 joined by colons, giving a 19-character label.
        time = (time.substring(0, 4) + "-"
                + time.substring(4, 6) + "-"
                + time.substring(6, 8) + " "
                + time.substring(8, 10) + ":"
                + time.substring(10, 12) + ":"
                + time.substring(12, 14))
        return time
    }


    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        // Assumes every path begins with a 14-character timestamp in this layout.
        holder.txt.text = getTime(data.path)
        holder.layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.callBack(view, position, data)
            }
        })
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    interface OnItemListener {
        fun callBack(view: View?, position: Int, value: WSDKCameraPlayBackBean)
    }
}
