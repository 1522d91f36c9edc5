/*
 * Shows a list of BaseBean items as rows with a name and a check icon, and marks the row whose sn
 * equals the stored gateway id. Callers fill datas, register a CallBackListener_basebean_position
 * for row taps and may move the mark with setIndexGateWay. Each change to the list or to the id
 * calls notifyDataSetChanged, so all visible rows are bound again.
 */
package com.prirolia.ui.activity.publics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean

class SelectGateWayAdapter(private var type: Int, private var gateWayId: String = "") : RecyclerView.Adapter<SelectGateWayAdapter.Holder>() {

    var datas: MutableList<BaseBean> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    private var listener: CallBackListener_basebean_position? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_gateway, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]
        holder.txt.text = bean.name
        // isSelected drives the check icon's look; only rows whose sn equals gateWayId are marked,
        // and all other rows are reset because views are recycled.
        holder.iv_check.isSelected = bean.sn == gateWayId
        holder.iv_arrows.visibility = View.GONE

        holder.ll.setOnClickListener { listener?.callBack(it, bean, position) }
    }

    override fun getItemCount(): Int = datas.size

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = itemView.findViewById<TextView>(R.id.txt)
        var ll: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll)
        var iv_check: ImageView = itemView.findViewById<ImageView>(R.id.iv_check)
        var iv_arrows: ImageView = itemView.findViewById<ImageView>(R.id.iv_arrows)
    }

    fun setOnItemListener(li: CallBackListener_basebean_position) {
        this.listener = li
    }

    /**
     * 设置默认显示
     */
    fun setIndexGateWay(gateWayId: String) {
        this.gateWayId = gateWayId
        notifyDataSetChanged()
    }

}
