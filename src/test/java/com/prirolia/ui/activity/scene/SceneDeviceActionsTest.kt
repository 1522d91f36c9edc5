/*
 * Shows device scene dialogs directly on the stand's host activity, each with a listener that
 * writes the confirmed choice into the device bean. The listener hands the bean to a callback,
 * which the test captures in a local variable. Tests click an option and then confirm or cancel on
 * the latest dialog, and assert fields of the captured bean or of the bean passed in. Beans come
 * from stand.bean for devices in DEVICES, or are built inline. Seek bars are laid out 1000 px wide
 * so a touch beyond either end sets the extreme value. The last test checks SceneIconUtil's icon
 * lookups.
 */
package com.prirolia.ui.activity.scene

import android.view.MotionEvent
import android.widget.SeekBar
import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.other.R
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.timer.ScenesStand
import com.prirolia.ui.dialog.scene.Curtain_0100_4_4_Dialog
import com.prirolia.ui.dialog.scene.Curtain_uart_Dialog
import com.prirolia.ui.dialog.scene.ElectricBox_010A_9_1_Dialog
import com.prirolia.ui.dialog.scene.GateWayRemoteMoreKeyDialog
import com.prirolia.ui.dialog.scene.LightCDialog
import com.prirolia.ui.dialog.scene.RoadMoreDirectDialog
import com.prirolia.ui.dialog.scene.Road02s10013_s10016ManyDialog
import com.prirolia.ui.dialog.scene.SmartController3Dialog
import com.prirolia.utils.SceneIconUtil
import com.prirolia.utils.SceneModelSetUtil
import com.prirolia.utils.Curtain_0100_4_4_Listener
import com.prirolia.utils.Curtain_uart_Listener
import com.prirolia.utils.ElectricBox_010A_9_1_Listener
import com.prirolia.utils.RoadMoreDirectListener
import com.prirolia.utils.Road02Listener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Section 7 job: a scene's device action, picked in the device's scene dialog with the listener
 * SceneModelSetUtil gives it; then the rule of the scene icons.
 */
@RunWith(RobolectricTestRunner::class)
class SceneDeviceActionsTest {

    private lateinit var stand: ScenesStand

