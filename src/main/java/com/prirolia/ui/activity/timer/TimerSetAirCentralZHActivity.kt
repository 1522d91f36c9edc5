/*
 * Screen for setting up a timer action on a central air unit. The user picks an air_wan address
 * from 1 to 15, an outdoor/indoor unit pair, a temperature from 16 to 30, a mode and a fan speed.
 * Each change goes through setData to the timer model, which sends stored values back through
 * onState. AirCenterZHModel supplies the saved unit lists (onSaveData) and the results of a live
 * query (progress, completion, timeout), which feed the unit-selection dialog and the names shown
 * by showOutIn. save stops until an address and both units are chosen.
 */
package com.prirolia.ui.activity.timer

import android.text.TextUtils
import android.view.View

import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.other.R
import com.prirolia.ui.activity.device.air.model.AirCenterZHModel
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithAirCentralZH
import com.prirolia.ui.dialog.DialogWithAirCentralZHAddress
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer_set_aircentral_zh.*

class TimerSetAirCentralZHActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetAirCentralZHListener {

    // Created lazily on first access
    private var model: AirCenterZHModel? = null
        get() {
            // The getter assigns a new instance before returning, so every model?. call below
            // reaches the same AirCenterZHModel for the life of the activity.
            if (field == null) {
                field = AirCenterZHModel()
            }
            return field
        }

    // -1 means no outdoor or indoor unit is chosen; showOutIn and save both check for this value.
    private var air_out = -1
    private var air_in = -1
    // A value of 0 from onState means no address is selected, and save refuses to continue while
    // it stays 0.
    private var air_wan = 1
    // The iv_left and iv_right handlers keep temp within 16..30, but onState can set any value.
    private var temp = 16
    // mode 1..4 maps to cold, remove-wet, offer and hot; speed 1..3 maps to low, middle and high,
    // as in onClick and onState.
    private var mode = 1
    private var speed = 1

    // The dialog is built on the first switch click and then reused, so query progress and result
    // callbacks can update the open instance.
    private var dialogWithAirCentralZH: DialogWithAirCentralZH? = null

