/*
 * Shows a list of scene devices built from SnInfo pairs: the first component carries a
 * SceneBaseBean used for icon, name and status, and the second is a text shown beside it.
 * Assigning datas redraws the list, and onBindViewHolder fills each row and wires tap and
 * long-press handlers that pass that row's pair to listener.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.StateSceneDeviceUtil

class SceneDeviceListAdapter : RecyclerView.Adapter<SceneDeviceListAdapter.ViewHolder>() {

    /*************************************************
     * 数据
     */
    var datas: List<SnInfo<SceneBaseBean, String>>? = null
        set(value) {
            field = value
            // Any new list, or null, redraws every row, since no item-level change is computed.
            notifyDataSetChanged()
        }


    /*************************************************
     * item监听器
     */
    var listener: OnitemClickListener? = null


    /*************************************************
     * 接口
     */
    interface OnitemClickListener{
        fun item(info: SnInfo<SceneBaseBean, String>)
        fun onLongClickItem(info: SnInfo<SceneBaseBean, String>)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val cl = view.findViewById<ConstraintLayout>(R.id.cl)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_count = view.findViewById<TextView>(R.id.tv_count)
        val tv_state = view.findViewById<TextView>(R.id.tv_state)
    }



    /*************************************************
     * Adapter重写函数
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wan_device_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows, and bound positions stay within the indices of the same list.
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(p0: ViewHolder, p1: Int) {
        datas?.get(p1)?.let { it ->
            val (bean, s) = it
            val baseBean = bean.baseBean
            p0.iv_icon.setImageResource(DeviceIconUtil.icon(baseBean))
            p0.tv_name.text = baseBean.name
            p0.tv_count.text = s
            // The status text comes from the inner bean at bind time and changes only when the row
            // is rebound.
            val state = StateSceneDeviceUtil.stateRefresh(baseBean)
            p0.tv_state.text = state

            p0.cl.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // listener is read at tap time, so it can be set after binding; the item
                    // passed is the one captured when this row was bound.
                    listener?.item(it)
                }
            })
            p0.cl.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    listener?.onLongClickItem(it)
                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true
                }
            })
        }
    }
    /*************************************************
     * Adapter重写函数
     *************************************************/

}
