/*
 * Settings screen for a serial-link curtain device, driven by the BaseBean that arrives in the
 * launch intent. onCreate stores that bean first, because both initView and initControlType read
 * it. initView shows only the setting groups that match the device's factory identity.
 * initControlType may switch the inherited controlType to a stored per-device value. Each tap is
 * then turned into a numeric curtain state, which is sent through the inherited two-argument
 * control call.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class Curtain_Uart_SetActivity : BaseActivity() {

    /**
     * Set once in onCreate before any other member reads it, so reading it earlier would throw.
     */
    private lateinit var baseBean:BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_uart_set)

        // The cast throws if the "BaseBean" extra is missing or is not a BaseBean, which ends the
        // screen at creation.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initControlType()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
        // The key joins three fields as four-digit uppercase hex with hyphens. For example,
        // factorycode 256, factorytype 4 and factorysubtype 6 give "0100-0004-0006", which shows
        // the mode and limit groups. Values above 0xFFFF give longer text and fall to the else
        // branch.
        when ("${String.format("%04X", baseBean.factorycode)}-${String.format("%04X", baseBean.factorytype)}-${String.format("%04X",baseBean.factorysubtype)}") {
            "0100-0004-0005" -> {
                findViewById<ConstraintLayout>(R.id.cl_speed).visibility = View.VISIBLE
            }
            "0100-0004-0006" -> {
                findViewById<ConstraintLayout>(R.id.cl_model).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_limit).visibility = View.VISIBLE
            }
            "0100-0004-0007" -> {
                findViewById<ConstraintLayout>(R.id.cl_speed).visibility = View.VISIBLE
            }
            "0100-0004-0008" -> {
                findViewById<ConstraintLayout>(R.id.cl_speed).visibility = View.VISIBLE
            }
            "0104-0004-0001" -> {
                // 无可设置项
            }
            "0107-0004-0001" -> {
                findViewById<ConstraintLayout>(R.id.cl_pull).visibility = View.VISIBLE
            }
            "0108-0004-0001" -> {
                findViewById<ConstraintLayout>(R.id.cl_pull).visibility = View.VISIBLE
            }
            "0110-0004-0001" -> {
                findViewById<ConstraintLayout>(R.id.cl_indicator_light).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_speed).visibility = View.VISIBLE
            }
            "0101-0004-0001" -> {
                findViewById<ConstraintLayout>(R.id.cl_pull).visibility = View.VISIBLE
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.cl_pull).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_speed).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_model).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_limit).visibility = View.VISIBLE
            }
        }
    }

    private fun initControlType(){
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // controlType is replaced only when both the device and the phone pass the BLE checks;
        // otherwise it keeps its inherited value.
        if (isDeviceSupportBle() && isPhoneSupportBle()){
            controlType  = MemoryUtil.getchlidPageControlType(baseBean.sn)
        }
    }

    override fun onClick(view: View, id: Int) {
        when(id) {
            // 电机
            R.id.tv_motor_corotation -> control(4)// 电机正转
            R.id.tv_motor_reversal -> control(5)// 电机反转
            // 拉拽方式
            R.id.tv_pull_open -> control(6)// 平开
            R.id.tv_pull_close -> control(7)// 旋转
            // 开合速度
            R.id.tv_speed_high -> control(9)// 高
            R.id.tv_speed_middle -> control(10)// 中
            R.id.tv_speed_low -> control(11)// 低
            // 模式设置
            R.id.tv_model_point_movement -> control(12)// 定点移动
            R.id.tv_model_verb_sequence -> control(13)// 动词序列
            // 区域设置
            R.id.tv_limit_set_top -> control(14)// 设置上边
            R.id.tv_limit_set_bottom -> control(15)// 设置下边
            R.id.tv_limit_set_other -> control(16)// 设置其它
            R.id.tv_limit_del_top -> control(17)// 删除上边
            R.id.tv_limit_del_bottom -> control(18)// 删除下边
            R.id.tv_limit_del_other -> control(19)// 删除其它
            // 指示灯设置
            R.id.tv_indicator_light_open -> control(20)// 打开
            R.id.tv_indicator_light_close -> control(21)// 关闭
            R.id.tv_restore_factory_set -> {// 恢复出厂
                // Only Device26 beans get the confirmation dialog; for any other bean type the tap
                // does nothing.
                if (baseBean is Device26){
                    val dialog = DialogWithTip(this)
                    dialog.show()
                    dialog.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_restore_factory_set))
                    dialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            when (type) {
                                // Only callback type 1 sends the reset; any other type closes the
                                // flow without sending a command.
                                1 -> {
                                    // A new curtain object is taken from the bean on each confirm,
                                    // and its state is set to 8 before sending.
                                    val curtain = (baseBean as Device26).tran_uart_curtain()
                                    curtain.state = 8
                                    control({PublicControl_Ble.getInstance().con26_curtain_uart(baseBean, curtain)},{ PublicControl.getInstance().control(baseBean)})
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Shared path for every button except factory restore. It does nothing unless baseBean is a
     * Device26.
     */
    private fun control(state : Int) {
        if (baseBean is Device26){
            val curtain = (baseBean as Device26).tran_uart_curtain()
            curtain.state = state
            // Both lambdas go to the inherited control overload. One builds the BLE curtain
            // command from baseBean and the prepared curtain object, and the other passes baseBean
            // to PublicControl.
            control({PublicControl_Ble.getInstance().con26_curtain_uart(baseBean, curtain)},{ PublicControl.getInstance().control(baseBean)})
        }
    }

}
