/*
 * Shows a device list in which at most one device is marked as selected, with icon, name, room and
 * a check mark per row. setDatasAndDefaultDevId keeps the caller's list itself and the preselected
 * device. Tapping a row stores that device, tells the listener, and rebinds every row so the check
 * mark follows the new choice.
 */
package com.prirolia.ui.activity.publics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil

class SelectDevAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<SelectDevAdapter.Holder>() {
    private var datas = mutableListOf<BaseBean>()
    /**
     * Matched by sn, not by identity, so every row whose sn equals this device's sn shows as
     * checked.
     */
    private var selectDev: BaseBean? = null
    private var listener: OnItemListener? = null

    interface OnItemListener {
        fun onCallBack(view: View, baseBean: BaseBean, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_select_dev, parent, false)
        return Holder(inflate)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.iv_icon.setImageResource(DeviceIconUtil.icon(data))
        holder.tv_name.text = data.name
        holder.tv_room.text = data.place

        // With no selection, every row is unchecked.
        if (selectDev != null) {
            holder.iv_check.isSelected = selectDev?.sn == data.sn
        }else{
            holder.iv_check.isSelected = false
        }


        holder.cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectDev = data
                listener?.onCallBack(view, data, position)
                // A full refresh is needed because the check mark being cleared sits on a
                // different row from the one tapped.
                notifyDataSetChanged()
            }
        })

    }

    /**
     * 默认选中产品
     */
    fun setDatasAndDefaultDevId(datas: MutableList<BaseBean>, selectDev: BaseBean) {
        this.datas = datas
        this.selectDev = selectDev
        notifyDataSetChanged()
    }

    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = datas.count()

    inner class Holder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var cl = itemView.findViewById<ConstraintLayout>(R.id.cl)
        var iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_room = itemView.findViewById<TextView>(R.id.tv_room)
        var iv_check = itemView.findViewById<ImageView>(R.id.iv_check)
    }


}
