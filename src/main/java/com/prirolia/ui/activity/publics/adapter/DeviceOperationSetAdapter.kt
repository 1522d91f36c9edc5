/*
 * Shows a list of rooms as pages, and each page is a grid of that room's devices. setDatas copies
 * the rooms and builds one DevAdapter per room. Each DevAdapter receives the current listeners,
 * column count and show flags at that moment, so set those before setDatas; changing them
 * afterwards does not reach page adapters that already exist. getView reuses or inflates a page
 * view, whose Holder sets up a grid RecyclerView, and then attaches the prebuilt DevAdapter for
 * that position. DevAdapter binds each device row and sends taps to the item or location callback.
 */
package com.prirolia.ui.activity.publics.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.StateDeviceUtil
import com.prirolia.view.pagerAdapter.RecyclingPagerAdapter

class DeviceOperationSetAdapter(val context: Context, var column: Int) : RecyclingPagerAdapter() {

    var isShowAddBtn = false
    var isShowLoaction = false
    var listener: CallBackListener_basebean_position? = null
    var loactionListener: CallBackListener_basebean_position? = null

    /**
     * Index i holds the adapter for datas[i]; getView reads it by page position, so both lists are
     * rebuilt together in setDatas.
     */
    var adapterList = mutableListOf<DevAdapter>()

    /**
     * Read only when setDatas builds page adapters, so a new value shows only after the next
     * setDatas call.
     */
    var isShowState = true
        set(value) {
            field = value
        }

    //是否展示房间，默认true，展示
    var isShowRoom = true
        set(value) {
            field = value
        }

    fun setDatas(value: List<RoomBean>) {
        datas.clear()
        datas.addAll(value)

        // Cleared so that adapterList and datas keep the same size and order; otherwise getView
        // would attach adapters belonging to the old rooms.
        adapterList.clear()

        // one device page adapter per room
        datas.forEach {
            // Listeners and flags are passed by value here, so a listener set after this call is
            // never seen by these page adapters.
            val devAdapter = DevAdapter(listener, loactionListener, column, isShowState, isShowRoom, isShowLoaction, isShowAddBtn)
            devAdapter.setDatas(it.deviceList)
            adapterList.add(devAdapter)
        }

        notifyDataSetChanged()
    }

    val datas = mutableListOf<RoomBean>()

    /**
     * A recycled page keeps the grid layout manager built at inflation, so a later change to
     * column does not alter pages that are reused.
     */
    override fun getView(position: Int, convertView: View?, container: ViewGroup): View {
        val holder: Holder
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, container, false)
            holder = Holder(view, context, column)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as Holder
        }

        // Swapping the adapter on a reused RecyclerView makes the page show the devices for this
        // position instead of those of the page it last held.
        holder.recyclerView.adapter = adapterList[position]
        return view
    }

    override fun getCount(): Int {
        return datas.count()
    }

    fun setOnItemListener(li: CallBackListener_basebean_position) {
        this.listener = li
    }

    fun setOnItemLoactionListener(li: CallBackListener_basebean_position) {
        this.loactionListener = li
    }

    /**
     * Builds the page's grid once per inflated view, with column spans and 10dp of horizontal
     * padding converted to pixels.
     */
    class Holder(view: View, context: Context, column: Int) {
        lateinit var recyclerView:androidx.recyclerview.widget.RecyclerView
        init {
            recyclerView = view.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, column)
            recyclerView.setPadding(RudenessScreenHelper._dp2px(10f).toInt(),0,RudenessScreenHelper._dp2px(10f).toInt(),0)
        }

    }

    /**
     * Binds one room's devices. The flags decide which labels and buttons appear, and clicks go to
     * li, or to li_loaction for the location label.
     */
    class DevAdapter(val li: CallBackListener_basebean_position?, val li_loaction: CallBackListener_basebean_position?, column: Int, var isShowState: Boolean, var isShowRoom: Boolean, var isShowLoaction: Boolean, var isShowAddBtn: Boolean) : androidx.recyclerview.widget.RecyclerView.Adapter<DevAdapter.Holder>(){

        val datas = mutableListOf<BaseBean>()

        fun setDatas(value: List<BaseBean>) {
            datas.clear()
            datas.addAll(value)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevAdapter.Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_device, parent, false))
        }

        override fun onBindViewHolder(holder: DevAdapter.Holder, position: Int) {
            val data = datas[position]
            holder.iv_icon.setImageResource(DeviceIconUtil.icon(data))
            holder.tv_title.text = data.name ?: "   "

            // Rows are recycled, so both branches reset text and visibility; without this, a room
            // label hidden for one device could stay hidden for the next.
            if (isShowRoom) {
                holder.tv_room.text = data.place ?: "   "
                if (holder.tv_room.visibility == View.GONE) {
                    holder.tv_room.visibility = View.VISIBLE
                }
            } else {
                holder.tv_room.text = "   "
                if (holder.tv_room.visibility == View.VISIBLE) {
                    holder.tv_room.visibility = View.GONE
                }
            }

            if (isShowLoaction) {
                if (holder.tv_location.visibility == View.GONE) {
                    holder.tv_location.visibility = View.VISIBLE
                }
                // The click closes over this bind's data and position, so it stays correct only
                // while the list is rebound after every change, as setDatas does.
                holder.tv_location.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        li_loaction?.callBack(view, data, position)
                    }
                })
            } else {
                if (holder.tv_location.visibility == View.VISIBLE) {
                    holder.tv_location.visibility = View.GONE
                }
            }

            // The label text comes from StateDeviceUtil.stateRefresh. A null or empty state hides
            // the label instead of leaving a blank gap.
            if (isShowState) {
                val device = data
                val devices = StateDeviceUtil.stateRefresh(device)
                if (TextUtils.isEmpty(devices.state)) {
                    holder.tv_state.text = " "
                    holder.tv_state.visibility = View.GONE
                } else {
                    holder.tv_state.text = devices.state
                    holder.tv_state.visibility = View.VISIBLE
                }
            } else {
                holder.tv_state.text = " "
                holder.tv_state.visibility = View.GONE
            }

            // With the add button shown, taps reach li through tv_add. Otherwise the whole row cl
            // delivers the same callback with the same device and position.
            if (isShowAddBtn) {
                holder.tv_add.visibility = View.VISIBLE
                holder.tv_add.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        li?.callBack(view, data, position)
                    }
                })
            } else {
                holder.tv_add.visibility = View.GONE
                holder.cl.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        li?.callBack(view, data, position)
                    }
                })
            }


        }


        override fun getItemCount(): Int {
            return datas.count()
        }

        inner class Holder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            var cl = itemView.findViewById<ConstraintLayout>(R.id.cl)
            var iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
            var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
            var tv_state = itemView.findViewById<TextView>(R.id.tv_state)
            var tv_room = itemView.findViewById<TextView>(R.id.tv_room)
            var tv_add = itemView.findViewById<TextView>(R.id.tv_add)
            var tv_location = itemView.findViewById<TextView>(R.id.tv_location)
        }
    }


}
