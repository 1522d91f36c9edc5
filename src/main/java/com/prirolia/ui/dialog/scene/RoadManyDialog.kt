/*
 * A dialog that lets the user set each numbered road of a device to on, off or left alone, then
 * passes the chosen roads back through a callback. refresh runs database queries on a pooled
 * thread and sizes the list from the larger of the bean's power list and the stored road count. It
 * names each row from stored names or from a default, fills in the current states when not new,
 * and hands the lists to the adapter on the UI thread. Actions are coded 0 unselected, 1 on and 2
 * off, and the adapter reports each toggle through its item listener. save turns the nonzero
 * actions into PowerBeans.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
 * 多路选择框
 */
class RoadManyDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /**
     * Supplies the title, the sn used for the database queries, and the power list used for the
     * row count and the pre-filled states.
     */
    private var baseBean: BaseBean
    private var txt_title: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * When false, refresh pre-fills each row's action from the bean's power states; when true
     * every row starts at 0.
     */
    private var isNew = isnew
    /**
     * Both lists are parallel by index, so position i is road way i. They stay empty until
     * refresh's UI-thread block replaces them, so confirming before then sums to 0 and only shows
     * the tip.
     */
    private var road_PowerList: MutableList<PowerBean> = ArrayList()
    private var road_ActionList: MutableList<Int> = ArrayList()
    private var listener: OnCallBackListener
    private var adapter: ManyAdapter? = null

    init {
        baseBean = base
        this.listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_road_many)
        // Sizes the dialog window to wrap its content and centres it.
        val win = window!!
        val lp = win.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    /**
     * 初始化UI
     */
    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        recyclerView = findViewById(R.id.recyclerView)
        adapter = ManyAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // The position indexes road_ActionList directly. Clicks only come from bound rows, and
        // rows exist only after refresh has filled both lists, so the index is in range.
        adapter?.setOnItemListener(object : SimpleOnCallBackListener() {
            override fun callBack(action: Int, position: Int) {
                road_ActionList[position] = action
                adapter?.actions?.set(position, action)
            }
        })
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)

        //刷新UI
        refresh()
    }

    /**
     * 刷新UI
     */
    private fun refresh() {
        txt_title?.text = baseBean.name
        val road = baseBean
        // The database queries run on a cached thread pool, and the results are published back
        // through runOnUIThread.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                var count: Int
                // Falls back to 1 when the bean has no power list, so at least one row appears.
                if (road.power == null) {
                    count = 1
                } else {
                    count = road.power.size
                }

                //获取路数
                val roadTotalCount = PriroliaDBOperation.getInstance().queryRoadTatol(road.sn)
                //获取名称
                val lists: MutableList<RoadNameBean>
                lists = PriroliaDBOperation.getInstance().queryRoadName(road.sn)

                // 数据库路数较多时取数据库路数
                if (roadTotalCount == count) {

                } else if (roadTotalCount > count) {
                    count = roadTotalCount
                }

                //添加默认数据
                val powerList: MutableList<PowerBean> = ArrayList()
                val actionList: MutableList<Int> = ArrayList()
                // Each row is created with way equal to its index and starts off and unselected,
                // so way doubles as the list position in the later steps and in save.
                for (i in 0..count - 1) {
                    powerList.add(PowerBean(i, false))
                    actionList.add(0)
                }
                // 设置名称
                for (powerBean in powerList) {
                    // Every stored name with a matching way overwrites the previous one, so with
                    // duplicates the last in lists wins.
                    for (roadName in lists) {
                        if (powerBean.way == roadName.way.toInt()) {
                            powerBean.name = roadName.name;
                        }
                    }

                    // Only ways 0 to 7 have a default made of an ordinal string plus the road
                    // string. A row with a higher way and no stored name keeps its empty name.
                    if (TextUtils.isEmpty(powerBean.name)) {
                        when (powerBean.way) {
                            0 -> powerBean.name = Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road);
                            1 -> powerBean.name = Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road);
                            2 -> powerBean.name = Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road);
                            3 -> powerBean.name = Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road);
                            4 -> powerBean.name = Tool_Utlis.getResString(R.string.o_five) + Tool_Utlis.getResString(R.string.o_road);
                            5 -> powerBean.name = Tool_Utlis.getResString(R.string.o_six) + Tool_Utlis.getResString(R.string.o_road);
                            6 -> powerBean.name = Tool_Utlis.getResString(R.string.o_seven) + Tool_Utlis.getResString(R.string.o_road);
                            7 -> powerBean.name = Tool_Utlis.getResString(R.string.o_eight) + Tool_Utlis.getResString(R.string.o_road);
                        }
                    }
                }

                //更新值
                if (!isNew) {
                    // A power entry whose way equals the row index sets 1 if on or 2 if off.
                    // Entries with ways outside 0..count-1 are ignored, and rows with no match
                    // stay 0.
                    for (i in actionList.indices) {
                        if (road.power != null) {
                            for (bean: PowerBean in road.power) {
                                if (i == bean.way) {
                                    if (bean.isOn) {
                                        actionList[i] = 1;
                                    } else {
                                        actionList[i] = 2;
                                    }
                                }
                            }
                        }
                    }
                }
                // The adapter setters copy into its own lists; the item listener writes each later
                // choice to both road_ActionList and adapter.actions.
                Tool_Utlis.runOnUIThread {
                    // Done on the UI thread so the dialog's lists, the adapter's copies and the
                    // notify change together.
                    road_PowerList = powerList
                    road_ActionList = actionList
                    adapter?.datas = road_PowerList
                    adapter?.actions = road_ActionList
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 确定保存
     */
    private fun save() {
        //判断是否选择路数进行操作
        var tatol = 0
        // Since every action is 0, 1 or 2, the sum is 0 only when no row is chosen.
        for (v in road_ActionList) tatol += v

        if (tatol == 0) {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_selector_road))
            return
        }

        //发送路数操作
        val list = ArrayList<PowerBean>()
        // Only chosen rows are emitted, each with its index as way. For example, actions [1,0,2]
        // yield PowerBean(0,true) and PowerBean(2,false).
        for (i in 0..road_ActionList.size - 1) {
            when (road_ActionList[i]) {
                1 -> list.add(PowerBean(i, true))
                2 -> list.add(PowerBean(i, false))
            }
        }
        // The listener receives the list before the dialog closes. Cancel closes it without
        // calling the listener.
        listener.callBack(list)

        this.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_cancel -> {
                this.dismiss()
            }

            R.id.txt_confirm -> {
                save()
            }
        }
    }

    /**
     * Renders one row per road with open and close toggles. datas and actions are read in parallel
     * by position, so actions must be at least as long as datas.
     */
    class ManyAdapter : RecyclerView.Adapter<ManyAdapter.Holder>() {
        var datas: MutableList<PowerBean> = ArrayList()
            set(values) {
                field.clear()
                field.addAll(values)
            }
        var actions: MutableList<Int> = ArrayList()
            set(values) {
                field.clear()
                field.addAll(values)
            }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = datas[position]
            val action = actions[position]

            holder.txt_title.text = bean.name
            holder.txt_title.text = bean.name

            // Maps the stored action code to the selected state of the two toggles.
            when (action) {
                1 -> {
                    //选择开
                    holder.txt_open.isSelected = true
                    holder.txt_close.isSelected = false
                }

                2 -> {
                    //选择关
                    holder.txt_open.isSelected = false
                    holder.txt_close.isSelected = true
                }

                else -> {
                    //未选择
                    holder.txt_open.isSelected = false
                    holder.txt_close.isSelected = false
                }
            }

            // If only open was selected, a click clears the row and reports 0; in any other state
            // it selects open and reports 1. The reported position is the one captured at bind
            // time.
            holder.txt_open.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (holder.txt_open.isSelected && !holder.txt_close.isSelected) {
                        //未选择
                        holder.txt_open.isSelected = false
                        holder.txt_close.isSelected = false
                        listener?.callBack(0, position);
                    } else if (!holder.txt_open.isSelected && holder.txt_close.isSelected) {
                        //选择开
                        holder.txt_open.isSelected = true
                        holder.txt_close.isSelected = false
                        listener?.callBack(1, position);
                    } else {
                        //选择开
                        holder.txt_open.isSelected = true
                        holder.txt_close.isSelected = false
                        listener?.callBack(1, position);
                    }
                }
            })

            // Mirrors the open toggle: if only close was selected, a click clears the row and
            // reports 0; otherwise it selects close and reports 2.
            holder.txt_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (holder.txt_close.isSelected && !holder.txt_open.isSelected) {
                        //未选择
                        holder.txt_close.isSelected = false
                        holder.txt_open.isSelected = false
                        listener?.callBack(0, position);
                    } else if (!holder.txt_close.isSelected && holder.txt_open.isSelected) {
                        //选择关
                        holder.txt_close.isSelected = true
                        holder.txt_open.isSelected = false
                        listener?.callBack(2, position);
                    } else {
                        //选择关
                        holder.txt_close.isSelected = true
                        holder.txt_open.isSelected = false
                        listener?.callBack(2, position);
                    }
                }
            })

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_many_road, parent, false)
            return Holder(view)
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var layout: LinearLayout
            var txt_title: TextView
            var txt_open: TextView
            var txt_close: TextView

            init {
                layout = itemView.findViewById(R.id.layout)
                txt_title = itemView.findViewById(R.id.txt_title)
                txt_open = itemView.findViewById(R.id.txt_open)
                txt_close = itemView.findViewById(R.id.txt_close)
            }
        }

        /**
         * Set by the dialog in initView. While it is null, the toggles change only the views and
         * nothing is reported.
         */
        var listener: SimpleOnCallBackListener? = null

        fun setOnItemListener(li: SimpleOnCallBackListener) {
            this.listener = li
        }

    }

    /**
     * Receives the chosen roads from save. save returns early when nothing is chosen, so this is
     * never called with an empty list.
     */
    interface OnCallBackListener {
        fun callBack(datas: MutableList<PowerBean>)
    }
}
