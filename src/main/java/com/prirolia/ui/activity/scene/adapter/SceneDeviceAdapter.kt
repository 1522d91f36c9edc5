/*
 * Shows scene devices as rows of icon, name, room and optional state text, and passes taps and
 * long presses on a row to caller-set listeners along with that row's SceneBaseBean and position.
 * Callers fill the rows by assigning datas, which redraws the whole list, and each bind reads the
 * inner baseBean of its entry.
 */
package com.prirolia.ui.activity.scene.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_scenebasebean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.StateSceneDeviceUtil

class SceneDeviceAdapter constructor(column:Int): RecyclerView.Adapter<SceneDeviceAdapter.Holder>(){

    /**
     * Called on a row tap; while null, taps do nothing. It can be set directly or through
     * setOnItemListener.
     */
    var listener: CallBackListener_scenebasebean_position? = null
    var longListener: CallBackListener_scenebasebean_position? = null

    /**
     * 设备列表，设置时替换原有内容并刷新
     */
    var datas: MutableList<SceneBaseBean> = ArrayList()
        set(value) {
            // The adapter keeps its own list, and the assigned list's elements are copied into it,
            // so later changes to the caller's list show only after assigning it again.
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    fun setOnItemListener(li: CallBackListener_scenebasebean_position?) {
        listener = li
    }

    fun setOnItemLongListener(li: CallBackListener_scenebasebean_position?) {
        longListener = li
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]

        val baseBean = data.baseBean
        // Marks the bean online before the icon and state lookups below, and this change stays on
        // the bean held in datas.
        baseBean.isOnline= true
        holder.iv_icon.setImageResource(DeviceIconUtil.icon(baseBean))
        holder.tv_title.text = baseBean.name ?: ""
        // A missing room falls back to three spaces rather than an empty string.
        holder.tv_room.text = baseBean.place ?: "   "

        val title = StateSceneDeviceUtil.stateRefresh(baseBean)
        // With no state text the label is hidden with GONE so the row collapses it, and the text
        // is reset too because holders are reused across rows.
        if (TextUtils.isEmpty(title)){
            holder.tv_state.text = " "
            holder.tv_state.visibility = View.GONE
        }else{
            holder.tv_state.text = title
            holder.tv_state.visibility = View.VISIBLE
        }
        // The position captured at bind time is passed to the listener as is.
        holder.cl.setOnClickListener{
            listener?.let { l -> l.callBack(it, data,position) }
        }
        holder.cl.setOnLongClickListener{
            longListener?.let { l -> l.callBack(it, data, position) }
            // The long press is consumed when a long-press listener handled it, so no click follows it.
            longListener != null
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var tv_room: TextView = itemView.findViewById(R.id.tv_room)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_device, parent, false)
        return Holder(view)
    }

    override fun getItemCount() = datas.size
}
