/*
 * Shows and controls one central air-conditioning unit through AirCenterZHModel. onCreate reads
 * the device bean, registers the model and attaches a listener whose callbacks forward to this
 * activity's public handlers. It then loads saved address lists, shows a loading dialog and
 * overlay, and queries the unit by the outdoor and indoor codes from the intent. onState clears
 * the loading UI and fills in power, temperature, mode and speed. onAirZHState stores the outdoor,
 * indoor and wan addresses, and showName turns them into saved names; clicks send commands to the
 * model or open dialogs and other screens.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.model.AirCenterZHModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithAirCentralZH
import com.prirolia.ui.dialog.DialogWithAirCentralZHAddress
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.ui.dialog.DialogWithProgressLoading
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_aircentral_zh_main.*

class AirCentralZHMainActivity:BaseActivity() {
    // One model per activity: it is registered in initData and unregistered in onDestroy.
    private var model = AirCenterZHModel()
    // Assigned in onCreate before initView and initData read it; the cast throws if the "BaseBean"
    // extra is missing or of another type.
    private lateinit var baseBean: BaseBean
    // Saved address groups received through onSaveData; while null, showName displays the raw
    // codes.
    private var lists: MutableList<AirCentralZHAddressBean>? = null

    // Setpoint changed by the plus and minus buttons and sent with model.temp; the first onState
    // overwrites it once with the reported value clamped to 16..30.
    private var temp = 16
    // Bounds for the plus and minus buttons, replaced whenever onType is called.
    private var minTemp = 16
    private var maxTemp = 30
    // Only the first onState copies the reported setpoint into temp; later reports update only the
    // status text, so temp keeps the value last sent by the buttons.
    private var isFirst = true

    // Addresses kept as strings so showName can compare them directly with the codes in the saved
    // lists; air_wan also preselects the current entry in the address dialog.
    private var air_out = "0"
    private var air_in = "0"
    private var air_wan = "1"

    private var isQueryAirState = false
    //弹出框
    private var dialogWithAirCentralZH: DialogWithAirCentralZH? = null
    // Shown in initData, cancelled by the first onState, and dismissed in onDestroy in case no
    // state ever arrived.
    private var dialogWithProgressLoading: DialogWithProgressLoading? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aircentral_zh_main)

        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean


        // initView must run after baseBean is set, because it uses the bean's name for the title.
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))
    }

    private fun initData() {
        // The listener only forwards each callback to the handler of the same name below,
        // converting the query result list to a mutable list.
        model.register()
        model.setCurrentStateListener(baseBean, object :AirCenterZHModel.OnCurrentStateListener{
            override fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int) {
                this@AirCentralZHMainActivity.onState(isOn, temp, roomTemp, mode, speed)
            }

            override fun onType(minTemp: Int, maxTemp: Int) {
                this@AirCentralZHMainActivity.onType(minTemp, maxTemp)
            }

            override fun onIsClose() {
                this@AirCentralZHMainActivity.onIsClose()
            }

            override fun onDataNull() {
                this@AirCentralZHMainActivity.onDataNull()
            }

            override fun onAirZHState(_out: Int, _in: Int, _wan: Int, airFlag: Int) {
                this@AirCentralZHMainActivity.onAirZHState(_out, _in, _wan, airFlag)
            }

            override fun onOutAndInIsNull(_wan: Int) {
                this@AirCentralZHMainActivity.onOutAndInIsNull(_wan)
            }

            override fun onCurrentProgress(current: Int, max: Int) {
                this@AirCentralZHMainActivity.onCurrentProgress(current, max)
            }


            override fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
                this@AirCentralZHMainActivity.onQueryEndComplete(lists.toMutableList())
            }

            override fun onQueryTimeout() {
                this@AirCentralZHMainActivity.onQueryTimeout()
            }


            override fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
                this@AirCentralZHMainActivity.onSaveData(lists)
            }

        })
        // Saved lists are delivered to the onSaveData callback, which fills lists for showName.
        model.readSaveData()

        // Both extras are required; their codes are parsed with toInt, so a non-numeric code
        // throws NumberFormatException before the query starts.
        val bean = intent.getSerializableExtra("indoor") as AirCentralZHInfoBean
        val outdoorBean = intent.getSerializableExtra("outdoor") as AirCentralZHInfoBean

        dialogWithProgressLoading = DialogWithProgressLoading(this, getResString(R.string.o_loading))
        dialogWithProgressLoading?.setCanceledOnTouchOutside(false)
        dialogWithProgressLoading?.show()

        // The overlay stays visible until onState hides it.
        findViewById<View>(R.id.v_layer).visibility = View.VISIBLE

        model.queryAirState(outdoorBean.code.toInt(), bean.code.toInt())
    }

    override fun onDestroy() {
        model.unregister()
        dialogWithProgressLoading?.dismiss()
        super.onDestroy()
    }

    override fun onClick(v: View, resId: Int) {
        // Each branch is chosen by the clicked view's id; screens opened here get model.baseData
        // if the model has it, and baseBean otherwise.
        if (resId == R.id.txt) {
            startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", model.baseData?: baseBean))

        } else if (resId == R.id.txt_open) {
            model.power(true)

        } else if (resId == R.id.txt_close) {
            model.power(false)

        } else if (resId == R.id.img_temp_plus) {
            // Plus stops at maxTemp without sending anything: with temp 30 and maxTemp 30 the
            // click does nothing.
            if (temp >= maxTemp) return
            temp += 1
            model.temp(temp)
            updateSetTempEnabled()

        } else if (resId == R.id.img_temp_reduce) {
            // Minus clamps at minTemp but still sends: with temp 16 and minTemp 16, 16 is sent
            // again and the buttons are refreshed.
            if (temp <= minTemp) {
                temp = minTemp
            } else {
                temp -= 1
            }
            model.temp(temp)
            updateSetTempEnabled()

        } else if (resId == R.id.img_speed) {
            // Device class picks the dialog variant: Device14 gives 0, Device14_s2 gives 2,
            // Device14_s3 gives 3, Device14_s4 gives 4, and any other bean keeps 0.
            var type = 0
            if (baseBean is Device14) {
                type = 0

            } else if (baseBean is Device14_s2) {
                type = 2

            } else if (baseBean is Device14_s3) {
                type = 3

            } else if (baseBean is Device14_s4) {
                type = 4

            }
            val dialogWithOperationAirSpeed = DialogWithOperationAirSpeed(this, type, object : SimpleOnCallBackListener() {
                override fun callBack(resID: Int) {
                    // Dialog items 1 to 4 become speed codes 0 to 3, the same codes onState shows
                    // as auto, low, middle and high.
                    when (resID) {
                        1 -> {
                            model.speed(0)

                        }
                        2 -> {
                            model.speed(1)

                        }
                        3 -> {
                            model.speed(2)

                        }
                        4 -> {
                            model.speed(3)

                        }
                    }
                }
            })
            dialogWithOperationAirSpeed.show()
            dialogWithOperationAirSpeed.setCancelable(true)

        } else if (resId == R.id.img_model) {
            // Same class-to-type mapping as the speed dialog.
            var type = 0
            if (baseBean is Device14) {
                type = 0

            } else if (baseBean is Device14_s2) {
                type = 2

            } else if (baseBean is Device14_s3) {
                type = 3

            } else if (baseBean is Device14_s4) {
                type = 4

            }
            val dialogWithOperationAirMode = DialogWithOperationAirMode(this, type, object : SimpleOnCallBackListener() {
                override fun callBack(resID: Int) {
                    // Dialog items 1 to 5 become mode codes 0 to 4, which onState shows as auto,
                    // cold, arefaction, air supply and heat.
                    when (resID) {
                        1 -> {
                            model.mode(0)

                        }
                        2 -> {
                            model.mode(1)

                        }
                        3 -> {
                            model.mode(2)

                        }
                        4 -> {
                            model.mode(3)

                        }
                        5 -> {
                            model.mode(4)

                        }
                    }
                }
            })
            dialogWithOperationAirMode.show()
            dialogWithOperationAirMode.setCancelable(true)

        } else if (resId == R.id.txt_device_switch) {
            startActivity(Intent(this, AirCentralZHSwitchActivity::class.java).putExtra("BaseBean", model.baseData?: baseBean))

        } else if (resId == R.id.txt_address_switch) {
            // Builds the choices "1" to "15"; the chosen string is parsed back to an int and sent
            // with setWanAddress, and a null choice sends nothing.
            var id = 1
            val list = mutableListOf<String>()
            while (id <= 15) {
                list.add(id.toString())
                id++
            }

            val dialog = DialogWithAirCentralZHAddress(this)
            dialog.listener = (object : DialogWithAirCentralZHAddress.CallBackListener{
                override fun callBack(selectItem: Int?, selectString: String?) {
                    if (selectString != null) {
                        model.setWanAddress(selectString.toInt())
                    }
                }

            })
            dialog.show()
            // Data is set after show, with air_wan as the preselected value.
            dialog.setData(list, air_wan)


        } else if (resId == R.id.img_timer) {
            startActivity(Intent(this, TimerActivity::class.java).putExtra("BaseBean", model.baseData?: baseBean))

        } else if (resId == R.id.txt_control_switch) {
            // Position 0 switches everything on and position 1 switches everything off through
            // powerAll.
            val dialogWithSelectOperation = DialogWithSelectOperation(this, "总控开关", mutableListOf(Tool_Utlis.getResString(R.string.o_start_open), Tool_Utlis.getResString(R.string.o_shut_down)), object : SimpleOnCallBackListener() {
                override fun callBack(putStr: String, position: Int) {
                    when(position){
                        0 -> {
                            model.powerAll(true)

                        }
                        1 -> {
                            model.powerAll(false)

                        }
                    }
                }
            })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.setCancelable(true)

        }
    }

    // Each button is disabled exactly at its bound: with temp 30 and maxTemp 30, plus is disabled
    // and minus stays enabled.
    private fun updateSetTempEnabled() {
        img_temp_plus.isEnabled = temp != maxTemp
        img_temp_reduce.isEnabled = temp != minTemp
        txt_set_temp.text = temp.toString()
    }


    /**
     * 获取温度范围
     */
    fun onType(minTemp: Int, maxTemp: Int) {
        // Only stores the bounds; the buttons keep their state until updateSetTempEnabled runs
        // again.
        this.minTemp = minTemp
        this.maxTemp = maxTemp
    }

    /**
     * 获取详细信息
     */
    fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int) {
        // The first report ends the loading phase by hiding the overlay and cancelling the dialog
        // if it is still showing.
        findViewById<View>(R.id.v_layer).visibility = View.GONE

        if (dialogWithProgressLoading != null && dialogWithProgressLoading!!.isShowing) {
            dialogWithProgressLoading?.cancel()
        }

        if (isFirst) {
            // The clamp uses the fixed limits 16 and 30, not minTemp and maxTemp: a report of 35
            // sets temp to 30 and a report of 10 sets it to 16.
            this.temp = when {
                temp < 16 -> {
                    16

                }
                temp > 30 -> {
                    30

                }
                else -> {
                    temp

                }
            }
            txt_set_temp.text = this.temp.toString()
            isFirst = false
        }

        // The status line shows the reported value unclamped.
        txt_state_temp.text = temp.toString()
        if (isQueryAirState) {
            isQueryAirState = false
            updateSetTempEnabled()
        }

        this.txt_state_room_temp.text = getResString(R.string.o_aircenter_room_temp) + ":" + roomTemp + "°C"
        // When on, the temperature number is shown; when off, an image replaces it.
        if (isOn) {
            txt_state_temp.visibility  = View.VISIBLE
            img_state_temp.visibility  = View.GONE

            txt_state_power.text = getResString(R.string.o_start_open)
        } else {
            txt_state_temp.visibility =  View.GONE
            img_state_temp.visibility =  View.VISIBLE
            txt_state_power.text = getResString(R.string.o_shut_down)
        }

        // Unmatched mode or speed codes leave the previous text in place.
        when (mode) {
            0 -> {
                txt_state_mode.text = getResString(R.string.o_auto)

            }
            1 -> {
                txt_state_mode.text = getResString(R.string.o_cold)

            }
            2 -> {
                txt_state_mode.text = getResString(R.string.o_arefaction)

            }
            3 -> {
                txt_state_mode.text = getResString(R.string.o_airsupply)

            }
            4 -> {
                txt_state_mode.text = getResString(R.string.o_heat)

            }
        }

        when (speed) {
            0 -> {
                txt_state_speed.text = getResString(R.string.o_auto)

            }
            1 -> {
                txt_state_speed.text = getResString(R.string.o_low)

            }
            2 -> {
                txt_state_speed.text = getResString(R.string.o_middle)

            }
            3 -> {
                txt_state_speed.text = getResString(R.string.o_high)

            }
        }
    }

    /**
     * 关机状态
     */
    fun onIsClose() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_please_turn_on_the_air))
    }

    /**
     * 数据为空
     */
    fun onDataNull() {
        // Blanks every status field and shows the off image in place of the temperature.
        txt_state_mode.text = ""
        txt_state_power.text = ""
        txt_state_speed.text = ""

        txt_outdoor.text = ""
        txt_indoor.text = ""
        txt_state_address.text = ""
        txt_state_room_temp.text = ""
        txt_state_temp.visibility = View.GONE
        img_state_temp.visibility = View.VISIBLE
    }

    /**
     * 获取到户内外机地址
     */
    fun onAirZHState(_out: Int, _in: Int, _wan: Int, airFlag: Int) {
        // These texts are overwritten right away by showName, which applies saved names and the
        // 255 label.
        txt_outdoor.text = _out.toString() + ""
        txt_indoor.text = _in.toString() + ""
        txt_state_address.text = _wan.toString() + ""

        this.air_out = _out.toString() + ""
        this.air_in = _in.toString() + ""
        this.air_wan = _wan.toString() + ""
        showName()
    }

    /**
     * 显示户内外机名称
     */
    fun showName() {
        // Starts with the raw codes and replaces each with a non-empty saved name: the first group
        // whose outdoor code equals air_out supplies the outdoor name, and the indoor name is
        // searched only in that group's indoorList.
        var out = this.air_out
        var `in` = this.air_in
        if (lists != null) {
            val listOut = lists!!.filter {
                this.air_out == it.outdoor.code
            }
            if (listOut.isNotEmpty()) {
                val bean = listOut[0]

                val outName = bean.outdoor.name
                if (!TextUtils.isEmpty(outName)) {
                    out = outName
                }

                val listIn = bean.indoorList.filter {
                    this.air_in == it.code
                }

                if (listIn.isNotEmpty()) {
                    val bean = listIn[0]

                    val inName = bean.name
                    if (!TextUtils.isEmpty(inName)) {
                        `in` = inName
                    }
                }
            }
        }

        // A value of "255" that no saved name replaced is shown as the localized "all" string.
        if ("255" == out) {
            out = Tool_Utlis.getResString(R.string.o_all)
        }
        if ("255" == `in`) {
            `in` = Tool_Utlis.getResString(R.string.o_all)
        }

        txt_outdoor.text = out
        txt_indoor.text = `in`
    }

    /**
     * 户内外机地址为空
     */
    fun onOutAndInIsNull(_wan: Int) {
        // Clears both unit names but still shows the wan address.
        txt_outdoor.text = ""
        txt_indoor.text = ""
        txt_state_address.text = _wan.toString() + ""
    }

    /**
     * 查询户内外机进度
     */
    fun onCurrentProgress(current: Int, max: Int) {
        // The safe calls make these updates no-ops while dialogWithAirCentralZH is null.
        dialogWithAirCentralZH?.max = max
        dialogWithAirCentralZH?.currentProgress = current
    }

    /**
     * 查询户内外机成功
     */
    fun onQueryEndComplete(lists: MutableList<AirCentralZHAddressBean>) {
        // The result goes to the dialog and is also handed to the model for saving.
        dialogWithAirCentralZH?.lists = lists
        dialogWithAirCentralZH?.setSuccessState()
        model.setSavaData(lists)
    }

    /**
     * 查询 失败
     */
    fun onQueryTimeout() {
        dialogWithAirCentralZH?.setFailureState()
    }

    /**
     * 保存 和 读取的数据
     */
    fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
        // Replaces the saved groups and redraws the names, so a list that arrives after
        // onAirZHState still takes effect.
        this.lists = lists

        showName()
    }

    // Re-queries with the new intent's indoor and outdoor codes; unlike initData it shows no
    // loading dialog or overlay, and because isFirst is already false the setpoint is not
    // reloaded.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val bean = intent?.getSerializableExtra("indoor") as AirCentralZHInfoBean
        val outdoorBean = intent!!.getSerializableExtra("outdoor") as AirCentralZHInfoBean
        model.queryAirState(outdoorBean.code.toInt(), bean.code.toInt())
    }

}
