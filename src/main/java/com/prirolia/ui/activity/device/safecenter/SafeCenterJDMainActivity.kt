/*
 * Main screen for one safety-center device. It shows whether the device is online and its current
 * arm mode, and forwards the arm, disarm and add-siren buttons to a lazily created
 * SafeCenterJDModel. The activity registers with the model and sets itself as listener in
 * onCreate, then receives status through onState. It unregisters in onDestroy.
 */
package com.prirolia.ui.activity.device.safecenter

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.safecenter.model.SafeCenterJDModel
import com.prirolia.ui.dialog.DialogWithTip

import kotlinx.android.synthetic.main.activity_safecenter_jd_main.*

class SafeCenterJDMainActivity : BaseActivity(), SafeCenterJDModel.OnCurrentStateListener {

    private lateinit var baseBean: BaseBean
    private var model: SafeCenterJDModel? = null
    // Builds the model on first use and stores it, so all calls and the register/unregister pair
    // use the same instance.
    private fun getModel() = model ?: {
        model = SafeCenterJDModel()
        model
    }()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safecenter_jd_main)
        // Requires a serializable BaseBean extra under "BaseBean".
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    // Uses the device name as title and adds a text button leading to device info.
    private fun initView() = with(baseBean) {
        initTitle(name)
        initTxt(getResString(R.string.o_device_info))
    }

    private fun initData() {
        // Registration comes before setting the listener, which ties the model to this device's
        // bean.
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean, this@SafeCenterJDMainActivity)
    }


    override fun onDestroy() {
        getModel()?.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            // Passes the model's baseData when present, otherwise the bean from the intent.
            R.id.txt -> startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.baseData ?: baseBean))
            R.id.txt_deployment_out -> getModel()?.setDeploymentOut()
            R.id.txt_deployment_in -> getModel()?.setDeploymentIn()
            R.id.txt_disarm -> getModel()?.setDisarm()
            R.id.txt_add_siren -> getModel()?.setAddSiren()
            // Calibration only shows a tip dialog; no command is sent.
            R.id.txt_calibration->{
                DialogWithTip(this).apply {
                    show()
                    setMessage(getResString(R.string.o_tip_under_development))
                    setTypeOne(getResString(R.string.o_oh_i_see))
                }
            }
        }
    }

    // When online, state 6 shows disarm, 7 deployment out and 8 deployment in; for example 7 sets
    // the deployment-out icon and text. Any other code leaves the icon and mode text as they were.
    // Offline overrides the state and shows the offline icon with "--".
    override fun onState(state: Int, isOnline: Boolean) {
        if (isOnline) {
            txt_device_state.text = getResString(R.string.o_online)
            when (state) {
                6 -> {
                    img_state.setImageResource(R.drawable.ic_safe_state_disarm)
                    txt_curreny_mode.text = getResString(R.string.o_safe_disarm)
                }
                7 -> {
                    img_state.setImageResource(R.drawable.ic_safe_state_deployment_out)
                    txt_curreny_mode.text = getResString(R.string.o_safe_deployment_out)
                }
                8 -> {
                    img_state.setImageResource(R.drawable.ic_safe_state_deployment_in)
                    txt_curreny_mode.text = getResString(R.string.o_safe_deployment_in)
                }
            }
        } else {
            img_state.setImageResource(R.drawable.ic_safe_state_offine)
            txt_device_state.text = getResString(R.string.o_offine)
            txt_curreny_mode.text = "--"
        }
    }
}
