package com.prirolia.ui.activity.device.littleapple

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.config.iflytek.IrStand
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.Tool_SharePreference
import com.yaokan.sdk.ir.YkanIRInterfaceImpl
import com.yaokan.sdk.model.Brand
import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.MatchRemoteControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Section 18 jobs of the Little Apple IR hub (type 255 sub 3): the hub lists its appliances, and an
 * appliance's remote sends the key's IR code (kept in the appliance's additional info) to the hub;
 * adding one first signs the user in to the hub cloud (registering a new user); a new appliance
 * is matched by brand from the IR code library through the hub and saved; a new custom remote
 * learns its keys from a remote pressed at the hub.
 */
@RunWith(RobolectricTestRunner::class)
class LittleAppleJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
        // the home tab keeps the user's devices in the local database, where the hub reads them
        Tool_SharePreference.setUserName("alice")
        PriroliaDBOperation.getInstance().insertAllBase(ArrayList(stand.beans), "alice")
        stand.keepCodes(TV, 1, mapOf("power" to "ABCD01"))
        stand.joinHub(HUB)
    }

    @After
    fun tearDown() = stand.stop()

    private fun sentToHub() = LittleAppleManager.driverControl?.sentCodes ?: emptyList<String>()

    @Test
    fun hubListsTheTvAndItsPowerKeyReachesTheHub() {
        val hub = stand.open(LittleAppleMainActivity::class.java, HUB)
        val grid = hub.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("TV listed") { grid.measure(0, 0); grid.layout(0, 0, 500, 1000); grid.adapter?.itemCount == 1 }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl)!!.performClick()

        val tv = Robolectric.buildActivity(LittleAppleTVActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        // the remote logs in to the hub cloud and loads its codes, then the key goes out
        stand.await("power code at the hub") {
            tv.findViewById<View>(R.id.ll_power)!!.performClick()
            "ABCD01" in sentToHub()
        }
    }

    @Test
    fun hubRenamesThenDeletesTheTv() {
        val hub = stand.open(LittleAppleMainActivity::class.java, HUB)
        val grid = hub.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("TV listed") { grid.measure(0, 0); grid.layout(0, 0, 500, 1000); grid.adapter?.itemCount == 1 }
        val tv = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl)!!
        tv.performLongClick()
        pickInDialog(0) // rename
        enterInDialog("Den TV")
        stand.await("renamed") { ShadowToast.getTextOfLatestToast() == hub.getString(R.string.o_tip_modify_success) }
        assertEquals("Den TV", stand.server.state.findHome("alice")!!.devices[TV]!!.get("name").asString)

        tv.performLongClick()
        pickInDialog(1) // delete, then confirm
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("deleted") { ShadowToast.getTextOfLatestToast() == hub.getString(R.string.o_tip_delete_success) }
        assertNull(stand.server.state.findHome("alice")!!.devices[TV])
    }

    @Test
    fun addingFromTheHubSignsANewUserInToTheHubCloudThenOpensTheFanBrands() {
        val hub = stand.open(LittleAppleMainActivity::class.java, HUB)
        // a user the hub cloud does not know yet (the cloud stand-in keeps its accounts for the whole run)
        Tool_SharePreference.setUserName("newcomer" + System.nanoTime())
        hub.findViewById<View>(R.id.tv_add)!!.performClick()
        val add = stand.follow(hub, LittleAppleAddActivity::class.java)
        val signingIn = ShadowDialog.getLatestDialog()!!
        assertTrue(signingIn.isShowing)
        // the unknown account is registered, then signed in, and the screen stops waiting
        stand.await("signed in") { !signingIn.isShowing }
        assertTrue(LittleAppleManager.isLoginSuccess && !add.isFinishing)
        val types = add.findViewById<RecyclerView>(R.id.recyclerView)!!
        types.measure(0, 0)
        types.layout(0, 0, 500, 1000)
        types.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.layout)!!.performClick() // fan
        add.findViewById<View>(R.id.txt)!!.performClick()
        val brands = shadowOf(add).nextStartedActivity
        assertEquals(LittleAppleBrandActivity::class.java.name, brands.component!!.className)
        assertEquals(6, brands.getIntExtra("type", 0))
    }

    @Test
    fun addingAFanByBrandTriesItsCodeAtTheHubAndSavesIt() {
        // the code library holds one fan remote of brand 9
        val remote = MatchRemoteControl()
        remote.rid = "p1"
        remote.rmodel = "F-1"
        remote.rcCommand = hashMapOf("power" to KeyCode().apply { kn = "power"; srcCode = "C0DE01" })
        YkanIRInterfaceImpl.addRemote(6, Brand(9, "Panda"), remote)
        // the add screen opens the brand list for the chosen type
        val brands = stand.open(LittleAppleBrandActivity::class.java, HUB) { putExtra("type", 6) }
        val list = brands.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("brand listed") { list.measure(0, 0); list.layout(0, 0, 500, 1000); list.adapter?.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout)!!.performClick()

        val pair = Robolectric.buildActivity(LittleApplePairActivity::class.java, shadowOf(brands).nextStartedActivity).setup().get()
        stand.await("one candidate") { pair.findViewById<TextView>(R.id.tv_schedule)!!.text.toString() == "0/1" }
        stand.await("candidate's power code at the hub") {
            pair.findViewById<View>(R.id.iv_right)!!.performClick()
            "C0DE01" in sentToHub()
        }
        pair.findViewById<View>(R.id.txt)!!.performClick()
        // the fan is added under the hub with the candidate's name, and its codes are kept on the server
        stand.await("codes saved") { pair.isFinishing }
        val fan = stand.server.state.findHome("alice")!!.additional.values.single { it["codenum"] == "p1" }
        assertTrue(fan["codedata"]!!.contains("C0DE01"))
    }

    @Test
    fun aNewCustomRemoteLearnsAKeyFromTheHubAndIsAdded() {
        // the add screen opens a new custom remote with the hub
        val before = LittleAppleManager.driverControl
        val custom = stand.open(LittleAppleCustomActivity::class.java, HUB) { putExtra("isNew", "isNew") }
        stand.await("hub taken for learning") { LittleAppleManager.driverControl.let { it != null && it !== before } }
        custom.findViewById<View>(R.id.tv_on)!!.performLongClick()
        // the user points a remote at the hub and presses a key
        LittleAppleManager.driverControl!!.keyPressed("LEARN01")
        custom.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("remote added") { custom.isFinishing }
        val added = stand.server.state.findHome("alice")!!.additional.values.single { it["codedata"]?.contains("LEARN01") == true }
        assertTrue(added["codedata"]!!.contains("key1"))
    }

    companion object {
        const val HUB = "FF00000000A001"
        const val TV = "FC00000000A002"
        const val DEVICES = """{"id":"$HUB","name":"Hub","groupid":"1","type":255,"subtype":3,"online":true},
            {"id":"$TV","name":"TV","groupid":"1","pid":"$HUB","type":252,"subtype":2,"online":true}"""
    }
}
