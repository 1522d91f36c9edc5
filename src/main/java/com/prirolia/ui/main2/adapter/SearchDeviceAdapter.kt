/*
 * Lists BaseBean devices, each row showing the device's icon, name and place. Assigning datas
 * redraws every row, and onBindViewHolder fills a row and attaches tap and long-press handlers
 * that pass that row's BaseBean to listener.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil

class SearchDeviceAdapter : RecyclerView.Adapter<SearchDeviceAdapter.ViewHolder>() {

    /*************************************************
     * 数据
     */
    var datas: List<BaseBean>? = null
        set(value) {
            field = value
            // Null or a new list both trigger a full redraw, and getItemCount then reports 0 for
            // null.
            notifyDataSetChanged()
        }


    /*************************************************
     * item监听器
     */
    var listener: OnitemClickListener? = null


    /*************************************************
     * 接口
     */
    interface OnitemClickListener{
        fun item(base: BaseBean)
        fun longClickItem(base: BaseBean)
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val cl = view.findViewById<ConstraintLayout>(R.id.cl)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_count = view.findViewById<TextView>(R.id.tv_count)
    }



    /*************************************************
     * Adapter重写函数
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_device, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(p0: ViewHolder, p1: Int) {
        datas?.get(p1)?.let { it ->
            p0.iv_icon.setImageResource(DeviceIconUtil.icon(it))
            p0.tv_name.text = it.name
            p0.tv_count.text = it.place


            p0.cl.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The bean captured at bind time is passed instead of a position, so the
                    // callback gets the bound item directly.
                    listener?.item(it)
                }
            })
            p0.cl.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    listener?.longClickItem(it)
                    // Returning true consumes the long press, so no click follows.
                    return true
                }
            })
        }
    }
    /*************************************************
     * Adapter重写函数
     *************************************************/

}
