/*
 * Lets the user set power, temperature, mode and fan speed for a Device20 scene action. The dialog
 * keeps the isOn flag and three indices into modeArrays, speedArrays and tempArrays. refresh fills
 * them either from the device's first omnipotent child bean or from fixed defaults. Each arrow
 * click moves one index within its array bounds and redraws that label. Confirm calls save, which
 * writes the array values at those indices back into that same child bean, hands it to the
 * listener and dismisses, while cancel dismisses without touching the bean.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean

/**
 * The constructor only stores its arguments; the device is first read when onCreate runs refresh,
 * so base must by then be a Device20 whose omnipotentChildDeviceList has at least one entry, or
 * the cast or index there throws.
 */
class OmnipotentAirDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    //界面控件
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_title: TextView? = null
    private var tv_open: TextView? = null
    private var tv_close: TextView? = null
    private var tv_temp: TextView? = null
    private var iv_temp_left: ImageView? = null
    private var iv_temp_right: ImageView? = null


    private var tv_model: TextView? = null
    private var iv_mode_left: ImageView? = null
    private var iv_mode_right: ImageView? = null


    private var tv_speed: TextView? = null
    private var iv_speed_left: ImageView? = null
    private var iv_speed_right: ImageView? = null


    private var layout_air: LinearLayout? = null


    //变量控件
    private var baseBean: BaseBean? = null
    /**
     * When true, refresh ignores the stored child bean values and starts from the defaults
     * instead.
     */
    private var isNew = false

    /**
     * Power state; save writes the selected values only while this is true and otherwise writes
     * mode 7.
     */
    private var isOn = true
    //1：自动 2：制冷 3：抽湿 4：送风 5：制热
    private var modePostion = 1
    //16-30
    private var tempPostion = 10
    //8：自动 9：一档 10：二档 11：三档
    private var speedPostion = 0
    /**
     * Mode codes indexed by modePostion; save reads modeArrays[modePostion], so index 1 yields
     * code 2.
     */
    private var modeArrays: Array<Int> = arrayOf(1, 2, 3, 4, 5)
    /**
     * Fan-speed codes indexed by speedPostion; index 0 yields 8.
     */
    private var speedArrays: Array<Int> = arrayOf(8, 9, 10, 11)
    /**
     * Temperatures indexed by tempPostion, so index i is 16 + i; the default index 10 gives 26.
     */
    private var tempArrays: Array<Int> = arrayOf(16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30)

    private var listener: OnCallBackListener? = null

    init {
        baseBean = base
        isNew = isnew
        listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_omnipotent_air)
        var window = window!!
        var lp = window!!.attributes
        // Sizes the dialog window to its content and centers it.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // setContentView must come first, since initView looks its views up in the inflated
        // layout.
        initView()
    }

    /**
     * Binds the views and routes every clickable control to onClick; refresh runs last so the
     * labels are filled only after the text views exist.
     */
    private fun initView() {
        //实例化控件
        txt_title = findViewById(R.id.txt_title)
        tv_open = findViewById(R.id.tv_open)
        tv_close = findViewById(R.id.tv_close)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)

        tv_temp = findViewById(R.id.tv_temp)
        iv_temp_left = findViewById(R.id.iv_temp_left)
        iv_temp_right = findViewById(R.id.iv_temp_right)

        tv_model = findViewById(R.id.tv_model)
        iv_mode_left = findViewById(R.id.iv_mode_left)
        iv_mode_right = findViewById(R.id.iv_mode_right)

        tv_speed = findViewById(R.id.tv_speed)
        iv_speed_left = findViewById(R.id.iv_speed_left)
        iv_speed_right = findViewById(R.id.iv_speed_right)

        layout_air = findViewById(R.id.layout_air)

        //添加监听
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        tv_open?.setOnClickListener(this)
        tv_close?.setOnClickListener(this)
        iv_temp_left?.setOnClickListener(this)
        iv_temp_right?.setOnClickListener(this)
        iv_mode_left?.setOnClickListener(this)
        iv_mode_right?.setOnClickListener(this)
        iv_speed_left?.setOnClickListener(this)
        iv_speed_right?.setOnClickListener(this)
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean!!.name
        // Only the first child in the list is read and edited.
        var bean = (baseBean as Device20).omnipotentChildDeviceList[0]
        if (!isNew) {
            // Mode code 7 marks the power-off state; any other code counts as on.
            isOn = bean.mode != 7
            //解析模式
            modePostion = when (bean.mode) {
                1 -> {
                    0
                }
                2 -> {
                    1
                }
                3 -> {
                    2
                }
                4 -> {
                    3
                }
                5 -> {
                    4
                }
                else -> {
                    1
                }
            }
            //解析风速
            when (bean.speed) {
                8 -> {
                    speedPostion = 0
                }
                9 -> {
                    speedPostion = 1
                }
                10 -> {
                    speedPostion = 2
                }
                11 -> {
                    speedPostion = 3
                }
                else -> {
                    speedPostion = 0
                }
            }
            //解析温度
            when (bean.temp) {
                16 -> {
                    tempPostion = 0
                }
                17 -> {
                    tempPostion = 1
                }
                18 -> {
                    tempPostion = 2
                }
                19 -> {
                    tempPostion = 3
                }
                20 -> {
                    tempPostion = 4
                }
                21 -> {
                    tempPostion = 5
                }
                22 -> {
                    tempPostion = 6
                }
                23 -> {
                    tempPostion = 7
                }
                24 -> {
                    tempPostion = 8
                }
                25 -> {
                    tempPostion = 9
                }
                26 -> {
                    tempPostion = 10
                }
                27 -> {
                    tempPostion = 11
                }
                28 -> {
                    tempPostion = 12
                }
                29 -> {
                    tempPostion = 13
                }
                30 -> {
                    tempPostion = 14
                }
            }
        } else {
            //ture-->默认开启
            isOn = true
            // Defaults for a new action: index 10 = 26℃, mode index 1 = code 2, speed index 0 =
            // code 8.
            tempPostion = 10
            modePostion = 1
            speedPostion = 0
        }
        // Redraws the power selection and all three labels from the indices set above.
        selectorOp(isOn)
        setTemp()
        setModel()
        setSpeed()
    }

    private fun save() {
        var bean = (baseBean as Device20).omnipotentChildDeviceList[0]
        if (isOn) {
            bean.mode = modeArrays[modePostion]
            bean.speed = speedArrays[speedPostion]
            bean.temp = tempArrays[tempPostion]
        } else {
            // Only mode is overwritten when off, so speed and temp keep whatever the bean held
            // before.
            bean.mode = 7
        }
        // The bean object taken from the device's list is edited in place and passed on before the
        // dialog closes.
        listener?.callBack(bean)
        dismiss()
    }

    /**
     * Stores the flag and mirrors it in the selected state of the two power texts; while off,
     * layout_air is GONE and takes no space.
     */
    private fun selectorOp(isOn: Boolean) {
        this.isOn = isOn
        if (isOn) {
            tv_open?.isSelected = true
            tv_close?.isSelected = false
            layout_air?.visibility = View.VISIBLE
        } else {
            tv_open?.isSelected = false
            tv_close?.isSelected = true
            layout_air?.visibility = View.GONE
        }
    }

    /**
     * Steps the temperature one index down (left) or up, clamped to 0..14: at index 14 a right
     * click stays at 14 (30℃).
     */
    private fun selectorTemp(isLeft: Boolean) {
        if (isLeft) {
            tempPostion--
            if (tempPostion < 0) {
                tempPostion = 0
            }

        } else {
            tempPostion++
            if (tempPostion > tempArrays.size - 1) {
                tempPostion = tempArrays.size - 1
            }
        }
        setTemp()
    }

    /**
     * Shows 16 + tempPostion with a degree sign, matching tempArrays; an index outside 0..14
     * leaves the text unchanged.
     */
    private fun setTemp() {
        when (tempPostion) {
            0 -> {
                tv_temp?.text = "16℃"
            }
            1 -> {
                tv_temp?.text = "17℃"
            }
            2 -> {
                tv_temp?.text = "18℃"
            }
            3 -> {
                tv_temp?.text = "19℃"
            }
            4 -> {
                tv_temp?.text = "20℃"
            }
            5 -> {
                tv_temp?.text = "21℃"
            }
            6 -> {
                tv_temp?.text = "22℃"
            }
            7 -> {
                tv_temp?.text = "23℃"
            }
            8 -> {
                tv_temp?.text = "24℃"
            }
            9 -> {
                tv_temp?.text = "25℃"
            }
            10 -> {
                tv_temp?.text = "26℃"
            }
            11 -> {
                tv_temp?.text = "27℃"
            }
            12 -> {
                tv_temp?.text = "28℃"
            }
            13 -> {
                tv_temp?.text = "29℃"
            }
            14 -> {
                tv_temp?.text = "30℃"
            }
        }
    }

    /**
     * Same clamped stepping as selectorTemp, over mode indices 0..4.
     */
    private fun selectorModel(isLeft: Boolean) {
        if (isLeft) {
            modePostion--
            if (modePostion < 0) {
                modePostion = 0
            }

        } else {
            modePostion++
            if (modePostion > modeArrays.size - 1) {
                modePostion = modeArrays.size - 1
            }
        }
        setModel()
    }

    /**
     * Picks the mode label string for each index 0..4, in the same order as modeArrays.
     */
    private fun setModel() {
        when (modePostion) {
            0 -> {
                tv_model?.text = context?.resources?.getString(R.string.o_auto)
            }
            1 -> {
                tv_model?.text = context?.resources?.getString(R.string.o_cold)
            }
            2 -> {
                tv_model?.text = context?.resources?.getString(R.string.o_arefaction)
            }
            3 -> {
                tv_model?.text = context?.resources?.getString(R.string.o_airsupply)
            }
            4 -> {
                tv_model?.text = context?.resources?.getString(R.string.o_heat)
            }
        }
    }

    /**
     * Clamped stepping over speed indices 0..3.
     */
    private fun selectorSpeed(isLeft: Boolean) {
        if (isLeft) {
            speedPostion--
            if (speedPostion < 0) {
                speedPostion = 0
            }

        } else {
            speedPostion++
            if (speedPostion > speedArrays.size - 1) {
                speedPostion = speedArrays.size - 1
            }
        }
        setSpeed()
    }

    /**
     * Index 0 reuses the o_auto string that mode index 0 also shows.
     */
    private fun setSpeed() {
        when (speedPostion) {
            0 -> {
                tv_speed?.text = context?.resources?.getString(R.string.o_auto)
            }
            1 -> {
                tv_speed?.text = context?.resources?.getString(R.string.o_one)
            }
            2 -> {
                tv_speed?.text = context?.resources?.getString(R.string.o_two)
            }
            3 -> {
                tv_speed?.text = context?.resources?.getString(R.string.o_three)
            }
        }
    }

    /**
     * Dispatches by view id to the power buttons, the three left/right arrow pairs, cancel
     * (dismiss only) and confirm (save).
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_open -> {
                selectorOp(true)
            }
            R.id.tv_close -> {
                selectorOp(false)
            }
            R.id.iv_temp_left -> {
                selectorTemp(true)
            }
            R.id.iv_temp_right -> {
                selectorTemp(false)
            }
            R.id.iv_mode_left -> {
                selectorModel(true)
            }
            R.id.iv_mode_right -> {
                selectorModel(false)
            }
            R.id.iv_speed_left -> {
                selectorSpeed(true)
            }
            R.id.iv_speed_right -> {
                selectorSpeed(false)
            }
            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
        }
    }


    /**
     * Implemented by the caller to receive the child bean after confirm has written the chosen
     * values into it.
     */
    interface OnCallBackListener {
        fun callBack(extraDevice20ChildBean: ExtraDevice20_ChildBean);
    }
}