    private var index = 0
    // Holds the outdoor units with their indoor lists. It stays null until onSaveData delivers
    // saved data.
    private var lists: List<AirCentralZHAddressBean>? = null


    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_aircentral_zh
    }

    override fun onCreate() {
        // The timer listener is attached before initData, so stored timer values can reach onState
        // while the device model is set up.
        getTimerSetModel()?.setTimerListener(this)

        initData()
        initListener()
    }

    private fun initData() {
        // register is paired with unregister in onDestroy.
        model?.register()

        // Only the list-related callbacks are forwarded to this activity; the live device state
        // callbacks have empty bodies here.
        model?.setCurrentStateListener(baseBean, object : AirCenterZHModel.OnCurrentStateListener {
            override fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int) {
            }

            override fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
                this@TimerSetAirCentralZHActivity.onSaveData(lists)
            }

            override fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
                this@TimerSetAirCentralZHActivity.onQueryEndComplete(lists)
            }

            override fun onCurrentProgress(current: Int, max: Int) {
                this@TimerSetAirCentralZHActivity.onCurrentProgress(current, max)
            }

            override fun onQueryTimeout() {
                this@TimerSetAirCentralZHActivity.onQueryTimeout()
            }

            override fun onDataNull() {
            }

            override fun onIsClose() {
            }

            override fun onType(minTemp: Int, maxTemp: Int) {
            }

            override fun onAirZHState(_out: Int, _in: Int, _wan: Int, airFlag: Int) {
            }

            override fun onOutAndInIsNull(_wan: Int) {

            }
        })

        // Loads the stored unit lists, which arrive through onSaveData and fill lists and the unit
        // label.
        model?.readSaveData()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    private fun initListener() {
        iv_make_cold.setOnClickListener(this)
        iv_remove_wet.setOnClickListener(this)
        iv_offer.setOnClickListener(this)
        iv_make_hot.setOnClickListener(this)
        iv_air_high.setOnClickListener(this)
        iv_air_middle.setOnClickListener(this)
        iv_air_low.setOnClickListener(this)
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)

        llt_device_switch.setOnClickListener(this)
        llt_wan_address.setOnClickListener(this)
    }

    // The temperature, mode and speed rows are shown only when the timer action is switched on.
    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            llt_temp.visibility = View.VISIBLE
            llt_mode.visibility = View.VISIBLE
            llt_speed.visibility = View.VISIBLE
        } else {
            llt_temp.visibility = View.GONE
            llt_mode.visibility = View.GONE
            llt_speed.visibility = View.GONE
        }
    }

    // Each branch updates one field, refreshes the selected icons and then calls setData, so the
    // timer model always holds the full current combination.
    override fun onClick(id: Int) {
        if (id == R.id.iv_make_cold) {
            mode = 1
            setModeState(isMakeCold = true)

            setData()
        } else if (id == R.id.iv_remove_wet) {
            mode = 2
            setModeState(isRemoveWet = true)

            setData()
        } else if (id == R.id.iv_offer) {
            mode = 3
            setModeState(isOffer = true)

            setData()
        } else if (id == R.id.iv_make_hot) {
            mode = 4
            setModeState(isMakeHot = true)

            setData()
        } else if (id == R.id.iv_air_high) {
            speed = 3
            setSpeedState(isHigh = true)

            setData()
        } else if (id == R.id.iv_air_middle) {
            speed = 2
            setSpeedState(isMiddle = true)

            setData()
        } else if (id == R.id.iv_air_low) {
            speed = 1
            setSpeedState(isLow = true)

            setData()
        } else if (id == R.id.iv_left) {
            // Example: at 16 a left click does nothing; at 29 a right click gives 30, and the next
            // right click is ignored.
            if (temp > 16) {
                temp--
                tv_temp.text = "${temp}°C"
                setData()
            }
        } else if (id == R.id.iv_right) {
            if (temp < 30) {
                temp++
                tv_temp.text = "${temp}°C"
                setData()
            }
        } else if (id == R.id.llt_device_switch) {
            // On the first open with a null or empty list, the dialog is shown without lists,
            // initKey, initValue or an init call.
            if (dialogWithAirCentralZH == null) {

                dialogWithAirCentralZH = DialogWithAirCentralZH(this@TimerSetAirCentralZHActivity)

                val lists = this@TimerSetAirCentralZHActivity.lists

                if (lists != null && lists.size > 0) {
                    dialogWithAirCentralZH?.lists = lists

                    var first = lists.filter {
                        // Codes are compared as integers, so Integer.parseInt throws
                        // NumberFormatException for a non-numeric code. Example: air_out 3 matches
                        // the code "03".
                        Integer.parseInt(it.outdoor.code) == air_out
                    }

                    // The fallbacks are the raw numbers. Example: air_out 2 and air_in 5, an
                    // outdoor unit with an empty name, and an indoor unit named Room give initKey
                    // "2" and initValue "Room".
                    var initKey = air_out.toString()
                    var initValue = air_in.toString()

                    if (first.size > 0) {
                        val outdoor = first[0].outdoor
                        val name = outdoor.name
                        if (!TextUtils.isEmpty(name)) {
                            initKey = name
                        }

                        val indoorList = first[0].indoorList
                        var info = indoorList.filter { Integer.parseInt(it.code) == air_in }
                        if (info.size > 0) {
                            val indoorName = info[0].name
                            if (!TextUtils.isEmpty(indoorName)) {
                                initValue = indoorName
                            }
                        }
                    }

                    dialogWithAirCentralZH?.initKey = initKey
                    dialogWithAirCentralZH?.initValue = initValue

                    dialogWithAirCentralZH?.init()
                }

            } else {
                // Later opens always reset initKey and initValue and call init again, even when no
                // list is available.
                val lists = this@TimerSetAirCentralZHActivity.lists

                var initKey = air_out.toString()
                var initValue = air_in.toString()

                if (lists != null && lists.size > 0) {
                    dialogWithAirCentralZH?.lists = lists

                    var first = lists.filter { Integer.parseInt(it.outdoor.code) == air_out }
                    if (first.size > 0) {
                        val outdoor = first[0].outdoor
                        val name = outdoor.name
                        if (!TextUtils.isEmpty(name)) {
                            initKey = name
                        }

                        val indoorList = first[0].indoorList
                        var info = indoorList.filter { Integer.parseInt(it.code) == air_in }
                        if (info.size > 0) {
                            val indoorName = info[0].name
                            if (!TextUtils.isEmpty(indoorName)) {
                                initValue = indoorName
                            }
                        }
                    }
                }

                dialogWithAirCentralZH?.initKey = initKey
                dialogWithAirCentralZH?.initValue = initValue

                dialogWithAirCentralZH?.init()
            }

            // The listener is replaced on every open; it always points at this activity.
            dialogWithAirCentralZH?.listener = (object : DialogWithAirCentralZH.StateListener {
                override fun onConfirm(outdoor: String?, indoor: String?, _out: String?, _in: String?) {
                    // The pair is accepted only when all four strings are non-null. The codes are
                    // parsed into air_out and air_in, and the names make up the label.
                    if (outdoor != null && indoor != null && _out != null
                            && _in != null) {
                        air_out = Integer.parseInt(_out)
                        air_in = Integer.parseInt(_in)

                        tv_device_switch.text = outdoor + "-" + indoor
                        setData()
                    }
                }

                override fun onConfirm(lists: List<AirCentralZHAddressBean>) {

                }

                // Returns false with an offline toast when the device is offline. Otherwise it
                // starts queryOutAndIn, whose outcome returns through onCurrentProgress,
                // onQueryEndComplete or onQueryTimeout.
                override fun onStartObtain(): Boolean {
                    if (model?.baseData?.isOnline ?: false) {
                        model?.queryOutAndIn()
                    } else {
                        Tool_Utlis.showToast(getResString(R.string.o_device_offline))
                        return false
                    }

                    return true
                }

                override fun onEndObtain() {

                }

            })

            dialogWithAirCentralZH?.show()

        } else if (id == R.id.llt_wan_address) {
            // The address choices are the strings "1" to "15".
            val strings = ArrayList<String>()

            for (i in 1..15) {
                strings.add("$i")
            }

            val dialog = DialogWithAirCentralZHAddress(this@TimerSetAirCentralZHActivity)
            dialog.listener = (object : DialogWithAirCentralZHAddress.CallBackListener {
                override fun callBack(selectItem: Int?, selectString: String?) {
                    if (selectString != null) {
                        // The chosen string is parsed back into air_wan, so the dialog items must
                        // stay numeric.
                        air_wan = Integer.parseInt(selectString)

                        tv_wan_address.text = selectString
                        setData()
                    }
                }
            })
            dialog.show()

            // The current air_wan is passed as a string to mark the preselected entry.
            dialog.setData(strings, "$air_wan")
        }
    }

    private fun setData() {
        // All six values are sent together on each call, never just the changed one.
        getTimerSetModel()?.setAirCentralZHParam(air_wan, air_out, air_in, temp, mode, speed)
    }

    // Overwrites every field with the timer model's values and redraws the views. A mode outside
    // 1..4 or a speed outside 1..3 leaves the icon selection as it was.
    override fun onState(air_wan: Int, air_out: Int, air_in: Int, temp: Int, mode: Int, speed: Int) {
        this.air_wan = air_wan
        this.air_out = air_out
        this.air_in = air_in
        this.temp = temp
        this.mode = mode
        this.speed = speed

        showOutIn()

        if (air_wan == 0) {
            tv_wan_address.text = Tool_Utlis.getResString(R.string.o_aircentral_zh_not_selected)
        } else {
            tv_wan_address.text = "$air_wan"
        }

        tv_temp.text = "${temp}°C"

        when (mode) {
            1 -> setModeState(isMakeCold = true)
            2 -> setModeState(isRemoveWet = true)
            3 -> setModeState(isOffer = true)
            4 -> setModeState(isMakeHot = true)
        }

        when (speed) {
            1 -> setSpeedState(isLow = true)
            2 -> setSpeedState(isMiddle = true)
            3 -> setSpeedState(isHigh = true)
        }
    }

    // Three cases: both units chosen with a list loaded resolves names; both chosen without a list
    // shows the raw numbers; otherwise it shows the not-selected text.
    fun showOutIn() {
        if (air_out != -1 && air_in != -1 && lists != null) {
            var initKey = air_out.toString()
            var initValue = air_in.toString()

            var first = lists!!.filter { Integer.parseInt(it.getOutdoor().getCode()) == air_out }
            if (first.size > 0) {
                val outdoor = first[0].outdoor
                val name = outdoor.name
                // Unlike the dialog setup, an empty name falls back to the stored code string.
                // Example: outdoor code "03" with no name shows "03", while the dialog would show
                // "3".
                initKey = if (TextUtils.isEmpty(name)) {
                    outdoor.code
                } else {
                    name
                }

                val indoorList = first[0].indoorList
                var info = indoorList.filter { Integer.parseInt(it.code) == air_in }
                if (info.size > 0) {
                    val infoBean = info[0]
                    initValue = if (TextUtils.isEmpty(infoBean.name)) {
                        infoBean.code
                    } else {
                        infoBean.name
                    }
                }
            }
            // The safe call on tv_device_switch lets this run when the view is null.
            tv_device_switch?.text = initKey + "-" + initValue
        }else if (air_out != -1 && air_in != -1) {
            tv_device_switch?.text = "$air_out-$air_in"
        }else{
            tv_device_switch?.text = Tool_Utlis.getResString(R.string.o_aircentral_zh_not_selected)
        }
    }

    override fun save() {
        // The address is checked before the units, so only one hint shows at a time.
        if (air_wan == 0) {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_aircentral_zh_hint5))
            return
        }

        if (air_out == -1 || air_in == -1) {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_aircentral_zh_hint4))
            return
        }

        // The base save runs only after both checks pass.
        super.save()
    }

    fun setModeState(
        isMakeCold: Boolean = false,
        isRemoveWet: Boolean = false,
        isOffer: Boolean = false,
        isMakeHot: Boolean = false
    ) {
        iv_make_cold.isSelected = isMakeCold
        iv_remove_wet.isSelected = isRemoveWet
        iv_offer.isSelected = isOffer
        iv_make_hot.isSelected = isMakeHot
    }

    fun setSpeedState(isHigh: Boolean = false, isMiddle: Boolean = false, isLow: Boolean = false) {
        iv_air_high.isSelected = isHigh
        iv_air_middle.isSelected = isMiddle
        iv_air_low.isSelected = isLow
    }

    fun onSaveData(lists: List<AirCentralZHAddressBean>?) {
        // lists may be set to null here, which drops showOutIn back to raw numbers or the
        // not-selected text.
        this.lists = lists

        showOutIn()
    }

    fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
        // The query result goes to the dialog first, and setSavaData then receives a separate
        // mutable copy of the same list.
        dialogWithAirCentralZH?.lists = lists
        dialogWithAirCentralZH?.setSuccessState()

        model?.setSavaData(lists.toMutableList())
    }

    fun onCurrentProgress(current: Int, max: Int) {
        // Forwards the query progress to the dialog, if it exists, setting max before current.
        dialogWithAirCentralZH?.max = max
        dialogWithAirCentralZH?.currentProgress = current
    }

    fun onQueryTimeout() {
        // A query timeout puts the open dialog into its failure state; with no dialog nothing
        // happens.
        dialogWithAirCentralZH?.setFailureState()
    }
}
