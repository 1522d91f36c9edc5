package com.prirolia.utils

import com.google.gson.reflect.TypeToken
import com.prirolia.bean.AirCentralZHAddressBean

/**
 * Gson type of the central-air gateway's "ZHSubDevList" value: its outdoor units with their indoor units.
 */
class AirCentralZHAddressType : TypeToken<List<AirCentralZHAddressBean>>()
