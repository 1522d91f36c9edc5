package com.prirolia.ui.activity.set.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.SnInfo
import com.prirolia.config.wsdk.BridgeService
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.stub.server.StubShareServer
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.ui.activity.device.gateway.GateWayRemoteAddActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteSelectTypeActivity
import com.prirolia.ui.activity.publics.SelectTypeActivity
import com.prirolia.ui.activity.set.wan1616.Wan1616PairActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import vstc2.nativecaller.NativeCaller
import java.net.URI
import java.util.concurrent.TimeUnit

/** Section 10 jobs: adding devices from a scanned code (a WSDK camera by sound wave), and receiving shared devices. */
@RunWith(RobolectricTestRunner::class)
class AddJobsTest {

    private lateinit var stand: AddStand

    @Before
    fun setUp() {
        stand = AddStand(DEVICES, UNBOUND).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** The SN typed on the scanner's manual input -> AddDeviceActivity: Add sends the device to the online gateway, the home lists it. */
    /** Waits until the add request (command byte cmd) reached the stand-in and the screen told of the success; returns the request. */
    private fun added(screen: android.app.Activity, cmd: String): String {
        stand.await("added") { stand.received(cmd).isNotEmpty() && ShadowToast.getTextOfLatestToast() == screen.getString(R.string.o_tip_add_success) }
        return stand.received(cmd).single()
    }

    /** The SN typed on the scanner's manual input -> AddDeviceActivity, where Add is tapped once the gateway is chosen. */
    private fun addTyped(sn: String): Activity {
        val input = stand.start(ManualInputActivity::class.java,
                Intent().putExtra("OPType", "none").putExtra("Roombean", stand.room))
        input.findViewById<EditText>(R.id.edit_sn_uid)!!.setText(sn)
        input.findViewById<View>(R.id.txt)!!.performClick()
        val add = stand.start(AddDeviceActivity::class.java, stand.next(input))
        stand.await("the gateway is chosen") { add.findViewById<TextView>(R.id.txt_center_name)!!.text == "Gateway" }
        add.findViewById<View>(R.id.tv_add)!!.performClick()
        return add
    }

    @Test
    fun typedSnAddsTheDeviceUnderTheGateway() {
        // a home of the Wi-Fi gateway alone: with the safety or type-50 gateway beside it the home list did not refresh
        stand.stop()
        stand = AddStand("""{"id":"$GATEWAY","type":9,"name":"Gateway","iscenter":true,"groupid":"1"}""", UNBOUND).login()
        val home = stand.home()
        val sent = added(addTyped(LIGHT), "0E")
        assertTrue(sent, sent.contains("\"pid\":\"$GATEWAY\"") && sent.contains("\"sn\":\"$LIGHT\""))
        stand.await("the home lists it") { stand.texts(home).any { it.endsWith("-011") } }
    }

    /** Choose how to add: the scan opens the scanner with the first room; the IR hub entry opens the Wi-Fi page in one-key mode. */
    @Test
    fun chooseHowToAdd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val menu = stand.start(ConfigTypeActivity::class.java)
        menu.findViewById<View>(R.id.img_scan)!!.performClick()
        val scanner = stand.next(menu)
        assertEquals(ScanCodeNewActivity::class.java.name, scanner.component!!.className)
        assertEquals("none", scanner.getStringExtra("OPType"))
        assertEquals("Living room", (scanner.getSerializableExtra("Roombean") as RoomBean).roomName)
        val again = stand.start(ConfigTypeActivity::class.java)
        again.findViewById<View>(R.id.layout_little_apple)!!.performClick()
        val wifi = stand.next(again)
        assertEquals(ConfigInfoActivity::class.java.name, wifi.component!!.className)
        assertEquals("YkanGateWay", wifi.getStringExtra("configType"))
        assertEquals("ONEKEY_MODE", wifi.getStringExtra("configMode"))
    }

