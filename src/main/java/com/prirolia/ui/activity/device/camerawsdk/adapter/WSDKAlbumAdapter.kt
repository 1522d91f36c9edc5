/*
 * Shows album entries, drawing images straight from their file path and a representative video
 * frame for every other type, with a play icon over the latter. Each holder sizes its cell from
 * screen width and orientation when it is created. Click and long-click forward the position and
 * bean to two separate listeners.
 */
package com.prirolia.ui.activity.device.camerawsdk.adapter

import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.AlbumBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_File
import com.prirolia.utils.Tool_Utlis

class WSDKAlbumAdapter : RecyclerView.Adapter<WSDKAlbumAdapter.Holder>() {
    var listener: OnItemListener? = null
    var longListener: OnItemListener? = null

    /**
     * Assigning a new list redraws every row; changing the list in place does not trigger a
     * refresh.
     */
    var datas: List<AlbumBean> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
        val img_play: ImageView = itemView.findViewById(R.id.img_play)
        val layout: RelativeLayout = itemView.findViewById(R.id.layout)

        init {
            val params = layout.layoutParams
            val paramsPlay = img_play.layoutParams
            // Cell height is a quarter of screen width in portrait and an eighth in landscape, so
            // a width of 1080 gives 270 or 135. getOrientation() must not return null here.
            val height = if (Tool_Utlis.getOrientation()!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Tool_Utlis.getScreenWidth() / 8
            } else {
                Tool_Utlis.getScreenWidth() / 4
            }
            params.height = height
            layout.layoutParams = params

            // The play icon is a square of height divided by 2.5, truncated: 270 gives 108, 135
            // gives 54.
            val playHeight = (height / 2.5).toInt()
            paramsPlay.width = playHeight
            paramsPlay.height = playHeight
            img_play.layoutParams = paramsPlay
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false))
    }

    fun setOnLongItemListener(li: OnItemListener) {
        longListener = li
    }

    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]
        // Only the exact type "image" is drawn as a picture; any other value goes to the video
        // branch.
        when (bean.type) {
            "image" -> {
                holder.img.setImageBitmap(Tool_File.getLoacalBitmap(bean.path))
                holder.img_play.visibility = View.GONE
            }
            else -> {
                holder.img.setBackgroundColor(Color.TRANSPARENT)
                holder.img_play.visibility = View.VISIBLE
                // release in finally frees the retriever even when setDataSource throws, though
                // that exception still leaves onBindViewHolder.
                val media = MediaMetadataRetriever()
                try {
                    media.setDataSource(bean.path)
                    holder.img.setImageBitmap(media.frameAtTime)
                } finally {
                    media.release()
                }
            }
        }
        holder.layout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.callBack(view, position, bean)
            }
        })
        holder.layout.setOnLongClickListener(object :View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                longListener?.callBack(view, position, bean)
                // Returning false leaves the long press unconsumed, so a tap's click listener can
                // still fire after the long-press listener.
                return false
            }
        })
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    interface OnItemListener {
        fun callBack(view: View?, index: Int, value: AlbumBean)
    }
}
