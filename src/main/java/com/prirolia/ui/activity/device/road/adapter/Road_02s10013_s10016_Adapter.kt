/*
 * Shows a list of PowerBean entries as rows, each with a way name, an on/off state label, open and
 * close buttons, a pair button and an edit-name icon. Assigning datas refreshes every row, and
 * onBindViewHolder fills a row and wires its clicks. The adapter changes no data itself: each tap
 * or long press is passed to the OnItemListener with the row's bean, and the caller must assign
 * datas again for the rows to show new state.
 */
package com.prirolia.ui.activity.device.road.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.utils.Tool_Utlis

class Road_02s10013_s10016_Adapter : RecyclerView.Adapter<Road_02s10013_s10016_Adapter.Holder>() {

    /**
     * Setting this, even to the same list, rebinds every row; null shows an empty list, because
     * getItemCount then returns 0.
     */
    var datas: List<PowerBean>? = null
        set(list) {
            field = list
            notifyDataSetChanged()
        }

    /**
     * When this is null, taps and long presses on a row do nothing, since each handler calls it
     * through ?.
     */
    var listener: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_road_02_s10013_s10016, parent, false)
        return Holder(inflate)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (datas == null) return
        val bean = datas!![position]
        if (bean != null) {
            var name: String
            //单联的名称
            if (itemCount == 1) {
                name = ""
            } else {
                if (TextUtils.isEmpty(bean.name)) {
                    // Builds a default name from way, a number word joined to o_road: way 1 with
                    // an empty name gives o_two + o_road, and any value outside 0..6 gives
                    // o_eight.
                    when (bean.way) {
                        0 -> name = Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road)
                        1 -> name = Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road)
                        2 -> name = Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road)
                        3 -> name = Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road)
                        4 -> name = Tool_Utlis.getResString(R.string.o_five) + Tool_Utlis.getResString(R.string.o_road)
                        5 -> name = Tool_Utlis.getResString(R.string.o_six) + Tool_Utlis.getResString(R.string.o_road)
                        6 -> name = Tool_Utlis.getResString(R.string.o_seven) + Tool_Utlis.getResString(R.string.o_road)
                        else -> name = Tool_Utlis.getResString(R.string.o_eight) + Tool_Utlis.getResString(R.string.o_road)
                    }
                } else {
                    // TextUtils.isEmpty is true for null, so on this branch name is not null.
                    name = bean.name!!
                }
            }
            holder.tv_way.text = name

            //更改状态状态
            holder.tv_state!!.text = Tool_Utlis.getResString(if (bean.isOn) R.string.o_open else R.string.o_close)
            //开关点击事件
            holder.tv_open.setOnClickListener { listener?.onSwitch(bean, true) }
            holder.tv_close.setOnClickListener { listener?.onSwitch(bean, false) }
            //配对操作
            holder.tv_pair.text = Tool_Utlis.getResString(R.string.o_pair1)
            val drawableLeft = holder.tv_pair.context.resources.getDrawable(R.drawable.ic_pair_left)
            drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
            holder.tv_pair.setCompoundDrawables(drawableLeft, null, null, null)
            // wayCount is the list size at the time of the tap, or 0 if datas has become null.
            holder.tv_pair.setOnClickListener { listener?.onPair(bean, datas?.size ?: 0) }

            // The pair button's text, icon and click handler are set above, but the row then hides
            // it, and both switch buttons get the same text color.
            holder.tv_pair.visibility = View.GONE
            holder.tv_open.setTextColor(Color.parseColor("#111111"))
            holder.tv_close.setTextColor(Color.parseColor("#111111"))


            //长按
            val wayName = name
            // Returning true consumes the long press, so no ordinary click follows it on the row.
            holder.layout.setOnLongClickListener {
                listener?.onOperation(it, wayName, bean)
                true
            }
            //修改名称
            holder.iv_edit_name!!.setOnClickListener { listener?.onModifyName(wayName, bean) }

        }
    }

    override fun getItemCount(): Int {
        return if (datas == null || datas == null) 0 else datas!!.size
    }

    /**
     * Looks up the row's views once, when the row is inflated; tv_state and iv_edit_name may be
     * null, and every other lookup throws if its view is missing from the layout.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_way: TextView
        var tv_state: TextView?
        var tv_pair: TextView
        var tv_open: TextView
        var tv_close: TextView
        var layout: ConstraintLayout
        var iv_edit_name: ImageView?

        init {
            tv_way = itemView.findViewById<View>(R.id.tv_way) as TextView
            tv_state = itemView.findViewById<View>(R.id.tv_state) as TextView?
            tv_pair = itemView.findViewById<View>(R.id.tv_pair) as TextView
            tv_open = itemView.findViewById<View>(R.id.tv_open) as TextView
            tv_close = itemView.findViewById<View>(R.id.tv_close) as TextView
            layout = itemView.findViewById(R.id.cl)
            iv_edit_name = itemView.findViewById<View>(R.id.iv_edit_name) as ImageView?

        }
    }


    interface OnItemListener {
        /** 配对；wayCount 为当前联数 */
        fun onPair(powerBean: PowerBean, wayCount: Int)

        fun onOperation(view: View, name: String, powerBean: PowerBean)

        fun onSwitch(powerBean: PowerBean, isOn: Boolean)

        /**修改名称*/
        fun onModifyName(name: String, powerBean: PowerBean)
    }

    /**
     * Does the same as assigning listener directly.
     */
    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }
}
