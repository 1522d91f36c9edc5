/*
 * Lists the users of a door lock. Each row shows the user's number, a label for the unlock type
 * and the user's name. The last row gets a rounded-bottom background and hides its divider so the
 * list closes like a card. Other rows get a square background and a visible divider. A long press
 * on a row goes to the listener with that row's bean, and assigning datas redraws every row.
 */
package com.prirolia.ui.activity.device.lock.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.other.R

class LockDoorUserAdapter(val context: Context):RecyclerView.Adapter<LockDoorUserAdapter.Holder>() {

    var datas:List<LockDoorUserBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, arg1: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lockdoor_user, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas?.get(position) as LockDoorUserBean
        holder.txt_id.text = bean.number
        // The type code picks the label: "PW", "FP", "IC", "RM" and "DN" map to localized strings,
        // and "HF" maps to the literal "FaceID". Any other code, including null, shows "- - -".
        holder.txt_type.text = when(bean.type){
            "PW" ->{
                context.resources.getString(R.string.o_lockdoor_admin_type_password)
            }
            "FP" ->{
                context.resources.getString(R.string.o_lockdoor_admin_type_fingerprint)
            }
            "IC" ->{
                context.resources.getString(R.string.o_lockdoor_admin_type_ic)
            }
            "RM" ->{
                context.resources.getString(R.string.o_lockdoor_admin_type_remote)
            }
            "DN" ->{
                context.resources.getString(R.string.o_lockdoor_admin_type_dynamic)
            }
            "HF" ->{
                "FaceID"
            }
            else ->{
                "- - -"
            }

        }
        holder.txt_name.text = bean.name
        // With three users, position 2 gives 2+1 == 3, which matches the size, so only that row
        // counts as last. Both branches set the background and the visibility because recycled
        // holders keep whatever the previous row set.
        if (datas != null && position+1 == datas?.size){
            holder.layout.setBackgroundResource(R.drawable.selector_round_bottom_5_white_to_gray)
            holder.view_line.visibility = View.GONE
        }else{
            holder.layout.setBackgroundResource(R.drawable.selector_round_0_white_to_gray)
            holder.view_line.visibility = View.VISIBLE
        }

        holder.layout.setOnLongClickListener {
            listener?.callBack(it,bean)
            // Returning true consumes the long press so that no click handling follows it.
            true
        }
    }

    override fun getItemCount(): Int {
        return datas?.size?:0
    }

    inner class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        var layout = itemView.findViewById<RelativeLayout>(R.id.layout) as RelativeLayout
        var txt_id = itemView.findViewById<TextView>(R.id.txt_id) as TextView
        var txt_type = itemView.findViewById<TextView>(R.id.txt_type) as TextView
        var txt_name = itemView.findViewById<TextView>(R.id.txt_name) as TextView
        var view_line = itemView.findViewById<View>(R.id.view_line) as View
    }

    interface OnItemListener{
        fun callBack(view: View,lockDoorUserBean: LockDoorUserBean)
    }
}
