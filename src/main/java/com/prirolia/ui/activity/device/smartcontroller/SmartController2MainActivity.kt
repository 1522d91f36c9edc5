/*
 * Drives a smart lighting controller from one screen, using the BaseBean that the launching Intent
 * supplies. Taps and slider moves become SmartControllerModel commands, and each command carries
 * the selected control index and sub-control. The cool level, warm level and brightness factor are
 * kept in fields, and setDirectBrightness scales them together before sending. setCurrentModeUI
 * switches the layout between cool/warm and RGB modes and relabels the two shared buttons. onClick
 * reads those labels to decide what the buttons do. The model is registered in initData and
 * unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.bean.SmartControllerControlBean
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

import java.io.Serializable

/**
 * Registered with the model as its page-state listener in initData, so the model's onSaveData and
 * busy callbacks land here.
 */
class SmartController2MainActivity : BaseActivity(), SmartControllerModel.OnPageStateListener {

    /**
     * setCurrentModeUI compares only against MODE_RGB, so any other value, including MODE_CW (0),
     * shows the cool/warm layout.
     */
    private val MODE_RGB = 1
    private var MODE_CW = 0

    // Created lazily on first access
    private var model: SmartControllerModel? = null
        get() {
            // The first read stores a new SmartControllerModel, and later reads return that same
            // instance; because of this, every model?. call in this class reaches a model.
            field = if (field == null) SmartControllerModel() else field
            return field
        }

    /**
     * Index of the selected controller, 0x00 to 0x0F, set from the number dialog and sent as the
     * first argument of every per-device command.
     */
    private var control: Int = 0x00
    /**
     * 0 while the main control button is selected and 1 to 4 for the sub-control buttons; pairing
     * is refused while it is 0.
     */
    private var subControl: Int = 0x00

    /**
     * Cool and warm channel levels, each 0 to 255; the activity starts at full cool and no warm.
     */
    private var coolColor: Int = 255
    private var warmColor: Int = 0
    /**
     * Brightness factor from 0.25 to 1.0; it scales both channels in setDirectBrightness and
     * starts at 25%.
     */
    private var brightnessPercentage: Float = 0.25f

    /**
     * Assigned first in onCreate, because initView and initData both read it.
     */
    private lateinit var baseBean: BaseBean

    /**
     * The launching Intent must carry a BaseBean under "BaseBean", or the non-null cast throws;
     * after that, views are set up before listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller2_main)

        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        initListener()
    }

    /**
     * Sets the title from the device name and the right-hand text to the device-info label.
     */
    private fun initView() {
        val deviceName = baseBean.name
        initTitle(deviceName)
        initTxt(getResString(R.string.o_device_info))

        val tv_control: TextView = findViewById(R.id.tv_control)
        // Highlights the main control button, which matches the starting subControl of 0.
        tv_control.isSelected = true

        val swatchesImageView: SwatchesImageView = findViewById(R.id.cpv)
        // Puts the colour wheel into RGB mode.
        swatchesImageView.setRGB(true)

        val bitmap = BitmapFactory.decodeResource(resources, 0x00)

        val irregularButton: IrregularButton = findViewById(R.id.irr_switch)
        // Both irregular switch buttons use the same bitmap for their touch checkers.
        irregularButton.setTouchChecker(BitmapTouchChecker(bitmap))

        val irregularButton1: IrregularButton = findViewById(R.id.irr_switch1)
        irregularButton1.setTouchChecker(BitmapTouchChecker(bitmap))

        // Called with no argument, so it uses the default MODE_CW and the screen opens in
        // cool/warm mode.
        setCurrentModeUI()

        val seek_color_brightness: SeekBar = findViewById(R.id.seek_color_brightness)
        // A maximum of 75 gives progress 0 to 75, which the listener shifts by 25 to get 25% to
        // 100%; the brightness presets depend on this range.
        seek_color_brightness.max = 75
    }

    private fun initData() {
        // Registration comes before the listener is set, and onDestroy undoes it.
        model?.register()
        model?.setPageStateListener(baseBean, this)
    }

