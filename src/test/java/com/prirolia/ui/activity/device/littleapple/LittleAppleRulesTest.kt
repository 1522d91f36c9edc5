/*
 * Checks two rules of adding an infrared appliance: the brand search and the pairing screen. Each
 * test gets a fresh IrStand, logged in with LittleAppleJobsTest's device list and stopped after
 * the test. The search test first registers one remote with the SDK's code library, opens the
 * brand screen for that type and types into its search field. The pairing test opens the pairing
 * screen for a brand the library holds nothing for.
 */
package com.prirolia.ui.activity.device.littleapple

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.yaokan.sdk.ir.YkanIRInterfaceImpl
import com.yaokan.sdk.model.Brand
import com.yaokan.sdk.model.MatchRemoteControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Rules of adding an appliance to the Little Apple hub: the brand search and the code matching. */
@RunWith(RobolectricTestRunner::class)
class LittleAppleRulesTest {

    /**
     * Reassigned in setUp before every test, so no test sees another's server state.
     */
    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(LittleAppleJobsTest.DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun aBrandSearchMatchingNoneShowsTheHintAndClearingItBringsTheListBack() {
        // Registers exactly one type-3 brand, so the unfiltered list has one row; the brand screen
        // below is opened with the same type.
        YkanIRInterfaceImpl.addRemote(3, Brand(31, "Acme"), MatchRemoteControl().apply { rid = "d31" })
        val brands = stand.open(LittleAppleBrandActivity::class.java, LittleAppleJobsTest.HUB) { putExtra("type", 3) }
        val list = brands.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("brand listed") { list.adapter?.itemCount == 1 }
        val search = brands.findViewById<EditText>(R.id.edit)!!
        // A query that no listed brand matches; the hint and the hidden list are checked right
        // after setText, with no wait.
        search.setText("Zeta")
        assertEquals(View.VISIBLE, brands.findViewById<View>(R.id.tv_hint)!!.visibility)
        assertEquals(View.GONE, list.visibility)
        // An empty query restores the full list with its single brand.
        search.setText("")
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun aBrandTheLibraryHasNoRemoteForShowsAnUnknownErrorAndNothingToTry() {
        // Nothing is registered for Bid 99 in this test, so matching finds no candidates: the
        // counter reads 0/0 and the next arrow stays disabled.
        val pair = stand.open(LittleApplePairActivity::class.java, LittleAppleJobsTest.HUB) {
            putExtra("type", 3); putExtra("Bid", 99); putExtra("BrandName", "Nobody")
        }
        stand.await("error shown") { ShadowToast.getTextOfLatestToast() == pair.getString(R.string.o_tip_unknown_error) }
        assertEquals("0/0", pair.findViewById<TextView>(R.id.tv_schedule)!!.text.toString())
        assertTrue(!pair.findViewById<View>(R.id.iv_right)!!.isEnabled)
    }
}
