/*
 * Shows a camera's serial number and fills in its model and version from
 * CameraYSModel.getDeviceVersion. If that call fails, both fields show the unknown label.
 */
package com.prirolia.ui.activity.device.camerays

import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.model.CameraYSModel
import kotlinx.android.synthetic.main.activity_camera_ys_parameter.*

class CameraYSParmeterActivity : BaseActivity() {
    private lateinit var deviceSerial: String
    private val model = CameraYSModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ys_parameter)
        // The !! throws if the intent has no deviceSerial extra, so callers must supply it.
        deviceSerial = intent.getStringExtra("deviceSerial")!!
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_parameter))
        txt_number.text = deviceSerial
        // The listener reports the version and the model through separate callbacks, so each text
        // view is filled on its own.
        model.getDeviceVersion(deviceSerial, object : CameraYSModel.DeviceVersionListener {
            override fun deviceVersion(version: String) {
                txt_version.text = version
            }

            override fun model(model: String) {
                txt_model.text = model
            }

            override fun fail() {
                txt_model.text = getResString(R.string.o_unknown)
                txt_version.text = getResString(R.string.o_unknown)
            }
        })
    }

    override fun onClick(view: View, i: Int) {

    }
}
