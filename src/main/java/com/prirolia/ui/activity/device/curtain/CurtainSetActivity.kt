/*
 * Lets the user adjust a curtain device, passed in as a serialized BaseBean, by sending motor
 * commands directly through PublicControl when a button is clicked, with no BLE branch. A factory
 * restore goes out only after the user picks index 1 in a two-button DialogWithTip.
 */
package com.prirolia.ui.activity.device.curtain

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class CurtainSetActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_set)

        // The cast throws if the Intent has no BaseBean under "BaseBean", so this screen cannot
        // open without one.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
    }


    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    override fun onClick(v: View, vId: Int) {
        when (vId) {
            R.id.tv_motor_corotation -> {
                PublicControl.getInstance().con1Es2_MotorTurn(baseBean)
            }
            R.id.tv_motor_reversal -> {
                PublicControl.getInstance().con1Es2_MotorTurn(baseBean)
            }
            R.id.txt_format -> {
                val restoreFactory = DialogWithTip(this)
                // The dialog is shown first and then given its message and buttons; the strings
                // come from the Tool_Utlis context's resources.
                restoreFactory.show()
                restoreFactory.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_restore_factory_set1))
                restoreFactory.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        // Only index 1 sends con1Es2_MotorFactory; any other index closes out the
                        // callback without sending a command.
                        if (index == 1)
                            PublicControl.getInstance().con1Es2_MotorFactory(baseBean)
                    }
                })
            }
        }
    }

}
