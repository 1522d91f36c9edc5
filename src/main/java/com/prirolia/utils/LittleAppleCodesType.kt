package com.prirolia.utils

import com.google.gson.reflect.TypeToken
import com.prirolia.bean.TestLittleAppleCodeBean

/**
 * Gson type of the IR hub remote's "codedata" value: its keys with their IR codes.
 */
class LittleAppleCodesType : TypeToken<ArrayList<TestLittleAppleCodeBean>>()
