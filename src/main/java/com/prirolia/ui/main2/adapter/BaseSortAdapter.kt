/*
 * Generic RecyclerView adapter that draws scenes, devices or rooms by name in one row layout and
 * supports drag reordering. Assigning datas redraws every row. onItemMove notifies the move and
 * then reorders the backing list in place with adjacent swaps, so that list must be mutable at
 * runtime even though it is typed as List. The expand icon passes its row's item to listener, and
 * only BaseBean rows can show that icon, when isShowExtend is set and the sn test passes.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.SceneBean

import java.util.Collections

class BaseSortAdapter<T> : RecyclerView.Adapter<BaseSortAdapter.ViewHolder>() {

    /**
     * The setter replaces the list and refreshes all rows. A null list shows zero rows.
     */
    var datas: List<T>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    //用于判断是否显示子设备
    var isShowExtend = false
    //获取子设备监听事件
    var listener: ExtendListener<T>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_base_sort, parent, false))
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        datas?.get(position)?.let {data->
            when(data){
                is SceneBean->{
                    holder.tv_name.text=data.name
                }
                is BaseBean->{
                    holder.tv_name.text=data.name
                    //判断是否显示子设备
                    holder.iv_extend.visibility=if(isShowExtend&&data.sn.substring(2,6)=="5359")View.VISIBLE else View.GONE
                }
                is RoomBean->{
                    holder.tv_name.text=data.roomName
                }
            }
            // The listener is rebuilt on each bind so it captures this row's item. When listener
            // is null, taps are ignored.
            holder.iv_extend.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.extend(data)
                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val iv_extend = view.findViewById<ImageView>(R.id.iv_extend)

    }


    /**
     * Adjacent swaps carry the moved item to its target while the items between shift one place.
     * Example: moving 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B]. Moving 3 to 1
     * swaps (3,2) then (2,1). When fromPosition equals toPosition, neither loop runs.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition,toPosition)
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(datas, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(datas, i, i - 1)
            }
        }
    }

    /**
     * Receives the item of the row whose expand icon was tapped.
     */
    interface ExtendListener<T>{
        fun extend(data:T)
    }
}
