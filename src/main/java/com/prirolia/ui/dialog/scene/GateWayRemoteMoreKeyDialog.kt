/*
 * A dialog for choosing a channel and an on/off state for a gateway-remote scene entry. The layout
 * depends on the DeviceFA subtype. Subtype 4 shows one open/close row that always maps to channel
 * 2. Subtypes 5, 6, 7 and 15 show a list from ManyAdapter with 2, 3, 4 or 6 keys. The dialog's
 * channelid and isOn fields are shared by both layouts and are filled from the device when the
 * entry already exists. A row tap or the single-row buttons rewrite those fields, and confirm
 * passes them to the listener as a string channel and a boolean.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA

class GateWayRemoteMoreKeyDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    interface OnCallBackListener{
        fun callBack(channelid :String,isOn :Boolean)
    }

    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var layout_key1: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null

    private var adapter: ManyAdapter? = null
    /**
     * Channel reported on confirm. It starts at 1 and is replaced by the device's stored channel,
     * by a row tap or by the single-row buttons.
     */
    private var channelid = 1
    private var isOn = true
    private var isNew = isnew
    private var baseBean = base

    private var listener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_gateway_remote_morekey)

        val window : Window = getWindow()!!
        val layoutParams : WindowManager.LayoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER

        initView()
    }

    private fun initView(){
        txt_title = findViewById(R.id.txt_title)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        recyclerView = findViewById(R.id.recyclerView)
        layout_key1 = findViewById(R.id.layout_key1)
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)

        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name

        val baseDevice = baseBean

        if (baseDevice is DeviceFA) {
            val bean = baseDevice
            // Subtype 4 uses the single open/close row; the others list one row per key
            if (4 != baseDevice.subtype) {
                recyclerView?.visibility = VISIBLE
                layout_key1?.visibility = GONE
                adapter = ManyAdapter()
                recyclerView?.layoutManager = LinearLayoutManager(context)
                recyclerView?.adapter = adapter
                // Chooses the row count from the subtype. A subtype other than 4, 5, 6, 7 or 15
                // gets no setKeyCount call, so its list stays empty.
                when (bean.subtype) {
                    7 -> {
                        adapter?.setKeyCount(4)
                    }

                    6 -> {
                        adapter?.setKeyCount(3)
                    }

                    5 -> {
                        adapter?.setKeyCount(2)
                    }

                    15 -> {
                        adapter?.setKeyCount(6)
                    }
                }
                // Turns a tapped row into a channel and redraws the list so that only that row
                // shows a state. For example, on subtype 5 a tap on close in row 1 sets channelid
                // 3 and isOn false. On subtype 7 a tap in row 2 gives channel 3.
                adapter?.listener = object : ManyAdapter.OnItemListener {
                    override fun callBack(keyCount: Int, isOn: Boolean, position: Int) {
                        when (bean.subtype) {
                            7, 6 -> channelid = position + 1
                            // Two-key remotes use channels 1 and 3
                            5 -> {
                                if (0 == position) channelid = 1
                                else if (1 == position) channelid = 3
                            }
                            15 -> channelid = position + 1
                        }

                        this@GateWayRemoteMoreKeyDialog.isOn = isOn

                        adapter?.setSwitch(channelid, this@GateWayRemoteMoreKeyDialog.isOn)
                    }

                }
            } else {
                recyclerView?.visibility = GONE
                layout_key1?.visibility = VISIBLE
            }

            // Restores the starting state. A new list entry highlights "on" for channel 1, which
            // matches the field defaults, while an existing one takes its channel and state from
            // the device.
            if (bean.subtype != 4) {
                if (isNew) {
                    adapter?.setSwitch(1, true)
                } else {
                    // The bean stores the channel as a string. A value that is not a decimal
                    // integer makes parseInt throw NumberFormatException.
                    channelid = Integer.parseInt(bean.channelid)
                    isOn = bean.isOn
                    adapter?.setSwitch(channelid, isOn)
                }
            } else {
                if (isNew) {
                    txt_open?.isSelected = true
                    txt_close?.isSelected = false
                    isOn = true
                } else {
                    txt_open?.isSelected = bean.isOn
                    txt_close?.isSelected = !bean.isOn
                    isOn = bean.isOn
                }

                // The single-row layout reports channel 2 for subtype 4.
                if (bean.subtype == 4) {
                    channelid = 2
                } else {
                    channelid = 1
                }
            }
        }
    }

    private fun save(){
        // The channel is sent as its decimal string, for example 3 becomes "3".
        listener.callBack(channelid.toString(),isOn)
        dismiss()
    }

    override fun onClick(view: View?) {
        when(view?.id){

            R.id.txt_cancel -> dismiss()

            R.id.txt_confirm -> save()

            R.id.txt_open -> {
                isOn = true
                // Recomputed on every tap, so pressing open or close also resets the channel for
                // the single-row layout.
                channelid = if (baseBean.subtype == 4) 2 else 1
                txt_open?.isSelected = isOn
                txt_close?.isSelected = !isOn
            }

            R.id.txt_close -> {
                isOn = false
                channelid = if (baseBean.subtype == 4) 2 else 1
                txt_open?.isSelected = isOn
                txt_close?.isSelected = !isOn
            }

        }
    }


    /**
     * Lists one row per remote key, each with open and close options. A single channelid and isOn
     * apply to the whole list, so at most one row shows a selection and every other row has both
     * options cleared.
     */
    class ManyAdapter : RecyclerView.Adapter<ManyAdapter.Holder>(){
        /**
         * Only its size is used for the row count.
         */
        var datas: MutableList<Int> = mutableListOf()
        var listener : OnItemListener? = null
        var channelid : Int = 1
        var isOn = true

        interface OnItemListener{
            fun callBack(keyCount : Int, isOn :Boolean,position: Int)
        }

        // Channel ids per row; two-key remotes use channels 1 and 3
        fun setKeyCount(num :Int){
            // Builds the list by inserting into [1, 3]. For num 6, inserting 2 at index 1 gives
            // [1, 2, 3] and the appends give [1, 2, 3, 4, 5, 6]. For 4 it gives [1, 2, 3, 4], for
            // 3 it gives [1, 2, 3], and for 2 it stays [1, 3].
            datas.add(1)
            datas.add(3)

            when(num){

                6 -> {
                    datas.add(1,2)
                    datas.add(4)
                    datas.add(5)
                    datas.add(6)
                }

                4 -> {
                    datas.add(1,2)
                    datas.add(4)
                }

                3 -> {
                    datas.add(1,2)
                }

            }

        }

        fun setKYkeyCount(num: Int){
            // Fills the list with 1 through num, so 3 gives [1, 2, 3].
            for (i in 0 until num) datas.add(i + 1)
        }

        /**
         * Stores the selected channel and state, then rebinds every row so that isSelect is
         * evaluated again against the new pair.
         */
        fun setSwitch(channelid :Int, isOn : Boolean){
            this.channelid = channelid
            this.isOn = isOn

            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = datas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_many_road, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Row titles are fixed strings chosen by position and cover only positions 0 to 5.
            when(position){

                0 -> holder.txt_title.text = "按键一"

                1 -> holder.txt_title.text = "按键二"

                2 -> holder.txt_title.text = "按键三"

                3 -> holder.txt_title.text = "按键四"

                4 -> holder.txt_title.text = "按键五"

                5 -> holder.txt_title.text = "按键六"

            }

            if (isSelect(position)){
                holder.txt_open.isSelected = isOn
                holder.txt_close.isSelected = !isOn
            }else {
                holder.txt_open.isSelected = false
                holder.txt_close.isSelected = false
            }

            // The position is captured at bind time. The dialog's callback turns it into a
            // channel, and itemCount is passed as the key count.
            holder.txt_open.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    listener?.callBack(itemCount,true,position)
                }
            })

            holder.txt_close.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    listener?.callBack(itemCount,false,position)
                }
            })
        }

        /**
         * Decides whether a row shows the shared state by matching its position to the channel
         * expected for the current row count. With 4 rows and channelid 3, only position 2 returns
         * true. A count outside 2 to 6 always returns false.
         */
        private fun isSelect(position: Int): Boolean {
            var result = false
            when(itemCount){

                6 -> {
                    result = ((position == 0) && (channelid == 1)) || ((position == 1) && channelid == 2)
                            || ((position == 2) && channelid == 3) || ((position == 3) && channelid == 4)
                            || ((position == 4) && channelid == 5) || ((position == 5) && channelid == 6)
                }

                5 -> {
                    result = ((position == 0) && (channelid == 1)) || ((position == 1) && channelid == 2)
                            || ((position == 2) && channelid == 3) || ((position == 3) && channelid == 4)
                            || ((position == 4) && channelid == 5)
                }

                4 -> {
                    result = ((position == 0) && (channelid == 1)) || ((position == 1) && channelid == 2)
                            || ((position == 2) && channelid == 3) || ((position == 3) && channelid == 4)
                }

                3 -> {
                    result = ((position == 0) && (channelid == 1)) || ((position == 1) && channelid == 2)
                            || ((position == 2) && channelid == 3)
                }

                // With two rows, row 1 stands for channel 3, which matches the [1, 3] list, but it
                // also matches channel 2.
                2 -> {
                    result = ((position == 0) && (channelid == 1)) || ((position == 1) && channelid == 3)
                            || ((position == 1) && channelid == 2)
                }
            }

            return result

        }

        /**
         * Caches the views of one row layout. The layout field is looked up but not used by the
         * adapter.
         */
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var layout: LinearLayout = itemView.findViewById(R.id.layout)
            var txt_title: TextView = itemView.findViewById(R.id.txt_title)
            var txt_open: TextView = itemView.findViewById(R.id.txt_open)
            var txt_close: TextView = itemView.findViewById(R.id.txt_close)
        }
    }
}
