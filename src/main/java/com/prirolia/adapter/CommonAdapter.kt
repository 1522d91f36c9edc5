/*
 * Binds a list of NormalBean device rows into a RecyclerView. Each bind picks an icon from the
 * bean's sn, type and subtype, and asks StateDeviceUtil for a state text and power-button state.
 * Taps on the row, long presses on the row and taps on the power icon go to three optional
 * listeners. onItemMove keeps the backing list in step with a drag, so later binds and clicks see
 * the new order.
 */
package com.prirolia.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.main.R
import com.prirolia.sdk.bean.NormalBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.StateDeviceUtil

import java.util.Collections

class CommonAdapter(column: Int): RecyclerView.Adapter<CommonAdapter.Holder>(){

    /**
     * Public and mutable. setDatas replaces its whole contents and redraws every row.
     */
    val datas = mutableListOf<NormalBean>()

    fun setDatas(value: List<NormalBean>){
        datas.clear()
        datas.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder{
        return Holder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_common, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int){
        // Captured at bind time, so each click listener reports this bean even though it reads the
        // position fresh at click time.
        val basebean = datas[position].baseBean

        holder.iv_icon.setImageResource(
            DeviceIconUtil.icon(
                basebean.sn,
                basebean.type,
                basebean.subtype
            )
        )

        // A null name or place shows three spaces instead of empty text.
        holder.tv_title.text = basebean.name ?: "   "
        holder.tv_room.text = basebean.place ?: "   "

        // The derived bean supplies hasFast, fastOn and state for the checks below.
        val bean = StateDeviceUtil.stateRefresh(basebean)

        // Both branches set visibility and selection because holders are recycled, and a stale
        // selected state from another row would otherwise stay on screen.
        if(bean.hasFast){
            holder.iv_power.visibility = View.VISIBLE
            holder.iv_power.isSelected = bean.fastOn
        }else{
            holder.iv_power.visibility = View.GONE
            holder.iv_power.isSelected = false
        }

        // An empty or null state hides the line entirely.
        if(TextUtils.isEmpty(bean.state)){
            holder.tv_state.text = " "
            holder.tv_state.visibility = View.GONE
        }else{
            holder.tv_state.text = bean.state
            holder.tv_state.visibility = View.VISIBLE
        }

        holder.cl.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                // adapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed and
                // layout hasn't caught up.
                listener?.callBack(v, basebean, holder.adapterPosition)
            }
        })
        holder.iv_power.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                powerListener?.callBack(holder.iv_power, basebean, holder.adapterPosition)
            }
        })
        holder.cl.setOnLongClickListener(object: View.OnLongClickListener{
            override fun onLongClick(v: View): Boolean{
                longListener?.callBack(v, basebean, holder.adapterPosition)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true
            }
        })
    }

    override fun getItemCount(): Int{
        return datas.size
    }

    /**
     * Each listener stays null until its setter is called, and the matching event is then silently
     * skipped.
     */
    private var listener: CallBackListener_basebean_position? = null
    private var longListener: CallBackListener_basebean_position? = null
    private var powerListener: CallBackListener_basebean_position? = null

    fun setOnItemListener(li: CallBackListener_basebean_position){
        listener = li
    }

    fun setOnItemLongListener(li: CallBackListener_basebean_position){
        longListener = li
    }

    fun setOnItemPowerListener(li: CallBackListener_basebean_position){
        powerListener = li
    }

    inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView){
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var iv_power: ImageView = itemView.findViewById(R.id.iv_power)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var tv_room: TextView = itemView.findViewById(R.id.tv_room)
    }

    /**
     * The move is notified first, then the list is shifted by adjacent swaps so the item lands at
     * toPosition and the items between move one step. Example: [A,B,C,D] with a move from 0 to 2
     * gives [B,A,C,D] and then [B,C,A,D]. A move from 3 to 1 gives [A,B,D,C] and then [A,D,B,C].
     * When from equals to, the downTo range is empty and nothing changes.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int){
        notifyItemMoved(fromPosition, toPosition)

        if(fromPosition < toPosition){
            for(i in fromPosition until toPosition){
                Collections.swap(datas, i, i + 1)
            }
        }else{
            for(i in fromPosition downTo (toPosition + 1)){
                Collections.swap(datas, i, i - 1)
            }
        }
    }
}
