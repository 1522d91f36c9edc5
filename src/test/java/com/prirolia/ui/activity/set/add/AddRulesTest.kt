package com.prirolia.ui.activity.set.add

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirolia.other.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the adding screens rest on: what a typed code must be, and the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class AddRulesTest {

    private lateinit var stand: AddStand

    @Before
    fun setUp() {
        stand = AddStand(DEVICES, UNBOUND, BOB).login()
    }

    @After
    fun tearDown() = stand.stop()

    private fun typed(code: String): ManualInputActivity {
        val input = stand.start(ManualInputActivity::class.java,
                Intent().putExtra("OPType", "none").putExtra("Roombean", stand.room))
        input.findViewById<EditText>(R.id.edit_sn_uid)!!.setText(code)
        input.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("the check") { ShadowToast.getTextOfLatestToast() != null || shadowOf(input).peekNextStartedActivity() != null }
        return input
    }

    /** An empty field and a code that is no device label ask for the SN or UID; nothing opens. */
    @Test
    fun typedCodeMustBeADeviceLabel() {
        for (code in listOf("   ", "HELLO")) {
            ShadowToast.reset()
            val input = typed(code)
            assertEquals(code, input.getString(R.string.o_tip_input_sn_or_uid), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(input).nextStartedActivity)
        }
    }

    /** The server refuses a device already in another home and a wrong device password; the add screen stays for another try. */
    @Test
    fun addRefusesAnAddedDeviceAndAWrongPassword() {
        for ((code, tip) in listOf(BOUND to R.string.o_tip_device_is_added, "$LOCKED-999" to R.string.o_tip_device_pwd_error)) {
            val add = stand.start(AddDeviceActivity::class.java, stand.next(typed(code)))
            stand.await("the gateway is chosen") { add.findViewById<TextView>(R.id.txt_center_name)!!.text == "Gateway" }
            add.findViewById<View>(R.id.tv_add)!!.performClick()
            stand.await("refused") { ShadowToast.getTextOfLatestToast() == add.getString(tip) }
            assertEquals(false, add.isFinishing)
        }
    }

    companion object {
        const val GATEWAY = "00A0B1C2D3E4F5"
        const val BOUND = "04A0B1C2D30051"
        const val LOCKED = "04A0B1C2D30052"
        const val DEVICES = """{"id":"$GATEWAY","type":9,"name":"Gateway","iscenter":true,"groupid":"1"}"""
        const val BOB = """,{"name":"bob","pass":"secret2","rooms":[{"id":"7","roomName":"Study"}],
            "devices":[{"id":"$BOUND","type":4,"name":"Lamp","groupid":"7"}]}"""
        const val UNBOUND = """{"id":"$LOCKED","type":4,"password":"123"}"""
    }
}
