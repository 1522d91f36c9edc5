/*
 * Drives the control screen for one airer device, relaying taps on lift, mode, timer, disinfection
 * and light controls to an AirerLBModel and redrawing the screen from the state reports the model
 * sends back. The model is created on first use, registered in onCreate with the device's BaseBean
 * and this activity as its listener, and unregistered in onDestroy. onCurrentChildType records
 * which features the device variant has and hides the rest, and onState then uses those flags
 * together with the reported values to decide what to show. A 15-second TimeCount runs after a
 * bake-dry toggle, and while it runs the isTiming flag makes every command a toast instead.
 */
package com.prirolia.ui.activity.device.airer

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.airer.model.AirerLBModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis
import java.io.Serializable

class AirerLBMainActivity : BaseActivity(), AirerLBModel.OnCurrentAirerStateListener, View.OnClickListener {
    // 首次读取时创建
    private var model: AirerLBModel? = null
        get() {
            if (field == null) {
                field = AirerLBModel()
            }
            return field
        }
    private lateinit var baseBean: BaseBean
    /**
     * Set on a bake-dry click and by every timer tick, and cleared only in onFinish; while true,
     * every command in onClick and the disinfection switch is refused with a toast.
     */
    private var isTiming = false
    private var isBakedryOpen = false // 记录是否正在烘干模式,默认是否
    /**
     * The three times below are stored in minutes by onState and read by onClick to pre-select the
     * current value in the time pickers.
     */
    private var winddryTime = 0// 记录风干时间
    private var bakedryTime = 0// 记录烘干时间
    private var disinfectionTime = 0// 记录消毒时间
    /**
     * The three mode flags are the device's last reported state, copied in onState, and onClick
     * checks them before allowing downward moves or opening a time picker.
     */
    private var isBakedry = false
    private var isWinddry = false
    private var isDisinfection = false
    /**
     * Feature flags default to true and are lowered only by onCurrentChildType for variants 2 to
     * 4.
     */
    private var isHasWinddry = true
    private var isHasBakedry = true
    private var isHasDisinfection = true
    private var timecount: TimeCount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airer_lb_main)
        // The cast throws if the intent carries no BaseBean under this key, so callers must always
        // supply one.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Built here with a 15 000 ms span and 1 000 ms ticks but started only from the bake-dry
        // click in onClick.
        timecount = TimeCount(15 * 1000L, 1000L)//检测烘干模式时间
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
        // The touch listener consumes every event by returning true, so the switch never toggles
        // on its own; it is flipped by hand below after the command is sent, and later corrected
        // by onState.
        findViewById<SwitchButton>(R.id.sb_disinfection).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // A release outside the switch's bounds counts as a cancelled tap and sends
                    // nothing.
                    if (!isOutterUp(event, view)) {
                        if (isTiming) {
                            Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                        } else {
                            // Disinfection is only sent when the model reports the airer at its
                            // top position and this variant supports it.
                            if (model?.positionIsTop() == true && isHasDisinfection) {
                                model?.disinfectionSwitch(!findViewById<SwitchButton>(R.id.sb_disinfection).isChecked)//消毒开关
                                // setCheckedNoEvent changes the displayed state without calling
                                // any checked listener, so the command is not sent twice.
                                findViewById<SwitchButton>(R.id.sb_disinfection).setCheckedNoEvent(!findViewById<SwitchButton>(R.id.sb_disinfection).isChecked)
                            } else {
                                Tool_Utlis.showToast(getResString(R.string.o_airer_rise_to_the_top_click_again))
                            }
                        }
                    }
                }
                return true
            }
        })
        findViewById<SwitchButton>(R.id.sb_lighting).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // Fires only on user toggles, because onState updates this switch with
                // setCheckedNoEvent.
                model?.lightSwitch(isChecked)//灯光开关
            }
        })
    }

    private fun initData() {
        // Registration comes before handing over the listener so that reports for this device
        // reach onCurrentChildType and onState.
        model?.register()
        model?.setCurrentPageListener(baseBean, this)
    }

    /**
     * Event coordinates are relative to the view, so any point outside 0..width or 0..height is
     * outside; for example x = -3 on a 200-pixel-wide switch returns true.
     */
    private fun isOutterUp(event: MotionEvent, v: View): Boolean {
        val x = event.x
        val y = event.y
        val width = v.width
        val height = v.height
        return x < 0 || x > width || y < 0 || y > height
    }

    override fun onDestroy() {
        // Unregistering and cancelling the timer stop model callbacks and timer ticks from
        // touching this activity's views after it is destroyed.
        model?.unregister()
        timecount?.cancel()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when {
            id == R.id.txt -> {//设备信息
                // Passes the model's copy of the device data when it has one, falling back to the
                // bean this screen was opened with.
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", (model?.getBaseData() ?: baseBean) as Serializable))
            }
            id == R.id.txt_up ->//上升
                if (isTiming) {
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                } else {
                    model?.up()
                }
            id == R.id.txt_pause -> //停止
                if (isTiming) {
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                } else {
                    model?.stop()
                }
            id == R.id.txt_down -> //下降
                if (isTiming) {
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                } else {
                    // Moving down is refused while disinfection is reported as on.
                    if (isDisinfection) {
                        Tool_Utlis.showToast(getResString(R.string.o_airer_close_disinfection))
                        return
                    }
                    model?.down()
                }
            id == R.id.txt_winddry -> {//模式
                if (isTiming) {//是否在自动定时监测中
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                } else {//开关风干模式
                    // The selected state of the mode button mirrors the last report, so this asks
                    // the device for the opposite of what is shown.
                    model?.winddryMode(!findViewById<TextView>(R.id.txt_winddry).isSelected)
                }
            }
            id == R.id.txt_bakedry -> {//模式
                if (isTiming) {//是否在自动定时监测中
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                } else {//开关开关烘干模式
                    model?.bakedryMode(!findViewById<TextView>(R.id.txt_bakedry).isSelected)
                }
                // The check uses the button's state before any new report arrives, so the
                // countdown starts when the click asks to turn bake-dry off; cancel before start
                // restarts a countdown that is already running.
                if (findViewById<TextView>(R.id.txt_bakedry).isSelected) {
                    isTiming = true
                    timecount?.cancel()
                    timecount?.start()
                }

            }
            id == R.id.layout_dry_time -> {
                if (isTiming) {//是否在自动定时监测中
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                }
                // A drying time can only be set while wind-dry or bake-dry is reported as active.
                if (!isBakedry && !isWinddry) {
                    Tool_Utlis.showToast(getResString(R.string.o_airer_select_model))
                    return
                }
                // Bake-dry takes priority when both are on; the picker index is minutes divided by
                // 5 with truncation, so a 47-minute bake time pre-selects index 9, shown as 45.
                val select = if (isBakedry) {
                    bakedryTime / 5
                } else if (isWinddry) {
                    winddryTime / 5
                } else {
                    0
                }
                val showTime = select.run {
                    if (this < 0) {
                        0
                    } else {
                        this
                    }
                }
                val title = getResString(R.string.o_airer_set_time)
                val unit = getResString(R.string.o_minute)
                // Labels run from 0 to 180 minutes in steps of 5, and the 0 and 36 passed below
                // are the first and last indexes of this array.
                val arrName = Array(37) { "" }
                for (i in 0 until 37) {
                    arrName[i] = (i * 5).toString()
                }
                val dialog = DialogWithSelectNumber(this@AirerLBMainActivity, title, arrName, 0, 36, showTime, unit, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        // Converts the chosen index back to minutes, for example index 12 becomes
                        // 60, and sends it with both mode flags as last reported.
                        model?.setBOrWModelTime(isWinddry, isBakedry, position * 5)
                    }

                })
                dialog.show()
                dialog.setCancelable(true)
            }
            id == R.id.layout_disinfection_time -> {
                if (isTiming) {//是否在自动定时监测中
                    Tool_Utlis.showToast(getResString(R.string.o_airer_countdown_and_try_again))
                    return
                }
                // The disinfection timer can only be changed while disinfection is reported as on.
                if (!isDisinfection) {
                    Tool_Utlis.showToast(getResString(R.string.o_airer_open_disinfection))
                    return
                }
                val select = if (disinfectionTime > 0) {
                    disinfectionTime / 5
                } else {
                    0
                }
                val showTime = select.run {
                    if (this < 0) {
                        0
                    } else {
                        this
                    }
                }
                val title = getResString(R.string.o_airer_set_time)
                val unit = getResString(R.string.o_minute)
                // Seven labels cover 0 to 30 minutes in steps of 5, and a chosen index of 4 is
                // sent as 20 minutes.
                val arrName = Array(7) { "" }
                for (i in 0 until 7) {
                    arrName[i] = (i * 5).toString()
                }
                val dialog = DialogWithSelectNumber(this@AirerLBMainActivity, title, arrName, 0, 6, showTime, unit, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        model?.setDisinfectionTime(position * 5)
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
        }
    }

    /**
     * Highlights at most one of the up, pause and down buttons, clearing the others; with no
     * arguments all three are cleared.
     */
    private fun setState(isUp: Boolean = false, isPause: Boolean = false, isDwon: Boolean = false) {
        findViewById<TextView>(R.id.txt_up).isSelected = isUp
        findViewById<TextView>(R.id.txt_pause).isSelected = isPause
        findViewById<TextView>(R.id.txt_down).isSelected = isDwon
    }

    /**
     * Variants 0 and 1 keep every feature, 2 hides the mode and disinfection panels, 3 keeps only
     * wind-dry, and 4 drops only bake-dry; any other value leaves the flags and views unchanged.
     */
    override fun onCurrentChildType(childType: Int) {
        when (childType) {
            0, 1 -> {
                isHasWinddry = true
                isHasBakedry = true
                isHasDisinfection = true
            }
            2 -> {
                isHasWinddry = false
                isHasBakedry = false
                isHasDisinfection = false
                findViewById<LinearLayout>(R.id.layout_operation_model).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_disinfection).visibility = View.GONE
            }
            3 -> {
                isHasWinddry = true
                isHasBakedry = false
                isHasDisinfection = false
                findViewById<LinearLayout>(R.id.layout_disinfection).visibility = View.GONE
                findViewById<TextView>(R.id.txt_bakedry).visibility = View.GONE
            }
            4 -> {
                isHasWinddry = true
                isHasBakedry = false
                isHasDisinfection = true
                findViewById<TextView>(R.id.txt_bakedry).visibility = View.GONE
            }
        }

    }


    override fun onState(airerType: Int, isWinddry: Boolean, isBakedry: Boolean, winddryTime: Int, bakedryTime: Int, isDisinfection: Boolean, disinfectionTime: Int, isLight: Boolean) {
        // Only codes 3, 4 and 5 move the direction highlight; any other code leaves the buttons as
        // they were.
        when (airerType) {
            3 -> {//上勾
                setState(true, false, false)
            }
            4 -> {//下钩
                setState(false, false, true)
            }
            5 -> {//停止
                setState(false, true, false)
            }
        }
        // Stored before the views are updated so that onClick's guards and pickers use the newest
        // report.
        this.winddryTime = winddryTime
        this.bakedryTime = bakedryTime
        this.disinfectionTime = disinfectionTime
        this.isBakedry = isBakedry
        this.isWinddry = isWinddry
        this.isDisinfection = isDisinfection

        // A variant with neither drying mode has its mode panel hidden, so nothing is drawn here.
        if (!isHasWinddry && !isHasBakedry) {

        } else if (isHasWinddry && !isHasBakedry) {
            // The dry-time label shows the wind-dry minutes, for example 30 followed by the
            // minutes string, or is cleared when wind-dry is off.
            setModelState(false, isWinddry)
            if (isWinddry) {
                findViewById<TextView>(R.id.txt_dry_time).text = winddryTime.toString() + getResString(R.string.o_minutes)
            } else {
                findViewById<TextView>(R.id.txt_dry_time).text = ""
            }
        } else if (isHasWinddry && isHasBakedry) {
            setModelState(isBakedry, isWinddry)
            // When both modes are reported on, the bake-dry time is the one shown.
            if (isBakedry) {
                findViewById<TextView>(R.id.txt_dry_time).text = bakedryTime.toString() + getResString(R.string.o_minutes)
                isBakedryOpen = true
            } else if (isWinddry) {
                findViewById<TextView>(R.id.txt_dry_time).text = winddryTime.toString() + getResString(R.string.o_minutes)
            } else {
                findViewById<TextView>(R.id.txt_dry_time).text = ""
            }
        }
        if (isHasDisinfection) {
            // Written without an event, so the disinfection switch matches the device without
            // resending a command.
            findViewById<SwitchButton>(R.id.sb_disinfection).setCheckedNoEvent(isDisinfection)
            if (isDisinfection) {
                findViewById<TextView>(R.id.txt_disinfection_time).text = disinfectionTime.toString() + getResString(R.string.o_minutes)
            } else {
                findViewById<TextView>(R.id.txt_disinfection_time).text = ""
            }
        }

        // Always updated, since every variant keeps the light switch.
        findViewById<SwitchButton>(R.id.sb_lighting).setCheckedNoEvent(isLight)
    }

    private fun setModelState(isBakedry: Boolean, isWinddry: Boolean) {
        // Only variants with both drying modes have both mode buttons to draw; any other variant
        // returns here.
        if (!isHasWinddry || !isHasBakedry) {
            return
        }
        when {
            // While the countdown runs, the buttons are drawn as the timer's onTick draws them, so
            // a state report cannot undo the countdown display.
            isTiming -> {
                findViewById<TextView>(R.id.txt_bakedry).isSelected = false
                findViewById<TextView>(R.id.txt_winddry).isSelected = true
                findViewById<TextView>(R.id.txt_winddry).isClickable = false
                findViewById<TextView>(R.id.txt_bakedry).isClickable = false
            }
            // With bake-dry on, the wind-dry button cannot be clicked and the bake-dry button
            // stays clickable to turn it off.
            isBakedry && isWinddry -> {
                findViewById<TextView>(R.id.txt_winddry).isClickable = false
                findViewById<TextView>(R.id.txt_bakedry).isClickable = true
                findViewById<TextView>(R.id.txt_bakedry).isSelected = true
                findViewById<TextView>(R.id.txt_winddry).isSelected = false
                findViewById<TextView>(R.id.txt_hint).visibility = View.VISIBLE
            }
            isBakedry && !isWinddry -> {
                findViewById<TextView>(R.id.txt_winddry).isClickable = false
                findViewById<TextView>(R.id.txt_bakedry).isClickable = true
                findViewById<TextView>(R.id.txt_bakedry).isSelected = true
                findViewById<TextView>(R.id.txt_winddry).isSelected = false
                findViewById<TextView>(R.id.txt_hint).visibility = View.VISIBLE
            }
            !isBakedry && isWinddry -> {
                findViewById<TextView>(R.id.txt_winddry).isClickable = true
                findViewById<TextView>(R.id.txt_bakedry).isClickable = true
                findViewById<TextView>(R.id.txt_bakedry).isSelected = false
                findViewById<TextView>(R.id.txt_winddry).isSelected = true
                findViewById<TextView>(R.id.txt_hint).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.txt_winddry).isClickable = true
                findViewById<TextView>(R.id.txt_bakedry).isClickable = true
                findViewById<TextView>(R.id.txt_bakedry).isSelected = false
                findViewById<TextView>(R.id.txt_winddry).isSelected = false
                findViewById<TextView>(R.id.txt_hint).visibility = View.GONE
            }
        }
    }


    /**
     * 模式监测
     */

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Puts the mode buttons back to their idle look and clears isTiming, so onClick accepts
         * commands again.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.txt_winddry).text = getResString(R.string.o_winddry)
            findViewById<TextView>(R.id.txt_winddry).isClickable = true
            findViewById<TextView>(R.id.txt_bakedry).isClickable = true
            findViewById<TextView>(R.id.txt_bakedry).isSelected = false
            findViewById<TextView>(R.id.txt_winddry).isSelected = false
            findViewById<TextView>(R.id.txt_hint).visibility = View.GONE
            isTiming = false
            isBakedryOpen = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Remaining seconds come from integer division, so 9 400 ms left shows as 9s.
            findViewById<TextView>(R.id.txt_winddry).text = getResString(R.string.o_winddry) + "(" + millisUntilFinished / 1000 + "s)"
            findViewById<TextView>(R.id.txt_winddry).isClickable = false
            findViewById<TextView>(R.id.txt_bakedry).isClickable = false
            findViewById<TextView>(R.id.txt_bakedry).isSelected = false
            findViewById<TextView>(R.id.txt_winddry).isSelected = true
            findViewById<TextView>(R.id.txt_hint).visibility = View.VISIBLE
            // Set on every tick as well as at the click, so the flag stays true for the whole
            // countdown.
            isTiming = true
        }
    }
}
