/*
 * Edits a timed action for a central air-conditioning device: the target unit (255 means all
 * units), a temperature kept between 16 and 30, a mode and a fan speed. Every change goes through
 * setUIState, which redraws the labels and then pushes all four values into timerSetModel through
 * setData, so the model holds whatever is on screen. The unit list comes from AirCenterZH2Model in
 * a chain: readSaveData leads to onLoadData, which keeps the saved names and calls obtainAirNum;
 * onAirNum then merges the reported codes with those names. onState lets the timer model overwrite
 * all four values and redraw.
 */
package com.prirolia.ui.activity.timer

import android.view.View

import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.air.model.AirCenterZH2Model
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer_set_aircentral_zh2.*

class TimerSetAirCentralZH2Activity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetAirCentralZH2Listener {
    // 255 (0xff) selects every unit; any other value is matched against the numeric code of an
    // entry in selectList.
    private var airCode = 255
    private var temp = 16
    // setUIState labels 2, 3 and 4 with their own strings; any other value, 0 and 1 included,
    // shows the o_cold label.
    private var mode = 1
    /**
     * 1,低。2，中，3，高,
     */
    private var speed = 3
    // Unit choices shown in the picker: 64 default entries until onAirNum replaces the list with
    // the merged result.
    private var selectList: MutableList<AirCentralZHInfoBean>? = null
    private var model: AirCenterZH2Model? = null
    // Created on first use and then reused, so register in initData and unregister in onDestroy
    // reach the same instance.
    private fun getModel(): AirCenterZH2Model {
        if (model == null)
            model = AirCenterZH2Model()
        return model!!
    }

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_aircentral_zh2

    override fun onCreate() {

        // The listener is set before setUIState runs, so the first setData already has a model
        // that can report back through onState.
        timerSetModel?.setTimerListener(this)
        initData()
        setUIState()
        initListener()
    }

    private fun setUIState() {
        tv_temp.text = temp.toString() + "℃"
        when (mode) {
            2 -> tv_model.text = Tool_Utlis.getResString(R.string.o_arefaction)
            3 -> tv_model.text = Tool_Utlis.getResString(R.string.o_airsupply)
            4 -> tv_model.text = Tool_Utlis.getResString(R.string.o_heat)
            else -> tv_model.text = Tool_Utlis.getResString(R.string.o_cold)
        }

        when (speed) {
            1 -> tv_speed.text = Tool_Utlis.getResString(R.string.o_low)
            2 -> tv_speed.text = Tool_Utlis.getResString(R.string.o_middle)
            else -> tv_speed.text = Tool_Utlis.getResString(R.string.o_high)
        }
        // The device label is refreshed before setData, and the values are re-sent on every
        // redraw, including the first one from onCreate.
        currentSelectDeviceState()
        setData()
    }




    private fun currentSelectDeviceState() {
        if (selectList == null)
            selectList = mutableListOf()
        // Defaults are built only when the list is empty: code 0 gets the air-unit name plus 1,
        // code 63 gets the name plus 64.
        if (selectList?.size == 0) {
            for (i in 0..63) {
                selectList?.add(AirCentralZHInfoBean(i.toString(), getResString(R.string.o_omnipotent_type_air) + (i + 1)))
            }
        }
        if (airCode == 255) {
            tv_select_device.text = Tool_Utlis.getResString(R.string.o_all)
        } else {
            // If no entry has this code, the label keeps its previous text.
            val listD = selectList?.filter { it.code.toInt() == airCode }
            if (listD != null && listD.size > 0) {
                tv_select_device.text = listD[0].name
            }
        }
    }


    /**
     * 初始化数据
     */

    private fun initData() {
        getModel().register()
        // Captured by the listener below and filled in onLoadData before obtainAirNum runs, so
        // onAirNum can reuse the saved names.
        var airList: MutableList<AirCentralZHInfoBean>? = null

        getModel().setMoreAirListener(baseBean, object : AirCenterZH2Model.MoreAirListener {
            override fun onfail() {

            }

            override fun onSuccess() {
            }

            override fun onAirNum(list: List<Int>?) {
                // A null report leaves the current list and selection as they are.
                list ?: return
                var isChange = false
                var newList = mutableListOf<AirCentralZHInfoBean>()
                val savedList = airList
                // Example: saved [0 "A", 1 "B"] and reported [1, 2] give ["B", default name for 2]
                // with isChange true. Reported [1] alone gives ["B"], and the size check (1
                // against 2) still marks a change.
                if (savedList != null && savedList.size > 0) {
                    list.forEach {
                        var code = it.toInt()
                        val bean = savedList.filter { it.code.toInt() == code }
                        if (bean.size > 0) {
                            newList.addAll(bean)
                        } else {
                            isChange = true
                            newList.add(AirCentralZHInfoBean(code.toString(), getResString(R.string.o_omnipotent_type_air) + (code + 1)))
                        }
                    }
                    if (isChange == false) {
                        if (newList.size != savedList.size) {
                            isChange = true
                        }
                    }
                } else {
                    list.forEach {
                        var code = it.toInt()

                        newList.add(AirCentralZHInfoBean(code.toString(), getResString(R.string.o_omnipotent_type_air) + (code + 1)))
                    }
                    isChange = true
                }
                // Data is written back only when codes were added or dropped, or when nothing was
                // saved before.
                if (isChange) {
                    getModel().setSavaData(newList)
                }
                selectList = newList
                currentSelectDeviceState()
            }

            override fun onLoadData(lists: List<AirCentralZHInfoBean>?) {

                airList = lists?.toMutableList()
                getModel().obtainAirNum()
            }

            override fun onSaveData(lists: List<AirCentralZHInfoBean>?) {

            }


        })

        // Starts the load chain; the list is built only after onLoadData and onAirNum arrive.
        getModel().readSaveData()

    }


