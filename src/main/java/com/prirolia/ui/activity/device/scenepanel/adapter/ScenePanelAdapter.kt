/*
 * Shows SceneKeyBean entries as rows with a title, an optional icon and a scene name, and forwards
 * taps and long presses to two separate listeners. Assigning datas redraws the whole list. Each
 * bind captures that row's bean and position for its handlers.
 */
package com.prirolia.ui.activity.device.scenepanel.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R

class ScenePanelAdapter() : RecyclerView.Adapter<ScenePanelAdapter.Holder>() {
    var datas: List<SceneKeyBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnItemListener? = null;
    var longListener: OnItemListener? = null;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_panel, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val dataBean:SceneKeyBean = datas[position];
        holder.tv_title.text = dataBean.keyName;

        // A keyIcon of 0 is treated as no icon, and GONE removes the image from the layout rather
        // than leaving empty space.
        if (dataBean.keyIcon != 0){
            holder.iv_icon.visibility = View.VISIBLE;
            holder.iv_icon.setImageResource(dataBean.keyIcon);
        }else{
            holder.iv_icon.visibility = View.GONE;
        }

        holder.tv_state.text = dataBean.sceneName

        holder.cl.setOnClickListener {
            listener?.CallBack(it, dataBean, position)
        }

        // Long press is enabled only for rows whose sceneID is neither null nor empty; the else
        // branch clears the handler because a recycled row would otherwise keep the previous row's
        // long-press action.
        if (!TextUtils.isEmpty(dataBean.sceneID)){
            holder.cl.setOnLongClickListener{
                longListener?.CallBack(it, dataBean, position);
                // Returning true consumes the long press so the click listener does not also fire.
                true
            }
        }else{
            holder.cl.setOnLongClickListener(null);
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setOnItemLisenter(listener: OnItemListener){
        this.listener = listener;
    }

    fun setOnItemLongLisenter(listener: OnItemListener){
        this.longListener = listener;
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl);
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon);
        var tv_title: TextView = itemView.findViewById(R.id.tv_title);
        var tv_state: TextView = itemView.findViewById(R.id.tv_state);
    }

    interface OnItemListener {
        fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int);
    }
}
