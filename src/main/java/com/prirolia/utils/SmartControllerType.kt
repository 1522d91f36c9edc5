package com.prirolia.utils

import com.google.gson.reflect.TypeToken
import com.prirolia.bean.SmartControllerControlBean

/**
 * Gson type of the smart controller's "CB_NameList" value: the list of its controls.
 */
class SmartControllerType : TypeToken<List<SmartControllerControlBean>>()
