/*
 * Checks how the v3 and v6 air-conditioner command classes turn mode, speed, swing and temperature
 * into a key name of their code library. An empty string means the library holds no fitting key.
 */
package com.prirolia.ui.activity.device.littleapple.command

import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV
import org.junit.Assert.assertEquals
import org.junit.Test

/** The air conditioner's state becomes a key its code library holds, or none. */
class AirCommandKeyRulesTest {

    /**
     * Each name maps to an empty KeyCode, because the lookups tested read only the map's keys.
     */
    private fun library(vararg keys: String) = HashMap(keys.associateWith { KeyCode() })

    @Test
    fun v3LibraryFallsBackToTheStateWithoutSwingAndRefusesAMissingState() {
        val v3 = AirV3Command_v2(library("h_s2_24_u0_l0_p0", "r_s1_26_u1_l0_p0"))
        // With every argument but vertical swing null, the lookup still returns a library key, not
        // an empty string.
        assertEquals("r_s1_26_u1_l0_p0", v3.getAirKey(null, null, WindV.ON, null, null))
        // Both swings are requested on, but the library holds only the u0/l0 variant, and that key
        // is returned.
        assertEquals("h_s2_24_u0_l0_p0", v3.getAirKey(Mode.HOT, Speed.S2, WindV.ON, WindH.ON, Temp.T24))
        // Speed S3 has no entry at all, so the result is empty rather than a different key.
        assertEquals("", v3.getAirKey(Mode.HOT, Speed.S3, WindV.OFF, WindH.OFF, Temp.T24))
    }

    @Test
    fun v6LibraryUsesTheShortKeyWhereItHasNoSwingCodes() {
        val v6 = AirV6Command_v2(library("r_s1_26_p0"))
        assertEquals("r_s1_26_p0", v6.getAirKey(Mode.COOL, Speed.S1, WindV.ON, WindH.OFF, Temp.T26))
        // Speed S2 is absent from this library, so nothing is returned even without swing.
        assertEquals("", v6.getAirKey(Mode.COOL, Speed.S2, WindV.OFF, WindH.OFF, Temp.T26))
    }
}
