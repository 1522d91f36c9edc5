/*
 * Shows a numbered playlist of JdSong entries and colours the row whose index equals
 * currentPosition blue, with every other row gary. Setting datas redraws everything. Changing
 * currentPosition alone does not, so the highlight only moves after the list is refreshed. A click
 * passes the song and its row index to OnItemListener.
 */
package com.prirolia.ui.activity.device.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.judian.support.jdplay.api.data.JdSong
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

import kotlin.TypeCastException

class JDMusicPlayListAdapter : RecyclerView.Adapter<JDMusicPlayListAdapter.Holder>() {
    /**
     * A zero-based index into datas, so the first row is highlighted until this is changed.
     */
    var currentPosition: Int = 0
    var datas: List<JdSong>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnItemListener? = null

    interface OnItemListener {
        fun CallBack(view: View, jdSong: JdSong, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_jdmusic_playlist, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val song = if (datas != null) datas!![position] else null
        // A null list or null element ends binding with a TypeCastException instead of drawing a
        // row.
        if (song == null) {
            throw  TypeCastException("null cannot be cast to non-null type com.judian.support.jdplay.api.data.JdSong")
        }
        // Numbering is one-based while currentPosition is zero-based. For example, position 0 with
        // song_name A and singers B reads "1.  A - B".
        holder.txt_title.text = (position + 1).toString() + ".  " + song.song_name + " - " + song.singers
        // Both branches set a colour, so a recycled row never keeps a previous highlight.
        if (currentPosition == position) {
            holder.txt_title.setTextColor(ContextCompat.getColor(Tool_Utlis.context, R.color.blue))
        } else {
            holder.txt_title.setTextColor(ContextCompat.getColor(Tool_Utlis.context, R.color.gary))
        }
        holder.layout.setOnClickListener { v -> listener?.CallBack(v, song, position) }
    }

    override fun getItemCount(): Int {
        return if (datas != null) datas!!.size else 0
    }

    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_title: TextView = itemView.findViewById(R.id.txt_title)
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)

    }
}
