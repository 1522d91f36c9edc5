/*
 * Shows the linkage settings for one device passed in the intent, lets the user assign a scene, up
 * to four detection periods, or a cleared linkage to each trigger, and saves every change as a
 * key/value pair for that device's sn. onCreate reads the device, initView inflates only the rows
 * that fit its concrete class, and initData connects SafeLinkageModel, whose OnDataListener
 * callbacks fill the rows with scene names and period strings. Each row root keeps state in view
 * tags: safe_link_tag1 holds the time key to write, and safe_link_tag2 holds the current period
 * string, entries "HH:mm:ss-HH:mm:ss" joined by "_". Clicks open scene selection or the period
 * dialog, long clicks clear a linkage, and every write goes through setSceneKey or delSceneKey to
 * PublicCmd.
 */
package com.prirolia.ui.activity.device.safe

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device15
import com.prirolia.sdk.bean.device.Device16
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.sdk.bean.device.Device1A_s2
import com.prirolia.sdk.bean.device.Device1A_s3
import com.prirolia.sdk.bean.device.Device1A_s4
import com.prirolia.sdk.bean.device.Device1A_s5
import com.prirolia.sdk.bean.device.Device1A_s6
import com.prirolia.sdk.bean.device.Device1As10001_s10006
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device2C
import com.prirolia.sdk.bean.device.Device2C_s1
import com.prirolia.sdk.bean.device.Device2C_s2
import com.prirolia.sdk.bean.device.Device2C_s3
import com.prirolia.sdk.bean.device.Device2C_s4
import com.prirolia.sdk.bean.device.Device2C_s5
import com.prirolia.sdk.bean.device.Device2C_s6
import com.prirolia.sdk.bean.device.Device2C_s7
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_TimeZone
import com.prirolia.ui.activity.device.lock.LockDoorSelectSceneActivity
import com.prirolia.ui.activity.device.safe.model.SafeLinkageModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithSelectTimePeriod
import com.prirolia.utils.Tool_Utlis
import java.io.Serializable
import java.text.SimpleDateFormat

/**
 * File description:关联系统
 */
class SafeLinkageSystemActivity : BaseActivity(), View.OnLongClickListener, SafeLinkageModel.OnDataListener {
    /**
     * Device this screen edits; its concrete class decides which rows exist, and its sn is the
     * target of every save.
     */
    private lateinit var baseBean: BaseBean
    /**
     * Scene-name text of each row; each stays null when the device's rows do not include it, so
     * the callbacks below use ?. and skip it.
     */
    private var tv_sceneName_magnetometer1: TextView? = null
    private var tv_sceneName_magnetometer2: TextView? = null
    private var tv_sceneName_magnetometer3: TextView? = null
    private var tv_sceneName_smoke1: TextView? = null
    private var tv_sceneName_infrared1: TextView? = null
    private var tv_sceneName_infrared2: TextView? = null
    private var tv_sceneName_infrared3: TextView? = null
    private var tv_sceneName_flood1: TextView? = null
    private var tv_sceneName_gas1: TextView? = null

    /**
     * Root view of each row, kept so callbacks can read or write its tags and rebuild its four
     * time cells.
     */
    private var v_sceneName_magnetometer1: View? = null
    private var v_sceneName_magnetometer2: View? = null
    private var v_sceneName_magnetometer3: View? = null
    private var v_sceneName_smoke1: View? = null
    private var v_sceneName_infrared1: View? = null
    private var v_sceneName_infrared2: View? = null
    private var v_sceneName_infrared3: View? = null
    private var v_sceneName_flood1: View? = null
    private var v_sceneName_gas1: View? = null

