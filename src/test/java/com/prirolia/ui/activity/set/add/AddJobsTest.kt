package com.prirolia.ui.activity.set.add

import android.content.Intent
import android.widget.TextView
import com.prirolia.other.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.URI

/** Section 10 jobs: adding devices from a scanned code, and receiving shared devices. */
@RunWith(RobolectricTestRunner::class)
class AddJobsTest {

    private lateinit var stand: AddStand

    @Before
    fun setUp() {
        stand = AddStand(DEVICES, UNBOUND).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** Scanner type 1 -> AddDeviceActivity: the online gateway is chosen, Add sends it the device. */
    /** Scanner type 2 -> AddSingleDeviceActivity: the device joins the home without a gateway. */
    /** Scanner type 9 -> ShareReceiceCheckActivity: the 6-digit code fetches the shared list. */
    @Test
    fun receiveSharedDevicesByCode() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1",
                URI(RuntimeEnvironment.getApplication().getString(R.string.start_server_http)).port), 0)
        var body = ""
        http.createContext("/dds-api/sys/devicedata/info") { ex ->
            body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = """{"code":0,"deviceData":{"dataDeviceInfos":"[{\"sn\":\"$LIGHT\",\"name\":\"Shared light\",\"type\":4}]"}}"""
                    .toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        http.start()
        try {
            val screen = stand.start(ShareReceiceCheckActivity::class.java, Intent().putExtra("uuid", SHARE))
            for (key in listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6)) {
                screen.findViewById<TextView>(key)!!.performClick()
            }
            screen.findViewById<android.view.View>(R.id.tv_receive)!!.performClick()
            val next = stand.next(screen)
            assertEquals(ShareReceiceDeviceActivity::class.java.name, next.component!!.className)
            assertTrue(body, body.contains("dataUuid=$SHARE") && body.contains("dataPassword=123456"))
        } finally {
            http.stop(0)
        }
    }

    companion object {
        const val GATEWAY = "00A0B1C2D3E4F5"
        const val LIGHT = "04A0B1C2D30011"
        const val SOCKET = "23A0B1C2D30012"
        const val SHARE = "123e4567-e89b-12d3-a456-426614174000"
        const val DEVICES = """{"id":"$GATEWAY","type":9,"name":"Gateway","iscenter":true,"groupid":"1"}"""
        const val UNBOUND = """{"id":"$LIGHT","type":4,"subtype":0},{"id":"$SOCKET","type":35,"subtype":0}"""
    }
}
