/*
 * Binds SceneKeyBean entries to scene-panel rows, each showing the key name and a status line. The
 * status line is a device name with a channel or position suffix, a scene name, or a not-set text.
 * The choice depends on whether the key contains "DEV_" or "SCN_" and whether the matching ID is
 * filled in. Row taps, edit-icon taps and long presses go to three separate optional
 * OnItemListener fields, each set through its own setter.
 */
package com.prirolia.ui.activity.device.scenepanel.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class OfflineEditorAdapter : RecyclerView.Adapter<OfflineEditorAdapter.Holder>() {
    @set:SuppressLint("NotifyDataSetChanged")
    var datas: List<SceneKeyBean> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_panel, parent,false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.tv_title.text = data.keyName
        // A "DEV_" key counts as assigned only when devID is non-empty; otherwise it falls through
        // to the "SCN_" check and then to the not-set text.
        if (data.key.contains("DEV_") && data.devID != null && data.devID.isNotEmpty()){
            // Only devType 2 and 250 get a suffix; any other type, and any subtype not listed
            // below, shows the bare devName.
            when (data.devType) {
                // For devType 2 the suffix comes from devChannelId per subtype: 10014 checks one
                // value, 10015 two, and 10016 three, and any other channel gets "一路". For example,
                // subtype 10015 with channel 32 gives name-三路.
                2 -> if ( data.devSubtype == 10014) {
                    if (data.devChannelId == 64) {
                        holder.tv_state.text = data.devName + "-" + "二路"
                    } else {
                        holder.tv_state.text = data.devName + "-" + "一路"
                    }
                } else if (data.devSubtype == 10015 ) {
                    if (data.devChannelId == 32) {
                        holder.tv_state.text = data.devName + "-" + "三路"
                    } else if (data.devChannelId == 64) {
                        holder.tv_state.text = data.devName + "-" + "二路"
                    } else {
                        holder.tv_state.text = data.devName + "-" + "一路"
                    }
                } else if (data.devSubtype == 10016 ) {
                    if (data.devChannelId == 16) {
                        holder.tv_state.text = data.devName + "-" + "四路"
                    } else if (data.devChannelId == 32) {
                        holder.tv_state.text = data.devName + "-" + "三路"
                    } else if (data.devChannelId == 64) {
                        holder.tv_state.text = data.devName + "-" + "二路"
                    } else {
                        holder.tv_state.text = data.devName + "-" + "一路"
                    }
                }else {
                    holder.tv_state.text = data.devName
                }
                // Type 250 follows the same pattern with the "位" labels and small channel values;
                // e.g. subtype 7 with channel 2 gives name-二位, while channel 0 or any unlisted
                // value gives name-一位.
                250 -> if (data.devSubtype == 5) {
                    if (data.devChannelId == 3) {
                        holder.tv_state.text = data.devName + "-" + "二位"
                    } else {
                        holder.tv_state.text = data.devName + "-" + "一位"
                    }
                } else if (data.devSubtype == 6) {
                    if (data.devChannelId == 3) {
                        holder.tv_state.text = data.devName + "-" + "三位"
                    } else if (data.devChannelId == 2) {
                        holder.tv_state.text = data.devName + "-" + "二位"
                    } else {
                        holder.tv_state.text = data.devName + "-" + "一位"
                    }
                } else if (data.devSubtype == 7) {
                    if (data.devChannelId == 4) {
                        holder.tv_state.text = data.devName + "-" + "四位"
                    } else if (data.devChannelId == 3) {
                        holder.tv_state.text = data.devName + "-" + "三位"
                    } else if (data.devChannelId == 2) {
                        holder.tv_state.text = data.devName + "-" + "二位"
                    } else {
                        holder.tv_state.text = data.devName + "-" + "一位"
                    }
                }else if (data.devSubtype == 14) {
                    // Subtype 14 takes its suffix from string resources rather than fixed text:
                    // channel 130 picks o_curtain_2 and every other value picks o_curtain_1.
                    if (data.devChannelId == 130) {
                        holder.tv_state.text = "${data.devName}-${Tool_Utlis.getResString(R.string.o_curtain_2)}"
                    } else {
                        holder.tv_state.text = "${data.devName}-${Tool_Utlis.getResString(R.string.o_curtain_1)}"
                    }
                }else {
                    holder.tv_state.text = data.devName
                }
                else -> holder.tv_state.text = data.devName
            }
        }else if (data.key.contains("SCN_") && data.sceneID != null && data.sceneID.isNotEmpty()){
            holder.tv_state.text = data.sceneName
        }else{
            holder.tv_state.text = Tool_Utlis.getResString(R.string.o_not_set)
        }
        // The icon is hidden on every row, whatever the data.
        holder.iv_icon.visibility = View.GONE
        if (data.isSupportCustomName){
            holder.iv_edit.visibility = View.VISIBLE
        }else{
            holder.iv_edit.visibility = View.GONE
        }
        // Listeners are set again on each bind because holders are reused; the captured data and
        // position belong to this bind.
        holder.cl.setOnClickListener {
            listener?.CallBack(it, data,position)
        }

        holder.iv_edit.setOnClickListener {
            editLisenter?.CallBack(it, data, position)
        }

        // Long press is enabled only when the row has something assigned: devID for "DEV_" keys,
        // and sceneID for all other keys, including keys with neither prefix.
        if (data.key.contains("DEV_")) {
            if (data.devID?.isNotEmpty() == true) {
                holder.cl.setOnLongClickListener {
                    longListener?.CallBack(it, data, position)
                    // Returning true consumes the long press, so it is not also handled as a tap.
                    true
                }
            }else{
                // Clearing is needed because a recycled holder may still carry the long-press
                // listener from an earlier assigned row.
                holder.cl.setOnLongClickListener(null)
            }
        }else{
            if (data.sceneID?.isNotEmpty() == true) {
                holder.cl.setOnLongClickListener {
                    longListener?.CallBack(it, data, position)
                    true
                }
            }else{
                holder.cl.setOnLongClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl:ConstraintLayout = itemView.findViewById(R.id.cl)
        var iv_icon:ImageView = itemView.findViewById(R.id.iv_icon)
        var tv_title:TextView = itemView.findViewById(R.id.tv_title)
        var tv_state:TextView = itemView.findViewById(R.id.tv_state)
        var iv_edit:ImageView = itemView.findViewById(R.id.iv_edit)
    }

    /**
     * Receives taps on the whole row.
     */
    var listener:OnItemListener?=null


    fun setOnItemLisenter(listener: OnItemListener){
        this.listener = listener
    }

    /**
     * Receives taps on the edit icon, which is visible only when isSupportCustomName is true.
     */
    var editLisenter:OnItemListener?=null
    fun setOnItemEditLisenter(listener: OnItemListener){
        this.editLisenter = listener
    }

    /**
     * Receives long presses; it is attached only to rows with an assigned device or scene.
     */
    var longListener: OnItemListener? = null
    fun setOnItemLongLisenter(listener: OnItemListener){
        this.longListener = listener
    }
    interface OnItemListener{
        fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position:Int)
    }
}