    override fun onDestroy() {
        super.onDestroy()

        getModel().unregister()
    }


    /**
     * 初始化所有监听器
     */
    private fun initListener() {
        llt_select_device.setOnClickListener(this)
        tv_reduce.setOnClickListener(this)
        tv_plus.setOnClickListener(this)
        llt_mode.setOnClickListener(this)
        llt_speed.setOnClickListener(this)
    }

    // Turning the timer action off hides the whole settings panel; the stored values stay as they
    // are.
    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            layout_open.visibility = View.VISIBLE
        } else {
            layout_open.visibility = View.GONE
        }
    }

    override fun onClick(viewId: Int) {
        if (viewId == R.id.llt_select_device) {
            // Index 0 is "all"; index i holds the name of selectList[i - 1], so picker positions
            // sit one above list positions.
            val list = arrayOfNulls<String>((selectList?.size ?: 0) + 1)
            for (index in list.indices) {
                if (index == 0)
                    list[0] = Tool_Utlis.getResString(R.string.o_all)
                else {
                    list[index] = selectList?.get(index - 1)?.name ?: (getResString(R.string.o_omnipotent_type_air) + (index + 1))
                }
            }
            var position = 0
            // The current position is found by matching the shown label text, because the picker
            // works with names rather than codes.
            if (airCode != 0xff) {
                position = list.indexOf(tv_select_device.text.toString().trim())

            }
            val dialog = DialogWithSelectNumber(this, getResString(R.string.o_select_device), list.requireNoNulls(), 0, selectList?.size ?: 1, position, "", object : SimpleOnCallBackListener() {
                override fun callBack(index: Int) {

                    if (index == 0) {
                        airCode = 0xff
                    } else {
                        try {
                            // first throws when no name matches; the catch then leaves airCode as
                            // it was before setUIState redraws.
                            val bean = selectList?.first { it.name.equals(list[index]) }
                            if (bean != null)
                                airCode = bean.code.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    setUIState()
                }

            })
            dialog.show()
            dialog.setCancelable(true)
            dialog.setLoop()
        } else if (viewId == R.id.tv_reduce) {
            // Temperature is clamped to 16 through 30: pressing minus at 16 stays at 16, and
            // pressing plus at 30 stays at 30.
            if (temp <= 16) {
                temp = 16
            } else {
                --temp
            }
            setUIState()
        } else if (viewId == R.id.tv_plus) {
            if (temp >= 30) {
                temp = 30
            } else {
                ++temp
            }
            setUIState()
        } else if (viewId == R.id.llt_mode) {
            var currentIndex = 0
            // The dialog's starting index depends only on the device subtype, not on the current
            // mode.
            when (baseBean) {
                is Device14 -> currentIndex = 0
                is Device14_s2 -> currentIndex = 2
                is Device14_s3 -> currentIndex = 3
                is Device14_s4,is Device14_s10001 -> currentIndex = 4
            }
            val dialog = DialogWithOperationAirMode(this, currentIndex, object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    // Dialog types 1 to 5 become modes 0 to 4, and anything else becomes 1; for
                    // example, type 3 gives mode 2, shown as o_arefaction.
                    mode = when (type) {
                        1 -> 0
                        2 -> 1
                        3 -> 2
                        4 -> 3
                        5 -> 4
                        else -> 1

                    }
                    setUIState()
                }

            })
            dialog.show()
            dialog.setCancelable(true)
        } else if (viewId == R.id.llt_speed) {
            var currentIndex = 0
            when (baseBean) {
                is Device14 -> currentIndex = 0
                is Device14_s2 -> currentIndex = 2
                is Device14_s3 -> currentIndex = 3
                is Device14_s4,is Device14_s10001 -> currentIndex = 4
            }
            val dialog = DialogWithOperationAirSpeed(this, currentIndex, object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    // Dialog types 1 to 3 become speeds 0 to 2, and anything else becomes 3.
                    speed = when (type) {
                        1 -> 0
                        2 -> 1
                        3 -> 2
                        else -> 3
                    }
                    setUIState()
                }
            })
            dialog.show()
            dialog.setCancelable(true)
        }
    }

    /**
     * 设置参数
     */
    private fun setData() {
        // With a null timerSetModel, nothing is sent.
        timerSetModel?.setAirCentralZH2Param(airCode, temp, mode, speed)
    }

    // Replaces all four values and redraws, and the redraw sends them straight back to the model
    // through setData.
    override fun onState(airCode: Int, temp: Int, mode: Int, speed: Int) {
        this.airCode = airCode
        this.temp = temp
        this.mode = mode
        this.speed = speed
        setUIState()
    }

}
