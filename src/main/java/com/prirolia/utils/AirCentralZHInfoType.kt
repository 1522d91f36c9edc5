package com.prirolia.utils

import com.google.gson.reflect.TypeToken
import com.prirolia.bean.AirCentralZHInfoBean

/**
 * Gson type of the central-air gateway's "ZHSubDevList" value read as a flat list of units.
 */
class AirCentralZHInfoType : TypeToken<List<AirCentralZHInfoBean>>()
