package com.prirolia.ui.activity.device.littleapple.command

import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

/**
 * Finds the key of an air-conditioner state in a remote's code library. A value left null is
 * taken as the remote's default state (cool, speed 1, 26 degrees, no swing). Returns "" when the
 * library holds no code for the state.
 */
interface AirEvent_v2 {
    fun getAirKey(mode: Mode?, speed: Speed?, windV: WindV?, windH: WindH?, temp: Temp?): String
}
