/*
 * Lets the user choose a Wi-Fi network for the camera named by the "uid" extra and send it a
 * password. On create, the activity registers the settings model, subscribes for that uid and
 * shows a loading indicator. The model then reports the current network through onSsid and scanned
 * networks one at a time through onWifiScan, until an end marker hands the collected list to the
 * adapter. Tapping a network opens EditActivity for the password, and its result drives setWifi
 * with the stored current parameters and the chosen network. onDestroy clears and unregisters the
 * model.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.bean.WSDKCameraWifiBean
import com.prirolia.bean.WSDKCameraWifiParamsBean
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.adapter.WSDKWifiAdapter
import com.prirolia.ui.activity.device.camerawsdk.model.WSDKSetModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_camera_wsdk_set_wifi.*

class CameraWSDKSetWifiActvity : BaseActivity(), WSDKSetModel.OnCurrentWifiListener {

    // The getter creates the model on first read and keeps it, so register, listener setup,
    // setWifi and cleanup all reach one instance.
    private var cameraSetModel: WSDKSetModel? = null
        get() {
            if (field == null) {
                field = WSDKSetModel()
            }
            return field
        }

    private lateinit var uid: String
    private var datas: MutableList<WSDKCameraWifiBean> = mutableListOf()
    private var adapter: WSDKWifiAdapter? = null
    private lateinit var wifiParamsBean: WSDKCameraWifiParamsBean
    private lateinit var wifiBean: WSDKCameraWifiBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_set_wifi)
        uid = intent.getStringExtra("uid")
        // initView runs before initData, so the adapter exists before any scan callback can hand
        // it data.
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_wifi_set))
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = WSDKWifiAdapter()
        adapter?.let {
            it.setOnItemListener(object : WSDKWifiAdapter.OnItemListener {
                override fun onClikItem(view: View, position: Int, value: WSDKCameraWifiBean) {
                    // Kept in a field because onActivityResult needs the tapped network after
                    // EditActivity returns; request code 108 links that result back here.
                    wifiBean = value
                    startActivityForResult(
                        Intent(this@CameraWSDKSetWifiActvity, EditActivity::class.java)
                            .putExtra("type", 108)
                            .putExtra("wifiPassWord", ""), 108)
                }
            })
        }
        recyclerView.adapter = adapter
    }

    private fun initData() {
        cameraSetModel?.register()
        cameraSetModel?.setCurrentWifiListener(uid, this)
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSetModel?.clear()
        cameraSetModel?.unregister()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed edits are ignored, so nothing is sent to the camera.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            108 -> {
                data?.getStringExtra("wifiPassWord")?.let {
                    Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
                    // Requires onSsid to have run already, since wifiParamsBean is lateinit and is
                    // set only there.
                    cameraSetModel?.setWifi(wifiParamsBean, wifiBean, it)
                    // After 5000 ms the indicator is hidden, a success toast shown and the screen
                    // closed, whatever setWifi reports in the meantime.
                    Tool_Utlis.runOnUIThread(object : Runnable {
                        override fun run() {
                            Tool_Utlis.hideLoading(this@CameraWSDKSetWifiActvity)
                            Tool_Utlis.showToast(getResString(R.string.o_tip_modify_success))
                            onBackPressed()
                        }
                    }, 5000)
                }
            }
        }
    }


    override fun onSsid(wifiBean: WSDKCameraWifiParamsBean) {
        this.wifiParamsBean = wifiBean
        txt_current.text = wifiBean.ssid
    }

    override fun onWifiScan(wifi: WSDKCameraWifiBean) {
        // A bEnd of 1 marks the end of the scan. That entry is not added, and only this branch
        // posts to the UI thread.
        if (wifi.bEnd == 1) {
            Tool_Utlis.runOnUIThread(object : Runnable {
                override fun run() {
                    Tool_Utlis.hideLoading(this@CameraWSDKSetWifiActvity)
                    // The adapter gets the same list object that datas holds.
                    adapter?.datas = datas
                }
            })
        } else {
            datas.add(wifi)
        }
    }

    override fun onClick(view: View, i: Int) {
    }

}
