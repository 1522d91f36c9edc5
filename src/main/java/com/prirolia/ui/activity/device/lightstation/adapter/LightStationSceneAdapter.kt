/*
 * Shows scene keys as rows, each titled from a fixed string array by position and labelled with
 * that key's scene name. Assigning datas replaces the list and refreshes every row. Taps go to
 * listener and long presses go to longListener, and both receive the tapped view, its SceneKeyBean
 * and its index.
 */
package com.prirolia.ui.activity.device.lightstation.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R

class LightStationSceneAdapter(var context: Context) : RecyclerView.Adapter<LightStationSceneAdapter.Holder>(){

    var listener: OnItemListener? = null
    var longListener: OnItemListener? = null
    var datas : List<SceneKeyBean> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    val sceneLists: Array<String> = context.resources.getStringArray(R.array.o_lightstation_sence_model)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_lightstation ,parent ,false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data : SceneKeyBean = datas[position]

        // The title is taken from the resource array by row index, so the array needs at least as
        // many entries as datas.
        holder.tv_title.text = sceneLists[position]
        holder.tv_state.text = data.sceneName
        holder.cl.setOnClickListener {
            listener?.onCallBack(it ,data ,position)
        }
        // A long press is offered only for keys that already have a scene ID. The else branch
        // clears the listener because a recycled holder would otherwise keep one that was set for
        // an earlier row.
        if (!TextUtils.isEmpty(data.sceneID)){
            holder.cl.setOnLongClickListener {
                longListener?.onCallBack(it ,data ,position)
                true
            }
        }else{
            holder.cl.setOnLongClickListener(null)
        }
    }


    override fun getItemCount() = datas.size

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
    }

    fun setOnItemLisenter(listener: OnItemListener){
        this.listener = listener
    }
    fun setOnItemLongLisenter(listener: OnItemListener){
        this.longListener = listener
    }
    interface OnItemListener{
        fun onCallBack(view: View ,data: SceneKeyBean ,position: Int)
    }
}
