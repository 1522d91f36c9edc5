/*
 * Sends configuration commands to one curtain motor: turn direction, speed, run mode, pulling open
 * or closed, and setting or deleting limits. The device comes in as a serialized BaseBean in the
 * launching Intent. onCreate reads it, sets the title, then checks BLE support so that controlType
 * can be loaded for the device's sn. Each click branch hands the inherited control helper two
 * lambdas for the same action, one through PublicControl_Ble and one through PublicControl.
 */
package com.prirolia.ui.activity.device.curtain

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class CurtainPercentDirectSetActivity : BaseActivity() {

    /**
     * Set once in onCreate and read by every click branch; because it is lateinit, touching it
     * before onCreate has run throws.
     */
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_percent_direct_set)

        // The cast throws if the Intent has no "BaseBean" extra or holds another type under that
        // key, so the launcher must put the device there.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        // Must come after baseBean is assigned, since the BLE checks and the MemoryUtil lookup
        // read it.
        initControlType()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        // controlType is loaded from MemoryUtil for this sn only when both the device and the
        // phone pass the BLE checks; otherwise this method leaves it unchanged.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            controlType = MemoryUtil.getControlType(baseBean.sn)
        }
    }

    /**
     * Ids not matched by any branch fall through the when and send nothing.
     */
    override fun onClick(v: View, vId: Int) {
        when (vId) {
        // 电机正传
            R.id.tv_motor_corotation -> {
                // On the BLE path direction is a boolean argument to con1E_setTurn (true here,
                // false for reversal), while the PublicControl path uses a separate method for
                // each direction.
                control({ PublicControl_Ble.getInstance().con1E_setTurn(baseBean, true) }
                ) { PublicControl.getInstance().con1E_motorTurnCorotation(baseBean) }
            }
        // 电机翻转
            R.id.tv_motor_reversal -> {
                control({ PublicControl_Ble.getInstance().con1E_setTurn(baseBean, false) }
                ) { PublicControl.getInstance().con1E_motorTurnReversal(baseBean) }
            }
        // 高速
            R.id.tv_speed_high -> {
                // Speed uses one con1E_speed call with a per-button code: 0x08 here, then 0x09 and
                // 0x0A below, with the same code on both paths.
                control({ PublicControl_Ble.getInstance().con1E_speed(baseBean, 0x08) }
                ) { PublicControl.getInstance().con1E_speed(baseBean, 0x08) }
            }
        // 中速
            R.id.tv_speed_middle -> {
                control({ PublicControl_Ble.getInstance().con1E_speed(baseBean, 0x09) }
                ) { PublicControl.getInstance().con1E_speed(baseBean, 0x09) }
            }
        // 低速
            R.id.tv_speed_low -> {
                control({ PublicControl_Ble.getInstance().con1E_speed(baseBean, 0x0A) }
                ) { PublicControl.getInstance().con1E_speed(baseBean, 0x0A) }
            }
        // 点动
            R.id.tv_model_point_movement -> {
                // Run mode goes through con1E_model with 0x0B or 0x0C, continuing the code
                // sequence after the speed codes.
                control({ PublicControl_Ble.getInstance().con1E_model(baseBean, 0x0B) }
                ) { PublicControl.getInstance().con1E_model(baseBean, 0x0B) }
            }

        // 顺动
            R.id.tv_model_verb_sequence -> {
                control({ PublicControl_Ble.getInstance().con1E_model(baseBean, 0x0C) }
                ) { PublicControl.getInstance().con1E_model(baseBean, 0x0C) }
            }
        // 拉开
            R.id.tv_pull_open -> {
                // Open and close share con1E_pull, chosen by the boolean: true here, false for
                // tv_pull_close.
                control({ PublicControl_Ble.getInstance().con1E_pull(baseBean, true) }
                ) { PublicControl.getInstance().con1E_pull(baseBean, true) }


            }
        // 拉关
            R.id.tv_pull_close -> {
                control({ PublicControl_Ble.getInstance().con1E_pull(baseBean, false) }
                ) { PublicControl.getInstance().con1E_pull(baseBean, false) }
            }

        // 设置限位上
            R.id.tv_limit_set_top -> {
                // All six limit buttons use con1E_limit with consecutive codes, 0x0D to 0x0F for
                // the three setting buttons and 0x10 to 0x12 for the three deleting buttons.
                control({ PublicControl_Ble.getInstance().con1E_limit(baseBean, 0x0D) }
                ) { PublicControl.getInstance().con1E_limit(baseBean, 0x0D) }
            }

        // 设置限位下
            R.id.tv_limit_set_bottom -> {
                control({ PublicControl_Ble.getInstance().con1E_limit(baseBean, 0x0E) }
                ) { PublicControl.getInstance().con1E_limit(baseBean, 0x0E) }
            }
            // 设置中位下
            R.id.tv_limit_set_other -> {
                control({ PublicControl_Ble.getInstance().con1E_limit(baseBean, 0x0F) }
                ) { PublicControl.getInstance().con1E_limit(baseBean, 0x0F) }
            }

        // 删除限位上
            R.id.tv_limit_del_top -> {
                control({ PublicControl_Ble.getInstance().con1E_limit(baseBean, 0x10) }
                ) { PublicControl.getInstance().con1E_limit(baseBean, 0x10) }
            }

        // 删除限位下
            R.id.tv_limit_del_bottom -> {
                control({ PublicControl_Ble.getInstance().con1E_limit(baseBean, 0x11) }
                ) { PublicControl.getInstance().con1E_limit(baseBean, 0x11) }
            }

        // 删除其他限位
            R.id.tv_limit_del_other -> {
                control({ PublicControl_Ble.getInstance().con1E_limit(baseBean, 0x12) }
                ) { PublicControl.getInstance().con1E_limit(baseBean, 0x12) }
            }

        }
    }

}
