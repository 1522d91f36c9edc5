/*
 * Lists the keys of a multi-key remote as rows, each with a title and set, open and close buttons
 * that report a key number to listener. datas holds the key numbers, and the row at position i
 * reports datas[i]. setKeyCount and setKYKey rebuild datas from a count. Neither of them notifies
 * the adapter, so the caller must refresh the list after calling one.
 */
package com.prirolia.ui.activity.device.gateway.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R

class GateWayRemoteMoreKeyAdapter : RecyclerView.Adapter<GateWayRemoteMoreKeyAdapter.Holder>() {

    @JvmField var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) { this.listener = listener }

    /**
     * Holds the single key 2 until one of the setters runs.
     */
    var datas = mutableListOf(2)

    fun setKeyCount(num: Int) {
        datas.clear()
        // Maps a key count to key numbers. For example, 3 gives 1, 2, 3 and 6 gives 1 through 6,
        // while 2 gives 1 and 3. Any other count, such as 5, falls back to the single key 2.
        when (num) {
            2 -> {
                datas.add(1)
                datas.add(3)
            }
            3 -> {
                datas.add(1)
                datas.add(2)
                datas.add(3)
            }
            4 -> {
                datas.add(1)
                datas.add(2)
                datas.add(3)
                datas.add(4)
            }
            6 -> {
                datas.add(1)
                datas.add(2)
                datas.add(3)
                datas.add(4)
                datas.add(5)
                datas.add(6)
            }
            else -> {
                datas.add(2)
            }
        }
    }

    fun setKYKey(num: Int) {
        datas.clear()
        // A count of 2 gives keys 1 and 2; any other value gives key 1 alone.
        when (num) {
            2 -> {
                datas.add(1)
                datas.add(2)
            }
            else -> {
                datas.add(1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_gateway_remote_more_key, parent, false)
        return Holder(v)

    }

    override fun getItemCount(): Int {
        return datas.size

    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The title follows the row position, not the key number, so with keys 1 and 3 the second
        // row gets the second title. Positions past 5 match no branch and keep whatever title the
        // recycled view already had.
        when (position) {
            0 -> {
                holder.tvt_key_title.text = ("按键一")
            }
            1 -> {
                holder.tvt_key_title.text = ("按键二")
            }
            2 -> {
                holder.tvt_key_title.text = ("按键三")
            }
            3 -> {
                holder.tvt_key_title.text = ("按键四")
            }
            4 -> {
                holder.tvt_key_title.text = ("按键五")
            }
            5 -> {
                holder.tvt_key_title.text = ("按键六")
            }
        }

        holder.v_set.setOnClickListener {
            // Each button reports the key number stored at this row, not the row position itself.
            listener?.onSet(datas[position])
        }
        holder.img_open.setOnClickListener {
            listener?.onOpen(datas[position])
        }
        holder.img_close.setOnClickListener {
            listener?.onClose(datas[position])
        }


    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvt_key_title = itemView.findViewById<TextView>(R.id.tvt_key_title)
        val v_set = itemView.findViewById<View>(R.id.v_set)

        val img_open = itemView.findViewById<ImageView>(R.id.img_open)
        val img_close = itemView.findViewById<ImageView>(R.id.img_close)
    }

    /**
     * Each callback receives a key number taken from datas.
     */
    interface OnItemClickListener {
        fun onSet(channelid: Int)
        fun onOpen(channelid: Int)
        fun onClose(channelid: Int)
    }
}
