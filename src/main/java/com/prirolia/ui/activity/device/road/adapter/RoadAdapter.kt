/*
 * Binds a list of PowerBean items to rows of the item_road layout. Each row shows a label, open
 * and close buttons, an optional pair button and a long-press action. Two slices of the serial
 * number are taken once from baseBean when the adapter is built, and they decide, for every row,
 * whether the pair button appears and how it looks. Assigning datas redraws every row. The
 * listener, set directly or through setOnItemListener, receives open, pair and long-press events,
 * and row selection is updated locally before each open event is passed on.
 */
package com.prirolia.ui.activity.device.road.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.utils.Tool_Utlis

class RoadAdapter(var baseBean: BaseBean) : RecyclerView.Adapter<RoadAdapter.Holder>() {

    /**
     * Two-character slice of baseBean.sn taken from positions 0–1, or from 2–3 when type is 251;
     * for example, sn "AB5359..." gives "AB". The serial must be at least 6 characters long (8 for
     * type 251), or substring throws while the adapter is being built.
     */
    val sn_start_2 = if (baseBean.type != 251) baseBean.sn.substring(0, 2) else baseBean.sn.substring(2, 4)
    /**
     * Four-character slice that follows sn_start_2 and is compared with "5359" when rows are
     * bound; a non-251 sn of "AB5359..." gives "5359".
     */
    val sn_2_6 = if (baseBean.type != 251) baseBean.sn.substring(2, 6) else baseBean.sn.substring(4, 8)                      //5359 成对

    /**
     * Replacing the list redraws every row through notifyDataSetChanged; null means there are no
     * rows.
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
        // A list with one row gets an empty label. Otherwise a non-empty custom name is used, and
        // if there is none the label is built from way: values 0 to 6 map to the first seven
        // ordinal strings plus o_road, and any other value, including a negative one, falls to
        // o_eight. For example, way 2 gives o_three + o_road.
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

        // Selection is set from bean.isOn on every bind, because a recycled holder still shows the
        // previous row's state.
        setSwitchState(holder, bean.isOn)

        // The buttons are flipped locally before the listener is told, so the UI changes even when
        // no listener is set; the bean itself is not modified here.
        holder.tv_open.setOnClickListener {
            setSwitchState(holder, true)
            listener?.onOpen(bean, true)
        }
        holder.tv_close.setOnClickListener {
            setSwitchState(holder, false)
            listener?.onOpen(bean, false)
        }

        //是否显示组对按钮
        if ("00" == sn_start_2) {
            holder.tv_pair.visibility = View.GONE
        } else {
            // Only when the slice equals "5359" does the pair button get the o_pair1 text and a
            // left icon.
            if ("5359" == sn_2_6) {
                holder.tv_pair.text = Tool_Utlis.getResString(R.string.o_pair1)
                val drawable = holder.tv_pair.context.resources.getDrawable(R.drawable.ic_pair_left)
                // setCompoundDrawables does not size the drawable itself, so its bounds are set
                // here to its minimum width and height.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                holder.tv_pair.setCompoundDrawables(drawable, null, null, null)
            }

            holder.tv_pair.visibility = View.VISIBLE
            // The listener is read at click time, so it can be attached after rows are bound.
            holder.tv_pair.setOnClickListener { listener?.onPair(bean) }
        }
        // This sets visibility again from sn_start_2 alone and gives the final result: the button
        // is hidden when the slice is "00" and shown otherwise.
        if ("00" == sn_start_2) holder.tv_pair.visibility = View.GONE else holder.tv_pair.visibility = View.VISIBLE

        //长按操作
        holder.layout.setOnLongClickListener {
            // Returning true consumes the long press. The listener receives the pressed view and
            // the label computed above, which is empty when the list has one row.
            listener?.onOperation(it, name, bean)
            true
        }
    }

    /**
     * Keeps open and close mutually exclusive, so exactly one of the two is selected.
     */
    private fun setSwitchState(holder: Holder, isOn: Boolean) {
        holder.tv_open.isSelected = isOn
        holder.tv_close.isSelected = !isOn
    }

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
     * Callbacks for row actions; a tap on close arrives as onOpen with false.
     */
    interface OnItemListener {
        fun onOpen(powerBean: PowerBean, isOpen: Boolean)
        fun onClose(powerBean: PowerBean, isClose: Boolean)
        fun onPair(powerBean: PowerBean)
        fun onOperation(it: View, name: String, bean: PowerBean)
    }
}
