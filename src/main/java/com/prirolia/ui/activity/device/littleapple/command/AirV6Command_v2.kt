package com.prirolia.ui.activity.device.littleapple.command

import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

/**
 * Code libraries of version 6: the whole-state key mode_speed_temp_windV_windH_p0 where the
 * remote has swing codes, and mode_speed_temp_p0 where the state carries no swing part.
 */
class AirV6Command_v2(private val codes: HashMap<String, KeyCode>) : AirEvent_v2 {

    override fun getAirKey(mode: Mode?, speed: Speed?, windV: WindV?, windH: WindH?, temp: Temp?): String {
        val head = (mode ?: Mode.COOL).key + "_" + (speed ?: Speed.S1).key + "_" + (temp ?: Temp.T26).key
        val key = head + "_" + (windV ?: WindV.OFF).key + "_" + (windH ?: WindH.OFF).key + "_p0"
        if (codes.containsKey(key)) return key
        val noSwing = head + "_p0"
        return if (codes.containsKey(noSwing)) noSwing else ""
    }
}
