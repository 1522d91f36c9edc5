/*
 * Runs the control screen for a light controller with 16 controls (0 to 15), each with a total
 * control (0) and four sub-controls (1 to 4). Taps, dialogs, a brightness seek bar and two colour
 * pickers become calls on a lazily created SmartControllerModel, and most of those calls carry the
 * selected control and subControl pair. Cool and warm channel values and a brightness fraction are
 * kept in fields and combined in setDirectBrightness before sending. The model is registered in
 * initData and unregistered in onDestroy, saved data is re-read on each onStart, and the list
 * passed to onSaveData supplies the names shown for controls and sub-controls. The CW or RGB mode
 * is not stored in a field; several click branches infer it from the label text that
 * setCurrentModeUI last wrote.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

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
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.IrregularButton
import com.prirolia.view.SwatchesImageView

import java.io.Serializable

class SmartController5MainActivity : BaseActivity(), SmartControllerModel.OnPageStateListener {
    /**
     * Mode values read only by setCurrentModeUI, whose default argument is MODE_CW, so calls
     * without an argument show the cool/warm panel.
     */
    private val MODE_CW = 0
    private val MODE_RGB = 1
    private var model: SmartControllerModel? = null
    /**
     * Creates the model on first use and returns that same instance on every later call, so the
     * register, listener and unregister calls all act on one object.
     */
    fun getModel(): SmartControllerModel {
        if (model == null) {
            model = SmartControllerModel()
        }
        return model as SmartControllerModel
    }

    private lateinit var baseBean: BaseBean
    /**
     * Index of the selected control, 0 to 15. It indexes both the 16-entry list and controlList,
     * and it is set from the number-picker dialog.
     */
    private var control = 0
    private var subControl = 0//0是总控制，1234是子控制
    /**
     * Together with coolColor, these defaults mean full cool and no warm until a
     * colour-temperature choice changes them.
     */
    private var warmColor = 0
    private var coolColor = 255
    private var brightnessPercentage = 0.25f//亮度百分比
    /**
     * Names offered in the control picker. This stays null until onSaveData runs, so the picker
     * falls back to defalutControlData.
     */
    private var controlList: Array<String>? = null
    /**
     * Last list handed to onSaveData. It is kept even when its size is wrong, but names and the
     * settings screen use it only when it holds exactly 16 entries.
     */
    private var list: List<SmartControllerControlBean>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller5_main)
        // The "BaseBean" extra is required: a missing extra makes this non-null cast throw before
        // any view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean;
        initView()

        initData()
        initListener()
    }

    private fun initView() {
        var title = baseBean.name
        initTitle(title)
        initTxt(getResString(R.string.o_device_info))
        // Starts with the total-control button highlighted and resets both indices, so the first
        // commands target control 0, subControl 0.
        clickControlButton(true, false, false, false)
        control = 0
        subControl = 0
        val cpv = findViewById<SwatchesImageView>(R.id.cpv)
        cpv.setRGB(true)
        val bitmap = BitmapFactory.decodeResource(resources, 0)
        val btn = findViewById<IrregularButton>(R.id.irr_switch)
        btn.setTouchChecker(BitmapTouchChecker(bitmap))
        val btn1 = findViewById<IrregularButton>(R.id.irr_switch1)
        btn1.setTouchChecker(BitmapTouchChecker(bitmap))
        // With no argument this shows the cool/warm panel and its labels. Later click branches
        // depend on those labels.
        setCurrentModeUI()
    }

    private fun initData() {
        // Paired with unregister() in onDestroy. The listener is bound with this device's
        // baseBean, and this activity receives the callbacks.
        getModel()?.register()
        getModel()?.setPageStateListener(baseBean, this)
    }

    private fun initListener() {
        val seek_color_brightness = findViewById<SeekBar>(R.id.seek_color_brightness)
        seek_color_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // Brightness is sent only when the finger is released, not while the thumb is dragged.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                var progress = p0?.progress ?: 0
                // Offsets progress by 25 so the lowest position still gives 25%. For example,
                // progress 50 becomes 75 and then 0.75. The preset buttons write progress 0, 25,
                // 50 or 75 for 25% to 100%, which keeps both inputs on the same scale.
                progress += 25
                Log.e("zl", progress.toString())
                brightnessPercentage = (progress) / 100f
                setDirectBrightness()
            }

        })

        val cpv = findViewById<SwatchesImageView>(R.id.cpv)
        cpv.setOnCircleImageViewChange(object : SwatchesImageView.OnCircleImageViewChangeListener {
            override fun onTouchDown(sender: SwatchesImageView?) {

            }

            override fun onTouchMove(sender: SwatchesImageView?) {

            }

            // The colour is sent once, on touch up, using the first three values from getRGB as
            // the three colour arguments for the current control pair.
            override fun onTouchUp(sender: SwatchesImageView?) {
                var rgb = sender?.getRGB()
                if (rgb != null) {
                    getModel()?.setRGB(control, subControl, rgb[0], rgb[1], rgb[2])
                }
            }

        })

        val cpv1 = findViewById<SwatchesImageView>(R.id.cpv1)
        cpv1.setOnXPercentListener(object : SwatchesImageView.OnXPercentListener {
            // f is used as the cool share and 1 - f as the warm share, each rounded to 0..255. For
            // example, f = 0.2 gives cool 51 and warm 204. The pair is then resent at the current
            // brightness.
            override fun onXPercent(i: Int, j: Int, f: Float) {
                coolColor = (f * 255f + 0.5f).toInt()
                warmColor = ((1 - f) * 255f + 0.5f).toInt()
                setDirectBrightness()
            }

        })
    }

    /**
     * Switches between the RGB and cool/warm panels and rewrites the labels of tv_place_1,
     * tv_place_2 and tv_open. onClick later compares those labels with the same string resources
     * to decide what a tap means, so the two places must use matching strings.
     */
    private fun setCurrentModeUI(currentMode: Int = MODE_CW) {
        if (currentMode == MODE_RGB) {
            val rltRGB = findViewById<RelativeLayout>(R.id.rlt_rgb)
            rltRGB.visibility = View.VISIBLE
            val rltCW = findViewById<RelativeLayout>(R.id.rlt_cw)
            rltCW.visibility = View.GONE

             findViewById<ImageView>(R.id.iv_place_1).setImageResource(R.drawable.selector_sc_rgb_action)
            findViewById<ImageView>(R.id.iv_place_2).setImageResource(R.drawable.selector_sc_rgb_stop)
            findViewById<TextView>(R.id.tv_place_1).setText(R.string.o_smartcontroller_rgb_action)
            findViewById<TextView>(R.id.tv_place_2).setText(R.string.o_smartcontroller_rgb_stop)
            findViewById<TextView>(R.id.tv_open).setText(R.string.o_smartcontroller_switching)
            val llt_progress = findViewById<LinearLayout>(R.id.llt_progress)
            // INVISIBLE rather than GONE, so the progress row keeps its space in RGB mode.
            llt_progress.visibility = View.INVISIBLE
        } else {
            val rltRGB = findViewById<RelativeLayout>(R.id.rlt_rgb)
            rltRGB.visibility = View.GONE
            val rltCW = findViewById<RelativeLayout>(R.id.rlt_cw)
            rltCW.visibility = View.VISIBLE

            findViewById<ImageView>(R.id.iv_place_1).setImageResource(R.drawable.selector_sc_brightness)
            findViewById<ImageView>(R.id.iv_place_2).setImageResource(R.drawable.selector_sc_color_temperature)
            findViewById<TextView>(R.id.tv_place_1).setText(R.string.o_brightness)
            findViewById<TextView>(R.id.tv_place_2).setText(R.string.o_colortemp)
            findViewById<TextView>(R.id.tv_open).setText(R.string.o_smartcontroller_trun_on)
            val llt_progress = findViewById<LinearLayout>(R.id.llt_progress)
            llt_progress.visibility = View.VISIBLE

        }
    }

    /**
     * Scales each channel by brightnessPercentage and rounds half up. For example, cool 255 and
     * warm 0 at 0.25 give 255 × 0.25 + 0.5 = 64.25, so 64 and 0 are sent. At 0.5 the result is 128
     * and 0.
     */
    private fun setDirectBrightness() {
        val coolLevel =
            (coolColor * brightnessPercentage + 0.5f).toInt()
        val warmLevel =
            (warmColor * brightnessPercentage + 0.5f).toInt()
        getModel()?.setDirectBrightness(control, subControl, coolLevel, warmLevel)
    }

    /**
     * 读取保存数据
     */
    override fun onStart() {
        super.onStart()
        // Runs on every onStart, not only the first one, so the data is read again each time the
        // screen becomes visible.
        this.getModel()?.readSaveData()
    }

    override fun busy() {

    }

    override fun onDestroy() {
        super.onDestroy()
        this.getModel()?.unregister()
    }

    /**
     * The list is stored before it is checked, so a wrong-sized list still replaces the field even
     * though its names are not used.
     */
    override fun onSaveData(list: List<SmartControllerControlBean>?) {
        this.list = list
        if (list != null && list!!.size == 16) {
            var listStr: MutableList<String> = mutableListOf()
            // Names are built by list position. For example, a blank name at position 4 becomes
            // the control prefix string followed by "05".
            list?.forEachIndexed({ index, it ->
                var control_name = it.control_name
                if (!TextUtils.isEmpty(control_name)) {
                    listStr.add(control_name)
                } else {
                    var name = String.format("%02d", index + 1)
                    listStr.add(getResString(R.string.o_smartcontroller_control) + name)
                }
            })
            controlList = listStr.toTypedArray()
        } else {
            controlList = defalutControlData()
        }
        // Called after controlList is rebuilt, so the else branch of setControlName can read the
        // fresh names.
        setControlName(list)
    }

    /**
     * For a 16-entry list this shows the name of entry "control". A blank name falls back to the
     * prefix plus the bean's own index + 1, not its list position.
     */
    private fun setControlName(list: List<SmartControllerControlBean>?) {
        if (list != null && list!!.size == 16) {
            val smartControllerControlBean = list.get(control)
            var control_name = smartControllerControlBean.control_name
            if (!TextUtils.isEmpty(control_name)) {
                findViewById<TextView>(R.id.tv_control).text = control_name
            } else {
                var name = String.format("%02d", smartControllerControlBean.index + 1)
                findViewById<TextView>(R.id.tv_control).text =
                    getResString(R.string.o_smartcontroller_control) + name
            }

            var subs = smartControllerControlBean.subs
            // Only sub-controls with index 1 to 4 update a label; any other index is skipped.
            // Blank names use the fixed default string for that slot.
            for (sub in subs) {
                var sub_control_name = sub.sub_control_name
                if (!TextUtils.isEmpty(sub_control_name)) {
                    when (sub.index) {
                        1 -> {
                            findViewById<TextView>(R.id.tv_sub_control1).text = sub_control_name
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_sub_control2).text = sub_control_name
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tv_sub_control3).text = sub_control_name
                        }
                        4 -> {
                            findViewById<TextView>(R.id.tv_sub_control4).text = sub_control_name
                        }
                    }
                } else {
                    when (sub.index) {
                        1 -> {
                            findViewById<TextView>(R.id.tv_sub_control1).text =
                                getResString(R.string.o_smartcontroller_sub_control1)
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_sub_control2).text =
                                getResString(R.string.o_smartcontroller_sub_control2)
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tv_sub_control3).text =
                                getResString(R.string.o_smartcontroller_sub_control3)
                        }
                        4 -> {
                            findViewById<TextView>(R.id.tv_sub_control4).text =
                                getResString(R.string.o_smartcontroller_sub_control4)
                        }
                    }
                }
            }
        } else {
            // Without a valid list, the name comes from controlList at the current index.
            findViewById<TextView>(R.id.tv_control).text = controlList?.get(control)
        }
    }

    /**
     * Handles clicks by view id. Every device command below uses the control and subControl values
     * held at the moment of the tap.
     */
    override fun onClick(view: View, id: Int) {
        if (id == R.id.rlt_sub_control) {
            // Each sub-control button highlights itself alone and sets subControl. Later commands
            // go to that target until another button is chosen.
            clickControlButton(true, false, false, false)
            subControl = 0
        } else if (id == R.id.rlt_sub_control1) {
            clickControlButton(false, true, false, false)
            subControl = 1
        } else if (id == R.id.rlt_sub_control2) {
            clickControlButton(false, false, true, false)
            subControl = 2
        } else if (id == R.id.rlt_sub_control3) {
            clickControlButton(false, false, false, true)
            subControl = 3
        } else if (id == R.id.rlt_sub_control4) {
            // The fifth, named-by-position argument selects the fourth sub-control button.
            clickControlButton(false, false, false, false, true)
            subControl = 4
        } else if (id == R.id.tv_mode) {
            // Mode dialog. Choosing warm white switches the UI and also sends openLight. Choosing
            // RGB only switches the UI and sends no command.
            val modeDialog = DialogWithSmartController(this)
            modeDialog.show()
            modeDialog.setTitle(getResString(R.string.o_smartcontroller_model_switch))
            val view1 = modeDialog.setView(getResString(R.string.o_smartcontroller_warm_white))
            val view2 = modeDialog.setView("RGB")
            view1?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    setCurrentModeUI(MODE_CW)
                    getModel()?.openLight(control, subControl);
                    modeDialog.dismiss()
                }
            })
            view2?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    setCurrentModeUI(MODE_RGB)
                    modeDialog.dismiss()
                }

            })
        } else if (id == R.id.llt_control) {

            // Picker over the 16 control names, given 0, 15 and the current control. Its callback
            // changes only control, so subControl keeps its previous value and the names are
            // redrawn.
            val dial = DialogWithSelectNumber(
                this,
                getResString(R.string.o_smartcontroller_control_switching),
                controlList ?: defalutControlData(),
                0,
                15,
                control,
                "",
                object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        control = position
                        setControlName(list)
                    }

                })
            dial.show()
            dial.setCancelable(true)
            dial.setLoop()

        } else if (id == R.id.tv_channel) {
            // Channel dialog. The options call new_channel or old_channel without a control pair
            // and do not dismiss the dialog.
            val controller = DialogWithSmartController(this)
            controller.show()
            controller.setTitle(getResString(R.string.o_smartcontroller_control_channel))
            val channel_1 = controller.setView(getResString(R.string.o_smartcontroller_channel_1))
            val channel_2 = controller.setView(getResString(R.string.o_smartcontroller_channel_2))
            channel_1?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    getModel()?.new_channel()
                }

            })
            channel_2?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    getModel()?.old_channel()
                }

            })
        } else if (id == R.id.tv_open) {
            var textView = findViewById<TextView>(R.id.tv_open)
            var content = textView.text.toString()
            // In RGB mode this label reads as the switching text, so a tap first returns the UI to
            // cool/warm and then sends openLight.
            if (getResString(R.string.o_smartcontroller_switching) == content.trim()) {
                setCurrentModeUI(MODE_CW)
            }
            getModel()?.openLight(control, subControl);
        } else if (id == R.id.tv_close) {
            getModel()?.closeLight(control, subControl);
        } else if (id == R.id.iv_place_1) {
            var textView = findViewById<TextView>(R.id.tv_place_1)
            var content = textView.text.toString()
            // The label decides the meaning of the tap: a brightness dialog in cool/warm mode, or
            // rgbAction in RGB mode.
            if (getResString(R.string.o_brightness) == content.trim()) {
                //亮度
                val brilliance = DialogWithSmartController(this)
                brilliance.show()
                brilliance.setTitle(getResString(R.string.o_brightness))
                val brilliance_1 = brilliance.setView1("25")
                val brilliance_2 = brilliance.setView1("50")
                val brilliance_3 = brilliance.setView1("75")
                val brilliance_4 = brilliance.setView1("100")

                // Each preset sets the fraction, sends it, and moves the seek bar to percent − 25.
                // For example, 75% sets progress 50, so a later drag stays consistent with the +25
                // offset.
                brilliance_1?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        brightnessPercentage = 0.25f
                        setDirectBrightness()
                        val seek_color_brightness = findViewById<SeekBar>(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 0
                    }

                })
                brilliance_2?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        brightnessPercentage = 0.5f
                        setDirectBrightness()
                        val seek_color_brightness = findViewById<SeekBar>(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 25
                    }

                })
                brilliance_3?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        brightnessPercentage = 0.75f
                        setDirectBrightness()
                        val seek_color_brightness = findViewById<SeekBar>(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 50
                    }

                })
                brilliance_4?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        brightnessPercentage = 1f
                        setDirectBrightness()
                        val seek_color_brightness = findViewById<SeekBar>(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 75
                    }

                })
            } else {
                //RGB Action
                getModel()?.rgbAction(control, subControl);
            }
        } else if (id == R.id.iv_place_2) {
            var textView = findViewById<TextView>(R.id.tv_place_2)
            var content = textView.text.toString()
            // As with iv_place_1, the label chooses between the colour-temperature dialog and
            // rgbStop.
            if (getResString(R.string.o_colortemp) == content.trim()) {
                //色温
                val filter = DialogWithSmartController(this)
                filter.show()
                filter.setTitle(getResString(R.string.o_colortemp))
                // The first row, with drawable 0, is a header with the two light names. It gets no
                // click listener.
                filter.setView2(
                    getResString(R.string.o_smartcontroller_yellow_light),
                    getResString(R.string.o_smartcontroller_white_light),
                    0
                )
                val filter_1 = filter.setView2(
                    "100",
                    "0",
                    R.drawable.selector_round_100_white_line_to_gray
                )
                val filter_2 = filter.setView2(
                    "75",
                    "25",
                    R.drawable.selector_round_100_white_line_to_gray
                )
                val filter_3 = filter.setView2(
                    "50",
                    "50",
                    R.drawable.selector_round_100_white_line_to_gray
                )
                val filter_4 = filter.setView2(
                    "25",
                    "75",
                    R.drawable.selector_round_100_white_line_to_gray
                )
                val filter_5 = filter.setView2(
                    "0",
                    "100",
                    R.drawable.selector_round_100_white_line_to_gray
                )
                filter_1?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        warmColor = 255
                        coolColor = 0
                        setDirectBrightness()
                    }
                })
                // 75/25 split: warm 255 × 0.75 + 0.5 = 191.75, truncated to 191, and cool 64. Each
                // preset keeps the current brightnessPercentage when it sends.
                filter_2?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        warmColor = (255 * 0.75 + 0.5).toInt()
                        coolColor = (255 * 0.25 + 0.5).toInt()
                        setDirectBrightness()
                    }
                })
                filter_3?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        warmColor = (255 * 0.5 + 0.5).toInt()
                        coolColor = (255 * 0.5 + 0.5).toInt()
                        setDirectBrightness()
                    }
                })
                filter_4?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        warmColor = (255 * 0.25 + 0.5).toInt()
                        coolColor = (255 * 0.75 + 0.5).toInt()
                        setDirectBrightness()
                    }
                })
                filter_5?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        warmColor = 0
                        coolColor = 255
                        setDirectBrightness()
                    }
                })
            } else {
                //RGB Stop
                getModel()?.rgbStop(control, subControl);
            }
        } else if (id == R.id.iv_night_light) {
            getModel()?.nightLight(control, subControl)
        } else if (id == R.id.iv_scan) {
            val scanDialog = DialogWithSmartController(this)
            scanDialog.show()
            scanDialog.setTitle(getResString(R.string.o_pair1))
            val view1 = scanDialog.setView(getResString(R.string.o_socket_scancode_pair))
            val view2 = scanDialog.setView(getResString(R.string.o_smartcontroller_clear_all_pair))
            view1?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    scanDialog.dismiss()
                    // Pairing by scan code opens ScanCodeNewActivity and hands over the model's
                    // base data. Unlike the later branches, this one has no fallback to baseBean.
                    startActivity(
                        Intent(
                            this@SmartController5MainActivity,
                            ScanCodeNewActivity::class.java
                        ).putExtra("OPType", "SmartController")
                            .putExtra("BaseBean", getModel()?.getBaseData() as Serializable?)
                    )
                }
            })

            view2?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    scanDialog.dismiss()
                    val dialog = DialogWithTip(this@SmartController5MainActivity)
                    dialog.show()
                    dialog.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_clear_all_pair))
                    // Confirmation before clearing all pairs. Only callback type 1 sends
                    // clearAllPair and shows the toast.
                    dialog.setTypeTwo(
                        Tool_Utlis.context.resources.getString(R.string.o_cancel),
                        Tool_Utlis.context.resources.getString(R.string.o_clear),
                        R.color.text_default_1,
                        R.color.red,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(type: Int) {
                                if (type == 1) {
                                    getModel()?.clearAllPair()
                                    Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
                                }
                            }
                        })
                }

            })
        } else if (id == R.id.iv_auxiliary_light) {
            val auxiliaryDialog = DialogWithSmartController(this)
            auxiliaryDialog.show()
            auxiliaryDialog.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light))
            val auxiliaryA = auxiliaryDialog.setView(getResString(R.string.o_smartcontroller_auxiliary_light_a1))
            val auxiliaryB = auxiliaryDialog.setView(getResString(R.string.o_smartcontroller_auxiliary_light_b1))
            auxiliaryA?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    auxiliaryDialog.dismiss()
                    auxiliaryLightA();
                }
            })

            auxiliaryB?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    auxiliaryDialog.dismiss()
                    auxiliaryLightB();
                }
            })
        } else if (id == R.id.iv_match) {
            // On the total control (0), only a hint toast is shown and nothing is sent to the
            // model.
            if (subControl == 0) {
                //配对某一路控制只能设置子控制
                Tool_Utlis.showToast(getResString(R.string.o_smartcontroller_hint_3))
            } else {
                getModel()?.pairCode(control, subControl)
            }
        } else if (id == R.id.iv_clear_code) {
            getModel()?.clearCode(control, subControl)
        } else if (id == R.id.iv_control_setting) {
            // This local list shadows the field and is passed to
            // SmartControllerControlListActivity as JSON.
            val list = this.list
            if (list != null && list!!.size == 16) {
                startActivity(
                    Intent(this, SmartControllerControlListActivity::class.java).putExtra(
                        "list",
                        Gson().toJson(list)
                    ).putExtra(
                        "BaseBean",
                        getModel()?.getBaseData() as Serializable? ?: baseBean
                    )
                )
            } else {
                // Without a valid list, builds 16 placeholder controls with indices 0 to 15, each
                // with four sub-controls indexed 1 to 4 and blank names. The settings screen
                // therefore always receives 16 entries.
                val list = mutableListOf<SmartControllerControlBean>()
                for (i in 0..15) {
                    val scsList = mutableListOf<SmartControllerSubControlBean>()
                    for (j in 1..4) {
                        scsList.add(
                            SmartControllerSubControlBean(
                                "",
                                j
                            )
                        )
                    }
                    list.add(
                        SmartControllerControlBean(
                            "", i, scsList
                        )
                    )
                }
                startActivity(
                    Intent(this, SmartControllerControlListActivity::class.java).putExtra(
                        "list",
                        Gson().toJson(list)
                    ).putExtra(
                        "BaseBean",
                        getModel()?.getBaseData() as Serializable? ?: baseBean
                    )
                )
            }
        } else if (id == R.id.iv_timer) {
            // Like the other navigation branches, this prefers the model's base data and uses the
            // intent's baseBean when that is null.
            startActivity(
                Intent(
                    this@SmartController5MainActivity,
                    TimerActivity::class.java
                ).putExtra("BaseBean", getModel()?.getBaseData() as Serializable? ?: baseBean)
            )
        } else if (id == R.id.txt) {
            // 跳转至DeviceInfoActivity
            startActivity(
                Intent(
                    this@SmartController5MainActivity,
                    DeviceInfoActivity::class.java
                ).putExtra("BaseBean", getModel()?.getBaseData() as Serializable? ?: baseBean)
            )
        }
    }

    /**
     * Auxiliary light B dialog. Open and close each send a command for the current pair, and the
     * dialog stays open after either one.
     */
    private fun auxiliaryLightB() {
        val controller = DialogWithSmartController(this)
        controller.show()
        controller.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_b))
        val lightB_open = controller.setView(getResString(R.string.o_start_open))
        val lightB_off = controller.setView(getResString(R.string.o_shut_down))
        lightB_open?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getModel()?.withLightB_Open(control, subControl)
            }
        })

        lightB_off?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getModel()?.withLightB_Close(control, subControl)
            }
        })
    }

    /**
     * Mirror of auxiliaryLightB for light A, using the A open and close commands.
     */
    private fun auxiliaryLightA() {
        val controller = DialogWithSmartController(this)
        controller.show()
        controller.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_a))
        val lightA_open = controller.setView(getResString(R.string.o_start_open))
        val lightA_off = controller.setView(getResString(R.string.o_shut_down))
        lightA_open?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getModel()?.withLightA_Open(control, subControl)
            }
        })

        lightA_off?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getModel()?.withLightA_Close(control, subControl)
            }
        })
    }

    /**
     * Fallback names: the control prefix string followed by the two-digit numbers 01 to 16, one
     * for each of the 16 controls.
     */
    private fun defalutControlData(): Array<String> {
        val arr = Array(16) { "" }
        for (i in arr.indices) {
            var name = String.format("%02d", i + 1)
            arr[i] = getResString(R.string.o_smartcontroller_control) + name
        }
        return arr
    }

    /**
     * Sets the selected state of all five control buttons. Every caller passes true for exactly
     * one of them, so only one appears selected at a time.
     */
    private fun clickControlButton(
        control: Boolean = false,
        sun_control1: Boolean = false,
        sun_control2: Boolean = false,
        sun_control3: Boolean = false,
        sun_control4: Boolean = false
    ) {
        findViewById<RelativeLayout>(R.id.rlt_sub_control).isSelected = control
        findViewById<RelativeLayout>(R.id.rlt_sub_control1).isSelected = sun_control1
        findViewById<RelativeLayout>(R.id.rlt_sub_control2).isSelected = sun_control2
        findViewById<RelativeLayout>(R.id.rlt_sub_control3).isSelected = sun_control3
        findViewById<RelativeLayout>(R.id.rlt_sub_control4).isSelected = sun_control4
    }

}
