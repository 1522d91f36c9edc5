/*
 * Shows a full-screen dialog that lists LightStationPairBean entries in a four-column grid and
 * returns the ones the user picks. The entries are built once in onCreate from the serial sn. Its
 * first six characters, joined to a hex suffix offset by 1 to 5, give the related serials, and
 * OPType picks a 28-entry or a 33-entry table. Taps from the adapter go to single-select handling
 * when maxNum is 1 and to capped multi-select handling otherwise. Both kinds keep the Boolean list
 * aligned with datas by index. On confirm, the chosen beans are read back through that list,
 * passed to the listener registered with setSelectListener, and the dialog is dismissed.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.LightStationPairBean
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.tool.Tool_TypeTranslated.decimal2hex
import com.prirolia.ui.activity.device.lightstation.adapter.LightStationDevicePairAdapter
import com.prirolia.utils.Tool_Utlis

/**
 * maxNum picks the selection mode: 1 means single selection, and any other value is the most
 * entries that can be selected at once. OPType chooses both the subtitle text and which entry
 * table initData builds.
 */
class DialogWithLightStationDevicePair(context: Context, private val sn: String, private var maxNum: Int = 1, private val OPType:String) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_title: TextView? = null
    private var txt_title_vice: TextView? = null
    private var adapter: LightStationDevicePairAdapter? = null
    private var listener: LightStationSelectListener? = null
    /**
     * These are the selection flags, one per entry in datas at the same index. Confirm reads them
     * to decide which beans to return.
     */
    private val list = ArrayList<Boolean>()
    private val datas = ArrayList<LightStationPairBean>()
    /**
     * This is the index last tapped in single-select mode. It starts at 0, so confirming before
     * any tap checks list[0].
     */
    private var currentPosition = 0
    /**
     * This counts how many flags are true in multi-select mode, and multipleOperate compares it
     * with maxNum.
     */
    private var currentNum = 0

    /**
     * callBack receives the selected beans when confirm is tapped. The list may be empty.
     */
    interface LightStationSelectListener {
        fun callBack(list: List<LightStationPairBean>)
    }

    fun setSelectListener(listener: LightStationSelectListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_operation_lightstation_device_pair)
        initView()
        initData()
        // The window attributes are changed after setContentView so the dialog fills the screen
        // and sits at the bottom centre.
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.attributes = layoutParams
        }
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        txt_title = findViewById(R.id.txt_title)
        txt_title_vice = findViewById(R.id.txt_title_vice)

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)

        // Any other OPType leaves the subtitle as the layout defines it.
        when (OPType) {
            "SmartController" -> txt_title_vice?.setText(Tool_Utlis.getResString(R.string.o_single_selection))
            "TimerPlug" -> txt_title_vice?.setText(Tool_Utlis.getResString(R.string.o_multiple_choice))
        }

        // Four columns, so the 28 SmartController entries fill 7 rows and the 33 TimerPlug entries
        // need 9 rows.
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        adapter = LightStationDevicePairAdapter(false, true, 0)
        adapter?.setOnItemListener(object : LightStationDevicePairAdapter.OnLightStationDevicePairListener {
            override fun onCallBack(position: Int, isSelect: Boolean) {
                // The mode follows maxNum, not OPType, so a "TimerPlug" dialog built with the
                // default maxNum of 1 still behaves as single-select. The handlers get the
                // negation of the reported isSelect as the state to apply.
                if (maxNum == 1) {
                    singleOperate(position, !isSelect)
                } else {
                    multipleOperate(position, !isSelect)
                }
            }

            // Long presses are received but do nothing.
            override fun onLongCallBack(position: Int, isSelect: Boolean) {

            }
        })
        recyclerView?.adapter = adapter
    }

    private fun initData() {
        datas.clear()
        // This is the fixed six-character prefix shared by every derived serial. A sn shorter than
        // six characters makes substring throw.
        val sn_controller = StringBuffer().append(sn.substring(0, 6)).toString()
        // The rest of sn is parsed as base 16, offset by k, and handed to decimal2hex with 8 as
        // its second argument. For example, a suffix of "000000A0" is 160, so sn_01 uses 161. A
        // suffix that is not hex or does not fit in a Long makes parseLong throw.
        val sn_01 =
            StringBuffer().append(sn_controller).append(decimal2hex(java.lang.Long.parseLong(StringBuffer().append(sn.substring(6)).toString(), 16).toInt()+1, 8))
                .toString()
        // sn_02 to sn_05 repeat the same parse with offsets 2 to 5. All five are computed before
        // OPType is checked, so a bad suffix throws for either table. toInt keeps only the low 32
        // bits of the parsed Long before the offset is added.
        val sn_02 = StringBuffer().append(sn_controller).append(decimal2hex(java.lang.Long.parseLong(StringBuffer().append(sn.substring(6)).toString(), 16).toInt()+2, 8))
            .toString()
        val sn_03 =
            StringBuffer().append(sn_controller).append(decimal2hex(java.lang.Long.parseLong(StringBuffer().append(sn.substring(6)).toString(), 16).toInt()+3, 8))
                .toString()
        val sn_04 =
            StringBuffer().append(sn_controller).append(decimal2hex(java.lang.Long.parseLong(StringBuffer().append(sn.substring(6)).toString(), 16).toInt()+4, 8))
                .toString()
        val sn_05 =
            StringBuffer().append(sn_controller).append(decimal2hex(java.lang.Long.parseLong(StringBuffer().append(sn.substring(6)).toString(), 16).toInt()+5, 8))
                .toString()
        // An OPType that matches neither branch leaves list and datas empty.
        when (OPType) {
            "SmartController" -> {
                //更改这里的dataSize
                for (i in 0..27) {
                    // The range 0..27 is inclusive and gives 28 flags, one per entry added below.
                    // Adding or removing entries needs this bound to change, or the index
                    // alignment with datas breaks.
                    list.add(false)
                }
                //Controller
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_01), 0)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_02), 0)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_03), 0)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_04), 1)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_05), 1)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_06), 1)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_07), 2)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_08), 2)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_09), 3)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_10), 4)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_11), 5)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_12), 6)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_13), 7)
                )
                // Entries 0 to 12 use sn itself, entries 13 to 20 use sn_01, and entries 21 to 23
                // use sn_02. One sn_04 entry and three sn_05 entries follow. Within each serial
                // group the third argument runs upward from its first value.
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_14), 0)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_15), 1)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_16), 2)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_17), 3)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_18), 4)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_19), 5)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_20), 6)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_21), 7)
                )
                datas.add(
                    LightStationPairBean(sn_02, context.resources.getString(R.string.o_lightstation_pair_type_22), 0)
                )
                datas.add(
                    LightStationPairBean(sn_02, context.resources.getString(R.string.o_lightstation_pair_type_23), 1)
                )
                datas.add(
                    LightStationPairBean(sn_02, context.resources.getString(R.string.o_lightstation_pair_type_24), 2)
                )
                datas.add(
                    LightStationPairBean(sn_04, context.resources.getString(R.string.o_lightstation_pair_type_43), 7)
                )
                datas.add(
                    LightStationPairBean(sn_05, context.resources.getString(R.string.o_lightstation_pair_type_44), 0)
                )
                datas.add(
                    LightStationPairBean(sn_05, context.resources.getString(R.string.o_lightstation_pair_type_45), 1)
                )
                datas.add(
                    LightStationPairBean(sn_05, context.resources.getString(R.string.o_lightstation_pair_type_46), 2)
                )
            }
            "TimerPlug" -> {
                //更改这里的dataSize
                for (i in 0..32) {
                    // The range 0..32 gives 33 flags: the 28 entries shared with SmartController
                    // plus the 5 added at the end of this branch.
                    list.add(false)
                }
                //Controller
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_01), 0)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_02), 0)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_03), 0)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_04), 1)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_05), 1)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_06), 1)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_07), 2)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_08), 2)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_09), 3)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_10), 4)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_11), 5)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_12), 6)
                )
                datas.add(
                    LightStationPairBean(sn, context.resources.getString(R.string.o_lightstation_pair_type_13), 7)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_14), 0)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_15), 1)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_16), 2)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_17), 3)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_18), 4)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_19), 5)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_20), 6)
                )
                datas.add(
                    LightStationPairBean(sn_01, context.resources.getString(R.string.o_lightstation_pair_type_21), 7)
                )
                datas.add(
                    LightStationPairBean(sn_02, context.resources.getString(R.string.o_lightstation_pair_type_22), 0)
                )
                datas.add(
                    LightStationPairBean(sn_02, context.resources.getString(R.string.o_lightstation_pair_type_23), 1)
                )
                datas.add(
                    LightStationPairBean(sn_02, context.resources.getString(R.string.o_lightstation_pair_type_24), 2)
                )
                datas.add(
                    LightStationPairBean(sn_04, context.resources.getString(R.string.o_lightstation_pair_type_43), 7)
                )
                datas.add(
                    LightStationPairBean(sn_05, context.resources.getString(R.string.o_lightstation_pair_type_44), 0)
                )
                datas.add(
                    LightStationPairBean(sn_05, context.resources.getString(R.string.o_lightstation_pair_type_45), 1)
                )
                datas.add(
                    LightStationPairBean(sn_05, context.resources.getString(R.string.o_lightstation_pair_type_46), 2)
                )
                // These five entries take indices 28 to 32. They are the only ones that use sn_03,
                // plus two more for sn_04.
                datas.add(
                    LightStationPairBean(sn_03, context.resources.getString(R.string.o_lightstation_pair_type_33), 5)
                )
                datas.add(
                    LightStationPairBean(sn_03, context.resources.getString(R.string.o_lightstation_pair_type_34), 6)
                )
                datas.add(
                    LightStationPairBean(sn_04, context.resources.getString(R.string.o_lightstation_pair_type_36), 0)
                )
                datas.add(
                    LightStationPairBean(sn_04, context.resources.getString(R.string.o_lightstation_pair_type_41), 5)
                )
                datas.add(
                    LightStationPairBean(sn_04, context.resources.getString(R.string.o_lightstation_pair_type_42), 6)
                )
            }
        }

        // datas is cleared at the start of initData but list is only appended to, so the index
        // pairing holds because onCreate calls this once.
        adapter?.setDataAndState(list, datas)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> {
                // This builds a fresh list for the callback instead of handing out datas itself.
                val temp = ArrayList<LightStationPairBean>()
                if(maxNum==1){
                    // In single mode only currentPosition is checked. For example, tapping item 3
                    // and then item 5 leaves list[3] true, yet only datas[5] is returned. If list
                    // is empty, this index throws.
                    if(list[currentPosition]){
                        temp.add(datas[currentPosition])
                    }
                }
                else{
                    // In multi mode every true flag adds the bean at the same index, in grid
                    // order.
                    list.forEachIndexed { index, aBoolean ->
                        if(aBoolean){
                            temp.add(datas[index])
                        }
                    }
                }
                // With no listener set, confirm just dismisses.
                listener?.callBack(temp)
                dismiss()
            }
        }
    }

    private fun singleOperate(position: Int, isSelect: Boolean) {
        // The previous item is cleared in the adapter first, so at most one item is shown
        // selected. The old entry in list is not reset, because confirm reads only
        // currentPosition.
        adapter?.setUpdataOneState(currentPosition, false)
        adapter?.setUpdataOneState(position, isSelect)
        currentPosition = position
        // Only the final assignment matters: the flag ends up equal to isSelect.
        list[position] = false
        list[position] = isSelect
    }

    private fun multipleOperate(position: Int, isSelect: Boolean) {
        if (isSelect) {
            // For example, with maxNum 3 and three items already selected, a fourth select returns
            // here with no change to list or the adapter.
            if (currentNum >= maxNum) {
                return
            }
            else{
                currentNum++
            }
            list[position] = true
            adapter?.setUpdataAllState(list)
        } else {
            // Deselecting lowers the count and clears the flag, which makes room for another
            // selection under the cap.
            currentNum -= 1
            list[position] = false
            adapter?.setUpdataAllState(list)
        }
    }

}
