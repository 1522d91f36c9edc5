/*
 * Shows RoomBean rows with the room name, and the constructor's type picks the row style: no
 * icons, a forward arrow, or a check mark on the room whose id matches roomId. The caller sets
 * datas and a CallBackListener_roombean_position, and each tap reports the view, the bean and the
 * position captured at bind time. setIndexRoom changes the marked room and binds all rows again.
 */
package com.prirolia.ui.activity.publics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean

class SelectRoomAdapter(private var type: Int, private var roomId: String = "") : RecyclerView.Adapter<SelectRoomAdapter.Holder>() {

    var datas: MutableList<RoomBean> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    private var listener: CallBackListener_roombean_position? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_room, parent, false))
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]
        holder.txt.text = bean.roomName
        // Type -1 hides both icons, 0 shows only the arrow and 1 shows only the check; any other
        // value leaves both icons as the inflated layout or an earlier bind left them.
        if (type == -1){
            holder.iv_check.visibility = View.GONE
            holder.iv_arrows.visibility = View.GONE
        }else if(type == 0){
            holder.iv_check.visibility = View.GONE
            holder.iv_arrows.visibility = View.VISIBLE
        }else if (type == 1){
            holder.iv_check.visibility = View.VISIBLE
            holder.iv_arrows.visibility = View.GONE
            // Selection is set only in mode 1, so a roomId of "12" marks just the row whose id is
            // "12".
            holder.iv_check.isSelected = bean.id == roomId
        }

        holder.ll.setOnClickListener {
            listener?.callBack(it, bean,position)
        }
    }


    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var txt: TextView = itemView.findViewById<TextView>(R.id.txt)
        var ll: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll)
        var iv_check: ImageView = itemView.findViewById<ImageView>(R.id.iv_check)
        var iv_arrows: ImageView = itemView.findViewById<ImageView>(R.id.iv_arrows)
    }

    fun setOnItemListener(li: CallBackListener_roombean_position) {
        this.listener = li
    }

    /**
     * 设置默认显示
     */
    fun setIndexRoom(roomId: String) {
        this.roomId = roomId
        notifyDataSetChanged()
    }


}
