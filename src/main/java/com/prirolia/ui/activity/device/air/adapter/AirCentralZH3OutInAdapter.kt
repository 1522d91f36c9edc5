/*
 * Feeds an expandable list in which each group is an outdoor unit bean and its children are the
 * indoor unit beans held in that bean's own list. Group and child rows reuse recycled views
 * through a holder stored in the view tag. Every bind sets fresh click handlers, so a recycled row
 * reports the bean it now shows. Clicks, long clicks and a close action on the last child go to
 * the optional listener, which also receives the parent bean for child events.
 */
package com.prirolia.ui.activity.device.air.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.bean.AirCentralZH3Bean
import com.prirolia.other.R

class AirCentralZH3OutInAdapter : BaseExpandableListAdapter() {


    /**
     * Null shows no groups, and assigning a new list redraws the whole tree.
     */
    var list: List<AirCentralZH3Bean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * fatherBean is null for a long click on a group row and is the group bean for a long click on
     * a child row. close receives the position of the group whose last child's close text was
     * tapped.
     */
    interface OnItemClickListener {
        fun onClickOut(bean: AirCentralZH3Bean?)
        fun onClickIn(out_bean: AirCentralZH3Bean?, in_bean: AirCentralZH3Bean?)
        fun onItemLongClick(bean: AirCentralZH3Bean, fatherBean: AirCentralZH3Bean?)
        fun close(groupPosition: Int)
    }


    var listener: OnItemClickListener? = null


    override fun getGroup(groupPosition: Int): AirCentralZH3Bean? {
        return list?.get(groupPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        // Uses the bean's code as the id and falls back to the position only when the bean or its
        // code is null, which matters because hasStableIds reports true.
        return list?.get(groupPosition)?.code?.toLong() ?: groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {

        var holder: GroupViewHolder
        lateinit var itemView: View
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_aircentral_zh_out, parent, false)
            holder = GroupViewHolder(itemView)
            itemView.tag = holder
        } else {
            // A recycled view carries the holder set in its tag when it was created, so the view
            // lookups by id happen once per view.
            holder = convertView.tag as GroupViewHolder
            itemView = holder.itemView
        }

        // The expand hint is shown only while the group is collapsed.
        if (isExpanded) holder.tv_expand.visibility = View.GONE
        else holder.tv_expand.visibility = View.VISIBLE

        val bean = list?.get(groupPosition)
        bean?.run {
            holder.tv_out.text = name
            holder.tv_room_name.text = roomName
            holder.layout_item.setOnClickListener {
                listener?.onClickOut(bean)
            }
            holder.layout_item.setOnLongClickListener {
                // Passing null as the father tells the listener that this long click came from a
                // top-level row.
                listener?.onItemLongClick(bean, null)
                true
            }
        }
        return itemView
    }

    class GroupViewHolder {
        val itemView: View
        val tv_out: TextView
        val tv_room_name: TextView
        val layout_item: LinearLayout
        val tv_expand: TextView

        constructor(view: View) {
            itemView = view
            tv_out = view.findViewById(R.id.tv_out)
            tv_room_name = view.findViewById(R.id.tv_room_name)
            layout_item = view.findViewById(R.id.layout_item_out)
            tv_expand = view.findViewById(R.id.tv_expand)
        }
    }

    class ChildViewHolder {
        val itemView: View
        val tv_in: TextView
        val tv_room_name: TextView
        val layout_item: LinearLayout
        val tv_close: TextView

        constructor(view: View) {
            itemView = view
            tv_in = view.findViewById(R.id.tv_in)
            tv_room_name = view.findViewById(R.id.tv_room_name)
            layout_item = view.findViewById(R.id.layout_item)
            tv_close = view.findViewById(R.id.tv_close)
        }
    }


    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    override fun getGroupCount(): Int {
        return list?.size ?: 0
    }

    /**
     * A null list, or a group with a null child list, counts as having no children.
     */
    override fun getChildrenCount(groupPosition: Int): Int =
        list?.get(groupPosition)?.list?.size ?: 0

    override fun getChild(groupPosition: Int, childPosition: Int): AirCentralZH3Bean? =
        list?.run { get(groupPosition) }?.list?.get(childPosition)

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return list?.run { get(groupPosition) }?.list?.get(childPosition)?.code?.toLong()!!
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var holder: ChildViewHolder
        lateinit var itemView: View
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_aircentral_zh_in, parent, false)
            holder = ChildViewHolder(itemView)
            itemView.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
            itemView = holder.itemView
        }
        val bean = list?.get(groupPosition)
        val children = bean?.list
        if (children != null) {
            val in_bean = children[childPosition]
            in_bean?.run {
                holder.tv_in.text = name
                holder.tv_room_name.text = roomName
                // Only the row for the last child shows the close text. The comparison uses
                // equality, so a child equal to the last one also shows it.
                holder.tv_close.visibility = if (children.last() != in_bean) View.GONE else View.VISIBLE
                holder.layout_item.setOnClickListener {
                    listener?.onClickIn(bean, in_bean)
                }
                holder.layout_item.setOnLongClickListener {
                    listener?.onItemLongClick(in_bean, bean)
                    true
                }

                // The handler captures groupPosition at bind time. It is reset on every bind, so a
                // reused row reports its current group.
                holder.tv_close.setOnClickListener {
                    listener?.close(groupPosition)
                }

            }
        }
        return itemView
    }
}
