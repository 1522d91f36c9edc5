package com.prirolia.ui.activity.set.helper.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.stub.ble.BleSnReader
import com.prirolia.ui.activity.set.add.AddDeviceActivity
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.add.ble.BlePhone
import com.prirolia.ui.activity.set.helper.HelperActivity
import com.prirolia.view.NumberPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Section 27: the Bluetooth helper (helper menu -> BluetoothPairActivity) reads the SNs around a reader, locates and adds them. */
@RunWith(RobolectricTestRunner::class)
class BluetoothHelperJobsTest {

    private lateinit var stand: AddStand
    private val reader = BleSnReader("00:11:22:33:44:55").nearby(LIGHT, "K7X", 2).nearby(SOCKET, "456", 9)

    @Before
    fun setUp() {
        stand = AddStand("", """{"id":"$LIGHT","type":4,"password":"K7X"},{"id":"$SOCKET","type":35,"password":"456"}""").login()
    }

    @After
    fun tearDown() = stand.stop()

    private fun <T : View> view(screen: Activity, id: Int): T = screen.findViewById<T>(id)!!

    /** The helper menu's Bluetooth entry with Bluetooth on or off; returns the screen it opens, if any. */
    private fun helper(bluetoothOn: Boolean): Pair<BlePhone, HelperActivity> {
        val phone = BlePhone(stand).ready("Home", bluetoothOn)
        val menu = stand.start(HelperActivity::class.java)
        view<View>(menu, R.id.layout_bluetooth).performClick()
        return phone to menu
    }

    /** Start pairing with the reader in reach: its advertisement reaches the app's scan, the app connects to it. */
    private fun connected(): BluetoothPairActivity {
        val (phone, menu) = helper(true)
        val screen = stand.start(BluetoothPairActivity::class.java, stand.next(menu))
        val device = phone.adapter.getRemoteDevice(reader.address)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(reader.gattService())
            shadowOf(gatt).setGattCallback(ReaderLink(shadowOf(gatt).gattCallback, reader))
            Handler(Looper.getMainLooper()).post { shadowOf(gatt).notifyConnection(reader.address) }
        }
        view<View>(screen, R.id.tv_retry).performClick()
        shadowOf(phone.adapter).leScanCallbacks.forEach { it.onLeScan(device, -60, reader.advertisement()) }
        stand.await("connected, the distance read") {
            view<TextView>(screen, R.id.tv_distance).text == screen.getString(R.string.o_bluetooth_read_distance) + "5(m)"
        }
        assertEquals(screen.getString(R.string.o_bluetooth_pair_success), view<TextView>(screen, R.id.tv_hint).text)
        return screen
    }

    private fun read(screen: BluetoothPairActivity, count: Int): RecyclerView {
        view<View>(screen, R.id.tv_read).performClick()
        val list = view<RecyclerView>(screen, R.id.rv_list)
        stand.await("$count read") { list.adapter!!.itemCount == count }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list
    }

    private fun row(list: RecyclerView, position: Int, button: Int) =
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button)!!.performClick()

    /** Connected, Read lists the SN and password of the device within reach; Add on it opens AddDeviceActivity with both and the first room. */
    @Test
    fun readTheSnsAroundAndAddOne() {
        val screen = connected()
        val list = read(screen, 1)
        assertEquals(screen.getString(R.string.o_bluetooth_stop_search), view<TextView>(screen, R.id.tv_read).text)
        row(list, 0, R.id.tv_operating)
        val choose = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        choose.measure(0, 0)
        choose.layout(0, 0, 1000, 2000)
        choose.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout)!!.performClick()
        val add = stand.next(screen)
        assertEquals(AddDeviceActivity::class.java.name, add.component!!.className)
        assertEquals(LIGHT, add.getStringExtra("sn"))
        assertEquals("K7X", add.getStringExtra("pwd"))
        assertEquals("Living room", (add.getSerializableExtra("Roombean") as RoomBean).roomName)
    }

    /** A longer read distance set on the reader reaches the farther device too; Locate makes a listed device blink. */
    @Test
    fun readDistanceAndLocate() {
        val screen = connected()
        read(screen, 1)
        view<View>(screen, R.id.tv_read).performClick()
        view<View>(screen, R.id.tv_distance).performClick()
        ShadowDialog.getLatestDialog().findViewById<NumberPickerView>(R.id.numberpicker)!!.value = 10
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("the new distance shown") {
            view<TextView>(screen, R.id.tv_distance).text == screen.getString(R.string.o_bluetooth_read_distance) + "10(m)"
        }
        val list = read(screen, 2)
        row(list, 0, R.id.tv_position)
        stand.await("the light blinks") { reader.blinking == setOf(LIGHT) }
        assertEquals(screen.getString(R.string.o_bluetooth_positioning), ShadowToast.getTextOfLatestToast())
    }

    /** No reader answers: after the 10 s scan the screen shows the failure and offers a retry. */
    @Test
    fun noReaderInReachFailsAfterTheScan() {
        val (_, menu) = helper(true)
        val screen = stand.start(BluetoothPairActivity::class.java, stand.next(menu))
        view<View>(screen, R.id.tv_retry).performClick()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(screen.getString(R.string.o_bluetooth_failure), view<TextView>(screen, R.id.tv_hint).text)
        assertEquals(screen.getString(R.string.o_bluetooth_retry), view<TextView>(screen, R.id.tv_retry).text)
    }

    /** Bluetooth off: the helper menu asks to switch it on instead of opening the Bluetooth helper. */
    @Test
    fun bluetoothOffAsksToSwitchItOn() {
        val menu = helper(false).second
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(menu).nextStartedActivity)
    }

    /**
     * The phone's GATT link to the reader: the Bluetooth stack's callbacks come later on the main
     * thread (as a phone's binder thread delivers them), each frame written reaches the reader and
     * its answers come back as notifications.
     */
    private class ReaderLink(private val app: BluetoothGattCallback, private val reader: BleSnReader) : BluetoothGattCallback() {
        private val main = Handler(Looper.getMainLooper())

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            main.post { app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(gatt, status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            main.post { app.onDescriptorWrite(gatt, descriptor, status) }
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val answers = reader.write(c.value)
            main.post {
                app.onCharacteristicWrite(gatt, c, status)
                for (answer in answers) {
                    c.value = answer
                    app.onCharacteristicChanged(gatt, c)
                }
            }
        }
    }

    companion object {
        const val LIGHT = "04A0B1C2D30011"
        const val SOCKET = "23A0B1C2D30012"
    }
}
