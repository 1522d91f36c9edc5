/*
 * Shows a list of BaseBean devices, each row with an icon from DeviceIconUtil, a name and a check
 * mark, and reports row clicks to an OnItemListener. Replacing datas rebinds the whole list.
 * select is read only while rows bind, so a new select appears once the rows are bound again.
 */
package com.prirolia.ui.activity.device.scenepanel.adapter

import android.annotation.SuppressLint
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

class OPSelectDeviceAdapter : RecyclerView.Adapter<OPSelectDeviceAdapter.ViewHolder>() {
    @set:SuppressLint("NotifyDataSetChanged")
    var datas:List<BaseBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Compared with each row by sn, so a different object with the same sn still counts as
     * selected.
     */
    var select: BaseBean? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_op_select_dev, parent,false))
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        datas?.get(position)?.let { bean->
            holder.iv_icon.setImageResource(DeviceIconUtil.icon(bean))
            holder.tv_name.text = bean.name ?: ""
            // When select is null, rows whose sn is null are checked too, because null == null is
            // true here.
            holder.iv_check.isSelected = select?.sn == bean.sn
            holder.cl.setOnClickListener {
                listener?.item(it, bean, position)
            }
        }
    }

    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val iv_icon:ImageView = view.findViewById(R.id.iv_icon);
        val tv_name:TextView = view.findViewById(R.id.tv_name)
        val cl:ConstraintLayout = view.findViewById(R.id.cl)
        val iv_check:ImageView = view.findViewById(R.id.iv_check)
    }

    /**
     * Optional; row clicks do nothing while it is null.
     */
    var listener:OnItemListener? = null
    interface OnItemListener{
        fun item(view:View,baseBean: BaseBean,position:Int)
    }
}
