/*
 * Drives the control screen for a smart controller device. It reads the device record from the
 * launching intent and lets the user pick one of 16 control groups. Within a group it acts on the
 * whole group (subControl 0) or on sub-switch 1 to 4, and it sends device actions to
 * SmartControllerModel along with that current control and subControl pair. The model is
 * registered in onCreate, asked for saved names in each onStart, and unregistered in onDestroy;
 * onSaveData rebuilds the group names used by the labels and the group picker. The current mode is
 * kept in no field: setCurrentModeUI writes it into the labels, and onClick reads them back to
 * decide what the shared buttons do.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.SeekBar
import com.google.gson.Gson
import com.prirolia.BaseActivity
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.bean.SmartControllerSubControlBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.other.BitmapTouchChecker
import com.prirolia.ui.activity.device.smartcontroller.model.SmartControllerModel
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSmartController
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.IrregularButton
import com.prirolia.view.SwatchesImageView
import kotlinx.android.synthetic.main.activity_smartcontroller_main.*
import java.io.Serializable

/**
 * Acts as the model's OnPageStateListener, so the model reports saved group data through
 * onSaveData and its busy state through busy.
 */
class SmartControllerMainActivity : BaseActivity(), SmartControllerModel.OnPageStateListener {

    /**
     * Every read goes through this getter, which creates the model on first access, so all the
     * model?. calls below reach one shared instance rather than being skipped.
     */
    private var model: SmartControllerModel? = null
        get() {
            if (field == null) {
                field = SmartControllerModel()
            }
            return field
        }
    /**
     * Display names for the 16 groups, indexed by control; it stays null until onSaveData runs,
     * and the group picker falls back to defalutControlData in the meantime.
     */
    private var controlList: Array<String>? = null
    /**
     * Raw group data from the model; the code treats it as usable only when it holds exactly 16
     * entries, one per group index 0 to 15.
     */
    private var list: List<SmartControllerControlBean>? = null

    /**
     * The mode constants are 0 and 1; MODE_CW is also the default argument of setCurrentModeUI.
     */
    private var MODE_CW = 0
    private val MODE_RGB = MODE_CW + 1
    /**
     * control is the group index 0..15 and subControl is 0 for the whole group or 1..4 for a
     * sub-switch; every model command takes this pair.
     */
    private var control = 0                                // 主开关分组
    private var subControl = 0                                // 子开关分组
    /**
     * Unscaled channel levels in 0..255, starting as full cool and no warm; setDirectBrightness
     * scales both by brightnessPercentage before sending.
     */
    private var coolColor = 255                            // 冷光
    private var warmColor = 0                            // 暖光
    /**
     * Stays within 0.25..1.0; the starting 0.25 is what a seek bar progress of 0 gives through the
     * +25 offset used in onStopTrackingTouch.
     */
    private var brightnessPercentage = 0.25f            // 亮度百分比
    private lateinit var baseBean:BaseBean//Bundle传递过来的数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller_main)
        // Precondition: the launching intent must carry a BaseBean under "BaseBean"; a missing or
        // wrong-typed extra makes this cast throw before any view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Views are configured and the selection is reset to group 0, whole group, before the
        // model is registered, so the labels and indexes are already in place for any model
        // callback.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        val str = getResString(R.string.o_device_info)
        initTxt(str)
        // Highlights the whole-group button, matching the subControl = 0 set just below.
        clickControlButton(true)
        control = 0
        subControl = 0

        val swatchesImageView = findViewById<View>(R.id.cpv) as SwatchesImageView
        swatchesImageView.setRGB(true)

