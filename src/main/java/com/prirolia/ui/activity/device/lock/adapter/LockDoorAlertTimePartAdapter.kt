/*
 * Shows each alarm time window as one row, with text formatted as "HH:MM <to> HH:MM" and a switch
 * for whether that window is enabled. Assigning a new list redraws every row. Row taps and switch
 * toggles are passed to the optional listener together with the row's bean and its position at
 * bind time.
 */
package com.prirolia.ui.activity.device.lock.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.AlarmConfigBean

class LockDoorAlertTimePartAdapter(val context: Context):RecyclerView.Adapter<LockDoorAlertTimePartAdapter.Holder>(){

    /**
     * The setter refreshes the whole list only when a new list is assigned; changing the items of
     * the current list in place does not refresh the rows.
     */
    var datas:List<AlarmConfigBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, arg1: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_safe_alert_time_part, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas?.get(position) as AlarmConfigBean
        // Each hour and minute is zero-padded to two digits, so a start of 7:5 and an end of 22:30
        // reads "07:05 <o_to text> 22:30".
        holder.txt_way.text = "${String.format("%02d", bean.start_hour)}:${String.format("%02d", bean.start_minute)} ${context.resources.getString(R.string.o_to)} ${String.format("%02d", bean.end_hour)}:${String.format("%02d", bean.end_minute)}"
        // The old listener is removed before isChecked is restored, so a recycled row does not
        // report its programmatic state change to onSwitch as if the user had toggled it.
        holder.switchButton.setOnCheckedChangeListener(null)
        holder.switchButton.isChecked = bean.isEnabled
        holder.switchButton.setOnCheckedChangeListener { button, isChecked ->
            listener?.onSwitch(button,bean,position,isChecked)
        }
        holder.layout.setOnClickListener {
            listener?.CallBack(it,bean,position)
        }
    }

    override fun getItemCount(): Int {
        return datas?.size ?:0
    }

    inner class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        var layout = itemView.findViewById<LinearLayout>(R.id.layout) as LinearLayout
        var txt_way = itemView.findViewById<TextView>(R.id.txt_way) as TextView
        var switchButton = itemView.findViewById<SwitchButton>(R.id.switchButton) as SwitchButton
    }
    
    interface OnItemListener{
        fun CallBack(view: View, alarmConfigBean: AlarmConfigBean, position:Int)
        fun onSwitch(view: View, alarmConfigBean: AlarmConfigBean, position:Int,isChecked: Boolean)
    }
}
