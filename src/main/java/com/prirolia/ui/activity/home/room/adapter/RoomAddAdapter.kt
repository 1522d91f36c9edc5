/*
 * Shows name strings as equal-width grid cells and reports the text of a tapped cell to one
 * registered listener. Setting datas copies the new strings into the adapter's own list and
 * redraws every row; the cell width is fixed when the adapter is built.
 */
package com.prirolia.ui.activity.home.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class RoomAddAdapter(column: Int) : RecyclerView.Adapter<RoomAddAdapter.Holder>() {

    private val dataList = mutableListOf<String>()
    /**
     * Computed once at construction from the screen width reported by Tool_Utlis, e.g. 1080 px
     * with 4 columns gives 270 px per cell; a column of 0 throws ArithmeticException.
     */
    private var width:Int = Tool_Utlis.getScreenWidth()/column
    private var listener:SimpleOnCallBackListener? = null

    var datas : List<String>
        get() = dataList
        set(value) {
            dataList.clear()
            dataList.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_room_add,parent,false)
        return Holder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The row width is reset on every bind so that recycled views keep the column width.
        val para = holder.rl.layoutParams
        para.width = width
        holder.rl.layoutParams = para

        holder.tv_name.text = dataList[position]

        holder.tv_name.setOnClickListener {
            listener?.callBack(dataList[position])
        }
    }

    fun setOnItemListener(listener: SimpleOnCallBackListener){
        this.listener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl)
    }
}
