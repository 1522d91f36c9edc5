/*
 * Shows a list of BaseBean devices with an icon, name and place, and in edit mode lets the user
 * tick rows into a shared selection. Setting datas or isEdit redraws the whole list. Rows are
 * matched against selectList by sn rather than by object identity. Each selection change, whether
 * from a row tap, allSelect or allNoSelect, is reported through editListener with the live
 * selectList. A long press on any row goes to listener whether or not edit mode is on.
 */
package com.prirolia.ui.activity.device.gateway.adapter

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

class GateWayRemoteDevicesAdapter : RecyclerView.Adapter<GateWayRemoteDevicesAdapter.ViewHolder>() {

    /**
     * 数据源
     */
    var datas: List<BaseBean>? = null
        set(value) {
            // Only assigning a new list triggers the redraw below; changes made inside the same
            // list object do not pass through this setter.
            field = value
            notifyDataSetChanged()
        }
        get() = field

    /**
     * 是否可以编辑
     */
    var isEdit = false
        set(value) {
            // Toggling edit mode rebinds every row so the check icons appear or disappear;
            // selectList keeps its entries across toggles.
            field = value
            notifyDataSetChanged()
        }


    @JvmField var listener: OnitemClickListener? = null


    fun setListener(listener: OnitemClickListener?) { this.listener = listener }

    /**
     * 选中的集合
     */
    val selectList = mutableListOf<BaseBean>()

    @JvmField var editListener: OnEditItemListener? = null

    fun setEditListener(editListener: OnEditItemListener?) { this.editListener = editListener }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gateway_remote_device_list, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount gives 0 for a null datas, so this return only covers the null case.
        val bean = datas?.get(position) ?: return
        holder.apply {
            iv_icon.setImageResource(DeviceIconUtil.icon(bean))
            tv_name.text = bean.name
            tv_count.text = bean.place
            if (isEdit) {
                iv_check.visibility = View.VISIBLE
                // A row shows as ticked when any selected entry has the same sn, even if that
                // entry is a different BaseBean object.
                iv_check.isSelected = selectList.indexOfFirst { it.sn.equals(bean.sn) } != -1
            } else {
                iv_check.visibility = View.GONE
            }
            cl.setOnClickListener {
                if (isEdit) {
                    // The current tick on the view decides between add and remove; removal looks
                    // the entry up by sn, while adding appends this bean object.
                    if (iv_check.isSelected) {
                        val indexOfFirst = selectList.indexOfFirst { it.sn.equals(bean.sn) }
                        if (indexOfFirst != -1) {
                            selectList.removeAt(indexOfFirst)
                        }
                    } else {
                        selectList.add(bean)
                    }
                    // The listener receives selectList itself rather than a copy, so later
                    // selection changes are visible through the same reference.
                    editListener?.item(selectList)
                    notifyDataSetChanged()
                }
            }
            cl.setOnLongClickListener {
                listener?.longClickItem(bean)
                // Returning true consumes the long press, so the click handler above does not also
                // run for it.
                true
            }
        }

    }

    /**
     * 全选
     */
    fun allSelect(){
        // When datas is null nothing happens, and the listener is not notified.
        datas?.let {
            selectList.clear()
            selectList.addAll(it)
            notifyDataSetChanged()
            editListener?.item(selectList)
        }
    }

    /**
     * 全不选
     */
    fun allNoSelect(){
        // Unlike allSelect, this clears the selection and notifies the listener even when datas is
        // null.
        selectList.clear()
        notifyDataSetChanged()
        editListener?.item(selectList)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cl = view.findViewById<ConstraintLayout>(R.id.cl)
        val iv_check = view.findViewById<ImageView>(R.id.iv_check)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_count = view.findViewById<TextView>(R.id.tv_count)
    }


    interface OnitemClickListener {
        fun longClickItem(base: BaseBean)
    }

    interface OnEditItemListener {
        fun item(selectList: List<BaseBean>)
    }


}
