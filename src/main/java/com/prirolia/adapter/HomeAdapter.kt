/*
 * Shows a row of room names and highlights one selected position with a darker text color and a
 * visible underline. Tapping a row makes it the selected one, redraws every row and then reports
 * the room and position to the listener. The selection starts at 0 and is kept across setData
 * calls.
 */
package com.prirolia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.main.R
import com.prirolia.sdk.bean.RoomBean

class HomeAdapter(private val context: Context): RecyclerView.Adapter<HomeAdapter.Holder>(){

    /**
     * Private, so setData is the only way to fill it, and each call copies the given list in.
     */
    private val datas = mutableListOf<RoomBean>()

    private fun setDatas(value: List<RoomBean>){
        datas.clear()
        datas.addAll(value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder{
        return Holder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_main, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int){
        val roomBean = datas[position]

        holder.txt.text = roomBean.roomName

        // Only the row whose position equals index is highlighted, so an index past the end of the
        // list highlights nothing.
        if(index == position){
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.text_default_1))
            holder.view_line.visibility = View.VISIBLE
        }else{
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.text_default_8))
            holder.view_line.visibility = View.GONE
        }

        // Uses the bind-time position, which stays correct here because every change redraws all
        // rows.
        holder.cl.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                setIndex(position)
                listener?.callBack(v, roomBean, position)
            }
        })
    }

    override fun getItemCount(): Int{
        return datas.size
    }

    fun setIndex(position: Int){
        index = position
        // A full refresh is needed because the previously selected row must also lose its
        // highlight.
        notifyDataSetChanged()
    }

    private var listener: CallBackListener_roombean_position? = null
    fun setOnItemListener(li: CallBackListener_roombean_position){
        listener = li
    }

    fun setData(datas: List<RoomBean>){
        // The parameter shadows the field, so the lock is taken on the list passed in. setDatas
        // then copies it into the field before the redraw.
        synchronized(datas){
            setDatas(datas)
            notifyDataSetChanged()
        }
    }

    /**
     * Defaults to 0, so the first room shows as selected before any tap.
     */
    private var index: Int = 0

    inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView){
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var txt: TextView = itemView.findViewById(R.id.txt)
        var view_line: View = itemView.findViewById(R.id.view_line)
    }
}
