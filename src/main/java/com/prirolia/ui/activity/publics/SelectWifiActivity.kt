/*
 * Lists nearby Wi-Fi access points found by a scan filtered with the text "Gateway_AP", asks the
 * user to confirm one, and hands it to ConfigHotspotActivity together with the room and previous
 * network details. onCreate reads the launch extras, then initView builds the list and its
 * confirmation dialog, then initData scans and fills the list. The refresh text repeats initData
 * after a one-second delay. Confirming an access point opens the next screen, sets RESULT_OK and
 * closes this one.
 */
package com.prirolia.ui.activity.publics

import android.app.Activity
import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.publics.adapter.SelectWifiAdapter
import com.prirolia.ui.activity.set.add.ConfigHotspotActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import com.prirolia.utils.Tool_WIFIManager
import kotlinx.android.synthetic.main.activity_select_wifi.*

class SelectWifiActivity : BaseActivity() {

    private var configType: String = ""
    private var configMode: String = ""
    private var roomId: String = ""
    private var roomName: String = ""

    private var original_ssid: String = ""
    private var original_password: String = ""
    private var original_networkId = 0

    private var adapter: SelectWifiAdapter? = null

    // Created on first read and then reused, so every later call within this screen goes to the
    // same Tool_WIFIManager.
    private var wifiManager: Tool_WIFIManager? = null
        get() {
            return if (field == null) {
                Tool_WIFIManager().also { field = it }
            } else field
        }

    // Bound to the main looper, so the delayed refresh posted in onClick runs on the UI thread.
    private var handler: Handler? = null
        get() {
            return if (field == null) {
                Handler(Looper.getMainLooper()).also { field = it }
            } else field
        }

    var wifiInfo: ScanResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_wifi)

        // Each string extra is required, and a missing one throws here through !!. Only
        // original_networkId falls back, to 0.
        configType = intent.getStringExtra("configType")!!
        configMode = intent.getStringExtra("configMode")!!
        roomId = intent.getStringExtra("roomId")!!
        roomName = intent.getStringExtra("roomName")!!
        original_ssid = intent.getStringExtra("original_ssid")!!
        original_password = intent.getStringExtra("original_password")!!
        original_networkId = intent.getIntExtra("original_networkId", 0)

        initView()
        initData()

    }

    private fun initView() {
        initTitle(getResString(R.string.o_tip_selector_ap))
        initTxt(getResString(R.string.o_refresh))

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SelectWifiAdapter().apply {

            // A row tap stores the access point in wifiInfo and opens a cancel/connect dialog
            // before anything else happens.
            setOnItemListener(object : SelectWifiAdapter.OnItemListener {
                override fun onClikItem(view: View?, position: Int, value: ScanResult) {
                    wifiInfo = value
                    val dialog = DialogWithTip(this@SelectWifiActivity)
                    dialog.show()
                    dialog.setMessage(getResString(R.string.o_tip_is_connect_this_hotspot))
                    dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_connection), object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            when (type) {
                                // 1: the user chose to connect
                                1 -> {
                                    val ssid = wifiInfo?.SSID
                                    val macWifi = wifiInfo?.BSSID
                                    // The next screen opens only when both SSID and BSSID are
                                    // non-null and non-empty. Otherwise choosing connect does
                                    // nothing.
                                    if (macWifi != null && ssid != null && !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(macWifi)) {
                                        jump(value)
                                    }
                                }
                            }
                        }
                    })
                }
            })

        }

        recyclerView.adapter = adapter
    }

    private fun initData() {
        wifiManager?.startSearchWifi(this)
        // A null result becomes an empty list. An empty list hides the RecyclerView and shows
        // layout_no_record.
        val wifiList = wifiManager?.getNearbyVagueWifi(this, "Gateway_AP") ?: ArrayList()
        if (wifiList.isEmpty()) {
            recyclerView.visibility = View.GONE
            layout_no_record.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            layout_no_record.visibility = View.GONE
        }
        // Only the "GateWay" and "SafeGateWay" types pass the list to the adapter. For any other
        // type the visibility still changes, but the rows stay as they were.
        when (configType) {
            "GateWay" -> {
                setData(wifiList)
            }
            "SafeGateWay" -> {
                setData(wifiList)
            }
        }

    }

    override fun onClick(view: View, position: Int) {
        when (view.id) {
            R.id.img_return_1 -> {
                onBackPressed()
            }
            R.id.txt -> {
                Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
                // The loading view stays up for 1000 ms, then the scan and list update run and the
                // loading view is hidden.
                handler?.postDelayed({
                    initData()
                    Tool_Utlis.hideLoading(this)
                }, 1000)
            }
        }
    }

    fun jump(scanResult: ScanResult) {
        startActivity(Intent(this, ConfigHotspotActivity::class.java)
                .putExtra("configType", configType)
                .putExtra("roomId", roomId)
                .putExtra("roomName", roomName)
                .putExtra("scanResult", scanResult)
                .putExtra("original_ssid", original_ssid)
                .putExtra("original_password", original_password)
                .putExtra("original_networkId", original_networkId))
        // The result is set before onBackPressed, so the calling screen receives RESULT_OK while
        // ConfigHotspotActivity opens on top.
        setResult(Activity.RESULT_OK)

        onBackPressed()
    }

    private fun setData(datas: List<ScanResult>) {
        Tool_Utlis.runOnUIThread {
            // The assignment is posted through Tool_Utlis.runOnUIThread because changing the
            // adapter's data updates the visible rows.
            adapter?.datas = datas as MutableList<ScanResult>
        }
    }

}
