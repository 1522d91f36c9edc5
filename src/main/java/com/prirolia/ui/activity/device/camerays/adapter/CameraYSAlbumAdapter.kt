/*
 * Shows an album in a RecyclerView: each AlbumBean whose type is "title" becomes a date header
 * row, and every other bean becomes a thumbnail row. getItemViewType picks the row kind from the
 * bean's type. onCreateViewHolder then builds a plain TextView header or inflates the thumbnail
 * layout, and onBindViewHolder fills it. Taps and long presses on thumbnail rows go, with their
 * bean, to the optional listener.
 */
package com.prirolia.ui.activity.device.camerays.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prirolia.bean.AlbumBean
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.utils.Tool_Utlis

class CameraYSAlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TYPE_CONTENT = 1
    val TYPE_TITLE = 0
    /**
     * Assigning a list redraws every row because no finer change notification is sent; null shows
     * an empty list.
     */
    var data: List<AlbumBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnClickItemListener? = null

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TITLE) {
            return TitleViewHolder(TextView(parent.context).apply {
                // Height and left padding are converted from dp through the screen helper, so
                // headers keep a 30dp strip.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RudenessScreenHelper._dp2px(30f).toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(RudenessScreenHelper._dp2px(15f).toInt(), 0, 0, 0)
                setTextColor(Tool_Utlis.getResColor(R.color.text_default_1))
            })
        } else {
            return ListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_album_ys, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or a null type falls through to TYPE_CONTENT; only the exact string "title"
        // gives a header.
        return when (data?.get(position)?.type) {
            "title" -> TYPE_TITLE
            else -> TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let { data ->
            when (viewHolder) {
                is ListViewHolder -> {
                    Glide.with(viewHolder.itemView.context).load(data[position].path).centerCrop().into(viewHolder.img)
                    // Both overlay views are set for image and video so a recycled holder does not
                    // keep the previous row's state; any other type leaves them unchanged.
                    when (data[position].type) {
                        "image" -> {
                            viewHolder.img_play.visibility = View.GONE
                            viewHolder.v_paly_bg.visibility = View.GONE
                        }

                        "video" -> {
                            viewHolder.img_play.visibility = View.VISIBLE
                            viewHolder.v_paly_bg.visibility = View.VISIBLE
                        }
                    }
                    viewHolder.itemView.setOnClickListener {
                        listener?.onClickItem(it, data[position])
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    viewHolder.itemView.setOnLongClickListener {
                        listener?.onLongClickItem(it, data[position])
                        true
                    }
                }
                is TitleViewHolder -> {
                    val textview = viewHolder.itemView
                    if (textview is TextView) {
                        // Takes the part of time before the first space and splits it on dashes.
                        // The second and third fields are shown as month and day with localized
                        // suffixes, so a year-month-day prefix reads month, suffix, day, suffix.
                        val day = data[position].time.split(" ")[0].split("-")
                        textview.text = "${day[1]}${Tool_Utlis.getResString(R.string.o_month)}${day[2]}${Tool_Utlis.getResString(R.string.o_day)}"
                    }
                }
            }
        }
    }

    interface OnClickItemListener {
        fun onClickItem(v: View, bean: AlbumBean)
        fun onLongClickItem(v: View, bean: AlbumBean)
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img = view.findViewById<ImageView>(R.id.img)
        val img_play = view.findViewById<ImageView>(R.id.img_play)
        val v_paly_bg = view.findViewById<View>(R.id.v_paly_bg)
    }
}
