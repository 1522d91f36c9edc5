/*
 * Lists rooms as tabs with one selected row, drawn blue with its underline visible, while all
 * other rows use the default color with the line hidden. The selection lives in index. Tapping a
 * row moves the selection there, redraws, and then tells the listener, so the listener sees the
 * new index.
 */
package com.prirolia.ui.activity.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean

class SceneRoomAdapter constructor(context: Context): RecyclerView.Adapter<SceneRoomAdapter.Holder>(){

    /**
     * Used only to resolve color resources while binding.
     */
    var context: Context = context

    /**
     * 选中位置，设置时刷新旧位置和新位置
     */
    var index: Int = 0
        set(value) {
            // Redraws the old row before moving, then the new one; for example, going from 2 to 5
            // rebinds only rows 2 and 5.
            notifyItemChanged(field)
            field = value
            notifyItemChanged(value)
        }

    var listener: CallBackListener_roombean_position? = null

    /**
     * 房间列表对象，设置时替换原有内容并刷新
     */
    var datas: MutableList<RoomBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    fun setOnItemListener(li: CallBackListener_roombean_position?) {
        listener = li
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]

        holder.txt.text = data.roomName

        // Because index starts at 0, the first room shows as selected until another index is set.
        if (index == position){
            holder.txt.setTextColor(ContextCompat.getColor(context,R.color.blue))
            holder.view_line.visibility = View.VISIBLE
        }else{
            holder.txt.setTextColor(ContextCompat.getColor(context,R.color.text_default_4))
            holder.view_line.visibility = View.GONE
        }

        holder.cl.setOnClickListener {

            // Setting index already redraws the old and new rows, and the call after it then
            // rebinds every row.
            index= position
            notifyDataSetChanged()

            listener?.let { l -> l.callBack(it,data,position) }
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var txt: TextView = itemView.findViewById(R.id.txt)
        var view_line: View = itemView.findViewById(R.id.view_line)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_operation_room, parent, false)
        return Holder(view)
    }

    override fun getItemCount() = datas.size
}
