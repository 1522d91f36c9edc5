/*
 * Binds scenes to item_scene_list cards, each showing the icon chosen from the scene's image
 * number and the scene's name. A tap on the card goes to the item listener and a tap on
 * iv_scene_set goes to the second listener, both with the scene and its position. Setting datas
 * copies the list and redraws it, and onItemMove reorders that copy in place while a card is
 * dragged.
 */
package com.prirolia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_scenebean_position
import com.prirolia.main.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.utils.SceneIconUtil

import java.util.Collections

/**
 * Scene cards of the legacy home: a tap on the card opens the scene, the button runs it; drag
 * reordering through onItemMove changes datas, which the caller saves.
 */
class SceneAdapter(column: Int) : RecyclerView.Adapter<SceneAdapter.Holder>() {

    var datas: List<SceneBean> = ArrayList()
        set(value) {
            // The copy gives onItemMove an ArrayList it can reorder through the MutableList cast,
            // leaving the caller's list untouched.
            field = ArrayList(value)
            notifyDataSetChanged()
        }

    private val sceneIconUtil = SceneIconUtil()

    private var listener: CallBackListener_scenebean_position? = null
    private var swithListener: CallBackListener_scenebean_position? = null

    fun setOnItemListener(li: CallBackListener_scenebean_position) {
        listener = li
    }

    fun setOnSwithlistener(li: CallBackListener_scenebean_position) {
        swithListener = li
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_list, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val scene = datas[position]
        holder.iv_scene_icon.setImageResource(sceneIconUtil.iconSelected(scene.imageno))
        holder.tv_scene_name.text = scene.name
        holder.cl.setOnClickListener { v -> listener?.callBack(v, scene, position) }
        holder.iv_scene_set.setOnClickListener { v -> swithListener?.callBack(v, scene, position) }
    }

    override fun getItemCount(): Int = datas.size

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The move is announced first and the list is then reordered to match, before the next
        // bind reads it.
        notifyItemMoved(fromPosition, toPosition)
        val list = datas as MutableList<SceneBean>
        // Adjacent swaps carry one item along and shift the others back. For example, moving 1 to
        // 3 in [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            // Moving backward works the same way: 3 to 1 in [A,B,C,D] swaps (3,2) and then (2,1),
            // giving [A,D,B,C].
            for (i in fromPosition downTo (toPosition + 1)) {
                Collections.swap(list, i, i - 1)
            }
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        val iv_scene_icon: ImageView = itemView.findViewById(R.id.iv_scene_icon)
        val iv_scene_set: ImageView = itemView.findViewById(R.id.iv_scene_set)
        val tv_scene_name: TextView = itemView.findViewById(R.id.tv_scene_name)
    }
}
