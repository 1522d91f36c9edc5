/*
 * Binds a mixed list of BCategory and EglSong entries into rows of item_jdmusic, each showing an
 * image and a title. Assigning datas redraws the whole list. onBindViewHolder then picks a branch
 * for each row by the runtime type of its entry, and that type decides which listener callback a
 * click reaches. Entries of any other type leave the recycled row showing whatever it was last
 * bound to.
 */
package com.prirolia.ui.activity.device.music.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.api.data.resource.EglSong
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.GlideCircleTransform

class JDMusicAdapter : RecyclerView.Adapter<JDMusicAdapter.Holder>() {

    /**
     * Untyped so one list can hold both categories and songs. The setter calls
     * notifyDataSetChanged, so replacing the list or setting it to null redraws every row, but
     * changing the list in place does not.
     */
    var datas: List<*>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * While this is null, clicks do nothing because the callbacks are invoked through a null-safe
     * call.
     */
    var listener: OnItemListener? = null

    interface OnItemListener {
        fun CallBackEglSong(view: View, eglSong: EglSong, position: Int)

        fun CallBackBCategory(view: View, bCategory: BCategory, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_jdmusic, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // When datas is null, getItemCount returns 0, so no rows are bound and this null branch is
        // not reached.
        val obj = if (datas != null) datas!![position] else null
        if (obj is BCategory) {
            val category = obj

            // Categories without an image fall back to a built-in icon chosen by name
            if (TextUtils.isEmpty(category.imagePath)) {
                if (category.name == "电台") {
                    holder.img_icon.setImageResource(R.drawable.ic_category_radiostation)
                } else if (category.name == "广播") {
                    holder.img_icon.setImageResource(R.drawable.ic_category_broadcast)
                } else if (category.name == "音乐") {
                    holder.img_icon.setImageResource(R.drawable.ic_category_music)
                } else if (category.name == "儿童") {
                    holder.img_icon.setImageResource(R.drawable.ic_category_children)
                } else {
                    holder.img_icon.setImageResource(R.drawable.ic_music_default)
                }
            } else {
                // Glide shows the default icon while the image loads, then crops it to a circle
                // using the shared Tool_Utlis context rather than the row's own context.
                Glide.with(Tool_Utlis.context).load(category.imagePath).placeholder(R.drawable.ic_music_default).transform(GlideCircleTransform(Tool_Utlis.context)).into(holder.img_icon)
            }
            holder.txt_title.text = category.name
            // The position is captured when the row is bound, so the callback reports that index
            // even if the rows have moved since.
            holder.layout.setOnClickListener { v -> listener?.CallBackBCategory(v, category, position) }
        } else if (obj is EglSong) {
            val eglSong = obj
            holder.txt_title.text = eglSong.name

            // An empty or null image path gets the generic icon. Categories get a name-based
            // choice instead.
            if (TextUtils.isEmpty(eglSong.imgPath)) {
                holder.img_icon.setImageResource(R.drawable.ic_music_default)
            } else {
                Glide.with(Tool_Utlis.context).load(eglSong.imgPath).placeholder(R.drawable.ic_music_default).transform(GlideCircleTransform(Tool_Utlis.context)).into(holder.img_icon)
            }
            holder.layout.setOnClickListener { v -> listener?.CallBackEglSong(v, eglSong, position) }
        }
    }

    override fun getItemCount(): Int {
        // A null datas counts as an empty list.
        return if (datas != null) datas!!.size else 0
    }

    /**
     * Has the same effect as assigning listener directly.
     */
    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_icon: ImageView
        var txt_title: TextView
        var layout: LinearLayout

        init {
            img_icon = itemView.findViewById(R.id.img_icon)
            txt_title = itemView.findViewById(R.id.txt_title)
            layout = itemView.findViewById(R.id.layout)
        }
    }
}
