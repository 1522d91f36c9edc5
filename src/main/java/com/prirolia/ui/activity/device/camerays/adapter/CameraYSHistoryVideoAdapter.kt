/*
 * Lists a camera's recorded video segments, one row per EZDeviceRecordFile, showing each segment's
 * start time and its length. Assigning data redraws the whole list, and a tap on a row hands that
 * file to the optional listener.
 */
package com.prirolia.ui.activity.device.camerays.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis
import com.videogo.openapi.bean.EZDeviceRecordFile

import java.text.SimpleDateFormat

class CameraYSHistoryVideoAdapter : RecyclerView.Adapter<CameraYSHistoryVideoAdapter.ViewHolder>() {

    var data: List<EZDeviceRecordFile>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnItemOnClickListener? = null

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_camera_ys_history_video, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data?.let { data ->
            holder.itemView.setOnClickListener {
                listener?.onitem(it, data[position])
            }
            val bean = data[position]
            // Length in whole seconds, from the millisecond difference between the stop and start
            // calendars; a stop before the start gives a negative value, which lands in the
            // seconds branch.
            val durationm = (bean.stopTime.timeInMillis - bean.startTime.timeInMillis) / 1000
            // Uses the largest unit needed: 45 reads as 45 seconds, 125 as 2 minutes 5 seconds,
            // and 3725 as 1 hour 2 minutes 5 seconds (3725 / 3600 = 1, remainder 125 / 60 = 2,
            // remainder 5).
            val duration = when {
                durationm < 60 -> "${durationm}${Tool_Utlis.getResString(R.string.o_second)}"
                durationm in 60..3599 -> "${durationm / 60}${Tool_Utlis.getResString(R.string.o_minute)}${durationm % 60}${Tool_Utlis.getResString(R.string.o_second)}"
                else -> "${durationm / 3600}${Tool_Utlis.getResString(R.string.o_hour)}${durationm % 3600 / 60}${Tool_Utlis.getResString(R.string.o_minute)}${durationm % 3600 % 60}${Tool_Utlis.getResString(R.string.o_second)}"
            }
            // A new formatter on each bind, using the default locale and time zone, renders the
            // start as the date plus hour and minute.
            holder.txt_time.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.startTime.time)
            holder.txt_size.text = duration
        }
    }

    interface OnItemOnClickListener {
        fun onitem(it: View, file: EZDeviceRecordFile)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img_pic = view.findViewById<ImageView>(R.id.img_pic)
        val txt_time = view.findViewById<TextView>(R.id.txt_time)
        val txt_size = view.findViewById<TextView>(R.id.txt_size)
    }
}
