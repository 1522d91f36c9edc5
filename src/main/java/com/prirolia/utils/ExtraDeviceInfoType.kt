package com.prirolia.utils

import com.google.gson.reflect.TypeToken
import com.prirolia.sdk.bean.device.ExtraDevice2A_s10001_DeviceInfo

/**
 * Gson type of the central air gateway's "ZHSubDevList" value: the list of its sub-devices.
 */
class ExtraDeviceInfoType : TypeToken<List<ExtraDevice2A_s10001_DeviceInfo>>()
