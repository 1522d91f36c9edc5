/*
 * Shows scene beans as tiles. Each tile's background comes from SceneIconUtil using the bean's
 * imageno, and its text is the scene name. setDatas swaps the list and redraws every row. Taps and
 * long presses go to OnItemListener with the bean and its position in this list.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.utils.SceneIconUtil

class LoveSceneAdapter : RecyclerView.Adapter<LoveSceneAdapter.ViewHolder>() {
    private var datas: List<out SceneBean>? = null
    private var sceneIconUtil = SceneIconUtil()
    var listener: OnItemListener? = null

    /**
     * Returns the stored list reference itself, cast to a mutable list, not a copy.
     */
    fun getDatas(): MutableList<SceneBean>? = datas as MutableList<SceneBean>?
    fun setDatas(value: List<out SceneBean>?) {
        datas = value
        // The whole list is redrawn since no item-level change is known.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_love_scene, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = datas?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data = datas
        if (null == data) return
        val bean = data[position] ?: return
        holder.cl.setBackgroundResource(sceneIconUtil.loveSceneBackground(bean.imageno))
        holder.tv_scene_name.text = bean.name
        holder.cl.setOnClickListener { listener?.item(it, bean, position) }
        // Returning true marks the long press as handled so no click follows it.
        holder.cl.setOnLongClickListener {
            listener?.longClickItem(it, bean, position)
            true
        }
    }


    interface OnItemListener {
        fun longClickItem(view: View, bean: SceneBean, position: Int)
        fun item(view: View, bean: SceneBean, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cl: ConstraintLayout = view.findViewById(R.id.cl)
        val tv_scene_name: TextView = view.findViewById(R.id.tv_scene_name)
    }
}