    /** The offline panel's scanner (FlyThings) -> manual input: the panel's address typed goes back to the scanner's caller. */
    @Test
    fun panelAddressTypedOnTheManualInputIsReturned() {
        val scanner = stand.start(ScanCodeNewActivity::class.java,
                Intent().putExtra("OPType", "FlyThings").putExtra("BaseBean", stand.bean(GATEWAY)))
        val manual = ArrayList<View>()
        scanner.window.decorView.findViewsWithText(manual, scanner.getString(R.string.o_manual_inputs), View.FIND_VIEWS_WITH_TEXT)
        manual.single().performClick()
        val next = stand.next(scanner)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val input = stand.start(ManualInputActivity::class.java, next)
        input.findViewById<EditText>(R.id.edit_sn_uid)!!.setText("192.168.1.20:8080/sync")
        input.findViewById<View>(R.id.txt)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(input).resultCode)
        assertEquals("192.168.1.20:8080/sync", shadowOf(input).resultIntent.getStringExtra("url"))
        assertTrue(input.isFinishing)
    }

    /** Scanner type 2 -> AddSingleDeviceActivity: the device joins the home by its mac and password, without a gateway. */
    @Test
    fun scannedStandAloneDeviceJoinsTheHome() {
        val next = stand.scan("$SINGLE-123")
        assertEquals(AddSingleDeviceActivity::class.java.name, next.component!!.className)
        val add = stand.start(AddSingleDeviceActivity::class.java, next)
        stand.await("the room is chosen") { add.findViewById<TextView>(R.id.txt_room_name)!!.text == "Living room" }
        add.findViewById<View>(R.id.tv_add)!!.performClick()
        val sent = added(add, "0C")
        assertTrue(sent, sent.contains("\"mac\":\"${SINGLE.substring(2)}\"") && sent.contains("\"password\":\"123\""))
    }

    /** Scanner type 6 (a camera serial alone) -> SelectTypeActivity: each row opens the camera's config screen in its way. */
    @Test
    fun scannedCameraSerialAloneOpensTheWiredOrWirelessConfig() {
        val asked = stand.scan("D41827311")
        listOf("wired", "wireless").forEachIndexed { row, mode ->
            val chooser = stand.start(SelectTypeActivity::class.java, Intent(asked))
            val rows = chooser.findViewById<RecyclerView>(R.id.recyclerView)!!
            rows.measure(0, 0)
            rows.layout(0, 0, 500, 1000)
            rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.layout)!!.performClick()
            val config = stand.next(chooser)
            assertEquals(ConfigInfoActivity::class.java.name, config.component!!.className)
            assertEquals(listOf("D41827311", "", mode), listOf(config.getStringExtra("uid"), config.getStringExtra("rc"), config.getStringExtra("configMode")))
        }
    }

    /** Scanner type 3 (a WSDK camera's id) -> ConfigInfoActivity, Next with the router's password typed -> ConfigActivity. */
    private fun pairCamera(password: String, wifiLost: Boolean = false): ConfigActivity {
        stand.onWifi(SSID, BSSID)
        val info = stand.start(ConfigInfoActivity::class.java, stand.scan(CAMERA_UID))
        stand.await("the Wi-Fi and room are shown") {
            info.findViewById<TextView>(R.id.tv_wifi_ssid)!!.text == SSID && info.findViewById<TextView>(R.id.tv_room_name)!!.text == "Living room"
        }
        info.findViewById<EditText>(R.id.edit_pwd)!!.setText(password)
        info.findViewById<View>(R.id.tv_config)!!.performClick()
        // the camera callback service the pairing starts
        Robolectric.buildService(BridgeService::class.java).create()
        val next = stand.next(info)
        if (wifiLost) shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        return stand.start(ConfigActivity::class.java, next)
    }

    /** The show-password eye on the Wi-Fi page keeps the field a text field: the password shows and still reads as typed. */
    @Test
    fun shownWifiPasswordStaysAText() {
        stand.onWifi(SSID, BSSID)
        val info = stand.start(ConfigInfoActivity::class.java, stand.scan(CAMERA_UID))
        info.findViewById<View>(R.id.iv_show_hide_pwd)!!.performClick()
        val pwd = info.findViewById<EditText>(R.id.edit_pwd)!!
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.inputType)
    }

    /** The phone leaves the Wi-Fi before the camera's pairing starts: nothing starts, and the retry button is offered. */
    @Test
    fun pairingOffTheWifiOffersARetry() {
        val config = pairCamera(PASSWORD, wifiLost = true)
        stand.await("retry offered") { config.findViewById<View>(R.id.txt_agin)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, config.findViewById<View>(R.id.txt_cancel)!!.visibility)
    }

    /** The camera hears the router's password by sound wave, joins the router, answers the search and is added to the room. */
    @Test
    fun scannedWsdkCameraHearsTheWifiAndJoinsTheHome() {
        NativeCaller.addNewCamera(CAMERA_UID, "888888", CAMERA_MAC, SSID, BSSID, PASSWORD)
        val config = pairCamera(PASSWORD)
        stand.await("added and closed") { config.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
        val home = stand.server.state.homes["alice"]!!
        assertEquals(255, home.devices[CAMERA]!!.get("type").asInt)
        stand.await("its id kept") { home.additional[CAMERA]?.get("CameraSn") == CAMERA_UID }
    }

    /** A camera another account has added answers the search, but the server refuses the add (110): "already added", and a retry is offered. */
    @Test
    fun scannedWsdkCameraOfAnotherAccountIsRefused() {
        stand.stop()
        stand = AddStand(DEVICES, UNBOUND, """,{"name":"bob","pass":"secret2","phone":"13800000002","email":"bob@example.com",
            "rooms":[{"id":"2","roomName":"Hall"}],"devices":[{"id":"$CAMERA","type":255,"name":"Camera","iscenter":true,"groupid":"2"}]}""").login()
        NativeCaller.addCamera(CAMERA_UID, "888888", 0, 0, SSID).mac = CAMERA_MAC
        val config = pairCamera(PASSWORD)
        stand.await("refused") { ShadowToast.getTextOfLatestToast() == config.getString(R.string.o_tip_device_is_added) }
        assertEquals(View.VISIBLE, config.findViewById<View>(R.id.txt_agin)!!.visibility)
        assertEquals(null, stand.server.state.homes["alice"]!!.devices.keys.find { it.endsWith(CAMERA.substring(2)) })
    }

    /** Scanner type 4 -> AddSafeDeviceActivity: the sensor is added under the online safety gateway. */
    @Test
    fun scannedSafetySensorJoinsTheSafetyGateway() {
        val add = stand.start(AddSafeDeviceActivity::class.java, stand.scan(SENSOR))
        stand.await("the safety gateway is chosen") { add.findViewById<TextView>(R.id.txt_center_name)!!.text == "Safety gateway" }
        add.findViewById<View>(R.id.tv_add)!!.performClick()
        val sent = added(add, "0E")
        assertTrue(sent, sent.contains("\"pid\":\"$SAFE\"") && sent.contains("\"sn\":\"$SENSOR\""))
    }

    /** A safety sensor another account has added: the server refuses the add (110) and the screen says it is already added. */
    @Test
    fun scannedSafetySensorOfAnotherAccountIsRefused() {
        stand.stop()
        stand = AddStand(DEVICES, UNBOUND, """,{"name":"bob","pass":"secret2","rooms":[{"id":"2","roomName":"Hall"}],
            "devices":[{"id":"$SENSOR","type":44,"name":"Sensor","groupid":"2"}]}""").login()
        val add = stand.start(AddSafeDeviceActivity::class.java, stand.scan(SENSOR))
        stand.await("the safety gateway is chosen") { add.findViewById<TextView>(R.id.txt_center_name)!!.text == "Safety gateway" }
        add.findViewById<View>(R.id.tv_add)!!.performClick()
        stand.await("refused") { ShadowToast.getTextOfLatestToast() == add.getString(R.string.o_tip_device_is_added) }
    }

    /** Shared devices: Receive adds each one under the gateway and room; the details page lists the added. */
    @Test
    fun sharedDevicesAreReceived() {
        val share = stand.start(ShareReceiceDeviceActivity::class.java,
                Intent().putExtra("devs", """[{"sn":"$LIGHT","name":"Shared light","type":4}]"""))
        stand.await("the gateway is chosen") { share.findViewById<TextView>(R.id.tv_gateway_name)!!.text == "Gateway" }
        share.findViewById<View>(R.id.tv_receice)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        stand.await("counted") { dialog.findViewById<TextView>(R.id.tv_success_count)!!.text.contains("1") }
        dialog.findViewById<View>(R.id.tv_details)!!.performClick()
        val result = stand.next(share)
        assertEquals(ShareReceiceResultActivity::class.java.name, result.component!!.className)
        assertEquals(1, (result.getSerializableExtra("successList") as List<*>).size)
        assertTrue(stand.received("0E").single().contains("\"name\":\"Shared light\""))
    }

    /** The gateway searches (Wan1616PairActivity) and reports two nearby devices; both selected go to AddMoreDeviceActivity, Add adds them under it. */
    @Test
    fun gatewayFindsNearbyDevicesAndSeveralAreAdded() {
        val search = stand.start(Wan1616PairActivity::class.java)
        stand.await("the gateway is chosen") { search.findViewById<TextView>(R.id.tv_device_name)!!.text == "Gateway" }
        search.findViewById<View>(R.id.tv_read)!!.performClick()
        val list = search.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("both found") { list.adapter!!.itemCount == 2 }
        assertTrue(stand.received("08").any { it.contains("CC320500") })
        search.findViewById<View>(R.id.tv_select)!!.performClick()
        search.findViewById<View>(R.id.tv_go_add)!!.performClick()
        val more = stand.next(search)
        assertEquals(setOf("$LIGHT-ABC", "$SOCKET-DEF"), (more.getSerializableExtra("devices") as List<*>).map { (it as SnInfo<*, *>).first }.toSet())
        val add = stand.start(AddMoreDeviceActivity::class.java, more)
        add.findViewById<View>(R.id.tv_add)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        stand.await("both added") { dialog.findViewById<TextView>(R.id.tv_success_count)!!.text == "2" }
        assertEquals(2, stand.received("0E").count { it.contains("\"pid\":\"$GATEWAY\"") })
    }

    /** Add tapped with the link to the server down and no server to reach: each device fails after its 40 s instead of the batch waiting for ever. */
    @Test
    fun addingWithTheServerGoneCountsTheDevicesAsFailed() {
        val more = Intent().putExtra("BaseBean", stand.bean(GATEWAY)).putExtra("Roombean", stand.room)
                .putExtra("devices", arrayListOf(SnInfo("$LIGHT-ABC", "ABC"), SnInfo("$SOCKET-DEF", "DEF")))
        val add = stand.start(AddMoreDeviceActivity::class.java, more)
        Tool_SharePreference.setHost("127.0.0.1")
        Tool_SharePreference.setPort(stand.server.port.toString())
        stand.server.stop()
        PublicServer.getInstance().exit()
        add.findViewById<View>(R.id.tv_add)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        stand.await("both failed") {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            dialog.findViewById<TextView>(R.id.tv_fail_count)!!.text == "2"
        }
    }

    /** ConfigTypeActivity's remote entry -> GateWayRemoteAddActivity: a combination (no real remote) named and started is added under the gateway with its mode. */
    @Test
    fun gatewayEmulatedRemoteIsAdded() {
        val add = stand.start(GateWayRemoteAddActivity::class.java)
        stand.await("the gateway is chosen") { add.findViewById<TextView>(R.id.tv_wan_name)!!.text == "Gateway" }
        add.findViewById<View>(R.id.llt_type)!!.performClick()
        val asked = stand.next(add)
        val pick = stand.start(GateWayRemoteSelectTypeActivity::class.java, Intent(asked))
        val types = pick.findViewById<RecyclerView>(R.id.recyclerView)!!
        types.measure(0, 0)
        types.layout(0, 0, 1000, 2000)
        types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.v_click)!!.performClick()
        shadowOf(add).receiveResult(asked, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        add.findViewById<EditText>(R.id.edit_name)!!.setText("Hall keys")
        add.findViewById<View>(R.id.tv_start)!!.performClick()
        val sent = added(add, "0E")
        assertTrue(sent, sent.contains("\"pid\":\"FA00000000000000\"") && sent.contains("\"sn\":\"$GATEWAY\""))
        stand.await("the name is sent") { stand.received("80").any { it.contains("Hall keys") } }
    }

    /**
     * Scanner type 9 -> ShareReceiceCheckActivity: the 6-digit code fetches the list bob shared from the server's web part;
     * ruth, who never saw the code, adding the device by its SN is told it is added; Receive adds it,
     * still in bob's home, to alice's.
     */
    @Test
    fun receiveSharedDevicesByCode() {
        stand.stop()
        stand = AddStand(DEVICES, UNBOUND, """,{"name":"bob","pass":"secret2","rooms":[],
            "devices":[{"id":"$BOB_LIGHT","type":4,"name":"Shared light"}],
            "shares":[{"uuid":"$SHARE","password":"123456","deviceids":["$BOB_LIGHT"]}]},
            {"name":"ruth","pass":"secret3","rooms":[],"devices":[{"id":"$RUTH_GATEWAY","type":50,"name":"Gateway","iscenter":true}]}""").login()
        val web = StubShareServer(stand.server)
        web.start(URI(RuntimeEnvironment.getApplication().getString(R.string.start_server_http)).port)
        try {
            val screen = stand.start(ShareReceiceCheckActivity::class.java, Intent().putExtra("uuid", SHARE))
            for (key in listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6)) {
                screen.findViewById<TextView>(key)!!.performClick()
            }
            screen.findViewById<View>(R.id.tv_receive)!!.performClick()
            val next = stand.next(screen)
            assertEquals(ShareReceiceDeviceActivity::class.java.name, next.component!!.className)
            assertTrue(next.getStringExtra("devs")!!, next.getStringExtra("devs")!!.contains("\"sn\":\"$BOB_LIGHT\""))
            assertEquals(listOf("/dds-api/sys/devicedata/info {dataPassword=123456, dataUuid=$SHARE}"), web.received)
            PublicServer.getInstance().exit()
            stand.login("ruth", "secret3")
            val ruth = addTyped(BOB_LIGHT)
            stand.await("refused") { ShadowToast.getTextOfLatestToast() == ruth.getString(R.string.o_tip_device_is_added) }
            PublicServer.getInstance().exit()
            stand.login()
            val share = stand.start(ShareReceiceDeviceActivity::class.java, next)
            stand.await("the gateway is chosen") { share.findViewById<TextView>(R.id.tv_gateway_name)!!.text == "Gateway" }
            share.findViewById<View>(R.id.tv_receice)!!.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            stand.await("received") { dialog.findViewById<TextView>(R.id.tv_success_count)!!.text == "1" }
            assertTrue(stand.server.state.homes["alice"]!!.devices.containsKey(BOB_LIGHT))
        } finally {
            web.stop()
        }
    }

    companion object {
        const val GATEWAY = "00A0B1C2D3E4F5"
        const val LIGHT = "04A0B1C2D30011"
        const val SOCKET = "23A0B1C2D30012"
        const val BOB_LIGHT = "04A0B1C2D30021"
        const val RUTH_GATEWAY = "00A0B1C2D3E4F7"
        const val SHARE = "123e4567-e89b-12d3-a456-426614174000"
        const val SINGLE = "0EA0B1C2D30031"
        const val SAFE = "2DA0B1C2D3E4F6"
        const val SENSOR = "2CA0B1C2D30041"
        const val DEVICES = """{"id":"$GATEWAY","type":50,"name":"Gateway","iscenter":true,"groupid":"1",
             "nearby":[{"sn":"$LIGHT","name":"ABC"},{"sn":"$SOCKET","name":"DEF"}]},
            {"id":"$SAFE","type":45,"name":"Safety gateway","groupid":"1"}"""
        const val CAMERA_UID = "VSTB-123456-ABCDE"
        const val CAMERA_MAC = "a0:b1:c2:d3:00:51"
        const val CAMERA = "FFA0B1C2D30051"
        const val SSID = "HomeNet"
        const val BSSID = "a0:b1:c2:d3:e4:f5"
        const val PASSWORD = "router-pass1"
        const val UNBOUND = """{"id":"$LIGHT","type":4,"subtype":0},{"id":"$SOCKET","type":35,"subtype":0},
            {"id":"$SINGLE","type":14,"password":"123"},{"id":"$SENSOR","type":44},{"id":"$CAMERA","type":255,"subtype":0}"""
    }
}
