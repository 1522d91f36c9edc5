/*
 * Shows a control screen for a curtain device passed in the "BaseBean" intent extra and forwards
 * open, pause, close, percentage and pairing commands to a Curtain_Uart_model. Each command passes
 * two lambdas to the inherited control helper, a _ble variant and a plain variant, and then
 * updates the screen at once through the same onCurrentCurtainState callback the model uses for
 * reported state. The model is registered in onCreate and unregistered in onDestroy, and a device
 * check posts deviceErrorRun for five seconds until a state report or onStop cancels it.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.curtain.model.Curtain_Uart_model
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_curtain_uart_main.*

class Curtain_Uart_MainActivity : BaseActivity(), Curtain_Uart_model.OnCurtainStateListener {


    // Device passed by the caller; a ClassCastException or null cast failure in onCreate stops the
    // screen if the extra is missing or of another type.
    private lateinit var baseBean: BaseBean

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    // Created with the activity, so its register and unregister calls line up with onCreate and
    // onDestroy.
    private val model = Curtain_Uart_model()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_uart_main)
        // Must be set before the init calls below, since each of them reads baseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        // initListener reads the same support checks, so it runs after initControlType has called
        // isCheckDeviceSupportBle and isCheckPhoneSupportBle.
        initControlType()
        initListener()
        // Pairing is set up last, once the views and the model listener exist.
        setPair(baseBean)
    }

    private fun initView() {

        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // Paired with unregister in onDestroy; the listener set next is this activity, which
        // receives onCurrentCurtainState.
        model.register()
        model.setPageStateListener(baseBean,this)
    }
    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // The WLAN/BLE switch is shown only when both the device and the phone pass the check;
        // otherwise it is hidden and its buttons get no listener.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the control type saved for this device's sn.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }


    private fun initListener() {

        iv_open.setOnClickListener(this)
        iv_pause.setOnClickListener(this)
        iv_close.setOnClickListener(this)

        tv_degree_15.setOnClickListener(this)
        tv_degree_30.setOnClickListener(this)
        tv_degree_50.setOnClickListener(this)
        tv_degree_70.setOnClickListener(this)
        tv_degree_85.setOnClickListener(this)

        iv_pair_6200.setOnClickListener(this)
        iv_set.setOnClickListener(this)

        // Same condition as initControlType, so taps can only reach hidden switch buttons when the
        // switch is visible.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }

    }

    override fun onClick(view: View, id: Int) {
        when (id) {

            R.id.btn -> {
                //设备信息 定时 检测

                PopWindowMoreOperation(this)
                        .setData(mutableListOf(
                                Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)),
                                Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)),
                                Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))
                        ))
                        .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                            override fun onOperation(position: Int) {
                                when (position) {
                                    0 -> {
                                        //定时
                                        startActivity(Intent(this@Curtain_Uart_MainActivity, TimerActivity::class.java)
                                                .putExtra("BaseBean", if(model.getBaseData()==null)baseBean else model.getBaseData()))
                                    }
                                    1 -> {
                                        //设备检测
                                        Tool_Utlis.showLoading(this@Curtain_Uart_MainActivity, getResString(R.string.o_detecting))
                                        // Marks check mode so the next onCurrentCurtainState shows
                                        // the "equipment normal" toast.
                                        this@Curtain_Uart_MainActivity.setCheckDevice(true)

                                        model.readState()

                                        // If no state arrives within 5000 ms, deviceErrorRun runs;
                                        // onCurrentCurtainState and onStop remove it.
                                        btn?.postDelayed(deviceErrorRun, 5000)
                                    }

                                    2 -> {
                                        //设备信息
                                        startActivity(Intent(this@Curtain_Uart_MainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean",
                                                if(model.getBaseData()==null)baseBean else model.getBaseData()))
                                    }
                                }
                            }
                        }).show(btn)

            }


            R.id.tv_wlan -> {
                // Type 0 selects WLAN and is saved under the device's sn so initControlType
                // restores it next time.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn,getControlType())
            }

            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn,getControlType())
            }

            R.id.iv_open -> {
                //打开  全开
                control({ model.control_ble(0) }, { model.control(0) })
                // Updates the label at once with the state the command asks for, without waiting
                // for a report; for example state 0 shows the open text.
                onCurrentCurtainState(0, 0)
            }
            R.id.iv_pause -> {
                //暂停
                control({ model.control_ble(2) }, { model.control(2) })
                onCurrentCurtainState(2, 0)
            }
            R.id.iv_close -> {
                //关闭   全关
                control({ model.control_ble(1) }, { model.control(1) })
                onCurrentCurtainState(1, 0)
            }
            R.id.tv_degree_15 -> {
                //开启度数
                control({ model.controlP_ble(15) }, { model.controlP(15) })
                // Percentage commands use state 3; here percent 15 becomes the label "15%".
                onCurrentCurtainState(3, 15)
            }
            R.id.tv_degree_30 -> {
                //开启度数
                control({ model.controlP_ble(30) }, { model.controlP(30) })
                onCurrentCurtainState(3, 30)
            }
            R.id.tv_degree_50 -> {
                //开启度数
                control({ model.controlP_ble(50) }, { model.controlP(50) })
                onCurrentCurtainState(3, 50)
            }
            R.id.tv_degree_70 -> {
                //开启度数
                control({ model.controlP_ble(70) }, { model.controlP(70) })
                onCurrentCurtainState(3, 70)
            }
            R.id.tv_degree_85 -> {
                //开启度数
                control({ model.controlP_ble(85) }, { model.controlP(85) })
                onCurrentCurtainState(3, 85)
            }

            R.id.iv_pair_6200 -> {
                //6200配对

                control({ model.pair_ble() }, { model.pair() })

            }

            R.id.iv_set -> {
                //设置

                startActivity(Intent(this@Curtain_Uart_MainActivity, Curtain_Uart_SetActivity::class.java)
                        .putExtra("BaseBean", if (model.getBaseData() == null) baseBean else model.getBaseData()))
            }


        }
    }

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        // Leaving the screen drops the loading dialog, the pending timeout and check mode, so a
        // later state report shows no toast.
        btn?.removeCallbacks(deviceErrorRun)
        setCheckDevice(false)
    }



    override fun onCurrentCurtainState(state: Int, percent: Int) {

        // Any state, whether reported or set locally, ends the loading dialog and cancels the
        // detection timeout.
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        // Only the first state after a device check produces the toast, since check mode is
        // cleared here.
        if (isCheckDevice()) {
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }

        when (state) {

            0 -> {
                //全开
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_open)
            }
            1 -> {
                //全关
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
            2 -> {
                //暂停
                txt_p_hint.visibility = View.GONE
                txt_percent.text =getResString(R.string.o_stop)
            }
            3 -> {
                //开几度
                txt_p_hint.visibility = View.INVISIBLE
                txt_percent.text = "$percent%"
            }
            else->{
                // Any state other than 0 to 3 is shown with the same closed text as state 1.
                txt_p_hint.visibility = View.GONE
                txt_percent.text = getResString(R.string.o_close_he)
            }
        }
    }


    private fun setControltype(type: Int) {
        // Stores the type in the base activity first; the rest only restyles the two buttons.
        setControlType(type)
        // Only 1 highlights BLE; 0 or any other value highlights WLAN.
        if(type==1){
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)


            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        }else{
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)

            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }

    }

}
