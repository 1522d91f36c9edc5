/*
 * Lists the extra ID entries of a door lock. Each row shows "ID:" followed by the entry's number,
 * and under it the scene name, or nothing when there is none. A tap goes to onClickItem and a long
 * press goes to onLongClickItem, each with the row's bean. Assigning data redraws every row.
 */
package com.prirolia.ui.activity.device.lock.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.other.R

/**
 * 锁 门锁 附加ID 适配器
 */
class LockDoorIdAdapter:RecyclerView.Adapter<LockDoorIdAdapter.ViewHolder>(){

    var data: List<LockDoorUserBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnClickItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lockdoor_id, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data ?.size ?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data?.get(position)
        holder.tv_id.text = "ID:${bean ?.number}"
        val sceneName = bean ?.sceneName

        // TextUtils.isEmpty treats both null and "" as empty. Such rows have their text set to ""
        // so that a recycled row does not keep the previous scene name.
        if (!TextUtils.isEmpty(sceneName)){
            holder.tv_sceneNmae.text = sceneName
        }else {
            holder.tv_sceneNmae.text = ""
        }


        holder.itemView.setOnClickListener {
            listener ?.onClickItem(bean)
        }

        holder.itemView.setOnLongClickListener {
            listener ?.onLongClickItem(bean)
            // Returning true consumes the long press, so the same gesture does not also fire the
            // tap listener.
            true
        }
    }

    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        var tv_id = view.findViewById(R.id.tv_id) as TextView
        var tv_sceneNmae = view.findViewById(R.id.tv_sceneNmae) as TextView
    }

    interface OnClickItemListener{
        fun onClickItem(bean: LockDoorUserBean?)
        fun onLongClickItem(bean: LockDoorUserBean?)
    }
}
