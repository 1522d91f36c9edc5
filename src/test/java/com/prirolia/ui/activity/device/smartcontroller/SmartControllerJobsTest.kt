package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Section 16 jobs (smart controllers): the controller screen, opened from the device list,
 * switches the chosen control through the gateway; renaming a control (with the extras the
 * control list passes) stores the name list "CB_NameList" as the controller's additional info.
 */
@RunWith(RobolectricTestRunner::class)
class SmartControllerJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test fun controllerSwitchesOn() = stand.tap(stand.open(SN, SmartControllerMainActivity::class.java), R.id.tv_open, SN)
    @Test fun controller2SwitchesOn() = stand.tap(stand.open(SN2, SmartController2MainActivity::class.java), R.id.tv_open, SN2)
    @Test fun controller3SwitchesOn() = stand.tap(stand.open(SN3, SmartController3MainActivity::class.java), R.id.tv_open, SN3)

    @Test
    fun renamedControlIsStoredOnTheServer() {
        val list = listOf(SmartControllerControlBean("Control 1", 0, emptyList()))
        val s = stand.start(SmartControllerNameModifyActivity::class.java, Intent()
                .putExtra("BaseBean", stand.bean(SN)).putExtra("list", Gson().toJson(list)).putExtra("index", 0))
        s.findViewById<EditText>(R.id.et_control)!!.setText("Desk")
        s.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("names stored") {
            stand.server.state.homes["alice"]!!.additional[SN]?.get("CB_NameList")?.contains("Desk") == true
        }
    }

    companion object {
        const val GATEWAY = "FE000000000501"
        const val SN = "2B000000000511"
        const val SN2 = "2B000000000512"
        const val SN3 = "2B000000000513"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SN","name":"Controller","groupid":"1","pid":"$GATEWAY"},
            {"id":"$SN2","name":"Controller 2","groupid":"1","pid":"$GATEWAY","subtype":3},
            {"id":"$SN3","name":"Controller 3","groupid":"1","pid":"$GATEWAY","subtype":4}"""
    }
}
