/*
 * Shows a dialog for choosing an infrared air-conditioner scene state: power, temperature, mode,
 * fan speed, and vertical and horizontal swing. The dialog returns that state to the caller as a
 * hex string. On creation it binds the views, then refresh() restores the state either from
 * defaults or from the hex data stored in a DeviceFC. At the same time, a background task loads
 * the learned key codes for the device's serial number into codesMap and picks a command builder
 * by version. Clicks go through onClick to the selector methods, which call the set methods that
 * own both each field and its label. Confirm calls save(), which builds a key string, hex-encodes
 * it with stringToAscii16 and passes it to the listener before dismissing.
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
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFC
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.littleapple.command.AirEvent_v2
import com.prirolia.ui.activity.device.littleapple.command.AirV3Command_v2
import com.prirolia.ui.activity.device.littleapple.command.AirV6Command_v2
import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

/**
 * 这里是红外空调界面及摇控指令
 */
class LittleAppleAirDialog(
    context: Context,
    private var isNew: Boolean,
    private var baseBean: BaseBean,
    private var listener: OnCallBackListener
) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    //开关
    private var isOn = true

    //当前温度
    private var air_temp = Temp.T26

    //工作模式
    private var air_model = Mode.COOL

    //风力
    private var air_speed = Speed.S1

    //上下风
    private var air_windV = WindV.OFF

    //左右风
    private var air_windH = WindH.OFF
    /**
     * View references stay null until initView runs from onCreate; every use goes through ?. so a
     * view missing from the layout is skipped rather than throwing.
     */
    private var txt_title: TextView? = null
    private var tv_open: TextView? = null
    private var tv_close: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var tv_temp: TextView? = null
    private var iv_temp_left: ImageView? = null
    private var iv_temp_right: ImageView? = null
    private var tv_model: TextView? = null
    private var iv_mode_left: ImageView? = null
    private var iv_mode_right: ImageView? = null
    private var tv_speed: TextView? = null
    private var iv_speed_left: ImageView? = null
    private var iv_speed_right: ImageView? = null
    private var tv_windv: TextView? = null
    private var iv_windv_left: ImageView? = null
    private var iv_windv_right: ImageView? = null
    private var tv_windh: TextView? = null
    private var iv_windh_left: ImageView? = null
    private var iv_windh_right: ImageView? = null
    private var layout_air: LinearLayout? = null
    /**
     * Command builder chosen by initEvent from version; while it is null, save falls back to the
     * plain underscore-separated key.
     */
    private var airEvent: AirEvent_v2? = null
    /**
     * Read only by initEvent, and refresh overwrites it from the database record before initEvent
     * is ever called.
     */
    private var version = 3
    private var zip = 1
    /**
     * Maps a key name to its learned KeyCode; it is filled on a pooled thread in refresh and read
     * in save on the UI thread, so both sides lock on the map itself.
     */
    private var codesMap = HashMap<String, KeyCode>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_litter_apple_air)
        val dialogWindow = window
        // The window attributes are taken after setContentView; wrap-content size and centre
        // gravity make the dialog size itself to its layout.
        val lp = dialogWindow!!.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // initView must follow setContentView, because findViewById searches the inflated layout.
        initView()
    }

    private fun initView() {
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
        tv_windv = findViewById(R.id.tv_windv)
        iv_windv_left = findViewById(R.id.iv_windv_left)
        iv_windv_right = findViewById(R.id.iv_windv_right)
        tv_windh = findViewById(R.id.tv_windh)
        iv_windh_left = findViewById(R.id.iv_windh_left)
        iv_windh_right = findViewById(R.id.iv_windh_right)
        layout_air = findViewById(R.id.layout_air)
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
        iv_windv_left?.setOnClickListener(this)
        iv_windv_right?.setOnClickListener(this)
        iv_windh_left?.setOnClickListener(this)
        iv_windh_right?.setOnClickListener(this)
        // refresh runs after all views are found, so the set methods it ends with can update their
        // labels.
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        // The database query runs on a pooled thread and the parsing below does not wait for it,
        // so codesMap and airEvent may still be empty when the user confirms.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val bean =
                PriroliaDBOperation.getInstance()
                    .queryLitteApple(baseBean.sn)
            // The map is filled under its own lock, the same lock save takes before it checks the
            // map size and airEvent.
            if (null != bean) synchronized(codesMap) {
                zip = bean.zip
                version = bean.version
                if (null != bean.codes) {
                    for (codeBean in bean.codes) {
                        if (null != codeBean) {
                            // Entries without a key are dropped; a repeated key overwrites the
                            // earlier KeyCode.
                            if (null != codeBean.key) {
                                val code = KeyCode()
                                code.kn = codeBean.kn
                                code.srcCode = codeBean.srcCode
                                codesMap[codeBean.key] = code
                            }
                        }
                        // Called once per entry, null entries included, but initEvent only builds
                        // a command object while airEvent is null, so a single instance is kept;
                        // with no codes at all airEvent stays null.
                        initEvent()
                    }
                }
            }
        }
        // A new scene starts from the defaults: on, 26℃, cooling, speed S1, both swings off.
        if (isNew) {
            isOn = true
            //当前温度
            air_temp = Temp.T26
            //工作模式
            air_model = Mode.COOL
            //风力
            air_speed = Speed.S1
            //上下风
            air_windV = WindV.OFF
            //左右风
            air_windH = WindH.OFF
        } else {
            // Editing requires baseBean to be a DeviceFC; any other type makes this cast throw
            // ClassCastException.
            val fc = baseBean as DeviceFC
            // Data of two hex digits or fewer would decode to at most one character, so it falls
            // through to the defaults in the else branch below.
            if (fc.data != null && fc.data.isNotEmpty() && fc.data.length > 2) {
                //字符转字符串
                val hexString = fc.data
                val result = StringBuffer()
                // Each pair of hex digits becomes one character, and an odd trailing digit is
                // ignored. For example, 6F6666 gives 0x6F, 0x66, 0x66, which is off, the text save
                // encodes for the power-off state.
                for (i in 0 until hexString.length / 2) {
                    val subString = hexString.substring(i * 2, i * 2 + 2)
                    result.append(subString.toInt(16).toChar())
                }
                // A power-off scene carries no other settings, so the controls reset to defaults
                // and selectorOp hides them.
                if ("off" == result.toString()) {
                    //开关关闭
                    isOn = false
                    //当前温度
                    air_temp = Temp.T26
                    //工作模式
                    air_model = Mode.COOL
                    //风力
                    air_speed = Speed.S1
                    //上下风
                    air_windV = WindV.OFF
                    //左右风
                    air_windH = WindH.OFF
                } else {
                    // 模式 _ 风力 _ 温度 _ 上下风 _ 左右风 _ p0
                    val str = result.toString().split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Parts are expected in the order mode, speed, temperature, vertical swing,
                    // horizontal swing, and dropLastWhile removes trailing empty parts. The array
                    // is empty only when every part is empty, for example a decoded string made
                    // only of underscores.
                    if (str.isEmpty()) {
                        isOn = true
                        //当前温度
                        air_temp = Temp.T26
                        //工作模式
                        air_model = Mode.COOL
                        //风力
                        air_speed = Speed.S1
                        //上下风
                        air_windV = WindV.OFF
                        //左右风
                        air_windH = WindH.OFF
                    } else {
                        // Each part is compared with the enum keys; a value matching none leaves
                        // that field at its initial value. The initial values are on, T26, COOL,
                        // S1, OFF, OFF, because the fields start with these and isOn is not
                        // changed on this path.
                        if (str[0] == Mode.COOL.key) {
                            air_model = Mode.COOL
                        } else if (str[0] == Mode.HOT.key) {
                            air_model = Mode.HOT
                        }
                        if (str[1] == Speed.S1.key) {
                            air_speed = Speed.S1
                        } else if (str[1] == Speed.S2.key) {
                            air_speed = Speed.S2
                        } else if (str[1] == Speed.S3.key) {
                            air_speed = Speed.S3
                        }
                        // Only T16 through T30 are matched; any other temperature text keeps T26.
                        if (str[2] == Temp.T16.key) {
                            air_temp = Temp.T16
                        } else if (str[2] == Temp.T17.key) {
                            air_temp = Temp.T17
                        } else if (str[2] == Temp.T18.key) {
                            air_temp = Temp.T18
                        } else if (str[2] == Temp.T19.key) {
                            air_temp = Temp.T19
                        } else if (str[2] == Temp.T20.key) {
                            air_temp = Temp.T20
                        } else if (str[2] == Temp.T21.key) {
                            air_temp = Temp.T21
                        } else if (str[2] == Temp.T22.key) {
                            air_temp = Temp.T22
                        } else if (str[2] == Temp.T23.key) {
                            air_temp = Temp.T23
                        } else if (str[2] == Temp.T24.key) {
                            air_temp = Temp.T24
                        } else if (str[2] == Temp.T25.key) {
                            air_temp = Temp.T25
                        } else if (str[2] == Temp.T26.key) {
                            air_temp = Temp.T26
                        } else if (str[2] == Temp.T27.key) {
                            air_temp = Temp.T27
                        } else if (str[2] == Temp.T28.key) {
                            air_temp = Temp.T28
                        } else if (str[2] == Temp.T29.key) {
                            air_temp = Temp.T29
                        } else if (str[2] == Temp.T30.key) {
                            air_temp = Temp.T30
                        }
                        if (str[3] == WindV.OFF.key) {
                            air_windV = WindV.OFF
                        } else if (str[3] == WindV.ON.key) {
                            air_windV = WindV.ON
                        }
                        if (str[4] == WindH.OFF.key) {
                            air_windH = WindH.OFF
                        } else if (str[4] == WindH.ON.key) {
                            air_windH = WindH.ON
                        }
                    }
                }
            } else {
                // Missing or too-short data also means the defaults with power on.
                isOn = true
                air_temp = Temp.T26
                air_model = Mode.COOL
                air_speed = Speed.S1
                air_windV = WindV.OFF
                air_windH = WindH.OFF
            }
        }
        // Pushing every field through its setter makes the labels, selection and visibility match
        // the parsed state; each setter touches only its own views, so their order does not
        // matter.
        selectorOp(isOn)
        setTemp(air_temp)
        setModel(air_model)
        setSpeed(air_speed)
        setWindH(air_windH)
        setWindV(air_windV)
    }

    private fun initEvent() {
        // Versions 3 and 5 share one builder and 6 uses another; any other version clears airEvent
        // so save uses the plain key. Both builders are given the same codesMap instance that
        // refresh keeps filling.
        when (version) {
            3, 5 -> if (airEvent == null) airEvent = AirV3Command_v2(codesMap)
            6 -> if (airEvent == null) airEvent = AirV6Command_v2(codesMap)
            else -> {
                airEvent = null
            }
        }
    }

    private fun save() {
        // Power on produces a key from the five settings, while power off sends only the text off.
        if (isOn) {
            val key: String
            synchronized(codesMap) {
                // Without learned codes or a command builder, the key is the same
                // underscore-separated text refresh parses, ending in _p0. Otherwise getAirKey
                // builds it, and a null result becomes an empty string.
                if (codesMap.size == 0 || null == airEvent) {
                    key = (air_model.key + "_" + air_speed.key + "_" + air_temp.key + "_"
                            + air_windV.key + "_" + air_windH.key + "_p0")
                } else {
                    key = airEvent?.getAirKey(air_model, air_speed, air_windV, air_windH, air_temp) ?: ""
                }
            }
            // The listener receives the hex-encoded form, which is the form refresh decodes from
            // DeviceFC data when the scene is edited.
            listener.callBack(stringToAscii16(key))
        } else {
            listener.callBack(stringToAscii16("off"))
        }
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        this@LittleAppleAirDialog.dismiss()
    }

    /**
     * 开关
     */
    private fun selectorOp(isOn: Boolean) {
        // Stores the flag as well as updating the views, so both refresh and the clicks leave isOn
        // matching the screen; off hides layout_air with GONE, which also removes its space.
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

    private fun selectorTemp(left: Boolean) {
        // Left lowers and right raises the temperature by one step. T16 has no left branch and T30
        // has no right branch, so the value stays within 16 to 30℃.
        if (left) {
            when (air_temp) {
                Temp.T30 -> setTemp(Temp.T29)
                Temp.T29 -> setTemp(Temp.T28)
                Temp.T28 -> setTemp(Temp.T27)
                Temp.T27 -> setTemp(Temp.T26)
                Temp.T26 -> setTemp(Temp.T25)
                Temp.T25 -> setTemp(Temp.T24)
                Temp.T24 -> setTemp(Temp.T23)
                Temp.T23 -> setTemp(Temp.T22)
                Temp.T22 -> setTemp(Temp.T21)
                Temp.T21 -> setTemp(Temp.T20)
                Temp.T20 -> setTemp(Temp.T19)
                Temp.T19 -> setTemp(Temp.T18)
                Temp.T18 -> setTemp(Temp.T17)
                Temp.T17 -> setTemp(Temp.T16)
            }
        } else {
            when (air_temp) {
                Temp.T16 -> setTemp(Temp.T17)
                Temp.T17 -> setTemp(Temp.T18)
                Temp.T18 -> setTemp(Temp.T19)
                Temp.T19 -> setTemp(Temp.T20)
                Temp.T20 -> setTemp(Temp.T21)
                Temp.T21 -> setTemp(Temp.T22)
                Temp.T22 -> setTemp(Temp.T23)
                Temp.T23 -> setTemp(Temp.T24)
                Temp.T24 -> setTemp(Temp.T25)
                Temp.T25 -> setTemp(Temp.T26)
                Temp.T26 -> setTemp(Temp.T27)
                Temp.T27 -> setTemp(Temp.T28)
                Temp.T28 -> setTemp(Temp.T29)
                Temp.T29 -> setTemp(Temp.T30)
            }
        }
    }

    /**
     * The only place where the temperature field and its label change together; each value from
     * T16 to T30 has its own text.
     */
    private fun setTemp(air_temp: Temp) {
        this.air_temp = air_temp
        when (air_temp) {
            Temp.T16 -> tv_temp?.text = "16℃"
            Temp.T17 -> tv_temp?.text = "17℃"
            Temp.T18 -> tv_temp?.text = "18℃"
            Temp.T19 -> tv_temp?.text = "19℃"
            Temp.T20 -> tv_temp?.text = "20℃"
            Temp.T21 -> tv_temp?.text = "21℃"
            Temp.T22 -> tv_temp?.text = "22℃"
            Temp.T23 -> tv_temp?.text = "23℃"
            Temp.T24 -> tv_temp?.text = "24℃"
            Temp.T25 -> tv_temp?.text = "25℃"
            Temp.T26 -> tv_temp?.text = "26℃"
            Temp.T27 -> tv_temp?.text = "27℃"
            Temp.T28 -> tv_temp?.text = "28℃"
            Temp.T29 -> tv_temp?.text = "29℃"
            Temp.T30 -> tv_temp?.text = "30℃"
        }
    }

    /**
     * Mode does not cycle: left always picks cooling and right always picks heating.
     */
    private fun selectorModel(left: Boolean) {
        if (left) {
            setModel(Mode.COOL)
        } else {
            setModel(Mode.HOT)
        }
    }

    private fun setModel(air_model: Mode) {
        this.air_model = air_model
        when (air_model) {
            Mode.COOL -> tv_model?.text = context?.resources?.getString(R.string.o_cold)
            Mode.HOT -> tv_model?.text = context?.resources?.getString(R.string.o_heat)
        }
    }

    private fun selectorSpeed(left: Boolean) {
        // Speed stays within S1 to S3 the same way temperature does: S1 has no left branch and S3
        // has no right branch.
        if (left) {
            when (air_speed) {
                Speed.S3 -> setSpeed(Speed.S2)
                Speed.S2 -> setSpeed(Speed.S1)
            }
        } else {
            when (air_speed) {
                Speed.S1 -> setSpeed(Speed.S2)
                Speed.S2 -> setSpeed(Speed.S3)
            }
        }
    }

    private fun setSpeed(air_speed: Speed) {
        this.air_speed = air_speed
        when (air_speed) {
            Speed.S1 -> tv_speed?.text = context?.resources?.getString(R.string.o_one)
            Speed.S2 -> tv_speed?.text = context?.resources?.getString(R.string.o_two)
            Speed.S3 -> tv_speed?.text = context?.resources?.getString(R.string.o_three)
        }
    }

    /**
     * Left turns horizontal swing off and right turns it on, whatever the current value.
     */
    private fun selectorWindH(left: Boolean) {
        if (left) {
            setWindH(WindH.OFF)
        } else {
            setWindH(WindH.ON)
        }
    }

    private fun setWindH(air_windH: WindH) {
        this.air_windH = air_windH
        when (air_windH) {
            WindH.OFF -> tv_windh?.text = context?.resources?.getString(R.string.o_close)
            WindH.ON -> tv_windh?.text = context?.resources?.getString(R.string.o_open)
        }
    }

    /**
     * Left turns vertical swing off and right turns it on, whatever the current value.
     */
    private fun selectorWindV(left: Boolean) {
        if (left) {
            setWindV(WindV.OFF)
        } else {
            setWindV(WindV.ON)
        }
    }

    private fun setWindV(air_windV: WindV) {
        this.air_windV = air_windV
        when (air_windV) {
            WindV.OFF -> tv_windv?.text = context?.resources?.getString(R.string.o_close)
            WindV.ON -> tv_windv?.text = context?.resources?.getString(R.string.o_open)
        }
    }

    /**
     * All fourteen views registered in initView share this handler and are told apart by id; a
     * null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_open) {
            selectorOp(true)
        } else if (id == R.id.tv_close) {
            selectorOp(false)
        } else if (id == R.id.iv_temp_left) {
            selectorTemp(true)
        } else if (id == R.id.iv_temp_right) {
            selectorTemp(false)
        } else if (id == R.id.iv_mode_left) {
            selectorModel(true)
        } else if (id == R.id.iv_mode_right) {
            selectorModel(false)
        } else if (id == R.id.iv_speed_left) {
            selectorSpeed(true)
        } else if (id == R.id.iv_speed_right) {
            selectorSpeed(false)
        } else if (id == R.id.iv_windv_left) {
            selectorWindV(true)
        } else if (id == R.id.iv_windv_right) {
            selectorWindV(false)
        } else if (id == R.id.iv_windh_left) {
            selectorWindH(true)
        } else if (id == R.id.iv_windh_right) {
            selectorWindH(false)
        } else if (id == R.id.txt_cancel) {
            // Cancel closes without calling the listener, so nothing is returned.
            dismiss()
        } else if (id == R.id.txt_confirm) {
            save()
        }
    }

    /**
     * Receives the hex-encoded scene state from save; the parameter is nullable, but save always
     * passes a non-null string.
     */
    interface OnCallBackListener {
        fun callBack(data: String?)
    }

    /**
     * 字符串转换unicode
     */
    private fun stringToAscii16(value: String): String {
        // Appends each character's code in hex without padding, then upper-cases the result, so
        // off becomes 6F6666. Codes below 0x10 give one digit and codes above 0xFF give more than
        // two, while refresh reads back exactly two digits per character.
        val sbu = StringBuffer()
        val chars = value.toCharArray() //将字符串转为字符数组
        for (i in chars.indices) {
            sbu.append(Integer.toHexString(chars[i].toInt())) //将十进制的unicode码转换成16进制
        }
        return sbu.toString().uppercase()
    }
}
