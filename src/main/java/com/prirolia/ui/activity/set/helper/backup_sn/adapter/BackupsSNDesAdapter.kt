/*
 * Feeds a ListView with one row per SNBean, showing its name and sn. setDatas replaces the whole
 * list and refreshes the view, and getDatas returns that same list, which the backup screen
 * exports.
 */
package com.prirolia.ui.activity.set.helper.backup_sn.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirolia.bean.SNBean
import com.prirolia.other.R

class BackupsSNDesAdapter : BaseAdapter() {
    private var datas: List<SNBean>? = null

    fun getDatas(): List<SNBean>? {
        return datas
    }

    fun setDatas(datas: List<SNBean>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    public override fun getCount(): Int {
        // A null list counts as zero rows, so getView is not called before data arrives.
        return if (datas == null) 0 else datas!!.size
    }

    public override fun getItem(position: Int): Any? {
        return null
    }

    public override fun getItemId(position: Int): Long {
        return 0
    }

    public override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        val holder: ViewHolder
        // Only newly inflated rows look up their two TextViews and keep them in a ViewHolder tag;
        // recycled rows reuse the tag.
        if (view == null) {
            view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backups_des, parent, false)
            holder = ViewHolder()
            holder.tv_name = view.findViewById(R.id.tv_name)
            holder.tv_sn = view.findViewById(R.id.tv_sn)
            view.setTag(holder)
        } else {
            holder = view.getTag() as ViewHolder
        }

        val bean: SNBean = datas!!.get(position)
        holder.tv_name!!.setText(bean.name)
        holder.tv_sn!!.setText(bean.sn)
        return view!!
    }

    class ViewHolder {
        internal var tv_name: TextView? = null
        internal var tv_sn: TextView? = null
    }
}
