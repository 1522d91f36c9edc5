/*
 * Binds a list of BaseBean devices into rows of item_wan_device_list, each with an icon, a name
 * and optional join button, location button and flag. Assigning datas redraws every row.
 * selectList decides which rows get a disabled join button, matched by sn, and on assignment it
 * may also derive a code string from its first element. The visibility flags and itemClickable are
 * read on each bind, so they take effect on rows bound after they are set. Taps on the row, join
 * and location are passed to listener with the bean and position.
 */
package com.prirolia.ui.main2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.main2.listener.OnSelectDeviceListener
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.Tool_Utlis

class SelectDeviceAdapter : RecyclerView.Adapter<SelectDeviceAdapter.ViewHolder>() {

    // 当前已选中的数据
    var selectList: List<out BaseBean>? = null
        set(value) {
            // code is derived only while _code is null; the first selected bean's factorycode,
            // factorytype and factorysubtype are each written as four uppercase hex digits and
            // joined by dashes, so 26, 3 and 255 give "001A-0003-00FF".
            if (_code == null) {
                if (value != null && value.size > 0) {
                    var baseBean = value[0]
                    code = StringBuffer().append(String.format("%04X", baseBean.factorycode)).append("-")
                        .append(String.format("%04X", baseBean.factorytype)).append("-")
                        .append(String.format("%04X", baseBean.factorysubtype)).toString()
                } else {
                    // An empty or null selection clears code.
                    code = null
                }
            }
            // Setting selectList does not call notifyDataSetChanged, so rows already on screen
            // keep their join state until they are bound again.
            field = value
        }

    var datas: MutableList<BaseBean>? = null
        set(value) {
            field = value
            // Every assignment redraws all rows, even when the same list is assigned again.
            notifyDataSetChanged()
        }

    private var code: String? = null

    var _code: String? = null

    var listener: OnSelectDeviceListener? = null

    // 是否显示维护小旗
    var isShowFlag: Boolean = false

    // 是否显示加入按钮
    var isShowJoin: Boolean = false

    // 是否显示定位按钮
    var isShowLocation: Boolean = false

    // item是否可以点击
    var itemClickable: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_wan_device_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (datas != null) datas!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        datas?.let { data ->
            var baseBean: BaseBean? = data[position]
            baseBean?.let { bean ->
                holder.let {
                    it.iv_icon.setImageResource(DeviceIconUtil.icon(bean))
                    it.tv_name.text = bean.name ?: ""
                    // The count view is hidden on every bind in this adapter.
                    it.tv_count.visibility = View.GONE
                    it.tv_join.visibility = if (isShowJoin) View.VISIBLE else View.GONE
                    it.tv_location.visibility = if (isShowLocation) View.VISIBLE else View.GONE
                    it.iv_flag.visibility = if (isShowFlag) View.VISIBLE else View.GONE
                    it.cl.isClickable = itemClickable
                    if (itemClickable) {
                        // The listener gets the clicked view, the bean and the adapter position.
                        it.cl.setOnClickListener { v -> listener?.item(v, bean, position) }
                    }
                    selectList?.let { slist -> // 判断是否为选中的设备
                        var num = -1
                        // Linear search by sn: num ends as the index of the first match or -1, so
                        // only devices absent from selectList keep an enabled join button; with a
                        // null selectList the enabled state is left untouched.
                        for (index in slist.indices) {
                            if (bean.sn == slist[index].sn) {
                                num = index
                                break
                            }
                        }
                        it.tv_join?.isEnabled = num == -1 // 未选中的设备才可以加入
                    }

                    it.tv_join?.text = Tool_Utlis.getResString(R.string.o_join)
                    // The join listener is set on every bind, whatever isShowJoin is, because the
                    // button is only hidden when the flag is off.
                    it.tv_join.setOnClickListener { v -> listener?.join(v,bean,position) }
                    // The location listener is attached only when the location button is visible.
                    if (isShowLocation) {
                        it.tv_location.setOnClickListener { v -> listener?.location(v,bean,position) }
                    }
                }
            }
        }
    }

    /**
     * Looks up each row's views once per inflated row, so binds do not repeat findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_icon: ImageView = view.findViewById(R.id.iv_icon)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_count: TextView = view.findViewById(R.id.tv_count)
        val cl: ConstraintLayout = view.findViewById(R.id.cl)
        val tv_join: TextView = view.findViewById(R.id.tv_join)
        val tv_location: TextView = view.findViewById(R.id.tv_location)
        val iv_flag: ImageView = view.findViewById(R.id.iv_flag)
    }

}
