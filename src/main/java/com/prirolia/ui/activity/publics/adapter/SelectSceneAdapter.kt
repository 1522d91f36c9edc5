/*
 * Shows SceneBean rows with an icon, a name and a check mark, and lets the user pick one scene by
 * tapping it. The picked id lives in sceneId, and setDatasAndDefaultSceneId sets the list and the
 * starting pick together. A tap overwrites sceneId, tells the OnItemListener and binds all rows
 * again so the mark moves.
 */
package com.prirolia.ui.activity.publics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.utils.SceneIconUtil

public class SelectSceneAdapter : RecyclerView.Adapter<SelectSceneAdapter.Holder>() {
    private var listener: OnItemListener? = null
    private val sceneIconUtil = SceneIconUtil()
    private var datas: List<SceneBean> = ArrayList()
    private var sceneId: String = ""//默认的场景Id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_scene, parent, false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val data = datas[position]
        // The icon resource comes from SceneIconUtil.iconSelected for the scene's imageno.
        holder.iv_icon.setImageResource(sceneIconUtil.iconSelected(data.imageno))
        holder.tv.text = data.name
        holder.iv_check.isSelected = sceneId == data.id
        holder.cl.setOnClickListener {
            // sceneId changes before the listener runs and the refresh comes after it, so tapping
            // row 2 after row 0 leaves only row 2 marked.
            sceneId = data.id
            listener?.onCallBack(it, data, position)
            notifyDataSetChanged()
        }
    }

    /**
     *Description： 设置数据和默认显示的场景Code
     */
    fun setDatasAndDefaultSceneId(datas: List<SceneBean>, sceneId: String) {
        // Keeps a reference to the given list, not a copy, so later changes to that list appear
        // after the next refresh.
        this.datas = datas
        this.sceneId = sceneId
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var tv: TextView = itemView.findViewById(R.id.tv)
        var iv_check: ImageView = itemView.findViewById(R.id.iv_check)
    }

    public fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    interface OnItemListener {
        fun onCallBack(view: View, sceneBean: SceneBean, position: Int)
    }

}
