/*
 * Holds a device setup until the phone is on Wi-Fi, then hands the setup on to ConfigInfoActivity.
 * onCreate copies configType, configMode and the identifiers that fit that type from the launching
 * intent into fields. Each onResume checks Wi-Fi; once it is connected, it builds a new intent
 * with the same extras, starts ConfigInfoActivity and backs out of this screen. The next button
 * only opens the system Wi-Fi settings, so coming back from them runs onResume and the check
 * again.
 */
package com.prirolia.ui.activity.set.add.guide

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import com.prirolia.utils.Tool_Utlis

class NoWifiActivity : BaseActivity() {

    /**
     * These defaults only hold until initParams overwrites them with the launching intent's
     * values.
     */
    private var configType: String = "GateWay"
    private var configMode: String = "HOTSPOT_MODE"
    private var mac: String = ""

    private var uid: String = ""

    private var ys_uid: String = ""
    private var ys_rc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_wifi)

        initParams()

    }

    private fun initParams() {
        configType = intent.getStringExtra("configType")
        configMode = intent.getStringExtra("configMode")
        // Only the keys each type needs are read: mac only for GateWay in BLE_MODE, and nothing
        // extra for SafeGateWay or YkanGateWay.
        when (configType) {
            "GateWay" -> {
                if (configMode == "BLE_MODE") {
                    mac = intent.getStringExtra("mac")
                }
            }
            "SafeGateWay" -> {

            }
            "YkanGateWay" -> {

            }
            "WSDKCamera" -> {
                uid = intent.getStringExtra("uid")
            }
            "YSCamera" -> {
                ys_uid = intent.getStringExtra("uid")
                ys_rc = intent.getStringExtra("rc")
            }
        }
    }

    /**
     * The check runs on every resume, including the return from Wi-Fi settings, so the hand-off
     * happens as soon as the screen is shown with Wi-Fi on.
     */
    override fun onResume() {
        super.onResume()
        if (Tool_Utlis.isWifi(this)) {
            var intent = Intent(this, ConfigInfoActivity::class.java)
            intent.putExtra("configType", configType)
            intent.putExtra("configMode", configMode)
            // These extras mirror the ones read in initParams, so a new per-type key must be added
            // in both places.
            when (configType) {
                "GateWay" -> {
                    if (configMode == "BLE_MODE") {
                        intent.putExtra("mac", mac)
                    }
                }
                "SafeGateWay" -> {

                }
                "YkanGateWay" -> {

                }
                "WSDKCamera" -> {
                    intent.putExtra("uid", uid)
                }
                "YSCamera" -> {
                    intent.putExtra("uid", ys_uid)
                    intent.putExtra("rc", ys_rc)
                }
                else -> {

                }
            }
            startActivity(intent)
            onBackPressed()
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt_next -> {
                // Opens the system Wi-Fi settings screen; the hand-off itself happens later in
                // onResume.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }

    }

}
