/*
 * Shows and edits the settings of one floor heating device. onCreate reads the device BaseBean
 * from the intent, registers a FloorHeatModel and attaches this activity as its page state
 * listener. onStart then asks the model for the alarm state and starts its argument loop. Values
 * come back through onCurrentStat and onAlarmState, which write them into the SetItemView rows and
 * cache them in fields. Tapping a row opens a number picker seeded from those cached values, and
 * the picked number goes to the matching model setter; the row text changes only when the model
 * reports state again.
 */
package com.prirolia.ui.activity.device.floorheat

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.floorheat.model.FloorHeatModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.view.SetItemView

class FloorHeatSetActivity : BaseActivity(), FloorHeatModel.OnSetPageStateListener {

    /**
     * The getter creates the FloorHeatModel on first read and never resets it, so it never returns
     * null and every model?. call below reaches the same instance.
     */
    private var model: FloorHeatModel? = null
        private get() {
            if (field == null) {
                field = FloorHeatModel()
            }
            return field
        }
    /**
     * Set in onCreate before initData runs, because setPageStateListener needs it; reading it
     * earlier would throw for an uninitialized lateinit.
     */
    private lateinit var baseBean: BaseBean

    /**
     * These fields hold defaults only until the first onCurrentStat overwrites them with device
     * values; onClick reads them to pick each dialog's range and preselected entry.
     */
    private var tempProbeErrorSet = 0
    private var indoorTemperatureSet = 20
    private var lowerRangeValue = 5
    private var upperRangeValue = 60
    private var floorTemperatureSet = 25
    private var gearSetRange = 1
    /**
     * Upper bound of the time stall picker, derived from gearSetRange in onCurrentStat.
     */
    private var maxgearRange = 30
    private var timeStall = 1
    private var openAndStopTempDifferenceSet = 2
    private var tempProtectionProbeSet = 70
    private var relayOpenAndCloseMinTimeSet = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_floorheat_set)
        // The caller must pass a Serializable BaseBean under the key "BaseBean"; the cast to a
        // non-null type fails if the extra is absent.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initData() {
        // Paired with unregister in onDestroy.
        model?.register()
        model?.setPageStateListener(baseBean, this)
    }

    private fun initListener() {
        findViewById<SetItemView>(R.id.f_indoorSetTemp).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_surfaceSetTemp).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_timeGear).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_overtemperature_alarm).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_antifreeze).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_surfaceTempSetUpperRangeValue).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_tempSetLowerRangeValue).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_gearSetRange).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_startAndStopTemp).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_tempSafeguard).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_tempDeviation).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_relayOpenCloseTime).setOnClickListener(this)
        findViewById<SetItemView>(R.id.f_recovery).setOnClickListener(this)

        // Toggling either switch sends the new state straight to the model without opening a
        // dialog.
        findViewById<SetItemView>(R.id.f_overtemperature_alarm).switch.setOnCheckedChangeListener { buttonView, isChecked -> model?.setAlarmState(isChecked) }
        findViewById<SetItemView>(R.id.f_antifreeze).switch.setOnCheckedChangeListener { buttonView, isChecked -> model?.setAntifreeze(isChecked) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to the page queries the device again.
        model?.queryAlarmState()
        model?.loopObtainArgs(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    /**
     * Receives the device's current settings, shows each one with its unit and caches it for the
     * pickers in onClick.
     */
    override fun onCurrentStat(base: BaseBean, indoorTemperatureSet: Int, floorTemperatureSet: Int, timeStall: Int, floorTemperatureMaxSet: Int, temperatureMinSet: Int, limitRangeSet: Int, openAndStopTempDifferenceSet: Int, tempProtectionProbeSet: Int, tempProbeErrorSet: Int, relayOpenAndCloseMinTimeSet: Int, isAntifreezeOn: Boolean) {
        findViewById<SetItemView>(R.id.f_indoorSetTemp).itemDataText = "${indoorTemperatureSet}°C"
        findViewById<SetItemView>(R.id.f_surfaceSetTemp).itemDataText = "${floorTemperatureSet}°C"
        findViewById<SetItemView>(R.id.f_timeGear).itemDataText = "${timeStall}T"
        findViewById<SetItemView>(R.id.f_surfaceTempSetUpperRangeValue).itemDataText = "${floorTemperatureMaxSet}°C"
        findViewById<SetItemView>(R.id.f_tempSetLowerRangeValue).itemDataText = "${temperatureMinSet}°C"
        // The device reports limitRangeSet zero-based while the row shows it one-based, so a
        // reported 0 displays as 1 followed by the stall label.
        findViewById<SetItemView>(R.id.f_gearSetRange).itemDataText = "${limitRangeSet + 1}${getResString(R.string.o_stall)}"
        findViewById<SetItemView>(R.id.f_startAndStopTemp).itemDataText = "${openAndStopTempDifferenceSet}°C"
        findViewById<SetItemView>(R.id.f_tempSafeguard).itemDataText = "${tempProtectionProbeSet}°C"
        findViewById<SetItemView>(R.id.f_tempDeviation).itemDataText = "${tempProbeErrorSet}°C"
        findViewById<SetItemView>(R.id.f_relayOpenCloseTime).itemDataText = "${relayOpenAndCloseMinTimeSet}s"
        this.lowerRangeValue = temperatureMinSet
        this.indoorTemperatureSet = indoorTemperatureSet
        this.floorTemperatureSet = floorTemperatureSet
        this.upperRangeValue = floorTemperatureMaxSet
        // Stored one-based to match the 1 to 3 picker; the picker callback subtracts one again
        // before sending.
        this.gearSetRange = limitRangeSet + 1

        this.timeStall = timeStall
        this.openAndStopTempDifferenceSet = openAndStopTempDifferenceSet
        this.tempProtectionProbeSet = tempProtectionProbeSet
        this.tempProbeErrorSet = tempProbeErrorSet
        this.relayOpenAndCloseMinTimeSet = relayOpenAndCloseMinTimeSet

        // The gear range sets the upper limit of the time stall picker
        when (gearSetRange) {
            // For example, a reported limitRangeSet of 1 gives gearSetRange 2, so the time stall
            // picker offers 1 to 40. Any gearSetRange outside 1 to 3 leaves maxgearRange at its
            // previous value.
            1 -> maxgearRange = 30
            2 -> maxgearRange = 40
            3 -> maxgearRange = 50
        }

        findViewById<SetItemView>(R.id.f_antifreeze).switch.setCheckedNoEvent(isAntifreezeOn)
    }

    override fun onAlarmState(b: Boolean) {
        // Reflects the alarm state requested by queryAlarmState in onStart.
        findViewById<SetItemView>(R.id.f_overtemperature_alarm).switch.setCheckedNoEvent(b)
    }

    /**
     * Each picker branch first resets an out-of-range cached value to the bottom of that range, so
     * the preselected value passed to the dialog lies within its min and max.
     */
    override fun onClick(view: View, id: Int) {
        val d: DialogWithSelectNumber
        when (id) {
            R.id.f_indoorSetTemp -> {
                // The indoor picker runs from lowerRangeValue up to a fixed 30, so a current value
                // below that floor is raised to it.
                if (lowerRangeValue > indoorTemperatureSet) {
                    indoorTemperatureSet = lowerRangeValue
                }
                // The label count is 31 - lowerRangeValue; with a floor of 5 that gives 26
                // entries, "5" to "30".
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":${lowerRangeValue}-30°C", Array(31 - lowerRangeValue, { "${it + lowerRangeValue}" })
                        , lowerRangeValue, 30, indoorTemperatureSet, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setIndoorTemperature(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_surfaceSetTemp -> {
                // Both limits being zero would give a single "0" entry, so the picker falls back
                // to 5 to 60 with 5 preselected.
                if (lowerRangeValue == 0 && upperRangeValue == 0) {
                    lowerRangeValue = 5
                    upperRangeValue = 60
                    floorTemperatureSet = 5
                }
                // With limits 5 and 60 the array holds 60 - 5 + 1 = 56 labels, "5" through "60".
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":${lowerRangeValue}-${upperRangeValue}°C", Array(upperRangeValue - lowerRangeValue + 1, { "${it + lowerRangeValue}" })
                        , lowerRangeValue, upperRangeValue, floorTemperatureSet, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setFloorTemperature(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_timeGear -> {
                // maxgearRange comes from the last onCurrentStat; a stall left over from a wider
                // range is reset to 1.
                if (timeStall < 1 || timeStall > maxgearRange) {
                    timeStall = 1
                }
                // maxgearRange labels start at 1, so with maxgearRange 30 the entries are "1" to
                // "30".
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":1-${maxgearRange}T", Array(maxgearRange, { "${it + 1}" })
                        , 1, maxgearRange, timeStall, "T", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setTimeStall(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_gearSetRange -> {
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":1-3${getResString(R.string.o_stall)}", Array(3, { "${it + 1}" })
                        , 1, 3, gearSetRange, getResString(R.string.o_stall), object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        // Converts the one-based choice back to the device's zero-based value:
                        // choosing 3 sends 2.
                        model?.setLimitRange(tag - 1)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_startAndStopTemp -> {
                // Four labels from it + 2 give "2" to "5", matching the bounds checked here.
                if (openAndStopTempDifferenceSet < 2 || openAndStopTempDifferenceSet > 5) {
                    openAndStopTempDifferenceSet = 2
                }
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":2-5°C", Array(4, { "${it + 2}" })
                        , 2, 5, openAndStopTempDifferenceSet, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setOpenAndStopTempDifference(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_tempSafeguard -> {
                if (tempProtectionProbeSet < 60 || tempProtectionProbeSet > 80) {
                    tempProtectionProbeSet = 60
                }
                // 21 labels, "60" to "80".
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":60-80°C", Array(21, { "${it + 60}" })
                        , 60, 80, tempProtectionProbeSet, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setTempProtectionProbe(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_tempDeviation -> {
                // No reset is applied here; 11 labels from it - 5 give "-5" to "5".
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":-5-5°C", Array(11, { "${it - 5}" })
                        , -5, 5, tempProbeErrorSet, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setTempProbeError(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_relayOpenCloseTime -> {
                // 61 labels, "0" to "60", with no reset of the cached value.
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":0-60s", Array(61, { "$it" })
                        , 0, 60, relayOpenAndCloseMinTimeSet, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setRelayOpenAndCloseMinTime(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_surfaceTempSetUpperRangeValue -> {
                // 60 labels from it + 21 give "21" to "80".
                if (upperRangeValue < 21 || upperRangeValue > 80) {
                    upperRangeValue = 21
                }
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":21-80°C", Array(60, { "${it + 21}" })
                        , 21, 80, upperRangeValue, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setFloorTemperatureMax(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_tempSetLowerRangeValue -> {
                // 30 labels from it - 9 give "-9" to "20"; no reset is applied to lowerRangeValue
                // before it is preselected.
                d = DialogWithSelectNumber(this@FloorHeatSetActivity, getResString(R.string.o_range) + ":-9-20°C", Array(30, { "${it - 9}" })
                        , -9, 20, lowerRangeValue, "", object : SimpleOnCallBackListener() {
                    override fun callBack(tag: Int) {
                        model?.setTemperatureMin(tag)
                    }
                })
                d.show()
                d.setCancelable(true)
            }
            R.id.f_recovery -> {
                val dia = DialogWithTip(this)
                dia.show()
                dia.setMessage(getResString(R.string.o_tip_is_restore_factory_set))
                dia.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(button: Int) {
                        // Only a callback value of 1 sends the restore request; any other value
                        // leaves the device unchanged.
                        if (button == 1)
                            model?.setRestoreFactory(true)
                    }
                })
            }
        }
    }
}
