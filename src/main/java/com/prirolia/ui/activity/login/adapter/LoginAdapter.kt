/*
 * RecyclerView adapter listing UserBean entries by username, each row offering a select tap and a
 * clear button that report to an optional listener.
 */
package com.prirolia.ui.activity.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.UserBean

import java.util.ArrayList

class LoginAdapter : RecyclerView.Adapter<LoginAdapter.Holder>() {

    var listener:onItemListener ?= null
    /**
     * Assigning a list copies its items into the existing list and redraws every row, rather than
     * replacing the list object.
     */
    var datas: MutableList<UserBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, arg1: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_login_user, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val userbean = datas[position]
        holder.txt_name.text = userbean.username
        var mask = false
        if (position == 0 || position == datas.size -1){
            mask = true
        }
        // Taps do nothing while no listener is set.
        holder.layout.setOnClickListener { listener?.onSelector(userbean) }
        // Passes the position from bind time along with the user, so the listener can remove that
        // index.
        holder.img_clear.setOnClickListener { listener?.onDelete(userbean,position) }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * Row views are looked up once per holder and reused on each bind.
         */
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
        var img_clear: ImageView = itemView.findViewById(R.id.img_clear)
    }

    fun setOnItemListener(li:onItemListener){
        this.listener = li
    }

    interface onItemListener{
        fun onSelector(userbean: UserBean)
        fun onDelete(userbean: UserBean,position: Int)
    }

}
