/*
 * Copies the names of one outdoor unit and its indoor units into names, lets the list rows edit
 * those copies, and copies them back onto the shared address beans only when confirm is tapped.
 * onCreate must run before onClick, because onClick reads names in the same order onCreate filled
 * it. The saved value covers every address in lists, with only the one at position changed. Cancel
 * dismisses without touching lists.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.device.air.adapter.ModifyNameAdapter
import com.prirolia.ui.activity.device.air.model.AirCentralZHSave
import com.prirolia.ui.activity.device.air.model.airCentralZHSaveDes
import com.prirolia.sdk.tool.Tool_ThreadPool

/**
 * Renames the outdoor unit at [position] of a central-air gateway and its indoor units. The names
 * are edited on copies; confirm writes them back, saves the whole list on the gateway (additional
 * info "ZHSubDevList") and on the phone.
 */
class DialogWithAirCentralZHModifyName(context: Context, private val baseBean: BaseBean,
                                       private val lists: List<AirCentralZHAddressBean>,
                                       private val position: Int) :
    AutoDialog(context, R.style.CustomDialog), View.OnClickListener {

    private val adapter = ModifyNameAdapter()
    /**
     * Holds new AirCentralZHInfoBean copies, so lists stays unchanged until confirm. Row order is
     * the outdoor unit first, then the indoor units, and the write-back in onClick depends on that
     * order.
     */
    private val names = ArrayList<AirCentralZHInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.air_dialog_zh_modify_name)
        val address = lists[position]
        // row 0 is the outdoor unit, the indoor units follow
        address.outdoor?.let { names.add(AirCentralZHInfoBean(it.code, it.name)) }
        address.indoorList?.forEach { names.add(AirCentralZHInfoBean(it.code, it.name)) }
        val rv = findViewById<RecyclerView>(R.id.rv_list)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        // The adapter is given names itself, so any edits it makes land in the objects that
        // onClick reads back.
        adapter.datas = names
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        // Stretches the dialog across the screen and pins it to the bottom. The change only
        // applies once attributes is assigned back to the window.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window!!.attributes = params
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                val address = lists[position]
                // index walks names in the order onCreate built it. With an outdoor unit and two
                // indoor units, the outdoor unit takes names[0] and the indoor units take names[1]
                // and names[2]. With no outdoor unit, no row was added for it, so the indoor units
                // start at names[0].
                var index = 0
                address.outdoor?.let { it.name = names[index++].name }
                address.indoorList?.forEach { it.name = names[index++].name }
                val param = hashMapOf<String, String>()
                // The whole lists is serialized, not only the entry at position, so the stored
                // value keeps every address.
                param["ZHSubDevList"] = Gson().toJson(lists)
                PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean.sn, param)
                val save = AirCentralZHSave()
                save.sn = baseBean.sn
                save.size = lists.size
                save.airCentralZHAddress = lists
                // The phone copy is written on the thread pool, off the UI thread, and dismiss
                // does not wait for it to finish.
                Tool_ThreadPool.executors.execute { airCentralZHSaveDes.write(save, baseBean.sn) }
                dismiss()
            }
        }
    }
}
