/*
 * Shows a fixed list of device types to pick from, each drawn with an icon loaded through Glide
 * and a name from a string resource. The types are private integer codes stored in datas in
 * display order. onBindViewHolder maps each code to its image and text. A tap passes the tapped
 * view and the code to listener. Nothing in the class changes the list after construction.
 */
package com.prirolia.ui.activity.device.gateway.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class GateWayRemoteSelectTypeAdapter : RecyclerView.Adapter<GateWayRemoteSelectTypeAdapter.Holder>() {

    @JvmField var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) { this.listener = listener }

    /**
     * These codes are matched by value in the when in onBindViewHolder, so each must stay
     * distinct. They are declared var but are never reassigned inside this class.
     */
    private var DEVICE_CW_SUZHEN = -1
    private var DEVICE_CW_CHUCHUANG = -2
    private var DEVICE_RELAY_H2 = 2
    private var DEVICE_RELAY_QK3 = 4
    private var DEVICE_RELAY_QK2 = 5
    private var DEVICE_RELAY_QK1 = 6
    private var DEVICE_RELAY_QK4 = 7
    private var DEVICE_RELAY_CUTAIN = 8//真窗帘
    private var DEVICE_RELAY_CW_24 = 9
    private var DEVICE_RELAY_SW_RELAY_BUTTON = 14 // 按键控制窗帘
    private var DEVICE_RELAY_QK6 = 15
    
    /**
     * Display order comes from this list, not from the code values; for example, DEVICE_RELAY_H2
     * (2) sits second, between the two negative codes. The list is built from the field values at
     * construction, which works because the fields are declared above it.
     */
    private val datas = mutableListOf(
            DEVICE_CW_SUZHEN, DEVICE_RELAY_H2, DEVICE_CW_CHUCHUANG, DEVICE_RELAY_CUTAIN, DEVICE_RELAY_CW_24, DEVICE_RELAY_QK3, DEVICE_RELAY_QK2, DEVICE_RELAY_QK1, DEVICE_RELAY_QK4, DEVICE_RELAY_QK6, DEVICE_RELAY_SW_RELAY_BUTTON
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Inflated without a parent, so the item root's layout_ attributes are not resolved
        // against the RecyclerView.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_gateway_remote_select_type, null)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = datas[position]
        // Reset on every bind because only DEVICE_RELAY_H2 sets a type label; without the reset, a
        // recycled view would keep "GR651" from an earlier row.
        holder.txt_type.text = ""

        // There is no else branch, but each of the 11 codes in datas has its own branch, so every
        // row gets an icon and a name.
        when (type) {
            DEVICE_CW_SUZHEN -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_suppositional).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_suppositional)
            }
            DEVICE_CW_CHUCHUANG -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_cw_switch).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_cw_switch)
            }
            DEVICE_RELAY_CUTAIN -> { // 真窗帘
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_cutain).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_true_cutain)
            }
            DEVICE_RELAY_CW_24 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_cw_24).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_cw_24)
            }
            DEVICE_RELAY_H2 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_bg2).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_true_remote)
                holder.txt_type.text = "GR651"
            }
            // The QK codes pair with the key resources as written here: QK3 with key1, QK2 with
            // key2, QK1 with key3, QK4 with key4 and QK6 with key6.
            DEVICE_RELAY_QK3 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_key1).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_key1)
            }
            DEVICE_RELAY_QK2 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_key2).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_key2)
            }
            DEVICE_RELAY_QK1 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_key3).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_key3)
            }
            DEVICE_RELAY_QK4 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_key4).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_key4)
            }
            DEVICE_RELAY_QK6 -> {
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_key6).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_remote_key6)
            }
            DEVICE_RELAY_SW_RELAY_BUTTON -> {// 按键控制窗帘
                Glide.with(holder.itemView.context).load(R.drawable.ic_gateway_pair_curtain_switch).into(holder.img_icon)
                holder.txt_name.text = Tool_Utlis.getResString(R.string.o_gateway_curtain_switch)
            }

        }

        // The type code is captured at bind time, so the tap reports the code that was shown when
        // the row was last bound.
        holder.v_click.setOnClickListener {
            listener?.onItem(it, type)
        }

    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_icon = itemView.findViewById<ImageView>(R.id.img_icon)
        val txt_name = itemView.findViewById<TextView>(R.id.txt_name)
        val txt_type = itemView.findViewById<TextView>(R.id.txt_type)
        val v_click = itemView.findViewById<View>(R.id.v_click)
    }

    /**
     * Receives the tapped v_click view along with the selected type code.
     */
    interface OnItemClickListener {
        fun onItem(v: View, type: Int)
    }
}
