/*
 * Binds PowerBean items into item_road rows and labels them by the same single-row and way-number
 * rules, but without looking at any serial number. The pair button is configured on every bind and
 * then hidden, and the open and close texts are forced to one fixed colour. This adapter tracks no
 * switch selection: taps are only passed to the listener, with close reported as onOpen with
 * false. Setting datas redraws the whole list.
 */
package com.prirolia.ui.activity.device.road.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.utils.Tool_Utlis

class RoadDirectMoreAdapter : RecyclerView.Adapter<RoadDirectMoreAdapter.Holder>() {

    /**
     * Assigning a list triggers a full redraw; null yields zero rows.
     */
    var datas: List<PowerBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnItemListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_road, parent, false)
        return Holder(view)
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas?.get(position) as PowerBean
        val name: String
        // The label is empty for a single row. Otherwise it is the custom name or a label built
        // from way: way 6 gives o_seven + o_road, and way 9 falls to o_eight + o_road.
        if (itemCount == 1) {
            name = ""
        } else {
            if (TextUtils.isEmpty(bean.name)) {
                name = when (bean.way) {
                    0 -> Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road)
                    1 -> Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road)
                    2 -> Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road)
                    3 -> Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road)
                    4 -> Tool_Utlis.getResString(R.string.o_five) + Tool_Utlis.getResString(R.string.o_road)
                    5 -> Tool_Utlis.getResString(R.string.o_six) + Tool_Utlis.getResString(R.string.o_road)
                    6 -> Tool_Utlis.getResString(R.string.o_seven) + Tool_Utlis.getResString(R.string.o_road)
                    else -> Tool_Utlis.getResString(R.string.o_eight) + Tool_Utlis.getResString(R.string.o_road)
                }
            } else name = bean.name
        }
        holder.tv_way.text = name

        // This adapter never changes the selection state, so the buttons keep whatever the layout
        // defines, and only the listener reacts to the tap.
        holder.tv_open.setOnClickListener {
            listener?.onOpen(bean, true)
        }
        holder.tv_close.setOnClickListener {
            listener?.onOpen(bean, false)
        }

        //是否显示组对按钮
        holder.tv_pair.text = Tool_Utlis.getResString(R.string.o_pair1)
        val drawable = holder.tv_pair.context.resources.getDrawable(R.drawable.ic_pair_left)
        // The bounds must be set before setCompoundDrawables, which does not measure the drawable;
        // here it is drawn at its minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.tv_pair.setCompoundDrawables(drawable, null, null, null)

        holder.tv_pair.setOnClickListener { listener?.onPair(bean) }
        // The button is hidden on every bind, whatever the item data.
        holder.tv_pair.visibility = View.GONE

        // Both buttons get the same fixed colour on every bind, which overrides any colour set in
        // the layout.
        holder.tv_open.setTextColor(Color.parseColor("#111111"))
        holder.tv_close.setTextColor(Color.parseColor("#111111"))

        //长按操作
        holder.layout.setOnLongClickListener {
            // Returning true consumes the long press; the label passed along is empty when the
            // list has one row.
            listener?.onOperation(it, name, bean)
            true
        }
    }


    /**
     * A null list counts as zero rows, so onBindViewHolder is never called while datas is null.
     */
    override fun getItemCount(): Int = if (datas == null) 0 else datas!!.size

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_way: TextView = itemView.findViewById(R.id.tv_way)
        var tv_pair: TextView = itemView.findViewById(R.id.tv_pair)
        var tv_open: TextView = itemView.findViewById(R.id.tv_open)
        var tv_close: TextView = itemView.findViewById(R.id.tv_close)
        var layout: ConstraintLayout = itemView.findViewById(R.id.cl)
    }

    /**
     * Has the same shape as the other adapter's listener but is a separate type, so one class must
     * implement both interfaces to serve both adapters.
     */
    interface OnItemListener {
        fun onOpen(powerBean: PowerBean, isOpen: Boolean)
        fun onClose(powerBean: PowerBean, isClose: Boolean)
        fun onPair(powerBean: PowerBean)
        fun onOperation(it: View, name: String, bean: PowerBean)
    }
}
