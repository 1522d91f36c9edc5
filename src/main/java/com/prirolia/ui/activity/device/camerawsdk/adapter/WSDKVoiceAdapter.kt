/*
 * Shows each VoiceBean's content as a single text row, with no click handling.
 */
package com.prirolia.ui.activity.device.camerawsdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.VoiceBean
import com.prirolia.other.R

class WSDKVoiceAdapter : RecyclerView.Adapter<WSDKVoiceAdapter.Holder>() {
    /**
     * Assigning a new list refreshes the view, but adding to the current list in place needs a
     * separate notify call.
     */
    var datas: MutableList<VoiceBean> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var txt_out: TextView = itemView.findViewById(R.id.txt_out)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_camera_voice, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]
        // Only txt_out is filled; layout is looked up but never set during binding.
        holder.txt_out.text = bean.content
    }

    override fun getItemCount(): Int {
        return datas.size
    }

}
