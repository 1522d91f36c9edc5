/*
 * Provides a test screen that drives camera network provisioning through one YSconfig instance
 * with a fixed serial and fixed credentials. The query button asks for the device's status; its
 * callback records isAdd, shows a state text and reveals the buttons for the configuration modes
 * the device supports. The AP, smart and wave buttons start provisioning. For smart and wave, a
 * device that is already added is deleted first, and provisioning starts from the delete success
 * callback. isAdd is shared between the query callback and the click handler, so pressing a button
 * before any query uses the default false.
 */
package com.prirolia.ui.activity.device.camerays

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prirolia.config.camerays.YSconfig
import com.prirolia.other.R
import java.util.Arrays

class CameraYSTestActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * One configurator is shared by query, delete and all configuration modes.
     */
    val ySconfig = YSconfig()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ystest)

        findViewById<Button>(R.id.btn_query).setOnClickListener {
            ySconfig.queryDevice(
                this,
                "C97354858",
                "VERIFY_CODE",
                object : YSconfig.DevcieQureyListener {
                    // Examples: online and added shows "configuration complete"; online only shows
                    // "needs network configuration"; added only shows "needs adding". If the
                    // device is neither, the text stays unchanged but its color is still reset to
                    // black.
                    override fun callback(isOnline: Boolean, isAdd: Boolean) {
                        Log.e("zl", "isOnline:${isOnline},isAdd:${isAdd}")
                        this@CameraYSTestActivity.isAdd = isAdd
                        findViewById<TextView>(R.id.tv_device_state).setTextColor(Color.BLACK)
                        if (isOnline && isAdd) {
                            findViewById<TextView>(R.id.tv_device_state).text = "设备配置完成"
                        } else if (isOnline) {
                            findViewById<TextView>(R.id.tv_device_state).text = "设备需要配网"
                        } else if (isAdd) {
                            findViewById<TextView>(R.id.tv_device_state).text = "设备需要添加"
                        }
                    }

                    // Each mode constant in the list makes its button visible, and unmatched
                    // values are ignored. Buttons are never hidden again here, so repeated queries
                    // can only add buttons.
                    override fun onConfig(list: MutableList<Int>) {
                        Log.e("zl", Arrays.toString(list.toIntArray()))
                        for (type in list) {
                            when (type) {
                                YSconfig.AP_CONFIG -> {
                                    findViewById<Button>(R.id.btn_ap).visibility = View.VISIBLE
                                }
                                YSconfig.SMART_CONFIG -> {
                                    findViewById<Button>(R.id.btn_smart).visibility =
                                        View.VISIBLE
                                }
                                YSconfig.WAVE_CONFIG -> {
                                    findViewById<Button>(R.id.btn_wave).visibility =
                                        View.VISIBLE
                                }
                            }
                        }
                    }

                    // Shows the failure message in red in the same view that holds the state text.
                    override fun fail(msg: String) {
                        Log.e("zl", msg)
                        findViewById<TextView>(R.id.tv_device_state).setTextColor(Color.RED)
                        findViewById<TextView>(R.id.tv_device_state).text = msg
                    }
                }
            )
        }
        // All four buttons share onClick, which tells them apart by view id.
        findViewById<Button>(R.id.btn_ap).setOnClickListener(this)
        findViewById<Button>(R.id.btn_smart).setOnClickListener(this)
        findViewById<Button>(R.id.btn_wave).setOnClickListener(this)
        findViewById<Button>(R.id.btn_lan).setOnClickListener(this)
    }

    /**
     * Stays false until a query callback runs, and decides whether smart or wave provisioning
     * deletes the device first.
     */
    var isAdd = false

    /**
     * The timeout value 10_000_000 is passed through as given. Failures and timeouts are only
     * logged.
     */
    fun smartConfig() {
        ySconfig.smartConfig(
            this,
            "C97354858",
            "VERIFY_CODE",
            "G21",
            "WIFI_PASSWORD",
            10_000_000,
            object : YSconfig.ConfigListener {
                override fun fail(code: Int, msg: String) {
                    Log.e("zl", "wifi配置错误，错误：${msg}")
                }

                override fun configTiemOut() {
                    Log.e("zl", "wifi配置超时")
                }

                override fun success() {}
            })
    }

    /**
     * Takes the same arguments as smartConfig, but sends the Wi-Fi credentials by sound; success,
     * failure and timeout are all logged.
     */
    fun waveConfig() {
        ySconfig.waveConfig(
            this,
            "C97354858",
            "VERIFY_CODE",
            "G21",
            "WIFI_PASSWORD",
            10_000_000,
            object : YSconfig.ConfigListener {
                override fun success() {
                    Log.e("zl", "声波配置成功")
                }

                override fun fail(code: Int, msg: String) {
                    Log.e("zl", "声波配置错误，错误：${msg}")
                }

                override fun configTiemOut() {
                    Log.e("zl", "声波配置超时")
                }
            })
    }

    /**
     * A null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ap -> {
                Log.e("zl", "ap配置开始")
                // aPConfig takes the Wi-Fi name and password before the serial and verify code,
                // the reverse of smartConfig and waveConfig, and uses a timeout of 60000L.
                ySconfig.aPConfig(this,
                    "G21", "WIFI_PASSWORD",
                    "C97354858",
                    "VERIFY_CODE",
                    60000L,
                    object : YSconfig.ConfigListener {
                        override fun success() {
                            Log.e("zl", "ap配置成功")
                        }

                        override fun fail(code: Int, msg: String) {
                            Log.e("zl", "ap配置错误，错误：${msg}")
                        }

                        override fun configTiemOut() {
                            Log.e("zl", "ap配置超时")
                        }

                    })
            }
            R.id.btn_smart -> {
                Log.e("zl", "wifi配置开始")
                // Provisioning runs only inside the delete success callback, so a failed delete
                // logs its message and stops there.
                if (isAdd) {//如果已经添加需要先删除再配网
                    ySconfig.deleteDevice("C97354858", object : YSconfig.YSDeleteDeviceListener {
                        override fun success() {
                            smartConfig()
                        }

                        override fun fail(code: Int, msg: String) {
                            Log.e("zl", "msg:${msg}")
                        }
                    })
                } else {
                    smartConfig()
                }
            }
            R.id.btn_wave -> {
                Log.e("zl", "声波配置开始")
                // Follows the same delete-then-configure order as the smart branch, but starts
                // waveConfig.
                if (isAdd) {//如果已经添加需要先删除再配网
                    ySconfig.deleteDevice("C97354858", object : YSconfig.YSDeleteDeviceListener {
                        override fun success() {
                            waveConfig()
                        }

                        override fun fail(code: Int, msg: String) {
                            Log.e("zl", "msg:${msg}")
                        }
                    })
                } else {
                    waveConfig()
                }
            }
            R.id.btn_lan -> {

            }
        }
    }
}
