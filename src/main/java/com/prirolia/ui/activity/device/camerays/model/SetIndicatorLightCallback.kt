package com.prirolia.ui.activity.device.camerays.model

import com.prirolia.sdk.tool.Tool_Log4Trace
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

/**
 * Answer of setting the indicator light: only logged, the switch already shows the new state.
 */
internal class SetIndicatorLightCallback : StringCallback() {

    override fun onResponse(response: String?, id: Int) {
        Tool_Log4Trace.showError("萤石摄像头 - 设置指示灯: $response")
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        Tool_Log4Trace.showError("萤石摄像头 - 设置指示灯失败: " + e?.message)
    }
}