    /**
     * Supplies the trigger and time key constants, the beans passed to scene selection, and the
     * callbacks implemented by this activity.
     */
    private val model = SafeLinkageModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_linkage_system)
        // The extra must be present and a BaseBean; the non-null cast throws otherwise.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // initView runs before initData so the row fields are set before the model can report; a
        // row still null at that point would silently miss its update.
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_linkage_system))
        // Each branch picks which row builders run; several device classes share a builder, and
        // branches with no call leave the container empty.
        if (baseBean is Device15) {
            initDoorLockView()
        } else if (baseBean is Device16) {
            initSmokeView()
        } else if (baseBean is Device1A) {
            initInfrare()
        } else if (baseBean is Device1A_s2) {
            initWater()
        } else if (baseBean is Device1A_s3) {
            initGas()
        } else if (baseBean is Device1A_s4) {
            initSmokeView()
        } else if (baseBean is Device1A_s5) {
            // 不显示联动项
        } else if (baseBean is Device1A_s6) {
            initDoorLockView()
        } else if (baseBean is Device1As10001_s10006) {
            // Only subtypes 10001 to 10005 build rows; 10002 gets the detected and not-detected
            // infrared rows but no disassembly row, and any other subtype shows nothing.
            when (baseBean.subtype) {
                10001 -> initDoorLockView()
                10002 -> initInfrare(false, true)
                10003 -> initSmokeView()
                10004 -> initGas()
                10005 -> initWater()
            }
        } else if (baseBean is Device2C) {
            initDoorLockView()
        } else if (baseBean is Device2C_s1) {
            initSmokeView()
        } else if (baseBean is Device2C_s2) {
            initInfrare()
        } else if (baseBean is Device2C_s3) {
            initWater()
        } else if (baseBean is Device2C_s4) {
            initGas()
        } else if (baseBean is Device2C_s5) {
            // 不显示联动项
        } else if (baseBean is Device2C_s6) {
            // 不显示联动项
        } else if (baseBean is Device2C_s7) {
            // 不显示联动项
        } else if (baseBean is Device26) {
            // Rows appear only for this factorycode and factorytype pair with factorysubtype 1 to
            // 5; any other Device26 leaves the screen empty.
            if (baseBean.factorycode == 0x10d && baseBean.factorytype == 7) {
                when (baseBean.factorysubtype) {
                    1 -> {
                        initInfrare()
                    }
                    2 -> {
                        initGas()
                    }
                    3 -> {
                        initSmokeView()
                    }
                    4 -> {
                        initDoorLockView()
                    }
                    5 -> {
                        initWater()
                    }
                }
            }
        }
    }

    /**
     * Adds three rows in loop order: violent disassembly, shut down and start open. Only the last
     * two get a time key in tag1 and a visible time strip, so the first row can carry a scene but
     * no periods.
     */
    private fun initDoorLockView() {
        for (i in 0..2) {
            // Inflated against the container but not attached, so the row can be configured before
            // addView at the end of the loop.
            val lockDoor = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
            when (i) {
                0 -> {
                    val tvMagnetometer = lockDoor.findViewById<TextView>(R.id.tv_id)
                    tvMagnetometer.text = getResString(R.string.o_safe_violent_disassembly)
                    tv_sceneName_magnetometer3 = lockDoor.findViewById<TextView>(R.id.tv_sceneNmae)
                    v_sceneName_magnetometer3 = lockDoor
                    // The row id doubles as the key that onClick and onLongClick switch on.
                    lockDoor.id = R.id.layout_magnetometer3
                    initViewClick(lockDoor)
                }
                1 -> {
                    val tvMagnetometer = lockDoor.findViewById<TextView>(R.id.tv_id)
                    tvMagnetometer.text = getResString(R.string.o_shut_down)
                    // tag1 is the time key written when this row's periods change; onClick and
                    // timeViewClick read it back from the row root.
                    lockDoor.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_other)
                    tv_sceneName_magnetometer1 = lockDoor.findViewById<TextView>(R.id.tv_sceneNmae)
                    v_sceneName_magnetometer1 = lockDoor
                    lockDoor.id = R.id.layout_magnetometer1
                    val layout = lockDoor.findViewById<LinearLayout>(R.id.layout_time)
                    layout.visibility = View.VISIBLE
                    initViewClick(lockDoor)
                }
                2 -> {
                    val tvMagnetometer = lockDoor.findViewById<TextView>(R.id.tv_id)
                    tvMagnetometer.text = getResString(R.string.o_start_open)
                    lockDoor.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_open)
                    tv_sceneName_magnetometer2 = lockDoor.findViewById<TextView>(R.id.tv_sceneNmae)
                    v_sceneName_magnetometer2 = lockDoor
                    lockDoor.id = R.id.layout_magnetometer2
                    val layout = lockDoor.findViewById<LinearLayout>(R.id.layout_time)
                    layout.visibility = View.VISIBLE
                    initViewClick(lockDoor)
                }
            }
            findViewById<LinearLayout>(R.id.layout_contain).addView(lockDoor)
        }
    }


    /**
     * Single row for the alarm trigger with a visible time strip; it uses the same label string as
     * the gas row.
     */
    private fun initSmokeView() {
        val smoke = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
        val tvSmoke = smoke.findViewById<TextView>(R.id.tv_id)
        tvSmoke.text = getResString(R.string.o_safe_harmful_gas_excess)
        smoke.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_alarm)
        tv_sceneName_smoke1 = smoke.findViewById<TextView>(R.id.tv_sceneNmae)
        v_sceneName_smoke1 = smoke
        smoke.id = R.id.layout_smoke1
        val layout = smoke.findViewById<LinearLayout>(R.id.layout_time)
        layout.visibility = View.VISIBLE
        initViewClick(smoke)
        findViewById<LinearLayout>(R.id.layout_contain).addView(smoke)
    }

    /**
     * Defaults build the disassembly and detected rows; subtype 10002 passes false/true, giving
     * the detected and not-detected rows instead.
     */
    private fun initInfrare(isHasDisassemblyFun: Boolean = true, isHasNotDetectionPeopleFun: Boolean = false) {
        if (isHasDisassemblyFun) {
            val breakInfrare = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
            val tvInfrare = breakInfrare.findViewById<TextView>(R.id.tv_id)
            tvInfrare.text = getResString(R.string.o_safe_violent_disassembly)
            // This disassembly row and magnetometer3 share the violent-forcible trigger, so
            // violentForcible updates both and both open the same bean.
            tv_sceneName_infrared2 = breakInfrare.findViewById<TextView>(R.id.tv_sceneNmae)
            v_sceneName_infrared2 = breakInfrare
            breakInfrare.id = R.id.layout_infrared2
            initViewClick(breakInfrare)
            findViewById<LinearLayout>(R.id.layout_contain).addView(breakInfrare)
        }

        val hasInfrare = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
        val tvHasInfrare = hasInfrare.findViewById<TextView>(R.id.tv_id)
        tvHasInfrare.text = getResString(R.string.o_safe_has_detection_people)
        hasInfrare.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_infrared_rey)
        tv_sceneName_infrared1 = hasInfrare.findViewById<TextView>(R.id.tv_sceneNmae)
        v_sceneName_infrared1 = hasInfrare
        hasInfrare.id = R.id.layout_infrared1
        val layout = hasInfrare.findViewById<LinearLayout>(R.id.layout_time)
        layout.visibility = View.VISIBLE
        initViewClick(hasInfrare)
        findViewById<LinearLayout>(R.id.layout_contain).addView(hasInfrare)

        if (isHasNotDetectionPeopleFun) {
            val noneInfrare = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
            val tvNoneInfrare = noneInfrare.findViewById<TextView>(R.id.tv_id)
            tvNoneInfrare.text = getResString(R.string.o_safe_not_detection_people)
            noneInfrare.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_alarm_clear)
            tv_sceneName_infrared3 = noneInfrare.findViewById<TextView>(R.id.tv_sceneNmae)
            v_sceneName_infrared3 = noneInfrare
            noneInfrare.id = R.id.layout_infrared3
            val layout = noneInfrare.findViewById<LinearLayout>(R.id.layout_time)
            layout.visibility = View.VISIBLE
            initViewClick(noneInfrare)
            findViewById<LinearLayout>(R.id.layout_contain).addView(noneInfrare)
        }
    }


    /**
     * Single row for the water-invade trigger with a visible time strip.
     */
    private fun initWater() {
        val water = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
        val tvwater = water.findViewById<TextView>(R.id.tv_id)
        tvwater.text = getResString(R.string.o_safe_water_excess)
        water.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_wate_invade)
        tv_sceneName_flood1 = water.findViewById<TextView>(R.id.tv_sceneNmae)
        v_sceneName_flood1 = water
        water.id = R.id.layout_flood1
        val layout = water.findViewById<LinearLayout>(R.id.layout_time)
        layout.visibility = View.VISIBLE
        initViewClick(water)
        findViewById<LinearLayout>(R.id.layout_contain).addView(water)
    }

    /**
     * Single row for the gas trigger with a visible time strip.
     */
    private fun initGas() {
        val gas = LayoutInflater.from(this).inflate(R.layout.item_lockdoor_id, findViewById<LinearLayout>(R.id.layout_contain), false)
        val tvGas = gas.findViewById<TextView>(R.id.tv_id)
        tvGas.text = getResString(R.string.o_safe_harmful_gas_excess)
        gas.setTag(R.id.safe_link_tag1, model.TRIGGERTIME_gay)
        tv_sceneName_gas1 = gas.findViewById<TextView>(R.id.tv_sceneNmae)
        v_sceneName_gas1 = gas
        gas.id = R.id.layout_gas1
        val layout = gas.findViewById<LinearLayout>(R.id.layout_time)
        layout.visibility = View.VISIBLE
        initViewClick(gas)
        findViewById<LinearLayout>(R.id.layout_contain).addView(gas)
    }

    /**
     * 初始化点击事件
     */
    private fun initViewClick(view: View) {
        // The activity itself is the click listener; the onClick override below dispatches on the
        // clicked view's id. Every row gets the time cell listeners, even rows whose time strip
        // stays hidden.
        view.setOnClickListener(this)
        view.setOnLongClickListener(this)
        view.findViewById<LinearLayout>(R.id.layout_time).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_time1).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_time2).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_time3).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_time4).setOnClickListener(this)
    }

    private fun initData() {
        // The listener is attached with baseBean before readArgs, so anything the model reports
        // for this device can reach the callbacks below.
        model.register()
        model.setOnDataListener(baseBean, this)
        model.readArgs()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_magnetometer1 -> {
                // Each row click opens scene selection with the model bean for that row's trigger;
                // magnetometer3 and infrared2 both pass the violent-forcible bean.
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getOtherBean() as Serializable))
            }
            R.id.layout_magnetometer2 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getOpenBean() as Serializable))
            }
            R.id.layout_magnetometer3 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getViolentForcibleBean() as Serializable))
            }
            R.id.layout_smoke1 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getAlarmBean() as Serializable))
            }
            R.id.layout_infrared1 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getInfraredReyBean() as Serializable))
            }
            R.id.layout_infrared2 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getViolentForcibleBean() as Serializable))
            }
            R.id.layout_infrared3 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getInfraredReyRemoveBean() as Serializable))
            }
            R.id.layout_flood1 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getWateInvadeBean() as Serializable))
            }
            R.id.layout_gas1 -> {
                startActivity(Intent(this, LockDoorSelectSceneActivity::class.java).putExtra("SceneKeyBean", model.getGaySceneKeyBean() as Serializable))
            }
            R.id.tv_time1 -> {
                val tvTime = view as TextView
                // A text without "-" is not a period (timeFormat output always contains one), so
                // the click stores an empty value under the row's time key instead of opening the
                // dialog; otherwise it edits period 0.
                if (!tvTime.text.toString().contains("-")) {
                    // Three parents up from a time cell must be the row root that carries tag1;
                    // this depends on the nesting in item_lockdoor_id.
                    setSceneKey(baseBean.sn, (view.parent.parent.parent as View).getTag(R.id.safe_link_tag1).toString(), "")
                } else {
                    timeViewClick(view, 0)
                }

            }
            R.id.tv_time2 -> {
                // Cells 2 to 4 edit periods 1 to 3; a cell showing the add label has no "-", so
                // the dialog opens at 00:00 and dataMerge appends the result.
                timeViewClick(view, 1)
            }
            R.id.tv_time3 -> {
                timeViewClick(view, 2)
            }
            R.id.tv_time4 -> {
                timeViewClick(view, 3)
            }
        }
    }

    /**
     * 智能布防，点击时间段
     */
    private fun timeViewClick(view: View, index: Int) {
        // Opens the period dialog for cell index. Saving merges the new period into the row's tag2
        // string and writes it under the time key; the cancel button deletes that period when one
        // was shown.
        val tvTime = view as TextView
        var hasBackWard: String = tvTime.text.toString()
        val isHas = hasBackWard.contains("-")
        var startHour = 0
        var startMinute = 0
        var endHour = 0
        var endMinute = 0
        // The cell shows timeFormat output, e.g. "08:30-17:45", which splits into 8, 30, 17 and 45
        // as the dialog's initial values; without "-" all four stay 0.
        if (isHas) {
            val split = hasBackWard.split("-")
            val timeStart = split[0].split(":")
            val timeEnd = split[1].split(":")
            startHour = timeStart[0].toInt()
            startMinute = timeStart[1].toInt()
            endHour = timeEnd[0].toInt()
            endMinute = timeEnd[1].toInt()
        }
        val period = DialogWithSelectTimePeriod(this, startHour, startMinute,
                endHour, endMinute, object : SimpleOnTimeListener() {
            override fun callBack(hour: Int, minute: Int, hourEnd: Int, minuteEnd: Int) {
                // Converted with flag false here, while timeFormat converts stored values with
                // flag true when displaying them.
                val tvBegin = Tool_TimeZone.getTimeZone(hour, minute, false)
                val tvOver = Tool_TimeZone.getTimeZone(hourEnd, minuteEnd, false)
                val s1 = getFormat(tvBegin.hours)
                val s2 = getFormat(tvBegin.minutes)
                val s3 = getFormat(tvOver.hours)
                val s4 = getFormat(tvOver.minutes)

                // Seconds are fixed to 00 at the start and 59 at the end, e.g. 08:30 and 17:45
                // give "08:30:00-17:45:59".
                val timeData = s1 + ":" + s2 + ":00-" + s3 + ":" + s4 + ":59"
                // Reads tag2 from the row root, which may be null or empty before any period
                // exists; dataMerge handles both.
                val dataMerge = dataMerge((view.parent.parent.parent as View).getTag(R.id.safe_link_tag2), timeData, index)
                setSceneKey(baseBean.sn, (view.parent.parent.parent as View).getTag(R.id.safe_link_tag1).toString(), dataMerge)
            }

            override fun cancel() {
                // With a period shown the cancel button reads "delete", so cancelling removes
                // entry index from tag2 and saves the rest. E.g. "A_B_C" with index 1 saves "A_C";
                // removing the only entry saves "".
                if (isHas) {
                    val backWard = (view.parent.parent.parent as View).getTag(R.id.safe_link_tag2)
                    // Nothing is saved when tag2 has not been set to a String.
                    if (backWard is String) {
                        val split = backWard.split("_")
                        val mutableList = split.toMutableList()
                        mutableList.removeAt(index)

                        var re: String = ""
                        // Rejoins the remaining entries with "_", with no separator after the
                        // last.
                        mutableList.forEachIndexed { index: Int, o: Any ->
                            re += o
                            if (index != mutableList.size - 1) {
                                re += "_"
                            }
                        }
                        Log.e("SafeLinkage", mutableList.toString())
                        setSceneKey(baseBean.sn, (view.parent.parent.parent as View).getTag(R.id.safe_link_tag1).toString(), re)
                    }
                }
            }
        })
        period.show()
        period.setTitle(getResString(R.string.o_detection_period))
        // Cancel button label and colour depend on whether an existing period is being edited.
        if (isHas) {
            period.setCancel(getResString(R.string.o_delete), getResColor(R.color.red))
        } else {
            period.setCancel(getResString(R.string.o_cancel), getResColor(R.color.text_default_8))
        }
        period.setConfirm(getResString(R.string.o_save))
    }

    /**
     * Replaces or appends one period in the "_"-joined list. E.g. re "A_B", i 1, s "C" gives
     * "A_C"; i 2 gives "A_B_C"; any index past the end also appends, so i 3 on "A_B" gives
     * "A_B_C". Null, non-String or "" returns s alone.
     */
    private fun dataMerge(re: Any?, s: String, i: Int): String {
        if (re is String && re != "") {
            val split = re.split("_")
            val mutableList = split.toMutableList()
            // 下标超出时追加新时间段
            if (mutableList.size < i + 1) {
                return re + "_" + s
            } else {
                mutableList.set(i, s)
                var re1 = ""
                mutableList.forEachIndexed { index: Int, o: Any ->
                    re1 += o
                    if (index != mutableList.size - 1) {
                        re1 += "_"
                    }
                }
                return re1
            }
        } else {
            return s
        }
    }


    private fun getFormat(source: Int): String {
        return String.format("%02d", source) // zero-padded to at least two digits
    }

    /**
     * Maps the row id to its trigger key and, where the row has one, its time key. Returning true
     * consumes the long click so the row's click does not also fire.
     */
    override fun onLongClick(v: View?): Boolean {
        val viewId: Int? = v?.id

        if (viewId == R.id.layout_magnetometer1) {
            clearLinkage(model.TRIGGER_other, timekey = model.TRIGGERTIME_other)
        } else if (viewId == R.id.layout_magnetometer2) {
            clearLinkage(model.TRIGGER_open, timekey = model.TRIGGERTIME_open)
        } else if (viewId == R.id.layout_magnetometer3) {
            // Violent-forcible rows have no time key, so only the scene key is cleared.
            clearLinkage(model.TRIGGER_violent_forcible)
        } else if (viewId == R.id.layout_smoke1) {
            clearLinkage(model.TRIGGER_alarm, timekey = model.TRIGGERTIME_alarm)
        } else if (viewId == R.id.layout_infrared1) {
            clearLinkage(model.TRIGGER_infrared_rey, timekey = model.TRIGGERTIME_infrared_rey)
        } else if (viewId == R.id.layout_infrared2) {
            clearLinkage(model.TRIGGER_violent_forcible)
        } else if (viewId == R.id.layout_infrared3) {
            clearLinkage(model.TRIGGER_alarm_clear, timekey = model.TRIGGERTIME_alarm_clear)
        } else if (viewId == R.id.layout_flood1) {
            clearLinkage(model.TRIGGER_wate_invade, timekey = model.TRIGGERTIME_wate_invade)
        } else if (viewId == R.id.layout_gas1) {
            clearLinkage(model.TRIGGER_gay, timekey = model.TRIGGERTIME_gay)
        }
        return true
    }

    /**
     * Shows a one-option menu; choosing it writes "" to key and, when timekey is not "", a second
     * "" write to timekey, as two separate saves.
     */
    private fun clearLinkage(key: String, timekey: String = "") {
        val d = DialogWithSelectOperation(this, "", mutableListOf<String>(getResString(R.string.o_linkage_cancel)), object : SimpleOnCallBackListener() {
            override fun callBack(text: String, position: Int) {
                if (position == 0) {
                    setSceneKey(baseBean.sn, key, "")
                    if ("" != timekey) {
                        delSceneKey(baseBean.sn, timekey)
                    }
                }
            }
        })
        d.show()
        d.hiddenTitle()
        d.setCancelable(true)
    }

    private fun setSceneKey(sn: String, key: String, value: String) {
        val data = HashMap<String, String>()
        data.put(key, value)
        // Sends a one-entry map for this device; if PublicCmd.getInstance() returns null nothing
        // is sent.
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, data)
    }

    /**
     * Same write as setSceneKey with an empty value.
     */
    private fun delSceneKey(sn: String, key: String) {
        val data = HashMap<String, String>()
        data.put(key, "")
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, data)
    }

    /**
     * Scene-name callbacks share this pattern. A non-empty name is shown, and if cell 1 is still
     * empty or "not set" the cells are laid out from the tag2 string a time callback may already
     * have stored. An empty name shows "not set" and resets the cells. Either callback may come
     * first.
     */
    override fun gay(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_gas1?.text = str
            v_sceneName_gas1?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                // isHasData is true when the cell is empty or shows "not set", so this layout
                // happens only until periods have been shown; later changes go through the time
                // callbacks.
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }
        } else {
            tv_sceneName_gas1?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_gas1)
        }
    }

    override fun infraredRey(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_infrared1?.text = str
            v_sceneName_infrared1?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }
        } else {
            tv_sceneName_infrared1?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_infrared1)
        }
    }

    override fun infraredReyRemote(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_infrared3?.text = str
            v_sceneName_infrared3?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }
        } else {
            tv_sceneName_infrared3?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_infrared3)
        }
    }

    /**
     * Updates both violent-forcible rows; they have no time cells to lay out.
     */
    override fun violentForcible(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_infrared2?.text = str
            tv_sceneName_magnetometer3?.text = str
        } else {
            tv_sceneName_infrared2?.text = getResString(R.string.o_not_set)
            tv_sceneName_magnetometer3?.text = getResString(R.string.o_not_set)
        }
    }

    override fun wateInvade(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_flood1?.text = str
            v_sceneName_flood1?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }
        } else {
            tv_sceneName_flood1?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_flood1)
        }
    }

    /**
     * Same pattern for the shut-down row (magnetometer1).
     */
    override fun other(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_magnetometer1?.text = str
            v_sceneName_magnetometer1?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }

        } else {
            tv_sceneName_magnetometer1?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_magnetometer1)
        }
    }

    /**
     * Same pattern for the start-open row (magnetometer2).
     */
    override fun open(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_magnetometer2?.text = str
            v_sceneName_magnetometer2?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }

        } else {
            tv_sceneName_magnetometer2?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_magnetometer2)
        }

    }

    /**
     * Same pattern for the alarm row (smoke1).
     */
    override fun alarm(str: String) {
        if (!TextUtils.isEmpty(str)) {
            tv_sceneName_smoke1?.text = str
            v_sceneName_smoke1?.let {
                val e = it.findViewById<TextView>(R.id.tv_time1)
                if (isHasData(e.text.toString())) {
                    val backWard = it.getTag(R.id.safe_link_tag2)
                    var re = ""
                    if (backWard is String) {
                        re = backWard
                    }
                    timeSplit(it, re)
                }
            }
        } else {
            tv_sceneName_smoke1?.text = getResString(R.string.o_not_set)
            timeNotSet(v_sceneName_smoke1)
        }
    }

    private fun isHasData(text: String): Boolean {

        // True for an empty text or the "not set" string, i.e. the cell holds no period or all-day
        // value yet.
        return TextUtils.isEmpty(text) || getResString(R.string.o_not_set) == text
    }

    /**
     * Resets a row: cell 1 reads "not set" and the others are INVISIBLE, which keeps their space
     * in the layout. A null row is ignored.
     */
    private fun timeNotSet(view: View?) {
        if (view != null) {
            view.findViewById<TextView>(R.id.tv_time1).text = getResString(R.string.o_not_set)
            view.findViewById<TextView>(R.id.tv_time2).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.tv_time3).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE
        }
    }


    /**
     * Fills the four cells from a tag2 string. "" shows all day in cell 1 and the add cell in cell
     * 2. With n entries (1 to 3), cells 1..n show periods and cell n+1 becomes the add cell; with
     * 4 all cells show periods and none is an add cell. More than 4 entries matches no branch, and
     * the cells stay unchanged.
     */
    private fun timeSplit(view: View?, str: String) {
        if (view != null) {
            if (TextUtils.isEmpty(str)) {
                view.findViewById<TextView>(R.id.tv_time1).text = getResString(R.string.o_all_day)
                view.findViewById<TextView>(R.id.tv_time2).text = getResString(R.string.o_add)
                view.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE

                view.findViewById<TextView>(R.id.tv_time3).visibility = View.INVISIBLE

                view.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE

                // clearAdd runs before setAdd because the add cell moves between counts, and the
                // styling of the previous one must be undone.
                clearAdd(view)
                setAdd(view.findViewById<TextView>(R.id.tv_time2))
            } else {
                // E.g. "08:30:00-17:45:59_20:00:00-22:00:59" splits into 2 entries: cells 1 and 2
                // show periods and cell 3 shows add.
                val split = str.split("_")
                when (split.size) {
                    1 -> {
                        view.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        view.findViewById<TextView>(R.id.tv_time2).text = getResString(R.string.o_add)
                        view.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time3).visibility = View.INVISIBLE
                        view.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE
                        clearAdd(view)
                        setAdd(view.findViewById<TextView>(R.id.tv_time2))
                    }
                    2 -> {
                        view.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        view.findViewById<TextView>(R.id.tv_time2).text = timeFormat(split[1])
                        view.findViewById<TextView>(R.id.tv_time3).text = getResString(R.string.o_add)
                        view.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time3).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE
                        clearAdd(view)
                        setAdd(view.findViewById<TextView>(R.id.tv_time3))
                    }
                    3 -> {
                        view.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        view.findViewById<TextView>(R.id.tv_time2).text = timeFormat(split[1])
                        view.findViewById<TextView>(R.id.tv_time3).text = timeFormat(split[2])
                        view.findViewById<TextView>(R.id.tv_time4).text = getResString(R.string.o_add)
                        view.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time3).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time4).visibility = View.VISIBLE
                        clearAdd(view)
                        setAdd(view.findViewById<TextView>(R.id.tv_time4))
                    }
                    4 -> {
                        view.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        view.findViewById<TextView>(R.id.tv_time2).text = timeFormat(split[1])
                        view.findViewById<TextView>(R.id.tv_time3).text = timeFormat(split[2])
                        view.findViewById<TextView>(R.id.tv_time4).text = timeFormat(split[3])
                        view.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time3).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_time4).visibility = View.VISIBLE
                        clearAdd(view)
                    }
                }
            }
        }
    }

    /**
     * Turns a stored "HH:mm:ss-HH:mm:ss" entry into "HH:mm-HH:mm" for display; seconds are dropped
     * and each end is converted with flag true. The "-" in the result is what onClick and
     * timeViewClick look for.
     */
    private fun timeFormat(time: String): String {
        val timeArray = time.split("-")
        val beginTime = timeArray[0].split(":")
        val endTime = timeArray[1].split(":")
        // Formats in "HH:mm" so a converted 8:05 shows as "08:05".
        val dd = SimpleDateFormat("HH:mm")
        val tvBegin = Tool_TimeZone.getTimeZone(beginTime[0].toInt(), beginTime[1].toInt(), true)
        val tvOver = Tool_TimeZone.getTimeZone(endTime[0].toInt(), endTime[1].toInt(), true)
        return dd.format(tvBegin) + "-" + dd.format(tvOver)
    }

    /**
     * Styles a cell as the add button: add icon, blue text, 20dp left padding, 6dp icon gap and
     * left alignment.
     */
    private fun setAdd(add: TextView) {
        Tool_Utlis.setImage(this, add, R.drawable.ic_add_blue2_nor, 1, Tool_Utlis.dp2px(10)!!.toInt(), Tool_Utlis.dp2px(10)!!.toInt())
        add.setTextColor(getResColor(R.color.blue))
        add.setPadding(Tool_Utlis.dp2px(20)!!.toInt(), 0, 0, 0)
        add.compoundDrawablePadding = Tool_Utlis.dp2px(6)!!.toInt()
        add.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
    }

    /**
     * Resets all four cells to the plain period style: no icon, default text colour, centred and
     * no padding.
     */
    private fun clearAdd(view: View) {
        Tool_Utlis.clearImage(view.findViewById<TextView>(R.id.tv_time1))
        Tool_Utlis.clearImage(view.findViewById<TextView>(R.id.tv_time2))
        Tool_Utlis.clearImage(view.findViewById<TextView>(R.id.tv_time3))
        Tool_Utlis.clearImage(view.findViewById<TextView>(R.id.tv_time4))

        view.findViewById<TextView>(R.id.tv_time1).setTextColor(getResColor(R.color.text_default_1))
        view.findViewById<TextView>(R.id.tv_time2).setTextColor(getResColor(R.color.text_default_1))
        view.findViewById<TextView>(R.id.tv_time3).setTextColor(getResColor(R.color.text_default_1))
        view.findViewById<TextView>(R.id.tv_time4).setTextColor(getResColor(R.color.text_default_1))

        view.findViewById<TextView>(R.id.tv_time1).gravity = Gravity.CENTER
        view.findViewById<TextView>(R.id.tv_time2).gravity = Gravity.CENTER
        view.findViewById<TextView>(R.id.tv_time3).gravity = Gravity.CENTER
        view.findViewById<TextView>(R.id.tv_time4).gravity = Gravity.CENTER

        view.findViewById<TextView>(R.id.tv_time1).setPadding(0, 0, 0, 0)
        view.findViewById<TextView>(R.id.tv_time2).setPadding(0, 0, 0, 0)
        view.findViewById<TextView>(R.id.tv_time3).setPadding(0, 0, 0, 0)
        view.findViewById<TextView>(R.id.tv_time4).setPadding(0, 0, 0, 0)
    }

    /**
     * Loading indicator requested by the model.
     */
    override fun showLoading() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun hideLoading() {
        Tool_Utlis.hideLoading(this)
    }

    override fun time_gay(str: String) {
        // The period string is stored in tag2 every time, but the cells are laid out only when the
        // scene name is not "not set"; otherwise the scene callback lays them out later from tag2.
        // When the row is absent, text.toString() gives "null", and timeSplit ignores the null
        // view.
        v_sceneName_gas1?.setTag(R.id.safe_link_tag2, str)

        if (tv_sceneName_gas1?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_gas1, str)
        }
    }

    /**
     * Same pattern for the detected row (infrared1).
     */
    override fun time_infraredRey(str: String) {
        v_sceneName_infrared1?.setTag(R.id.safe_link_tag2, str)
        if (tv_sceneName_infrared1?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_infrared1, str)
        }
    }

    /**
     * Same pattern for the not-detected row (infrared3).
     */
    override fun time_infraredReyRemote(str: String) {
        v_sceneName_infrared3?.setTag(R.id.safe_link_tag2, str)
        if (tv_sceneName_infrared3?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_infrared3, str)
        }
    }

    /**
     * Same pattern for the water row (flood1).
     */
    override fun time_wateInvade(str: String) {
        v_sceneName_flood1?.setTag(R.id.safe_link_tag2, str)
        if (tv_sceneName_flood1?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_flood1, str)
        }
    }

    /**
     * Same pattern for the shut-down row (magnetometer1).
     */
    override fun time_other(str: String) {
        v_sceneName_magnetometer1?.setTag(R.id.safe_link_tag2, str)
        if (tv_sceneName_magnetometer1?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_magnetometer1, str)
        }
    }

    /**
     * Same pattern for the start-open row (magnetometer2).
     */
    override fun time_open(str: String) {
        v_sceneName_magnetometer2?.setTag(R.id.safe_link_tag2, str)
        if (tv_sceneName_magnetometer2?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_magnetometer2, str)
        }
    }

    /**
     * Same pattern for the alarm row (smoke1).
     */
    override fun time_alarm(str: String) {
        v_sceneName_smoke1?.setTag(R.id.safe_link_tag2, str)
        if (tv_sceneName_smoke1?.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(v_sceneName_smoke1, str)
        }
    }

}
