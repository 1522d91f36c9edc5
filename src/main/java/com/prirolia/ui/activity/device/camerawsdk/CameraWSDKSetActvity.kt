/*
 * Settings menu for one camera: it reads the uid from the intent, titles the screen, and sends
 * taps on its rows either to sub-screens or to a notice.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class CameraWSDKSetActvity : BaseActivity() {
    private lateinit var uid: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_set)
        uid = intent.getStringExtra("uid")
        initView()
    }

    override fun onClick(view: View, id: Int) {
        // The memory card, Wi-Fi and firmware rows open their own activities and pass the uid
        // along. The detection, alarm and recording rows only show an under-development toast, and
        // any other id does nothing.
        when(id){
            R.id.layout_detection ->Tool_Utlis.showToast(getResString(R.string.o_tip_under_development))
            R.id.layout_alarm -> Tool_Utlis.showToast(getResString(R.string.o_tip_under_development))
            R.id.layout_sd -> startActivity(Intent(this@CameraWSDKSetActvity,CameraWSDKSetSDActvity::class.java).putExtra("uid",uid))
            R.id.layout_video_cassette -> Tool_Utlis.showToast(getResString(R.string.o_tip_under_development))
            R.id.layout_wifi -> startActivity(Intent(this@CameraWSDKSetActvity,CameraWSDKSetWifiActvity::class.java).putExtra("uid",uid))
            R.id.layout_firmware -> startActivity(Intent(this@CameraWSDKSetActvity,CameraWSDKSetFirmwareActvity::class.java).putExtra("uid",uid))
        }
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }
}
