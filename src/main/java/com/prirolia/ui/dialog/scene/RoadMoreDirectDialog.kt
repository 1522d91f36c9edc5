/*
 * Shows a dialog where the user picks one channel of a device and whether it turns on or off.
 * onCreate builds the views and ManyAdapter before initData runs, so the adapter exists when
 * results arrive. initData builds the rows on a pool thread from the serial number's model code
 * and the stored channel names, then hands the rows and the current selection to the adapter on
 * the UI thread. Taps in the adapter keep the selection as a single PowerBean, and confirm passes
 * the adapter's selection list to the OnCallBackListener.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_Utlis

/**
 * 类描述：多路直连
 */
class RoadMoreDirectDialog(context: Context, isnew: Boolean, base: BaseBean, li: RoadMoreDirectDialog.OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    /**
     * True when the scene entry is being created, so the default selection built in initData is
     * used instead of baseBean.power.
     */
    private var isNew: Boolean = isnew
    private var baseBean: BaseBean = base
    private var listener: OnCallBackListener = li

    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: ManyAdapter? = null

    /**
     * Default selection for a new entry, filled by initData on the pool thread with one
     * switched-on PowerBean for the model's first row.
     */
    private var road_powerState: MutableList<PowerBean> = ArrayList();
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_scene_road_many)

        val window = window
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        // initView must run first: initData's UI-thread callback writes to adapter, which initView
        // creates, and the safe calls there would silently skip a null adapter.
        initView()
        initData()
    }

    private fun initData() {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Stored names for this serial number's channels, matched below by way to replace the
            // default labels.
            val roadList = PriroliaDBOperation.getInstance().queryRoadName(baseBean.sn)
            // baseBean.sn needs at least 8 characters; a shorter one makes the substring below
            // throw on the pool thread.
            val powerBeans = ArrayList<PowerBean>()
            // characters 2..8 of the serial number identify the device model
            when (baseBean.sn.substring(2, 8)) {
                "535902", "535906", "53590A" -> {
                    // These models get two rows, labelled one and two but carrying ways 1 and 3;
                    // the default selection is way 1 switched on.
                    road_powerState.add(PowerBean(1, true))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 1, false))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road), 3, false))
                }
                "535903", "535907", "53590B" -> {
                    // Three-row models: ways 1, 2 and 3 in order, default selection way 1 on.
                    road_powerState.add(PowerBean(1, true))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 1, false))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road), 2, false))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road), 3, false))
                }
                "535904", "535908", "53590C" -> {
                    // Four-row models: ways 1 to 4, default selection way 1 on.
                    road_powerState.add(PowerBean(1, true))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 1, false))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road), 2, false))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road), 3, false))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road), 4, false))
                }
                else -> {
                    // Any other model code gets a single row and a default selection on way 2.
                    road_powerState.add(PowerBean(2, true))
                    powerBeans.add(PowerBean(Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road), 2, false))
                }
            }

            // For each row, every stored entry whose way converts to the same number replaces the
            // label, so with duplicates the last match wins; rows without a match keep the built
            // label.
            powerBeans.forEach { power ->
                roadList.forEach {
                    if (power.way == it.way.toInt()) {
                        power.name = it.name;
                    }
                }
            }

            // Adapter properties are set on the UI thread because their setters call
            // notifyDataSetChanged.
            Tool_Utlis.runOnUIThread {
                adapter?.datas = powerBeans
                if (isNew) {
                    // The adapter copies the entries into its own list, but the PowerBean objects
                    // stay shared with road_powerState, so taps change them too.
                    adapter?.powerState = road_powerState
                } else {
                    // Copies of the saved entries, so a tap edits only the dialog's own and cancel
                    // leaves baseBean.power as it was.
                    adapter?.powerState = baseBean.power.map { PowerBean(it.name, it.way, it.isOn).apply { flag = it.flag } }
                }
            }
        }


    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        recyclerView = findViewById(R.id.recyclerView)

        txt_title?.text = baseBean.name

        adapter = ManyAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
    }

    //保存数据
    private fun save() {
        // This is the adapter's own list object, passed as is; it falls back to an empty list only
        // if the adapter was never created.
        val powerBeans = adapter?.powerState ?: ArrayList()
        listener.callBack(powerBeans)
        dismiss()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }

    }


    /**
     * Lists the channel rows and marks the open or close button of the row chosen by the first
     * entry of powerState.
     */
    internal class ManyAdapter : RecyclerView.Adapter<ManyAdapter.Holder>() {
        private val datasList: MutableList<PowerBean> = ArrayList()
        /**
         * Setting replaces the contents of datasList rather than keeping the caller's list, then
         * redraws every row.
         */
        var datas: List<PowerBean>
            get() = datasList
            set(datas) {
                datasList.clear()
                datasList.addAll(datas)
                notifyDataSetChanged()
            }

        private val powerStateList: MutableList<PowerBean> = ArrayList();
        /**
         * Same replace-and-redraw pattern; only element 0 is read for highlighting.
         */
        var powerState: List<PowerBean>
            get() = powerStateList
            set(powerState) {
                powerStateList.clear();
                powerStateList.addAll(powerState);
                notifyDataSetChanged()
            }

        var listener: SimpleOnCallBackListener? = null

        override fun getItemCount(): Int {
            return datasList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = datasList[position]

            holder.txt_title.text = item.name
            // Example: with powerState [way 3, on], the row with way 3 shows open selected and
            // every other row shows neither button selected.
            if (powerStateList.size > 0) {
                holder.txt_open.isSelected = false
                holder.txt_close.isSelected = false

                val powerBean = powerStateList[0]
                if (item.way == powerBean.way) {
                    if (powerBean.isOn) {
                        holder.txt_open.isSelected = true
                    } else {
                        holder.txt_close.isSelected = true
                    }
                }
            }

            holder.txt_open.setOnClickListener {
                // With one entry, that PowerBean is edited in place. It is the dialog's own entry
                // (initData copies baseBean.power), so a cancelled dialog changes nothing.
                if (powerState.size == 1) {
                    powerState[0].way = item.way
                    powerState[0].isOn = true
                    notifyDataSetChanged()
                } else {
                    // With zero or several entries the list is replaced by a fresh single entry,
                    // so after any tap it holds exactly one.
                    powerState = mutableListOf(PowerBean(item.way, true));
                }
            }
            holder.txt_close.setOnClickListener {
                if (powerState.size == 1) {
                    // Same as the open button, but sets isOn to false.
                    powerState[0].way = item.way
                    powerState[0].isOn = false
                    notifyDataSetChanged()
                } else {
                    powerState = mutableListOf(PowerBean(item.way, false));
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_many_road, parent, false)
            return Holder(view)
        }


        /**
         * Holds the row's label and its open and close buttons, looked up once when the row view
         * is created.
         */
        internal inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var layout: LinearLayout = itemView.findViewById(R.id.layout)
            var txt_title: TextView = itemView.findViewById(R.id.txt_title)
            var txt_open: TextView = itemView.findViewById(R.id.txt_open)
            var txt_close: TextView = itemView.findViewById(R.id.txt_close)
        }
    }


    /**
     * Receives the selection on confirm: one PowerBean after any tap, the saved entries if the
     * user confirmed an existing entry without tapping, or an empty list if confirm came before
     * initData's UI callback ran.
     */
    interface OnCallBackListener {
        fun callBack(datas: List<PowerBean>)
    }

}