    @Before
    fun setUp() {
        stand = ScenesStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun sceneActionOfUartCurtainIsThirtyPercent() {
        // Stays null unless the callback runs, so the later cast to Device26 fails the test if
        // confirm never reported a bean.
        var result: BaseBean? = null
        val base = stand.bean(UART)
        Curtain_uart_Dialog(stand.host(), true, base, Curtain_uart_Listener(base, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {
                result = baseBean
            }
        })).show()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tv_degree_30)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        // tran_uart_curtain reads the bean as a UART curtain: after picking the 30 button, its
        // state is 3 and its percentage 30.
        val curtain = (result as Device26).tran_uart_curtain()
        assertEquals(3, curtain.state)
        assertEquals(30, curtain.percentage)
    }

    @Test
    fun sceneActionOfCurtainMotor4IsWrittenToItsData() {
        var result: BaseBean? = null
        val base = stand.bean(MOTOR4)
        Curtain_0100_4_4_Dialog(stand.host(), true, base, Curtain_0100_4_4_Listener(base, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {
                result = baseBean
            }
        })).show()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tv_degree_30)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        // The motor listener writes the chosen action into the bean's state string, which is
        // compared as a whole.
        assertEquals("031E", (result as Device26).state)
    }

    @Test
    fun sceneActionOfElectricBoxSwitchesItOff() {
        var result: BaseBean? = null
        val base = stand.bean(BOX)
        ElectricBox_010A_9_1_Dialog(stand.host(), true, base, ElectricBox_010A_9_1_Listener(base, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {
                result = baseBean
            }
        })).show()
        val dialog = ShadowDialog.getLatestDialog()
        // Open is preselected when the dialog appears. Choosing close and confirming makes
        // tran_010A_9_1 report state 1.
        assertTrue(dialog.findViewById<android.view.View>(R.id.txt_open)!!.isSelected)
        dialog.findViewById<android.view.View>(R.id.txt_close)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        assertEquals(1, (result as Device26).tran_010A_9_1().state)
    }

    @Test
    fun cancelledMultiWayActionKeepsTheSavedWay() {
        // One saved entry: way 1, switched on. The dialog is expected to list three ways for this
        // device.
        val base = BaseBean().apply { sn = "02535903000008"; name = "Three way"; power = mutableListOf(PowerBean(1, true)) }
        RoadMoreDirectDialog(stand.host(), false, base, RoadMoreDirectListener(base, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {}
        })).show()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("ways listed") { list.adapter!!.itemCount == 3 }
        list.row(1).findViewById<android.view.View>(R.id.txt_close)!!.performClick()
        // Closing way 1 and then cancelling must leave the bean's saved entry untouched, so the
        // change is never written back.
        dialog.findViewById<android.view.View>(R.id.txt_cancel)!!.performClick()
        assertEquals(1, base.power[0].way)
        assertTrue(base.power[0].isOn)
    }

    @Test
    fun cancelledManyRoadActionKeepsTheSavedRoads() {
        // Two saved entries: the first on with flag 1, the second off with flag 0.
        val base = BaseBean().apply { sn = "02535903000009"; name = "Many road"; power = mutableListOf(PowerBean(0, true, 1), PowerBean(1, false, 0)) }
        Road02s10013_s10016ManyDialog(stand.host(), false, base, Road02Listener(base, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {}
        })).show()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("roads listed") { list.adapter!!.itemCount == 2 }
        list.row(1).findViewById<android.view.View>(R.id.txt_open)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.txt_cancel)!!.performClick()
        // Opening row 1 and then cancelling leaves the second entry at flag 0 and off.
        assertEquals(0, base.power[1].flag)
        assertFalse(base.power[1].isOn)
    }

    @Test
    fun editedRemoteKeyActionKeepsItsSavedKey() {
        var result = ""
        // Channel 3, switched off. Confirming without any change must report exactly those two
        // values.
        val remote = DeviceFA().apply { subtype = 5; name = "Remote"; channelid = "3"; setOn(false) }
        GateWayRemoteMoreKeyDialog(stand.host(), false, remote, object : GateWayRemoteMoreKeyDialog.OnCallBackListener {
            override fun callBack(channelid: String, isOn: Boolean) {
                result = "$channelid $isOn"
            }
        }).show()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        assertEquals("3 false", result)
    }

    @Test
    fun lightStripBrightnessStaysInItsRange() {
        var result = 0
        // Brightness 12 within the range 5 to 20.
        val strip = Device04().apply { type = 4; name = "Strip"; minBrightness = 5; maxBrightness = 20; brightness = 12; setOn(true) }
        LightCDialog(stand.host(), false, strip, object : LightCDialog.OnCallBackListener {
            override fun callBack(isOn: Boolean, brightness: Int) {
                result = brightness
            }
        }).show()
        val dialog = ShadowDialog.getLatestDialog()
        val seek = dialog.findViewById<SeekBar>(R.id.seek)!!
        // Progress is counted from the minimum: 12 − 5 = 7.
        assertEquals(7, seek.progress)
        // dragged to the far left: the lowest brightness the strip takes
        seek.measure(0, 0)
        // Without measure and layout the bar has no width, and a touch cannot be mapped to a
        // progress value.
        seek.layout(0, 0, 1000, 40)
        // A touch at x = −100 lies left of the bar, so progress goes to 0, which the dialog
        // reports as the minimum brightness 5.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { seek.onTouchEvent(MotionEvent.obtain(0, 0, it, -100f, 20f, 0)) }
        dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        assertEquals(5, result)
    }

    @Test
    fun controllerActionWithBothChannelsShowsFullWhite() {
        var white = 0
        // Function code 08 with white 200 and yellow 100. The dialog preselects its 100 option,
        // and confirming reports 255 as the cool colour.
        val controller = Device2B().apply { name = "Controller"; functionCode = "08"; whiteLight = 200; yellowLight = 100 }
        SmartController3Dialog(stand.host(), false, controller, object : SmartController3Dialog.OnCallBackListener {
            override fun callBack(functionCode: String, control: Int, sub_control: Int, coolColor: Int, warmColor: Int) {
                white = coolColor
            }
        }).show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<android.view.View>(R.id.tv_100)!!.isSelected)
        dialog.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        assertEquals(255, white)
    }

    @Test
    fun airPurifierActionSwitchedOffIsKeptOff() {
        var result: BaseBean? = null
        val purifier = Device12_s4().apply { type = 18; name = "Purifier"; setON(true) }
        // showDialog picks the dialog from the type passed in, 18 here, matching the purifier
        // bean's type.
        SceneModelSetUtil().showDialog(stand.host(), 18, purifier, false, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {
                result = baseBean
            }
        })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.txt_close)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        // Close followed by confirm must leave the purifier reported as off, even though it was on
        // before.
        assertFalse((result as Device12_s4).isON)
    }

    @Test
    fun directColourLightKeepsTheChosenColourTemperature() {
        var result: BaseBean? = null
        val light = Device0B().apply { type = 11; sn = "0B5359000000AA"; name = "Light"; setCWON(true); setColortemp(3); setBrightness(5) }
        SceneModelSetUtil().showDialog(stand.host(), 11, light, false, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {
                result = baseBean
            }
        })
        val dialog = ShadowDialog.getLatestDialog()
        val seek = dialog.findViewById<SeekBar>(R.id.seek_colortemp)!!
        // The colour-temperature seek bar shows the bean's value 3 unchanged, with no offset.
        assertEquals(3, seek.progress)
        // dragged to the far right: the highest colour temperature
        seek.measure(0, 0)
        seek.layout(0, 0, 1000, 40)
        // x = 1100 lies past the right end of the 1000-px bar, so progress goes to the maximum,
        // which the dialog reports as colour temperature 9.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { seek.onTouchEvent(MotionEvent.obtain(0, 0, it, 1100f, 20f, 0)) }
        dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick()
        assertEquals(9, (result as Device0B).colortemp)
    }

    @Test
    fun unknownSceneIconFallsBackToTheFirst() {
        // 42 is expected to fall back to the sport icon, while 11 maps to the selected music icon.
        assertEquals(R.drawable.ic_model_sport, SceneIconUtil().iconDefault(42))
        assertEquals(R.drawable.ic_model_music_selected, SceneIconUtil().iconSelected(11))
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        /**
         * The three devices share type 38 and differ only in their factory code, type and subtype
         * fields. SceneJobsTest reuses this list.
         */
        const val UART = "26000000000005"
        const val BOX = "26000000000006"
        const val MOTOR4 = "26000000000007"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$UART","name":"Uart curtain","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":5},
            {"id":"$BOX","name":"Box","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":266,"factorytype":9,"factorysubtype":1},
            {"id":"$MOTOR4","name":"Motor 4","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":4}"""
    }
}
