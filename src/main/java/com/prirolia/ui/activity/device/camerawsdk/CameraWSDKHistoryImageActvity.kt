/*
 * Shows the history-image screen with a title and opens one of two album screens from its two
 * layout entries. A tap on R.id.layout_sd opens the remote SD activity, and a tap on
 * R.id.layout_local opens the phone-local activity. Both launches forward the same "uid" extra
 * that this screen received.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R

/**
 * WSDK相机图片列表界面
 */
class CameraWSDKHistoryImageActvity : BaseActivity() {
    /**
     * Set in onCreate from the launching intent, and onClick copies it into each intent it starts.
     */
    private lateinit var uid: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_history_image)
        uid = intent.getStringExtra("uid")
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_history_image))
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.layout_sd -> {
                val intent = Intent(this@CameraWSDKHistoryImageActvity, CameraWSDKRemoteSDActvity::class.java)
                startActivity(intent.putExtra("uid", uid))
            }
            R.id.layout_local -> {
                val intent = Intent(this@CameraWSDKHistoryImageActvity, CameraWSDKPhoneLocalActvity::class.java)
                startActivity(intent.putExtra("uid", uid))
            }
        }
    }
}
