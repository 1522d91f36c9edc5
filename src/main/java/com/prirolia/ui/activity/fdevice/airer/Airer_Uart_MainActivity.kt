/*
 * Screen that controls a clothes airer from a BaseBean passed in the intent. onCreate builds the
 * title, registers the model and sets this screen as its listener, then decides whether the
 * WLAN/BLE switch is shown before it wires the click handlers. Every user action sets a command
 * code in state together with the matching local field, and control() hands all six values to the
 * inherited control helper. Device reports come back through onCurrentAirerState, which overwrites
 * the local fields and redraws the screen without firing the switch listeners.
 */
package com.prirolia.ui.activity.fdevice.airer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.airer.model.Airer_Uart_model
import com.prirolia.ui.dialog.DialogWithNewOperationNoCancel
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

class Airer_Uart_MainActivity : BaseActivity(), Airer_Uart_model.OnAirerStateListener {
    private lateinit var baseBean: BaseBean
    private val model = Airer_Uart_model()//页面总的逻辑处理类
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airer_uart_main)
        // Throws if the extra is missing or is not a BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()//初始化界面
        initData()//计算数据
        initControlType()
        // Runs after initControlType because it reads the BLE support results that initControlType
        // sets.
        initListener()//设置监听
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // Must come before setPageStateListener. onDestroy undoes it with unregister.
        model.register()//注册回调监听。
        model.setPageStateListener(baseBean, this)//初始化当前页面需要的数据
    }

    /**
     * 设置监听
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tv_up).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pause).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_down).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_mode).setOnClickListener(this)
        // Each toggle sends command code 7 for disinfect or 4 for light, along with the new flag.
        findViewById<SwitchButton>(R.id.sb_disinfect).setOnCheckedChangeListener { _, b ->
            state = 7
            isOnDisinfect = b
            control()
        }
        findViewById<SwitchButton>(R.id.sb_light).setOnCheckedChangeListener { _, b ->
            state = 4
            isLight = b
            control()
        }

        //控制类型监听
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()//解注册
    }

    /**
     * 初始化控制类型布局控件
     */
    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the control type saved earlier for this device's sn.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> {
                val arrayList = mutableListOf<Pair<Int, String>>(
                        Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)),//设备检测
                        Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))//设备信息
                )
                PopWindowMoreOperation(this).setData(arrayList).setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                    override fun onOperation(position: Int) {
                        when (position) {
                            0 -> {
                                // The device check shows a loading dialog, sets the check flag,
                                // asks the device for its state, and posts the error runnable for
                                // 5000 ms. If onCurrentAirerState arrives first, it cancels that
                                // runnable and shows the "device normal" toast.
                                Tool_Utlis.showLoading(this@Airer_Uart_MainActivity, getResString(R.string.o_detecting))
                                setCheckDevice(true)
                                model.readState()
                                getBtn()?.postDelayed(getDeviceErrorRun(), 5000)
                            }
                            1 -> {
                                // Uses the model's latest data and falls back to the bean from the
                                // intent when the model has none.
                                startActivity(Intent(this@Airer_Uart_MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.baseData ?: baseBean))
                            }
                        }
                    }
                }).show(getBtn())
            }

            R.id.tv_wlan -> {
                // 0 selects WLAN and 1 selects BLE, and the choice is saved per sn.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }

            // For movement, state and airerState share the code: 0 rise, 1 drop, 2 pause.
            R.id.tv_up -> {
                state = 0
                airerState = 0//上升
                control()
            }

            R.id.tv_pause -> {
                state = 2
                airerState = 2//暂停
                control()
            }

            R.id.tv_down -> {
                state = 1
                airerState = 1//下降
                control()
            }

            R.id.llt_mode -> {
                // Position 0 turns on wind dry (code 5) and position 1 turns on bake dry (code 6).
                // Any other position turns drying off and sends the code of whichever mode was on,
                // with both flags false. For example, when bake dry is on, it sends state 6 with
                // isOnDry=false. If neither mode was on, state keeps its previous code.
                DialogWithNewOperationNoCancel(this).setDatas_2(mutableListOf(getResString(R.string.o_winddry), getResString(R.string.o_bakedry), getResString(R.string.o_shut_down))).setDialogListener(object : DialogWithNewOperationNoCancel.OnItemListener {
                    override fun onItem(position: Int) {
                        when (position) {
                            0 -> {
                                state = 5
                                isOnAirDry = true
                                isOnDry = false
                            }

                            1 -> {
                                state = 6
                                isOnAirDry = false
                                isOnDry = true
                            }

                            else -> {
                                if (isOnAirDry) state = 5
                                if (isOnDry) state = 6
                                isOnAirDry = false
                                isOnDry = false
                            }
                        }
                        control()
                    }
                }).show()
            }
        }
    }

    /**
     * The command code for the next send. It starts at 2, the pause code.
     */
    private var state = 2
    private var airerState = 2//初始化为暂停状态
    private var isLight = false//灯
    private var isOnAirDry = false//是否开启风干
    private var isOnDry = false//是否开启烘干
    private var isOnDisinfect = false//是否开启消毒

    /**
     * The first block sends over BLE and then applies the same values to the screen through
     * onCurrentAirerState. The second block sends through model.control and does not touch the
     * screen itself.
     */
    private fun control() {
        control({
            model.control_ble(state, airerState, isLight, isOnAirDry, isOnDry, isOnDisinfect)
            onCurrentAirerState(airerState, isLight, isOnAirDry, isOnDry, isOnDisinfect)
        }) { model.control(state, airerState, isLight, isOnAirDry, isOnDry, isOnDisinfect) }
    }

    private fun setControltype(controlType: Int) {
        this.controlType = controlType
        // 1 highlights the BLE button, and any other value highlights WLAN.
        if (controlType == 1) {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        // Cancels a pending device check so its timeout cannot fire after the screen is left.
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        setCheckDevice(false)
    }

    override fun onCurrentAirerState(airerState: Int, isLight: Boolean, isOnAirDry: Boolean, isOnDry: Boolean, isOnDisinfect: Boolean) {
        Tool_Utlis.hideLoading(this)
        getBtn()?.removeCallbacks(getDeviceErrorRun())
        // A report that arrives while a check is running ends that check as a success.
        if (isCheckDevice()) {
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))//设备正常
        }
        this.airerState = airerState
        this.isLight = isLight
        this.isOnAirDry = isOnAirDry
        this.isOnDry = isOnDry
        this.isOnDisinfect = isOnDisinfect
        findViewById<TextView>(R.id.tv_state).text = when (airerState) {
            0 -> getResString(R.string.o_rise)
            1 -> getResString(R.string.o_drop)
            else -> getResString(R.string.o_pause)
        }
        // setCheckedNoEvent updates the switches without calling their listeners, which would
        // otherwise send a command back to the device.
        findViewById<SwitchButton>(R.id.sb_disinfect).setCheckedNoEvent(isOnDisinfect)
        findViewById<SwitchButton>(R.id.sb_light).setCheckedNoEvent(isLight)
        // When both drying flags are true, bake dry is shown.
        findViewById<TextView>(R.id.tv_mode).text = when {
            isOnDry -> getResString(R.string.o_bakedry)
            isOnAirDry -> getResString(R.string.o_winddry)
            else -> getResString(R.string.o_shut_down)
        }

    }
}