    private fun initListener() {
        val seek_color_brightness: SeekBar = findViewById(R.id.seek_color_brightness)
        seek_color_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Brightness is sent only when the finger lifts, so a drag produces one command. For
            // example, progress 50 gives (50 + 25) / 100 = 0.75.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                brightnessPercentage = (progress + 25) / 100f
                setDirectBrightness()
            }
        })

        val circleImageView: SwatchesImageView = findViewById(R.id.cpv)
        circleImageView.setOnCircleImageViewChange(object : SwatchesImageView.OnCircleImageViewChangeListener {
            override fun onTouchDown(sender: SwatchesImageView?) {

            }

            override fun onTouchMove(sender: SwatchesImageView?) {

            }

            // The colour is sent only on touch-up. The first three entries of rgb go to setRGB in
            // order, and a null sender or a null array sends nothing.
            override fun onTouchUp(sender: SwatchesImageView?) {
                sender?.let {
                    val rgb = it.rgb
                    rgb?.let {
                        model?.setRGB(control, subControl, it[0], it[1], it[2])
                    }
                }
            }
        })

        val cpv1: SwatchesImageView = findViewById(R.id.cpv1)
        cpv1.setOnXPercentListener(object : SwatchesImageView.OnXPercentListener {
            // f splits 255 between the two channels, and adding 0.5 before truncating rounds each
            // part. For example, f = 0.2 gives cool 51 and warm 204. Each call sends straight away
            // at the current brightness.
            override fun onXPercent(x: Int, y: Int, f: Float) {
                Log.e("zl", "x:" + x + ",y:" + y + ",f:" + f)
                coolColor = (f * 255 + 0.5f).toInt()
                warmColor = ((1 - f) * 255 + 0.5f).toInt()
                setDirectBrightness()
            }
        })
    }

    /**
     * In RGB mode this shows the RGB panel, labels the shared buttons as action/stop, sets tv_open
     * to the switching text, and hides the progress row while keeping its space. onClick compares
     * these exact label strings, so the texts set here and those checks must change together.
     */
    private fun setCurrentModeUI(currentMode: Int = MODE_CW) {
        if (currentMode == MODE_RGB) {
            val rlt_rgb: RelativeLayout = findViewById(R.id.rlt_rgb)
            rlt_rgb.visibility = View.VISIBLE

            val rlt_cw: RelativeLayout = findViewById(R.id.rlt_cw)
            rlt_cw.visibility = View.GONE

            val iv_place_1: ImageView = findViewById(R.id.iv_place_1)
            iv_place_1.setImageResource(R.drawable.selector_sc_rgb_action)

            val iv_place_2: ImageView = findViewById(R.id.iv_place_2)
            iv_place_2.setImageResource(R.drawable.selector_sc_rgb_stop)

            val tv_place_1: TextView = findViewById(R.id.tv_place_1)
            tv_place_1.setText(R.string.o_smartcontroller_rgb_action)

            val tv_place_2: TextView = findViewById(R.id.tv_place_2)
            tv_place_2.setText(R.string.o_smartcontroller_rgb_stop)

            val tv_open: TextView = findViewById(R.id.tv_open)
            tv_open.setText(R.string.o_smartcontroller_switching)

            val llt_progress: LinearLayout = findViewById(R.id.llt_progress)
            llt_progress.visibility = View.INVISIBLE
        } else {
            val rlt_rgb: RelativeLayout = findViewById(R.id.rlt_rgb)
            rlt_rgb.visibility = View.GONE

            val rlt_cw: RelativeLayout = findViewById(R.id.rlt_cw)
            rlt_cw.visibility = View.VISIBLE

            val iv_place_1: ImageView = findViewById(R.id.iv_place_1)
            iv_place_1.setImageResource(R.drawable.selector_sc_brightness)

            val iv_place_2: ImageView = findViewById(R.id.iv_place_2)
            iv_place_2.setImageResource(R.drawable.selector_sc_color_temperature)

            val tv_place_1: TextView = findViewById(R.id.tv_place_1)
            tv_place_1.setText(R.string.o_brightness)

            val tv_place_2: TextView = findViewById(R.id.tv_place_2)
            tv_place_2.setText(R.string.o_colortemp)

            val tv_open: TextView = findViewById(R.id.tv_open)
            tv_open.setText(R.string.o_smartcontroller_trun_on)

            val llt_progress: LinearLayout = findViewById(R.id.llt_progress)
            llt_progress.visibility = View.VISIBLE
        }
    }

    /**
     * Each channel is scaled by the brightness factor and rounded. With the starting values, cool
     * is 255 × 0.25 + 0.5 = 64.25, which truncates to 64, and warm is 0, so (control, subControl,
     * 64, 0) is sent.
     */
    private fun setDirectBrightness() {
        val x = (coolColor * brightnessPercentage + 0.5f).toInt()
        val y = (warmColor * brightnessPercentage + 0.5f).toInt()
        model?.setDirectBrightness(control, subControl, x, y)
    }

    override fun onSaveData(list: List<SmartControllerControlBean>?) {
    }

    override fun busy() {
    }

    /**
     * Undoes the registration done in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        // The selection buttons only move the highlight and set subControl; control is left
        // unchanged.
        if (id == R.id.tv_control) {
            clickControlButton(control = true)
            subControl = 0x00
        } else if (id == R.id.tv_sub_control1) {
            clickControlButton(sun_control1 = true)
            subControl = 0x01
        } else if (id == R.id.tv_sub_control2) {
            clickControlButton(sun_control2 = true)
            subControl = 0x02
        } else if (id == R.id.tv_sub_control3) {
            clickControlButton(sun_control3 = true)
            subControl = 0x03
        } else if (id == R.id.tv_sub_control4) {
            clickControlButton(sun_control4 = true)
            subControl = 0x04
        } else if (id == R.id.tv_mode) {
            // Picking cool/warm switches the layout and also sends openLight. Picking RGB only
            // switches the layout; both then close the dialog.
            val dialogM = DialogWithSmartController(this@SmartController2MainActivity)
            dialogM.show()
            dialogM.setTitle(getResString(R.string.o_smartcontroller_type_name))
            val cw = dialogM.setView(getResString(R.string.o_smartcontroller_warm_white))
            val rgb = dialogM.setView("RGB")

            cw?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    setCurrentModeUI(MODE_CW)
                    model?.openLight(control, subControl)
                    dialogM.dismiss()
                }
            })

            rgb?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    setCurrentModeUI(MODE_RGB)
                    dialogM.dismiss()
                }
            })
        } else if (id == R.id.tv_control_switch) {
            val title = getResString(R.string.o_smartcontroller_control_switching)
            // There are 16 labels numbered 01 to 16 for indexes 0x00 to 0x0F, and the callback
            // stores the chosen index in control as-is.
            val cList: Array<String> =
                Array(16) { i -> getResString(R.string.o_smartcontroller_control) + String.format("%02d", i + 1) }

            val listener: SimpleOnCallBackListener = object : SimpleOnCallBackListener() {
                override fun callBack(index: Int) {
                    control = index
                }
            }

            // Opens on the current control value, and setLoop is called after show.
            val number = DialogWithSelectNumber(this@SmartController2MainActivity, title, cList, 0x00, 0x0F, control, "", listener)
            number.show()
            number.setCancelable(true)
            number.setLoop()
        } else if (id == R.id.tv_channel) {
            // The channel commands take no control or sub-control arguments.
            val smartCoker = DialogWithSmartController(this@SmartController2MainActivity)
            smartCoker.show()
            smartCoker.setTitle(getResString(R.string.o_smartcontroller_control_channel))
            val new = smartCoker.setView(getResString(R.string.o_smartcontroller_channel_1))
            val old = smartCoker.setView(getResString(R.string.o_smartcontroller_channel_2))
            new?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    model?.new_channel()
                }
            })
            old?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    model?.old_channel()
                }
            })
        } else if (id == R.id.tv_open) {
            // In RGB mode tv_open shows the switching text, and pressing it first returns the
            // layout to cool/warm. openLight is then sent in either mode.
            val tv_open: TextView = findViewById(R.id.tv_open)
            val content = tv_open.text.toString().trim()
            if (getResString(R.string.o_smartcontroller_switching) == content) {
                setCurrentModeUI(MODE_CW)
            }

            model?.openLight(control, subControl)
        } else if (id == R.id.tv_close) {
            model?.closeLight(control, subControl)
        } else if (id == R.id.iv_place_1) {
            // The label decides the action: in cool/warm mode this button opens the brightness
            // presets, and in RGB mode it sends rgbAction.
            val tv_place_1: TextView = findViewById(R.id.tv_place_1)
            val tv_1 = tv_place_1.text.toString().trim()
            if (getResString(R.string.o_brightness) == tv_1) {
                val dialogBr = DialogWithSmartController(this@SmartController2MainActivity)
                dialogBr.show()
                dialogBr.setTitle(getResString(R.string.o_brightness))
                // Each preset sets the factor and moves the seek bar to factor × 100 − 25, so that
                // later drags continue from the same value: 25 → 0, 50 → 25, 70 → 45, 100 → 75.
                val br25 = dialogBr.setView1("25")
                val br50 = dialogBr.setView1("50")
                val br70 = dialogBr.setView1("70")
                val br100 = dialogBr.setView1("100")

                br25?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        brightnessPercentage = 0.25f
                        setDirectBrightness()

                        val seek_color_brightness: SeekBar = findViewById(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 0
                    }
                })

                br50?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        brightnessPercentage = 0.5f
                        setDirectBrightness()

                        val seek_color_brightness: SeekBar = findViewById(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 25
                    }
                })

                br70?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        brightnessPercentage = 0.7f
                        setDirectBrightness()

                        val seek_color_brightness: SeekBar = findViewById(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 45
                    }
                })

                br100?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        brightnessPercentage = 1f
                        setDirectBrightness()

                        val seek_color_brightness: SeekBar = findViewById(R.id.seek_color_brightness)
                        seek_color_brightness.progress = 75
                    }
                })
            } else {
                // rgb_action
                model?.rgbAction(control, subControl)
            }

        } else if (id == R.id.iv_place_2) {
            val tv_place_2: TextView = findViewById(R.id.tv_place_2)
            val tv_2 = tv_place_2.text.toString().trim()
            // In cool/warm mode this opens the colour-temperature presets; otherwise the button
            // sends rgbStop.
            if (getResString(R.string.o_colortemp) == tv_2) {
                val dialogCT = DialogWithSmartController(this@SmartController2MainActivity)
                dialogCT.show()
                dialogCT.setTitle(getResString(R.string.o_colortemp))
                dialogCT.setView2(getResString(R.string.o_smartcontroller_yellow_light), getResString(R.string.o_smartcontroller_white_light), 0x00)

                // Each row pairs a warm (yellow) share with a cool (white) share that add up to
                // 100, and the rows appear in the order they are added here.
                val ct1 = dialogCT.setView2("100", "0", R.drawable.selector_round_100_white_line_to_gray)
                val ct2 = dialogCT.setView2("75", "25", R.drawable.selector_round_100_white_line_to_gray)
                val ct5 = dialogCT.setView2("50", "50", R.drawable.selector_round_100_white_line_to_gray)
                val ct3 = dialogCT.setView2("25", "75", R.drawable.selector_round_100_white_line_to_gray)
                val ct4 = dialogCT.setView2("0", "100", R.drawable.selector_round_100_white_line_to_gray)

                ct1?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        warmColor = 255
                        coolColor = 0
                        setDirectBrightness()
                    }
                })

                ct2?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Both products are rounded, giving warm 191 and cool 64.
                        // setDirectBrightness then scales them again, so at a 0.5 factor it sends
                        // 32 and 96.
                        warmColor = (255 * 0.75 + 0.5f).toInt()
                        coolColor = (255 * 0.25 + 0.5f).toInt()
                        setDirectBrightness()
                    }
                })

                ct5?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        warmColor = (255 * 0.5 + 0.5f).toInt()
                        coolColor = (255 * 0.5 + 0.5f).toInt()
                        setDirectBrightness()
                    }
                })

                ct3?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        warmColor = (255 * 0.25 + 0.5f).toInt()
                        coolColor = (255 * 0.75 + 0.5f).toInt()
                        setDirectBrightness()
                    }
                })

                ct4?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        warmColor = (255 * 0 + 0.5f).toInt()
                        coolColor = (255 * 1 + 0.5f).toInt()
                        setDirectBrightness()
                    }
                })
            } else {
                model?.rgbStop(control, subControl)
            }
        } else if (id == R.id.iv_scan) {
            // Tells the scanner it was opened for the smart controller. The BaseBean passed here
            // is model.baseData as it is, with no fallback to the Intent's bean.
            val scan = Intent(this, ScanCodeNewActivity::class.java).putExtra("OPType", "SmartController")
            startActivity(scan.putExtra("BaseBean", model?.baseData as Serializable?))
        } else if (id == R.id.iv_auxiliary_light_a) {
            val dialogA = DialogWithSmartController(this@SmartController2MainActivity)
            dialogA.show()
            dialogA.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_a))
            val aOpen = dialogA.setView(getResString(R.string.o_start_open))
            val aClose = dialogA.setView(getResString(R.string.o_shut_down))

            aOpen?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    model?.withLightA_Open(control, subControl)
                }
            })

            aClose?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    model?.withLightA_Close(control, subControl)
                }
            })
        } else if (id == R.id.iv_auxiliary_light_b) {
            val dialogB = DialogWithSmartController(this@SmartController2MainActivity)
            dialogB.show()
            dialogB.setTitle(getResString(R.string.o_smartcontroller_auxiliary_light_b))
            val bOpen = dialogB.setView(getResString(R.string.o_start_open))
            val bClose = dialogB.setView(getResString(R.string.o_shut_down))

            bOpen?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    model?.withLightB_Open(control, subControl)
                }
            })

            bClose?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    model?.withLightB_Close(control, subControl)
                }
            })
        } else if (id == R.id.iv_match) {
            // Pairing needs one of sub-controls 1 to 4. While the main control is selected, a hint
            // toast is shown and nothing is sent.
            if (subControl == 0x00) {
                Tool_Utlis.showToast(getResString(R.string.o_smartcontroller_hint_3))
            } else {
                model?.pairCode(control, subControl)
            }
        } else if (id == R.id.iv_clear_code) {
            model?.clearCode(control, subControl)
        } else if (id == R.id.txt) {
            val intent = Intent(this, DeviceInfoActivity::class.java)
            val base = model?.baseData
            // Uses the model's baseData when it has one; otherwise it passes on the bean this
            // activity received.
            startActivity(intent.putExtra("BaseBean", base ?: baseBean as Serializable?))
        } else if (id == R.id.iv_timer) {
            val intent = Intent(this, TimerActivity::class.java)
            val base = model?.baseData
            startActivity(intent.putExtra("BaseBean", base ?: baseBean as Serializable?))
        }
    }

    /**
     * Sets the selected state of all five buttons on every call, so with onClick passing a single
     * true flag, exactly one button stays highlighted.
     */
    private fun clickControlButton(control: Boolean = false, sun_control1: Boolean = false, sun_control2: Boolean = false, sun_control3: Boolean = false, sun_control4: Boolean = false) {
        val tv_control: TextView = findViewById(R.id.tv_control)
        tv_control.isSelected = control

        val tv_sub_control1: TextView = findViewById(R.id.tv_sub_control1)
        tv_sub_control1.isSelected = sun_control1

        val tv_sub_control2: TextView = findViewById(R.id.tv_sub_control2)
        tv_sub_control2.isSelected = sun_control2

        val tv_sub_control3: TextView = findViewById(R.id.tv_sub_control3)
        tv_sub_control3.isSelected = sun_control3

        val tv_sub_control4: TextView = findViewById(R.id.tv_sub_control4)
        tv_sub_control4.isSelected = sun_control4
    }
}
