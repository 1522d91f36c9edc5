/*
 * Shows a centered dialog that lists every road of one device, each with an open and a close
 * toggle, and hands the chosen states back through OnCallBackListener. refresh builds the row list
 * on a pooled thread from the bean's power list, the database's road count and stored road names,
 * then posts it to the UI thread. There it becomes both road_PowerList and the adapter's datas,
 * and the two lists share the same PowerBean objects. Row taps go through the adapter listener and
 * edit those shared beans by position. Confirm sums their flags and only passes the list on when
 * at least one road was marked.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_Utlis

/**
 * Scene dialog for choosing the open/close state of each road of a multi-road device.
 */

class Road02s10013_s10016ManyDialog(context: Context, private var isNew: Boolean, private val baseBean: BaseBean, private val li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {


    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_title: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Stays empty until refresh posts its result, so a confirm tapped before then finds a flag sum
     * of zero and only shows the tip.
     */
    var road_PowerList: MutableList<PowerBean> = ArrayList()
    private var adapter: ManyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_road_many)
        // The window's attribute object is edited in place after setContentView, which sizes the
        // dialog to its content and centers it.
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        recyclerView = findViewById(R.id.recyclerView)

        // The adapter and its listener are set up before refresh runs, so the posted update always
        // has a target.
        adapter = ManyAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // state: 0 = not selected, 1 = open, 2 = close
        adapter?.setOnItemListener(object : SimpleOnCallBackListener() {
            override fun callBack(state: Int, position: Int) {
                // isOn is true only for state 1, while flag is 1 for both open and close; for
                // example, state 2 gives isOn false and flag 1. Because the bean is the same
                // object as the adapter's row, a rebind shows the change.
                road_PowerList[position].isOn = state == 1
                road_PowerList[position].flag = if (state == 0) 0 else 1
            }
        })

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)


        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        val road = baseBean
        // The database queries run on a pooled thread, and only the finished list touches views,
        // back on the UI thread.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val powerList = road.power
            // The row count is the larger of the power list size (1 when it is null) and the
            // database total. For example, 2 powers and a total of 4 give ways 0 to 3, while a
            // total of 1 keeps 2 rows.
            var size: Int = if (powerList == null) 1 else powerList.size
            val queryRoadTatol: Int = PriroliaDBOperation.getInstance().queryRoadTatol(road.sn)
            val roadNames: List<RoadNameBean> = PriroliaDBOperation.getInstance().queryRoadName(road.sn)

            if (queryRoadTatol != size) {
                if (queryRoadTatol > size) size = queryRoadTatol
            }

            var roadList: MutableList<PowerBean> = ArrayList()
            for (i in 0..size - 1) {
                roadList.add(PowerBean(i, false, 0))
            }

            // Each row takes the name of the stored road name whose way matches. A row with no
            // match gets a built ordinal name for ways 0 to 7, and a row at way 8 or above stays
            // unnamed.
            for (power in roadList) {
                roadNames.forEach {
                    if (power.way == Integer.parseInt(it.way)) {
                        power.name = it.name
                    }
                }

                if (TextUtils.isEmpty(power.name)) {
                    when (power.way) {
                        0 -> power.name = Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road)
                        1 -> power.name = Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road)
                        2 -> power.name = Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road)
                        3 -> power.name = Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road)
                        4 -> power.name = Tool_Utlis.getResString(R.string.o_five) + Tool_Utlis.getResString(R.string.o_road)
                        5 -> power.name = Tool_Utlis.getResString(R.string.o_six) + Tool_Utlis.getResString(R.string.o_road)
                        6 -> power.name = Tool_Utlis.getResString(R.string.o_seven) + Tool_Utlis.getResString(R.string.o_road)
                        7 -> power.name = Tool_Utlis.getResString(R.string.o_eight) + Tool_Utlis.getResString(R.string.o_road)
                        else -> {
                        }
                    }
                }
            }

            // Saved states are only restored when editing and when the saved list has exactly as
            // many entries as the built rows. Otherwise every road starts unmarked.
            if (!isNew) {
                val rolePowers = road.power

                if (rolePowers != null && rolePowers.size == roadList.size) {
                    rolePowers.forEach {
                        it.name = roadList[it.way].name
                    }

                    // When editing, copies of the saved powers replace the freshly built list, so
                    // their open/close and flag values show in the adapter and cancel leaves the
                    // saved ones as they were; each saved entry's way must lie in 0 until size,
                    // since it indexes the built list to copy the name.
                    roadList = rolePowers.map { PowerBean(it.name, it.way, it.isOn).apply { flag = it.flag } }.toMutableList()
                }
            }

            // road_PowerList and the adapter data are swapped together, so the positions reported
            // by row taps index the same beans.
            Tool_Utlis.runOnUIThread {
                road_PowerList = roadList
                adapter?.datas = roadList
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun save() {
        var flag = 0
        // Each flag is 0 or 1, so a sum of zero means no road was set to open or close. In that
        // case a tip is shown and the dialog stays open.
        road_PowerList.forEach { flag += it.flag }

        if (flag == 0) {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_selector_road))
            return
        }

        // The listener gets the dialog's own list, including unmarked rows with flag 0, and the
        // dialog closes only after it returns.
        li.callBack(road_PowerList)
        dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
            else -> {
            }
        }
    }

    interface OnCallBackListener {
        fun callBack(datas: List<PowerBean>)
    }

    class ManyAdapter : RecyclerView.Adapter<ManyAdapter.Holder>() {
        var listener: SimpleOnCallBackListener? = null

        /**
         * The setter copies the elements into the adapter's existing list. The list stays distinct
         * from road_PowerList, while the beans in it are the same objects.
         */
        var datas: MutableList<PowerBean> = ArrayList()
            set(value) {
                field.clear()
                field.addAll(value)
            }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val powerBean = datas[position]
            holder.txt_title.text = powerBean.name
            holder.txt_title.text = powerBean.name

            // Flag 0 shows neither toggle selected. Otherwise isOn picks which of the two is
            // selected.
            if (powerBean.flag == 0) {
                holder.txt_open.isSelected = false
                holder.txt_close.isSelected = false
            } else {
                if (powerBean.isOn) {
                    holder.txt_open.isSelected = true
                    holder.txt_close.isSelected = false
                } else {
                    holder.txt_open.isSelected = false
                    holder.txt_close.isSelected = true
                }
            }

            holder.txt_open.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping open when only open is selected clears both and reports 0. Any other
                    // state selects open and reports 1; for example, a row showing close switches
                    // to open.
                    if (holder.txt_open.isSelected && !holder.txt_close.isSelected) {
                        holder.txt_open.isSelected = false
                        holder.txt_close.isSelected = false
                        listener?.callBack(0, position)
                    } else {
                        holder.txt_open.isSelected = true
                        holder.txt_close.isSelected = false
                        listener?.callBack(1, position)
                    }
                }
            })

            holder.txt_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // This is the mirror of the open toggle. It clears to 0 when only close is
                    // selected, and otherwise selects close and reports 2.
                    if (holder.txt_close.isSelected && !holder.txt_open.isSelected) {
                        holder.txt_close.isSelected = false
                        holder.txt_open.isSelected = false
                        listener?.callBack(0, position)
                    } else {
                        holder.txt_close.isSelected = true
                        holder.txt_open.isSelected = false
                        listener?.callBack(2, position)
                    }
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_many_road, parent, false)
            return Holder(inflate)
        }

        fun setOnItemListener(li: SimpleOnCallBackListener) {
            listener = li
        }

        /**
         * The four views are looked up once when the row is inflated, and then reused on every
         * bind.
         */
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var txt_title: TextView
            var txt_open: TextView
            var txt_close: TextView
            var layout: LinearLayout


            init {
                layout = itemView.findViewById(R.id.layout)
                txt_title = itemView.findViewById(R.id.txt_title)
                txt_open = itemView.findViewById(R.id.txt_open)
                txt_close = itemView.findViewById(R.id.txt_close)
            }
        }
    }
}
