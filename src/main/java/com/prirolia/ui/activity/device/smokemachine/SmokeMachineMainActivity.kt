/*
 * Shows a smoke machine's power, fan speed, light and clean state and sends the user's changes to
 * the device through SmokeMachineModel. The device bean arrives as the "BaseBean" intent extra.
 * initData registers the model and gives it that bean and this activity as listener, which can
 * call onState at once. Tapping an icon either toggles the switch or opens a selection dialog, and
 * the choice is passed to a model setter. The labels are redrawn only when the model calls
 * onState, and onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.smokemachine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.smokemachine.model.SmokeMachineModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectValue

import kotlinx.android.synthetic.main.activity_smoke_machine_main.*

class SmokeMachineMainActivity : BaseActivity(), SmokeMachineModel.OnStateListener {

    private lateinit var baseBean: BaseBean

    private var model: SmokeMachineModel? = null;

    fun setModel(model: SmokeMachineModel?) {
        this.model = model
    }

    // Creates the model on first use unless one was set through setModel, so every caller in this
    // activity shares one instance and never gets null.
    fun getModel(): SmokeMachineModel {
        if (model == null) {
            model = SmokeMachineModel()
        }
        return model!!
    }

    // Fan choices in dialog order. Positions 0..3 send fan values 1..4, and the last entry,
    // position 4, sends 0. onState uses the reverse mapping.
    val arrays_speed = mutableListOf(
        getResString(R.string.o_smoke_machine_speed_slow),
        getResString(R.string.o_smoke_machine_speed_centre),
        getResString(R.string.o_smoke_machine_speed_fast),
        getResString(R.string.o_smoke_machine_speed_super_fast),
        getResString(R.string.o_shut_down)
    )

    // On/off choices shared by the light and clean dialogs: position 0 means on, and position 1
    // means off.
    val arrays = mutableListOf(
        getResString(R.string.o_start_open),
        getResString(R.string.o_shut_down)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smoke_machine_main)
        // The cast throws if the extra is missing or of another type, so this activity must be
        // started with a "BaseBean" extra.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        // Registers the model before setting the listener. setCurrentPageListener calls refresh,
        // so onState may run before onCreate returns.
        getModel()?.register()
        getModel()?.setCurrentPageListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        getModel()?.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                // Passes the model's baseData, which result() replaces with newer beans for this
                // device. Falls back to the intent's bean if baseData is null.
                startActivity(
                    Intent(this, DeviceInfoActivity::class.java).putExtra(
                        "BaseBean",
                        getModel()?.baseData ?: baseBean
                    )
                )
            }
            R.id.iv_switch -> {
                // The switch flips locally before the command is sent. The next onState call
                // overwrites it with the state the device reports.
                iv_switch.isSelected = !iv_switch.isSelected
                getModel()?.setPower(iv_switch.isSelected)
            }
            R.id.iv_fan -> {
                val d = DialogWithSelectValue(
                    this,
                    getResString(R.string.o_smoke_machine_fan),
                    arrays_speed,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            // Example: choosing the third entry (position 2, fast) sends fan value
                            // 3, and choosing the last entry (position 4) sends 0.
                            when (position) {
                                0 -> {
                                    getModel()?.setFan(1)
                                }
                                1 -> {
                                    getModel()?.setFan(2)
                                }
                                2 -> {
                                    getModel()?.setFan(3)
                                }
                                3 -> {
                                    getModel()?.setFan(4)
                                }
                                4 -> {
                                    getModel()?.setFan(0)
                                }
                            }
                        }
                    })
                d.show()
                d.setCancelable(true)
            }
            R.id.iv_light -> {
                val d = DialogWithSelectValue(
                    this,
                    getResString(R.string.o_smoke_machine_light),
                    arrays,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            // Position 0 turns the light on, and any other position turns it off.
                            getModel()?.setLight(position == 0)
                        }
                    })
                d.show()
                d.setCancelable(true)
            }
            R.id.iv_clean -> {
                val d = DialogWithSelectValue(
                    this,
                    getResString(R.string.o_smoke_machine_clean),
                    arrays,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            getModel()?.setClean(position == 0)
                        }
                    })
                d.show()
                d.setCancelable(true)
            }
            R.id.iv_timer -> {
                startActivity(
                    Intent(this, TimerActivity::class.java).putExtra(
                        "BaseBean",
                        getModel()?.baseData ?: baseBean
                    )
                )
            }
        }
    }

    // Redraws the switch and all four status labels from the state the model reports.
    override fun onState(isOn: Boolean, fanSpeed: Int, isLight: Boolean, isClean: Boolean) {
        iv_switch.isSelected = isOn
        // Fan value 0 shows the last entry, and values 1..4 show entries 0..3. Any other value
        // leaves the label unchanged.
        when (fanSpeed) {
            0 -> {
                tv_fan.text = arrays_speed[4];
            }
            1 -> {
                tv_fan.text = arrays_speed[0];
            }
            2 -> {
                tv_fan.text = arrays_speed[1];
            }
            3 -> {
                tv_fan.text = arrays_speed[2];
            }
            4 -> {
                tv_fan.text = arrays_speed[3];
            }
        }
        if (isOn) {
            tv_power.text = getResString(R.string.o_start_open);
        } else {
            tv_power.text = getResString(R.string.o_shut_down);
        }
        if (isLight) {
            tv_light.text = getResString(R.string.o_start_open);
        } else {
            tv_light.text = getResString(R.string.o_shut_down);
        }
        if (isClean) {
            tv_clean.text = getResString(R.string.o_start_open);
        } else {
            tv_clean.text = getResString(R.string.o_shut_down);
        }
    }

}