        // 设置主岛开关按钮的透明热区检测图片
        val bitmap = BitmapFactory.decodeResource(resources, 0)
        // Both irregular buttons get checkers built on the same decoded bitmap instance.
        val irr_switch = findViewById<View>(R.id.irr_switch) as IrregularButton
        irr_switch.setTouchChecker(BitmapTouchChecker(bitmap))
        val irr_switch1 = findViewById<View>(R.id.irr_switch1) as IrregularButton
        irr_switch1.setTouchChecker(BitmapTouchChecker(bitmap))
        // The screen always opens in the warm-white layout.
        setCurrentModeUI()
    }

    private fun initData() {
        // register here is paired with unregister in onDestroy; the listener set next receives
        // onSaveData and busy.
        model?.register()
        model?.setPageStateListener(baseBean,this)
    }

    private fun initListener() {
        val seek_color_brightness = findViewById<View>(R.id.seek_color_brightness) as SeekBar
        seek_color_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // A command is sent only when the finger lifts, because onProgressChanged is empty;
            // dragging does not send intermediate values.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress
                Log.e("zl",((progress?:0) + 25).toString())
                // The progress is offset by 25 before dividing: progress 50 gives 75 / 100 = 0.75,
                // and a null seekBar counts as progress 0, giving 0.25.
                brightnessPercentage = ((progress?:0) + 25).toFloat() / 100
                setDirectBrightness()
            }
        })

        val cpv = findViewById<View>(R.id.cpv) as SwatchesImageView
        cpv.setOnCircleImageViewChange(object : SwatchesImageView.OnCircleImageViewChangeListener {
            override fun onTouchDown(sender: SwatchesImageView?) {

            }

            override fun onTouchMove(sender: SwatchesImageView?) {

            }

            // The colour is sent only on touch up, as the three components returned by getRGB, for
            // the current control and subControl.
            override fun onTouchUp(sender: SwatchesImageView?) {
                val rgb = sender?.getRGB()
                if (rgb != null) {
                    model?.setRGB(control,subControl,rgb[0],rgb[1],rgb[2])
                }
            }
        })

        val cpv1 = findViewById<View>(R.id.cpv1) as SwatchesImageView
        cpv1.setOnXPercentListener(object : SwatchesImageView.OnXPercentListener {
            // Splits 255 between the two channels by horizontal position, rounding half up:
            // percentage 0.2 gives cool 51.5 → 51 and warm 204.5 → 204; the current brightness is
            // then applied.
            override fun onXPercent(width: Int, height: Int, percentage: Float) {
                coolColor = (255f * percentage + 0.5f).toInt()            // 当前冷光
                warmColor = (255f * (1 - percentage) + 0.5f).toInt()        // 当前暖光
                setDirectBrightness()
            }
        })
    }

    /**
     * 设置UI界面
     * @param currentMode
     */
    private fun setCurrentModeUI(currentMode: Int = MODE_CW) {
        // Swaps the visible panel and relabels the two shared place buttons and the on button;
        // onClick compares these label texts to decide what each button does, so label strings and
        // the checks there must stay in step.
        if (currentMode == MODE_RGB) {
            rlt_rgb.visibility = View.VISIBLE
            rlt_cw.visibility = View.GONE

            iv_place_1.setImageResource(R.drawable.selector_sc_rgb_action)
            iv_place_2.setImageResource(R.drawable.selector_sc_rgb_stop)
            tv_place_1.setText(R.string.o_smartcontroller_rgb_action)
            tv_place_2.setText(R.string.o_smartcontroller_rgb_stop)
            // This label also serves as the RGB marker: the tv_open branch in onClick checks for
            // it to switch back to warm white.
            tv_open.setText(R.string.o_smartcontroller_switching)
            // INVISIBLE rather than GONE, so the brightness row keeps its space in the layout
            // while hidden.
            llt_progress.visibility = View.INVISIBLE
        } else {
            rlt_rgb.visibility = View.GONE
            rlt_cw.visibility = View.VISIBLE

            iv_place_1.setImageResource(R.drawable.selector_sc_brightness)
            iv_place_2.setImageResource(R.drawable.selector_sc_color_temperature)
            tv_place_1.setText(R.string.o_brightness)
            tv_place_2.setText(R.string.o_colortemp)
            tv_open.setText(R.string.o_smartcontroller_trun_on)
            llt_progress.visibility = View.VISIBLE
        }
    }

    /**
     * Scales both channels by brightness and rounds half up: coolColor 255, warmColor 0 at 0.25
     * gives cw = 63.75 + 0.5 → 64 and ww = 0.
     */
    private fun setDirectBrightness() {
        val cw = (coolColor * brightnessPercentage + 0.5f).toInt()
        val ww = (warmColor * brightnessPercentage + 0.5f).toInt()
        model?.setDirectBrightness(control,subControl,cw, ww)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after onCreate has registered the model and set the listener.
        model?.readSaveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    override fun onSaveData(list: List<SmartControllerControlBean>?) {
        this@SmartControllerMainActivity.list = list

        // Only a full list of exactly 16 groups is used for names; null or any other size yields
        // the 16 default names.
        if (list != null && list.size == 16) {
            val datas = ArrayList<String>()
            for (i in list.indices) {
                val bean = list[i]
                val i_t = i + 1
                val control_name = bean.control_name
                if (!TextUtils.isEmpty(control_name)) {
                    datas.add(control_name)
                } else {
                    // An empty name falls back to the group label plus a two-digit position, so
                    // the entry at i = 2 ends in "03".
                    datas.add(getResString(R.string.o_smartcontroller_control) + String.format("%02d", i_t))
                }
            }
            controlList = datas.toTypedArray()
        } else {
            controlList = defalutControlData()
        }
        // Refreshes the labels for the currently selected group with the new data.
        setControlName(list)
    }

    private fun setControlName(list: List<SmartControllerControlBean>?) {
        if (list != null && list.size == 16) {
            // Indexes by control, which the group picker sets; the fallback number comes from the
            // bean's own index field plus one, not from the list position.
            val smartControllerControlBean = list[control]
            val name = smartControllerControlBean.control_name
            if (!TextUtils.isEmpty(name)) {
                tv_control.text = name
            } else {
                tv_control.text = getResString(R.string.o_smartcontroller_control) + String.format("%02d", smartControllerControlBean.index + 1)
            }
            val datas = smartControllerControlBean.subs
            // Only sub indexes 1 to 4 map to the four labels; any other index is ignored, and a
            // label whose sub entry is absent keeps its previous text.
            for (subControlBean in datas) {
                val subname = subControlBean.sub_control_name
                if (!TextUtils.isEmpty(subname)) {
                    when (subControlBean.index) {
                        1 -> tv_sub_control1.text = subname
                        2 -> tv_sub_control2.text = subname
                        3 -> tv_sub_control3.text = subname
                        4 -> tv_sub_control4.text = subname
                    }
                } else {
                    when (subControlBean.index) {
                        1 -> tv_sub_control1.text = getResString(R.string.o_smartcontroller_sub_control1)
                        2 -> tv_sub_control2.text = getResString(R.string.o_smartcontroller_sub_control2)
                        3 -> tv_sub_control3.text = getResString(R.string.o_smartcontroller_sub_control3)
                        4 -> tv_sub_control4.text = getResString(R.string.o_smartcontroller_sub_control4)
                    }
                }
            }
        } else {
            // Without a full list the label comes from controlList; a null controlList clears the
            // label.
            tv_control.text =  if (controlList != null) controlList!![control] else null
        }
    }

    /**
     * action is the id of the tapped view; each branch uses the control and subControl values
     * current at the moment of the tap.
     */
    override fun onClick(view: View, action: Int) {
        when(action) {
            // Each selection highlights exactly one of the five buttons and records the matching
            // subControl, with 0 meaning the whole group.
            R.id.rlt_sub_control -> {
                clickControlButton(true)
                subControl = 0
            }
            R.id.rlt_sub_control1 -> {
                clickControlButton(sun_control1 = true)
                subControl = 1
            }
            R.id.rlt_sub_control2 -> {
                clickControlButton(sun_control2 = true)
                subControl = 2
            }
            R.id.rlt_sub_control3 -> {
                clickControlButton(sun_control3 = true)
                subControl = 3
            }
            R.id.rlt_sub_control4 -> {
                clickControlButton(sun_control4 = true)
                subControl = 4
            }
            R.id.tv_mode -> {
                // 模式切换
                val dialogM = DialogWithSmartController(this)
                dialogM.show()
                dialogM.setTitle(getResString(R.string.o_smartcontroller_model_switch))
                val two_colour_warm_white = dialogM.setView(getResString(R.string.o_smartcontroller_warm_white))
                val two_colour_rgb = dialogM.setView("RGB")
                // setView may return null, and in that case that option gets no listener.
                if (two_colour_warm_white != null) {
                    two_colour_warm_white.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            setCurrentModeUI(MODE_CW)
                            // Choosing warm white also sends an on command to the current
                            // selection, while choosing RGB only swaps the layout.
                            model?.openLight(control,subControl)
                            dialogM.dismiss()
                        }
                    })
                }
                if (two_colour_rgb != null) {
                    two_colour_rgb.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            setCurrentModeUI(MODE_RGB)
                            dialogM.dismiss()
                        }
                    })
                }
            }
            R.id.llt_control -> {
                // 选择组开关
                val strl = controlList ?: defalutControlData()
                // The callback position becomes the new group index while subControl is left
                // unchanged, and the labels are redrawn from the saved list.
                val dialog_select_control = DialogWithSelectNumber(this@SmartControllerMainActivity, getResString(R.string.o_smartcontroller_control_switching), strl, 0, 15, control, "",object : SimpleOnCallBackListener() {
                    override fun callBack(postion: Int) {
                        control = postion
                        setControlName(list)
                    }
                })
                dialog_select_control.show()
                dialog_select_control.setCancelable(true)
                dialog_select_control.setLoop()
            }
            R.id.tv_channel -> {
                // 选择通道
                val dialogC = DialogWithSmartController(this)
                dialogC.show()
                dialogC.setTitle(getResString(R.string.o_smartcontroller_control_channel))
                val channel_one = dialogC.setView(getResString(R.string.o_smartcontroller_channel_1))
                val channel_two = dialogC.setView(getResString(R.string.o_smartcontroller_channel_2))
                // The two channel commands take no control or subControl arguments.
                if (channel_one != null) {
                    channel_one.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            model?.new_channel()
                        }
                    })
                }
                if (channel_two != null) {
                    channel_two.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            model?.old_channel()
                        }
                    })
                }
            }
            R.id.tv_open -> {
                // 如果当前是换模式界面，那么立马切换成暖白模式
                val modeText = tv_open.text.toString().trim()
                // When the on button shows the RGB-mode label, the layout first returns to warm
                // white, then the on command is sent.
                if (getResString(R.string.o_smartcontroller_switching) == modeText) {
                    setCurrentModeUI(MODE_CW)
                }
                model?.openLight(control,subControl)
            }
            R.id.tv_close -> {
                // 关
                model?.closeLight(control,subControl)
            }
            R.id.iv_place_1 -> {
                // 调节亮度
                val modeText_1 = tv_place_1.text.toString().trim()
                // The mode is detected from the displayed label: the brightness label means warm
                // white, and anything else sends the RGB action instead.
                if (getResString(R.string.o_brightness) == modeText_1) {
                    // 暖白界面
                    // 弹出亮度选择对话框
                    val dialogB = DialogWithSmartController(this@SmartControllerMainActivity)
                    dialogB.show()
                    dialogB.setTitle(getResString(R.string.o_brightness))
                    val cpb_dot_1 = dialogB.setView1("25")
                    val cpb_dot_2 = dialogB.setView1("50")
                    val cpb_dot_3 = dialogB.setView1("75")
                    val cpb_dot_4 = dialogB.setView1("100")
                    if (cpb_dot_1 != null) {
                        cpb_dot_1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Each preset sets the seek bar to the percentage minus 25 (25 →
                                // 0, 100 → 75), matching the offset in onStopTrackingTouch.
                                // Setting progress from code does not call onStopTrackingTouch, so
                                // no second command is sent.
                                brightnessPercentage = 0.25f
                                setDirectBrightness()
                                val seekBar_brighness_speed = findViewById<View>(R.id.seek_color_brightness) as SeekBar
                                seekBar_brighness_speed.progress = 0
                            }
                        })
                    }
                    if (cpb_dot_2 != null) {
                        cpb_dot_2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                brightnessPercentage = 0.5f
                                setDirectBrightness()
                                val seekBar_brighness_speed = findViewById<View>(R.id.seek_color_brightness) as SeekBar
                                seekBar_brighness_speed.progress = 25
                            }
                        })
                    }
                    if (cpb_dot_3 != null) {
                        cpb_dot_3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                brightnessPercentage = 0.75f
                                setDirectBrightness()
                                val seekBar_brighness_speed = findViewById<View>(R.id.seek_color_brightness) as SeekBar
                                seekBar_brighness_speed.progress = 50
                            }
                        })
                    }
                    if (cpb_dot_4 != null) {
                        cpb_dot_4.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                brightnessPercentage = 1.0f
                                setDirectBrightness()
                                val seekBar_brighness_speed = findViewById<View>(R.id.seek_color_brightness) as SeekBar
                                seekBar_brighness_speed.progress = 75
                            }
                        })
                    }
                } else {
                    // RGB界面
                    model?.rgbAction(control,subControl)
                }
            }
            R.id.iv_place_2 -> {
                // 调节色温
                val modeText_2 = tv_place_2.text.toString().trim()
                if (getResString(R.string.o_colortemp) == modeText_2) {
                    // 暖白界面
                    // 弹出色温选择对话框
                    val dialogC = DialogWithSmartController(this@SmartControllerMainActivity)
                    dialogC.show()
                    dialogC.setTitle(getResString(R.string.o_colortemp))
                    // A header row with two labels and drawable 0; its return value is not kept,
                    // so it gets no click listener.
                    dialogC.setView2(getResString(R.string.o_smartcontroller_yellow_light), getResString(R.string.o_smartcontroller_white_light), 0)
                    val two_colour_temperature_hundred = dialogC.setView2("100", "0", R.drawable.selector_round_100_white_line_to_gray)
                    val two_colour_temperature_seventy_five = dialogC.setView2("75", "25", R.drawable.selector_round_100_white_line_to_gray)
                    val two_colour_temperature_fifty = dialogC.setView2("50", "50", R.drawable.selector_round_100_white_line_to_gray)
                    val two_colour_temperature_twenty_five = dialogC.setView2("25", "75", R.drawable.selector_round_100_white_line_to_gray)
                    val two_colour_temperature_zero = dialogC.setView2("0", "100", R.drawable.selector_round_100_white_line_to_gray)
                    if (two_colour_temperature_hundred!= null) {
                        two_colour_temperature_hundred.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The first number on each option is the warm share and the second
                                // the cool share; this one is all warm.
                                warmColor = 255
                                coolColor = 0
                                setDirectBrightness()
                            }
                        })
                    }
                    if (two_colour_temperature_seventy_five!= null) {
                        two_colour_temperature_seventy_five.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // 255 × 0.75 + 0.5 = 191.75 → 191 warm and 255 × 0.25 + 0.5 =
                                // 64.25 → 64 cool, which is then scaled by the current brightness.
                                warmColor = (255 * 0.75 + 0.5).toInt()
                                coolColor =  (255 * 0.25 + 0.5).toInt()
                                setDirectBrightness()
                            }
                        })
                    }
                    if (two_colour_temperature_fifty!= null) {
                        two_colour_temperature_fifty.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // 128.5 truncates to 128 for both channels.
                                warmColor = (128f + 0.5f).toInt()
                                coolColor = (128f + 0.5f).toInt()
                                setDirectBrightness()
                            }
                        })
                    }
                    if (two_colour_temperature_twenty_five!= null) {
                        two_colour_temperature_twenty_five.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                warmColor = (255 * 0.25 + 0.5).toInt()
                                // The mirror of the 75/25 option: warm 64, cool 191.
                                coolColor = (255 * 0.75 + 0.5).toInt()
                                setDirectBrightness()
                            }
                        })
                    }
                    if (two_colour_temperature_zero!= null) {
                        two_colour_temperature_zero.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                warmColor = 0
                                coolColor = 255
                                setDirectBrightness()
                            }
                        })
                    }
                } else {
                    // RGB界面
                    model?.rgbStop(control,subControl)
                }
            }
            R.id.iv_night_light -> {
                // 小夜灯
                model?.nightLight(control,subControl)
            }
            R.id.iv_scan -> {
                // 写入码设置
                val scanIntentsc = Intent(this@SmartControllerMainActivity, ScanCodeNewActivity::class.java).putExtra("OPType", "SmartController")
                // The model's base data is sent under "BaseBean" along with OPType
                // "SmartController".
                startActivity(scanIntentsc.putExtra("BaseBean", model?.getBaseData() as Serializable?))
            }
            R.id.iv_auxiliary_light -> {
                // 辅灯
                val dialogA = DialogWithSmartController(this@SmartControllerMainActivity)
                dialogA.show()
                dialogA.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light))
                val auxiliaryLightA = dialogA.setView(getResString(R.string.o_smartcontroller_auxiliary_light_a1))
                val auxiliaryLightB = dialogA.setView(getResString(R.string.o_smartcontroller_auxiliary_light_b1))
                if (auxiliaryLightA!= null) {
                    auxiliaryLightA.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialogA.dismiss()
                            // The selector dialog is dismissed before the open/close dialog for
                            // that auxiliary light is shown.
                            auxiliaryLightA()
                        }
                    })
                }
                if (auxiliaryLightB!= null) {
                    auxiliaryLightB.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialogA.dismiss()
                            auxiliaryLightB()
                        }
                    })
                }
            }
            R.id.iv_match -> {
                // 配对
                if (subControl == 0) {
                    Tool_Utlis.showToast(getResString(R.string.o_smartcontroller_hint_3))
                } else {
                    model?.pairCode(control,subControl)
                }
            }
            R.id.iv_clear_code -> {
                // 清码
                model?.clearCode(control,subControl)
            }
            R.id.iv_control_setting -> {
                // 跳转到控制组列表界面
                if (list != null && list!!.size == 16) {
                    // 已有控制组数据，直接使用
                    val intent = Intent(this, SmartControllerControlListActivity::class.java)
                            .putExtra("list", Gson().toJson(list))
                    // The saved groups go to the list screen as JSON under "list"; the model's
                    // base data is preferred, with the intent's baseBean as fallback.
                    startActivity(intent.putExtra("BaseBean",  model?.getBaseData()?: baseBean))
                } else {
                    // 没有控制组数据，自己组装
                    val datas = ArrayList<SmartControllerControlBean>()
                    // Builds a list with the same shape as a saved one: 16 groups indexed 0..15,
                    // each with four subs indexed 1..4, all with empty names.
                    for (i in 0..15) {
                        val subs = ArrayList<SmartControllerSubControlBean>()
                        for (j in 1..4) {
                            val subControlBean = SmartControllerSubControlBean("", j)
                            subs.add(subControlBean)
                        }
                        val controlBean = SmartControllerControlBean("", i, subs)
                        datas.add(controlBean)
                    }
                    val intent = Intent(this, SmartControllerControlListActivity::class.java)
                            .putExtra("list", Gson().toJson(datas))
                    startActivity(intent.putExtra("BaseBean", model?.getBaseData()?: baseBean))
                }
            }
            R.id.iv_timer -> {
                // 定时器
                val timerIntent = Intent(this@SmartControllerMainActivity, TimerActivity::class.java)
                // Like the other navigation buttons, it passes the model's base data if there is
                // any, or else the record this screen was launched with.
                startActivity(timerIntent.putExtra("BaseBean",model?.getBaseData()?: baseBean))
            }
            R.id.txt -> {
                // 跳转到设备信息界面
                val intent = Intent(this, DeviceInfoActivity::class.java)
                // The txt view is the title-bar text set in initView from the device-info string.
                startActivity(intent.putExtra("BaseBean", model?.getBaseData()?: baseBean))
            }
        }
    }

    /**
     * B组件
     */
    private fun auxiliaryLightB() {
        // 弹出辅灯开关对话框 b
        val dialogB = DialogWithSmartController(this@SmartControllerMainActivity)
        // The open and close listeners read control and subControl when tapped, so a selection
        // change made while this dialog is open would be used.
        dialogB.show()
        dialogB.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_b))
        val start_b = dialogB.setView(getResString(R.string.o_start_open))
        val shut_down_b = dialogB.setView(getResString(R.string.o_shut_down))
        if (start_b!= null) {
            start_b.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Sends to the current selection; this dialog stays open after a tap.
                    model?.withLightB_Open(control,subControl)
                }
            })
        }
        if (shut_down_b!= null) {
            shut_down_b.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    model?.withLightB_Close(control,subControl)
                }
            })
        }
    }

    /**
     * A组件
     */
    private fun auxiliaryLightA() {
        // 弹出辅灯开关对话框 A
        val dialogA = DialogWithSmartController(this@SmartControllerMainActivity)
        // Same flow as auxiliaryLightB, with the A-light title and the A open and close commands.
        dialogA.show()
        dialogA.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_a))
        val start_a = dialogA.setView(getResString(R.string.o_start_open))
        val shut_down_a = dialogA.setView(getResString(R.string.o_shut_down))
        if (start_a != null) {
            start_a.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    model?.withLightA_Open(control,subControl)
                }
            })
        }
        if (shut_down_a != null) {
            shut_down_a.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    model?.withLightA_Close(control,subControl)
                }
            })
        }
    }

    /**
     * 获取默认的数据
     * @return
     */
    private fun defalutControlData(): Array<String> {
        // Produces the group label plus "01" through "16", the same format onSaveData uses for
        // empty names.
        val datas = Array(16) {""}
        for (i in 0..15) {
            datas[i] = getResString(R.string.o_smartcontroller_control) + String.format("%02d", i + 1)
        }
        return datas
    }

    /**
     * 判定当前点击的是哪个子开关
     */
    private fun clickControlButton( control: Boolean = false,
                                    sun_control1: Boolean = false,
                                    sun_control2: Boolean = false,
                                    sun_control3: Boolean = false,
                                    sun_control4: Boolean = false) {

        // Callers pass true for at most one argument, so exactly one of the five buttons ends up
        // selected; with no arguments, all five are cleared.
        rlt_sub_control.isSelected = control
        // 选择子组一
        rlt_sub_control1.isSelected = sun_control1
        // 选择子组二
        rlt_sub_control2.isSelected = sun_control2
        // 选择子组三
        rlt_sub_control3.isSelected = sun_control3
        // 选择子组四
        rlt_sub_control4.isSelected = sun_control4
    }

    /**
     * The model's busy callback causes no change on this screen.
     */
    override fun busy() {

    }
}
