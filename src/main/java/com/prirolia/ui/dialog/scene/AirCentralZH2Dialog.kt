/*
 * Edits a central air-conditioner scene: it holds power, temperature, mode, fan speed and a target
 * unit (0xFF for all units), shows them, and on confirm hands them to the caller's
 * OnCallBackListener. onCreate runs refresh, which seeds values from a Device14_s10001 when
 * editing, then initData, which registers the model and chains reading saved unit names,
 * requesting unit numbers and merging both into selectList. The model is unregistered when the
 * dialog is dismissed. Picking a unit hides this dialog behind a DialogWithSelectNumber and shows
 * it again when that picker closes.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.ui.activity.device.air.model.AirCenterZH2Model
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.dialog_scene_air_centarl_zh2.*

class AirCentralZH2Dialog(context: Context, isnew: Boolean, base: BaseBean,
                          li: AirCentralZH2Dialog.OnCallBackListener
) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    // Created on first read, so the getter never returns null even though the type is nullable and
    // callers use ?.
    private var model: AirCenterZH2Model? = null
        get() {
            if (field == null) {
                field = AirCenterZH2Model()
            }
            return field
        }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean,
                     airCode: Int,
                     temp: Int, //16~30
                     mode: Int, //1:制冷 2.除湿 3.送风 4.制热
                     speed: Int) //1：低 2:中 3:高
    }

    private var isNew = isnew
    private var baseBean: BaseBean = base
    private var isOn = true
    // 0xFF means all units; any other value is the code of one entry in selectList.
    private var airCode: Int = 0xff
    // Defaults used for a new scene; the arrow buttons keep it within 16..30.
    private var temp = 16
    private var mode = 1
    private var speed = 3
    // The order of this list is the order the mode arrows step through.
    private val modelist = mutableListOf<Int>(1, 2, 3, 4)
    private val speedlist = mutableListOf<Int>(1, 2, 3)
    private var listener: OnCallBackListener = li
    // Stays null until onAirNum delivers the merged list; currentSelectDeviceState fills
    // placeholders when it is empty.
    private var selectList: MutableList<AirCentralZHInfoBean>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_air_centarl_zh2)
        var params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        // refresh runs before initData, so the controls show values before any unit list arrives.
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        this.txt_open.setOnClickListener(this)
        this.txt_close.setOnClickListener(this)
        this.layout_select_device.setOnClickListener(this)
        this.img_temp_left.setOnClickListener(this)
        this.img_temp_right.setOnClickListener(this)
        this.img_model_left.setOnClickListener(this)
        this.img_model_right.setOnClickListener(this)
        this.img_speed_left.setOnClickListener(this)
        this.img_speed_right.setOnClickListener(this)
        this.txt_cancel.setOnClickListener(this)
        this.txt_confirm.setOnClickListener(this)

    }

    private fun initData() {
        // Registered here and unregistered in the dismiss listener below, so the two calls pair
        // over the dialog's life.
        model?.register()
        // Shared with the callbacks: onLoadData stores the saved names so onAirNum can merge them
        // with the reported numbers.
        var airList: List<AirCentralZHInfoBean>? = null
        model?.setMoreAirListener(baseBean, object : AirCenterZH2Model.MoreAirListener {
            override fun onSaveData(lists: List<AirCentralZHInfoBean>?) {
            }

            override fun onLoadData(lists: List<AirCentralZHInfoBean>?) {
                airList = lists
                // Saved names are loaded first; only then are the unit numbers requested.
                model?.obtainAirNum()

            }

            override fun onAirNum(list: List<Int>?) {
                // A null list leaves selectList and the shown label unchanged.
                list ?: return
                var isAdd = false
                var newList = mutableListOf<AirCentralZHInfoBean>()
                // With no saved names, each reported number n gets a default name with n + 1
                // appended, e.g. number 0 becomes the air label plus 1, and the result is saved.
                if (airList == null || airList!!.size <= 0) {
                    list.forEach {
                        var key = it.toString()
                        var value = Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + (it + 1)
                        newList.add(AirCentralZHInfoBean(key, value))

                    }
                    model?.setSavaData(newList)
                } else {
                    list.forEach {
                        // Saved entries whose code parses to this number keep their stored names.
                        var mList = airList!!.filter { it1 -> it1.code!!.toInt() == it }
                        if (mList.size > 0) {
                            newList.addAll(mList)
                        } else {
                            isAdd = true
                            var key = it.toString()
                            var value = Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + (it + 1)
                            newList.add(AirCentralZHInfoBean(key, value))
                        }
                    }
                    // Saves only when a default entry was added or the size changed, e.g. three
                    // saved entries and reported numbers 0 and 1 both found give a size of 2, so
                    // the entry with no reported number is dropped from storage.
                    if (isAdd || (newList.size != (airList?.size ?: 0))) {
                        model?.setSavaData(newList)
                    }
                }
                // The merged list replaces any placeholder list, and the unit label is refreshed
                // from it.
                selectList = newList
                currentSelectDeviceState()
            }

            override fun onSuccess() {
            }

            override fun onfail() {
            }
        })
        // The unit picker uses hide() rather than dismiss(), so this fires only when the dialog
        // really closes.
        setOnDismissListener {
            model?.unregister()
        }
        // Starts the chain onLoadData, then obtainAirNum, then onAirNum.
        model?.readSaveData()
    }

    private fun initView() {

        refresh()
    }


    // Also called from setUIState before any data arrives, so at first selectList holds 64
    // placeholder entries with codes 0..63.
    private fun currentSelectDeviceState() {
        if (selectList == null) {
            selectList = mutableListOf()
        }
        if (selectList?.size ?: 0 == 0) {
            for (i in 0..63) {
                selectList?.add(AirCentralZHInfoBean(i.toString(), Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + (i + 1)))
            }
        }
        if (airCode == 0xFF) {
            this@AirCentralZH2Dialog.tv_select_device.text = Tool_Utlis.getResString(R.string.o_all)
        } else {
            // If no entry matches airCode, the label keeps its previous text.
            val mList = selectList?.filter { it.code!!.toInt() == airCode }
            if (mList != null && mList.size > 0) {
                this@AirCentralZH2Dialog.tv_select_device.text = mList.get(0).name
            }
        }
    }


    private fun refresh() {
        val txtTitle = findViewById<TextView>(R.id.txt_title)
        txtTitle?.text = baseBean.name
        // Only an existing Device14_s10001 supplies values; a new scene keeps the field defaults.
        if (!isNew && baseBean is Device14_s10001) {
            var mDevice = baseBean as Device14_s10001
            isOn = mDevice.isOn
            temp = mDevice.temp
            mode = mDevice.mode
            speed = mDevice.speed
        }
        setUIState()
    }

    private fun setUIState() {
        setSwitch(isOn)
        setTemp()
        setMode()
        setSpeed()
        currentSelectDeviceState()
    }

    // Any speed other than 1 or 2 is shown as high.
    private fun setSpeed() {
        val txt = findViewById<TextView>(R.id.txt_speed)
        txt.text = when (speed) {
            1 -> Tool_Utlis.getResString(R.string.o_low)
            2 -> Tool_Utlis.getResString(R.string.o_middle)
            else -> Tool_Utlis.getResString(R.string.o_high)
        }
    }

    // Any mode other than 2, 3 or 4 is shown as cooling.
    private fun setMode() {
        val txt = findViewById<TextView>(R.id.txt_model)
        txt.text = when (mode) {
            2 -> Tool_Utlis.getResString(R.string.o_arefaction)
            3 -> Tool_Utlis.getResString(R.string.o_airsupply)
            4 -> Tool_Utlis.getResString(R.string.o_heat)
            else -> Tool_Utlis.getResString(R.string.o_cold)
        }
    }

    private fun setTemp() {
        val txt = findViewById<TextView>(R.id.txt_temp)
        txt?.text = "${temp}℃"

    }

    // The callback runs before dismiss, which in turn unregisters the model.
    private fun save() {
        listener.callBack(isOn, airCode, temp, mode, speed)
        dismiss()
    }

    // Besides the two buttons, this records isOn and hides the settings panel while power is off.
    private fun setSwitch(isOpen: Boolean = false) {
        findViewById<TextView>(R.id.txt_open)?.setSelected(isOpen)
        findViewById<TextView>(R.id.txt_close)?.setSelected(isOpen.not())
        isOn = isOpen
        this.layout_air.setVisibility(if (isOpen) View.VISIBLE else View.GONE)

    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.txt_open -> {
                setSwitch(true)
            }
            R.id.txt_close -> {
                setSwitch(false)
            }
            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
            R.id.layout_select_device -> {
                // hide() keeps this dialog and its registered model alive while the picker is
                // open.
                hide()
                // First entry stands for all devices, the rest follow selectList
                val energyArray = Array<String>((selectList?.size ?: 0) + 1, { "" })
                for (i in 0 until energyArray.size) {
                    var value: String
                    if (i == 0) {
                        value = Tool_Utlis.getResString(R.string.o_all)
                    } else {
                        // If an entry is missing, a default name is built from the array index.
                        value = selectList?.get(i - 1)?.name
                                ?: (Tool_Utlis.getResString(R.string.o_omnipotent_type_air) + (i + 1))
                    }
                    energyArray.set(i, value)
                }
                // Index 0 is the all-units entry; for a single unit, the shown label is looked up
                // in the array, giving -1 when no label matches.
                var currentDropIndex = 0
                if (airCode != 0xFF) {
                    currentDropIndex = energyArray.indexOf(this@AirCentralZH2Dialog.tv_select_device.text.toString().trim())
                }
                val numberDialog = DialogWithSelectNumber(context, Tool_Utlis.getResString(R.string.o_select_device), energyArray, 0, selectList?.size ?: 1, currentDropIndex, "", object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        if (position == 0) {
                            airCode = 0xFF
                        } else {
                            try {
                                var index = energyArray.get(position)
                                // The choice is matched back by name, so with duplicate names the
                                // first entry wins; first throws when nothing matches, and that is
                                // caught below.
                                val mInfo = selectList?.first({ it -> it.name == index })
                                if (mInfo != null) {
                                    airCode = mInfo.code!!.toInt()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        currentSelectDeviceState()
                    }
                })

                // Shows this dialog again whether the picker closed through a choice or through a
                // cancel.
                numberDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialogInterface: DialogInterface) {
                        show()
                    }
                })
                numberDialog.show()
                numberDialog.setCancelable(true)
                numberDialog.setLoop()
            }
            R.id.img_model_left -> {
                // The arrows stop at the ends without wrapping, e.g. mode 1 ignores left and mode
                // 4 ignores right.
                var position = modelist.indexOf(mode)
                if (position > 0) {
                    position--
                    mode = modelist.get(position)
                    setMode()
                }
            }
            R.id.img_model_right -> {
                var position = modelist.indexOf(mode)
                if (position < modelist.size - 1) {
                    mode = modelist.get(position + 1)
                    setMode()
                }
            }

            R.id.img_speed_left -> {
                // Speed steps the same way within 1..3, so speed 3 ignores right.
                var position = speedlist.indexOf(speed)
                if (position > 0) {
                    position--
                    speed = speedlist.get(position)
                    setSpeed()
                }
            }
            R.id.img_speed_right -> {
                var position = speedlist.indexOf(speed)
                if (position < speedlist.size - 1) {
                    speed = speedlist.get(position + 1)
                    setSpeed()
                }
            }
            R.id.img_temp_left -> {
                // Temperature changes by one degree and stays in 16..30; at 16 the left arrow does
                // nothing.
                if (temp > 16) {
                    temp--
                    findViewById<TextView>(R.id.txt_temp)?.text = "${temp}°C"
                }
            }

            R.id.img_temp_right -> {
                if (temp < 30) {
                    temp++
                    findViewById<TextView>(R.id.txt_temp)?.text = "${temp}°C"
                }
            }

        }
    }


}
