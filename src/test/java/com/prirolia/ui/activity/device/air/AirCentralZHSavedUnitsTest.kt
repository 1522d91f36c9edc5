package com.prirolia.ui.activity.device.air

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.database.VanhitchDBHelper
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.ui.activity.device.air.model.AirCentralZHSave
import com.prirolia.ui.activity.device.air.model.airCentralZHSaveDes
import com.prirolia.utils.DeviceAdditionalUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the central-air gateway and heater screens rest on: the gateway's "ZHSubDevList"
 * decodes to its outdoor units with their indoor units, nothing saved on the phone reads as null
 * (so the screen asks the gateway), and what is saved reads back; a heater's key names are kept
 * on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class AirCentralZHSavedUnitsTest {

    private val db = PriroliaDBOperation.getInstance()

    @Before
    fun openDb() {
        db.close()
        RuntimeEnvironment.getApplication().deleteDatabase(VanhitchDBHelper.NAME)
        db.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDb() = db.close()

    @Test
    fun gatewayUnitsAreDecodedSavedAndReadBack() {
        val info = AdditionalInfoBean()
        info.map = hashMapOf("ZHSubDevList" to
                """[{"outdoor":{"code":"1","name":"Roof"},"indoorList":[{"code":"2","name":"Hall"},{"code":"3"}]}]""")
        val units = DeviceAdditionalUtil().analyAirCentralZH(info)!!
        assertEquals("Roof", units[0].outdoor.name)
        assertEquals(listOf("2", "3"), units[0].indoorList.map { it.code })

        assertNull(airCentralZHSaveDes.read(AirCentralZHSave(), SN))
        val save = AirCentralZHSave()
        save.sn = SN
        save.airCentralZHAddress = units
        airCentralZHSaveDes.write(save, SN)
        val read = airCentralZHSaveDes.read(AirCentralZHSave(), SN)!!
        assertEquals(1, read.size)
        assertEquals("Hall", read.airCentralZHAddress[0].indoorList[0].name)
    }

    @Test
    fun heaterKeyNamesAreKeptOnThePhone() {
        val info = AdditionalInfoBean()
        info.map = hashMapOf("name1" to "Warm", "ir" to "1")
        DeviceAdditionalUtil().analysisHeater(HEATER, info)
        // the save runs on the pool thread
        var tries = 0
        while (db.queryHeater(HEATER) == null && tries++ < 100) Thread.sleep(20)
        assertEquals("Warm", db.queryHeater(HEATER)!!.name1)
    }

    companion object {
        const val SN = "14000000000301"
        const val HEATER = "17000000000302"
    }
}
