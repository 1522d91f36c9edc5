/*
 * Shows scenes as rows with an icon and a name, plus a separate settings icon per row. Assigning
 * datas redraws the list. onBindViewHolder picks the icon from the scene's imageno through a
 * SceneIconUtil owned by this adapter. It wires three handlers: row tap, row long press and
 * settings tap. Each handler passes the tapped view, the scene and its position to listener.
 */
package com.prirolia.ui.main2.adapter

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

class SceneListAdapter : RecyclerView.Adapter<SceneListAdapter.ViewHolder>() {

    /*************************************************
     * 数据
     */
    var datas: List<SceneBean>? = null
        set(value) {
            field = value
            // Replacing the list rebinds every row, which also refreshes the positions captured by
            // the handlers below.
            notifyDataSetChanged()
        }

    /**
     * One helper instance serves every bind of this adapter.
     */
    private var sceneIconUtil = SceneIconUtil()


    /*************************************************
     * item监听器
     */
    var listener: OnitemClickListener? = null


    /*************************************************
     * 接口
     */
    interface OnitemClickListener{
        fun item(view: View, scenebean: SceneBean, position: Int)
        fun longClickItem(view: View, scenebean: SceneBean, position: Int)
        fun set(view: View, scenebean: SceneBean, position: Int)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val iv_scene_icon = view.findViewById<ImageView>(R.id.iv_scene_icon)
        val iv_scene_set = view.findViewById<ImageView>(R.id.iv_scene_set)
        val tv_scene_name = view.findViewById<TextView>(R.id.tv_scene_name)
        val cl = view.findViewById<ConstraintLayout>(R.id.cl)
    }



    /*************************************************
     * Adapter重写函数
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(p0: ViewHolder, p1: Int) {
        datas?.get(p1)?.let { it ->
            p0.iv_scene_icon.setImageResource(sceneIconUtil.iconSelected(it.imageno))
            p0.tv_scene_name.text = it.name
            p0.cl.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // p1 is the position at bind time; listener is read when the tap happens, so
                    // with a null listener the tap is ignored.
                    listener?.item(v!!, it, p1)
                }
            })
            p0.cl.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    listener?.longClickItem(v!!, it, p1)
                    // Consuming the long press keeps the row click from firing as well.
                    return true
                }
            })
            p0.iv_scene_set.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // This callback is separate from the row tap on cl; v here is the settings
                    // icon.
                    listener?.set(v!!, it, p1)
                }
            })
        }
    }
    /*************************************************
     * Adapter重写函数
     *************************************************/

}
